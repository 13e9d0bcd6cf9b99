package com.zalravio.smilepleaseuser.view;

import android.content.Context;
import android.net.Uri;

/**
 * The file path behind a picked document. The work is PostAdvActivity.getPath's, which the image
 * screens already use.
 */
public class FilePath {

    public static String getPath(Context context, Uri uri) {
        return PostAdvActivity.getPath(context, uri);
    }
}
