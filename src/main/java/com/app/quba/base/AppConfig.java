/*
 * Static, mutable values read across the app. The two URLs point at pages bundled in the app's
 * assets folder.
 */
package com.app.quba.base;

/**
 * Switches and values of the app's config, read by the pages. Nothing sets them at run time: the
 * values below hold.
 */
public class AppConfig {
    public static boolean commonConfig = false;
    public static boolean liteMode = false;
    public static boolean adClosed = false;
    public static int exchangeRate = 10000;
    public static int drawAdSwitch = 1;
    public static int drawAdInterval = 30;
    public static int drawAdCountdown = 15;
    public static String USER_AGREEMENT_URL = "file:///android_asset/agreement.html";
    public static String QIRE_URL = "file:///android_asset/novel.html";
}
