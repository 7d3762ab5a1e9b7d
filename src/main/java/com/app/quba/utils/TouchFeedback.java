/*
 * Holds two unrelated helpers: an MD5 signature for play-time reports, and a touch listener that
 * gives pressed views a short dim-and-shrink animation.
 */
package com.app.quba.utils;

import android.view.MotionEvent;
import android.view.View;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class TouchFeedback {

    /**
     * Signature of a play-time report: the lower-case MD5 hex of gameId + "&" + exitInfo, with
     * null taken as "".
     */
    public static String sign(String gameId, String exitInfo) {
        // Null parts become empty, so gameId "g1" with a null exitInfo signs the text "g1&".
        String text = (gameId == null ? "" : gameId) + "&" + (exitInfo == null ? "" : exitInfo);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes at two digits, so byte -1 prints "ff"
                // instead of a sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Java requires every platform to provide MD5 and UTF-8, so this only wraps the
            // checked exception in an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Dims and shrinks a view while it is pressed. It returns false, so the view's click listener
     * still gets the touch.
     */
    public static class PressListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Because onTouch returns false, a view that does not itself handle the down
                    // event gets no up or cancel and would keep this pressed look. Attach it to
                    // clickable views.
                    v.animate().alpha(0.7f).scaleX(0.95f).scaleY(0.95f).setDuration(80).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(80).start();
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
