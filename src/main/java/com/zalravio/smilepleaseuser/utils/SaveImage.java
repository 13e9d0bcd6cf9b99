package com.zalravio.smilepleaseuser.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what an ImageView shows to a file, so that it can be shared.
 */
public class SaveImage {

    /**
     * The Uri of a PNG file holding the bitmap the view shows, or null when it shows no bitmap or
     * the file can't be written.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        File dir = imageView.getContext().getExternalCacheDir();
        if (dir == null) {
            dir = imageView.getContext().getCacheDir();
        }
        File file = new File(dir, "share_image_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }
}
