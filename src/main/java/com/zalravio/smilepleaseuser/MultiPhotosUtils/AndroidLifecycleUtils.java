/*
 * Decides whether an image load may start for a fragment, context or activity. The fragment and
 * context overloads reduce to the activity check. That check refuses only an activity that is
 * finishing or, from API 17 on, destroyed. Null input and non-activity contexts are allowed.
 */
package com.zalravio.smilepleaseuser.MultiPhotosUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class AndroidLifecycleUtils {

    public static boolean canLoadImage(Fragment fragment) {
        if (fragment == null) {
            return true;
        }
        FragmentActivity activity = fragment.getActivity();
        return canLoadImage(activity);
    }

    public static boolean canLoadImage(Context context) {
        if (context != null && (context instanceof Activity)) {
            return canLoadImage((Activity) context);
        }
        return true;
    }

    public static boolean canLoadImage(Activity activity) {
        if (activity == null) {
            return true;
        }
        // isDestroyed exists only from JELLY_BEAN_MR1, so the version test must come first to
        // avoid calling it on older devices.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) || activity.isFinishing()) {
            return false;
        }
        return true;
    }
}
