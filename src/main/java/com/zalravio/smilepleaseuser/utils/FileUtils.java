package com.zalravio.smilepleaseuser.utils;

import java.io.File;

/**
 * File helpers of the photo picker.
 */
public class FileUtils {

    public static boolean fileIsExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
