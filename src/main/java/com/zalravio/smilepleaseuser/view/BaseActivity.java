/*
 * Base activity that hands subclasses the shared universal image loader instance as a protected
 * field.
 */
package com.zalravio.smilepleaseuser.view;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseActivity extends Activity {
    //init universal image loader
    protected ImageLoader imageLoader = ImageLoader.getInstance();
}
