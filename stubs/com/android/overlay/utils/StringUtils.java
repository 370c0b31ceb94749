/*
 * Stand-in for the framework the app sits on (com.android.overlay), whose code can not be had.
 * Written from the app's own calls; only what the app uses is here.
 */
package com.android.overlay.utils;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;

/**
 * String helpers.
 */
public final class StringUtils {

    private static final String ALPHANUMERIC =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final Random RANDOM = new SecureRandom();

    private StringUtils() {
    }

    /**
     * Returns true when the text is an http or https address with a host after the scheme.
     * Leading and trailing blanks are ignored; null is not a web address.
     */
    public static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String s = url.trim().toLowerCase(Locale.US);
        String rest;
        if (s.startsWith("http://")) {
            rest = s.substring("http://".length());
        } else if (s.startsWith("https://")) {
            rest = s.substring("https://".length());
        } else {
            return false;
        }
        return rest.length() > 0 && rest.charAt(0) != '/';
    }

    /**
     * Returns a string of the given length made of random letters and digits; an empty string for
     * a length of zero or less.
     */
    public static String randomString(int length) {
        if (length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALPHANUMERIC.charAt(RANDOM.nextInt(ALPHANUMERIC.length())));
        }
        return sb.toString();
    }
}
