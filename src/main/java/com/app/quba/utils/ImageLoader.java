/*
 * Fetches an image through a URL stream, optionally downsamples it to a wanted width, caches the
 * decoded bitmap and shows it in an ImageView. The view's tag records the last address asked of
 * it, and the main-thread step compares against it. A view reused for another address is therefore
 * not overwritten by an earlier download. Cache hits are set at once on the calling thread.
 */
package com.app.quba.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads images from an address (http, https, file) into an ImageView. The download and decode
 * run on ThreadUtils' pool; the bitmap is set on the main thread, only if the view still waits
 * for that address. Decoded bitmaps are kept in a small memory cache.
 */
public class ImageLoader {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Size is counted in bitmap bytes, so the cache keeps about 8 MiB of decoded pixels and drops
     * the least recently used beyond that.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static void load(ImageView view, int resId) {
        // Clearing the tag makes any pending url load for this view skip setting its bitmap, so
        // the resource stays.
        view.setTag(null);
        view.setImageResource(resId);
    }

    public static void load(ImageView view, String url) {
        load(view, url, 0, 0);
    }

    /** Shows the placeholder at once and keeps it when the url is empty or cannot be loaded. */
    public static void load(ImageView view, String url, int placeholderRes) {
        load(view, url, placeholderRes, 0);
    }

    /** Decodes the image at about width px wide. */
    public static void display(ImageView view, String url, int width) {
        load(view, url, 0, width);
    }

    private static void load(final ImageView view, final String url, int placeholderRes, final int width) {
        if (view == null) {
            return;
        }
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Width is part of the key because one address decoded at two widths gives two bitmaps.
        // Width 0 means full size.
        final String key = url + "#" + width;
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url, width);
                // On failure nothing is posted, and the view keeps what it showed, such as the
                // placeholder.
                if (bitmap == null) {
                    return;
                }
                CACHE.put(key, bitmap);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url, int width) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (width > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // Sample size is the largest power of two not above outWidth / width. An image
                // 1080 px wide asked for at 300 gives 3, then 2, so it decodes at 540 px. A failed
                // bounds read, or a width above the image's, gives 1 (full size).
                options.inSampleSize = Math.max(1, Integer.highestOneBit(Math.max(1, options.outWidth / width)));
                options.inJustDecodeBounds = false;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            Logger.error("ImageLoader", url + ": " + e);
            return null;
        }
    }

    /** Drops the decoded bitmaps kept in memory. */
    static void clearCache() {
        CACHE.evictAll();
    }
}
