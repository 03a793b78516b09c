package com.belbetix.fusefm.custom;

import android.content.Context;

import com.belbetix.fusefm.Utils.URLs;

public class Utility {
    /**
     * The server gives an address whole ("http…") or as a path on the server; returns it whole.
     */
    public static String appendUrlForPdf(String url, String name, Context context) {
        // Only lower-case schemes count as whole, e.g. "files/a.pdf" becomes BASE_URL +
        // "/files/a.pdf".
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return URLs.getBaseUrl() + (url.startsWith("/") ? "" : "/") + url;
    }
}
