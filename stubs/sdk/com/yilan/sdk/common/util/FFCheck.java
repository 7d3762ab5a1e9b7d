/*
 * Stand-in for the Yilan short-video SDK (com.yilan.sdk), which no registry serves: the request
 * token of its play-url request, written from the app's calls.
 */
package com.yilan.sdk.common.util;

import java.security.MessageDigest;

/** Signs a request timestamp; PlayerRequest accepts a request only with the token of its time. */
public class FFCheck {

    public static String ss(long timestamp) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(("yl" + timestamp).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", digest[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
