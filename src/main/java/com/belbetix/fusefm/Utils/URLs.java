package com.belbetix.fusefm.Utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.belbetix.fusefm.R;

import java.io.File;

/**
 * The shop's server addresses. BASE_URL has no trailing slash and is read at call time; each
 * endpoint starts with "/" and ends where the caller appends its value.
 */
public class URLs {
    /**
     * Not final so that a test can point the app at its own server. Every getter reads the current
     * value.
     */
    public static String BASE_URL = "http://localhost:8086";
    // AES key and IV of the access token (16 bytes each)
    public static final String KEY = "fusefmAccessKey1";
    public static final String IV = "fusefmAccessIv01";
    public static final String VALIDATE_SHOP = "/api/validate_shop";
    public static final String SIGN_IN = "/api/login";
    /**
     * The caller prefixes the base address and appends the value, e.g. "/api/events?user_id=" +
     * "42".
     */
    public static final String getEventDetail = "/api/events?user_id=";
    public static final String getPdfReport = "/api/reports?user_id=";
    public static final String getNotificationData = "/api/notifications?shop=";
    /**
     * Milliseconds, so 30000 is 30 seconds.
     */
    public static final int Glide_Timeout = 30000;

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static String getShopUrl() {
        return BASE_URL + "/api/shop?app_id=";
    }

    public static String getImageUrl() {
        return BASE_URL + "/image";
    }

    /**
     * Seconds, not milliseconds; the division drops the remainder.
     */
    public static String Timestamps() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Makes the app's download folder and hands the file at url to the DownloadManager, saved
     * there as file_name.
     */
    public static void createDir(String url, String file_name, Context context) {
        // An app-specific folder on external storage, under the app's name.
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), context.getString(R.string.app_name));
        // Returns false when the folder already exists, which does no harm here.
        dir.mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(file_name);
        request.setDestinationUri(Uri.fromFile(new File(dir, file_name)));
        // The notification stays after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(context, "Downloading " + file_name, Toast.LENGTH_LONG).show();
    }
}
