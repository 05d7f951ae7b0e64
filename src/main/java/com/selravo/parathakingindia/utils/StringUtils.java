package com.selravo.parathakingindia.utils;

import android.util.Patterns;

/**
 * Checks on text typed into the screens.
 */
public class StringUtils {

    /**
     * True for null, empty or blank text, and for the text "null" (a null joined to a String).
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().isEmpty() || text.equals("null");
    }

    public static boolean isValidEmail(String email, boolean allowEmpty) {
        if (isNullOrEmpty(email)) {
            return allowEmpty;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidMobileNumber(String number, boolean allowEmpty, int length) {
        if (isNullOrEmpty(number)) {
            return allowEmpty;
        }
        return number.trim().matches("[0-9]{" + length + "}");
    }
}
