/*
 * Click callback that receives the View, its position and whether the click was long.
 */
package com.zalravio.smilepleaseuser.interfaceclass;

import android.view.View;

public interface ItemClickListener {
	public void onClick(View view, int position, boolean isLongClick);
}
