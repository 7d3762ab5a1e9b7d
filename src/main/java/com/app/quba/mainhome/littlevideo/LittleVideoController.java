/*
 * Fetches the first 512 KB of each video url once, on one background thread, into a file named
 * from the url's hash under the cache folder video-preload. preload records the url before queuing
 * it, so repeated and concurrent calls return at once; the worker does the download, and on
 * failure it forgets the url and deletes the partial file so a later call tries again.
 */
package com.app.quba.mainhome.littlevideo;

import android.text.TextUtils;

import com.app.quba.utils.AppContext;
import com.app.quba.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pre-buffers short videos before they are shown: the start of each url is fetched once, in the
 * background, into the cache folder video-preload.
 */
public class LittleVideoController {

    /**
     * 512 * 1024 = 524288 bytes, so the Range header asks for bytes 0-524287.
     */
    private static final int PRELOAD_BYTES = 512 * 1024;
    private static final LittleVideoController INSTANCE = new LittleVideoController();
    /**
     * A single thread, so downloads run one after another in the order they were requested.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Synchronized because preload adds from callers' threads while the worker removes on failure.
     */
    private final Set<String> preloaded = Collections.synchronizedSet(new HashSet<String>());

    public static LittleVideoController getInstance() {
        return INSTANCE;
    }

    public void preload(final String url) {
        // add returns false for a url that is queued, in flight or done, so each url is fetched at
        // most once until a failure removes it.
        if (TextUtils.isEmpty(url) || !preloaded.add(url)) {
            return;
        }
        final File dir = new File(AppContext.getInstance().getContext().getCacheDir(), "video-preload");
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // The file name is the url's hashCode in hex, e.g. a hash of 255 gives ff.
                File file = new File(dir, Integer.toHexString(url.hashCode()));
                try {
                    dir.mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Asks the server for only the first PRELOAD_BYTES; if the server sends more
                    // anyway, the loop below still stops reading once the limit is reached.
                    connection.setRequestProperty("Range", "bytes=0-" + (PRELOAD_BYTES - 1));
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int total = 0;
                        // Reads until at least PRELOAD_BYTES are written or read returns -1 or 0;
                        // e.g. 64 full 8192-byte reads make 524288 and end it, while short reads
                        // can overshoot by less than one buffer.
                        for (int n; total < PRELOAD_BYTES && (n = in.read(buffer)) > 0; total += n) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // Tried again the next time the url is preloaded.
                    preloaded.remove(url);
                    // Drops any partial file so a half download is not left in the cache.
                    file.delete();
                    Logger.error("preload", url + " " + e);
                }
            }
        });
    }
}
