package com.zalravio.smilepleaseuser.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalravio.smilepleaseuser.interfaceclass.DialogListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: network state, logging, alerts, text and run-time
 * permissions.
 */
public class Utils {

    /**
     * Request code of every permission request made here; PostAdvActivity resumes its image choice
     * on it.
     */
    public static final int PERMISSION_REQUEST_CODE = 123;

    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/))([A-Za-z0-9_-]{11})");

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void displayLog(Class<?> cls, String message) {
        Log.d(cls.getSimpleName(), message + "");
    }

    /**
     * Shows an alert with one positive button, and a negative one when isCancelButton is set;
     * the listener, if any, hears which was pressed.
     */
    public static void displayAlertDialog(Context context, String title, String message, String positiveText,
                                          boolean isCancelButton, String negativeText, final DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) listener.handleOk();
                    }
                });
        if (isCancelButton) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) listener.handleCancel();
                }
            });
        }
        builder.show();
    }

    public static String firstLatterCapital(String text) {
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * The eleven-character video id of a YouTube link, the text itself when it already is one, or
     * null.
     */
    public static String extractVideoId(String link) {
        if (link == null) return null;
        Matcher matcher = YOUTUBE_ID.matcher(link.trim());
        if (matcher.find()) return matcher.group(1);
        return link.trim().matches("[A-Za-z0-9_-]{11}") ? link.trim() : null;
    }

    public static void hideSoftKeyboard(View view, Context context) {
        if (view == null) return;
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean checkPermission(Context context) {
        return ask(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkCameraPermission(Context context) {
        return ask(context, Manifest.permission.CAMERA);
    }

    public static boolean checkMediaPermission(Context context) {
        return ask(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean checkReadPhoneStatePermission(Context context) {
        return ask(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * True when every permission is granted; otherwise asks for the missing ones and returns false.
     */
    private static boolean ask(Context context, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, PERMISSION_REQUEST_CODE);
        }
        return granted;
    }

    public static String getDevicesId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
