/*
 * Holds one app-wide string constant, the key named user_account.
 */
package com.app.quba.constant;

public class AppConstants {
    public static final String USER_ACCOUNT_KEY = "user_account";
}
