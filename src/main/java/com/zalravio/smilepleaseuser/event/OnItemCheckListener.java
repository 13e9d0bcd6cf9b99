package com.zalravio.smilepleaseuser.event;

import me.iwf.photopicker.entity.Photo;

/**
 * Return value lets the listener accept or refuse the check.
 */
public interface OnItemCheckListener {
    boolean onItemCheck(int position, Photo path, int selectedItemCount);
}
