package com.privonia.util;

/**
 * In-app billing helpers. Only the response descriptions are used here.
 */
public class IabHelper {

    private static final String[] RESPONSES = {
            "OK",
            "User Canceled",
            "Service Unavailable",
            "Billing Unavailable",
            "Item unavailable",
            "Developer Error",
            "Error",
            "Item Already Owned",
            "Item not owned"
    };

    /**
     * Billing response codes 0 to 8 give their description, e.g. 1 gives "1:User Canceled". Any
     * other code gives "<code>:Unknown".
     */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSES.length) {
            return code + ":" + RESPONSES[code];
        }
        return code + ":Unknown";
    }
}
