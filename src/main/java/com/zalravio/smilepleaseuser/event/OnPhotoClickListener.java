/*
 * Click callback that receives the View, its position and a showCamera flag.
 */
package com.zalravio.smilepleaseuser.event;

import android.view.View;

public interface OnPhotoClickListener {
  void onClick(View v, int position, boolean showCamera);
}
