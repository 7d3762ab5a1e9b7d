/*
 * Stand-in for the novel-reader SDK's YmConfig (com.iBookStar.views), a reader host that no
 * registry serves. Written from the app's calls: it keeps the title bar colours, and openReader /
 * openBookShelf open a plain reader screen (ReaderActivity) in those colours, from the
 * application (the SDK holds no activity).
 */
package com.iBookStar.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

public class YmConfig {

    static int titleBarBgColor = Color.WHITE;
    static int titleBarTextColor = Color.BLACK;

    public static void setTitleBarColors(int bgColor, int textColor) {
        titleBarBgColor = bgColor;
        titleBarTextColor = textColor;
    }

    public static void openReader() {
        open("书城");
    }

    public static void openBookShelf() {
        open("书架");
    }

    private static void open(String title) {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        app.startActivity(new Intent(app, ReaderActivity.class).putExtra("title", title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
