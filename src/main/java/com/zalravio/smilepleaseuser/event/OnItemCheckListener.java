/*
 * Callback given a position, a Photo and a selected count, returning a boolean.
 */
package com.zalravio.smilepleaseuser.event;

import com.zalravio.smilepleaseuser.entity.Photo;

public interface OnItemCheckListener {
    boolean onItemCheck(int position, Photo path, int selectedItemCount);
}
