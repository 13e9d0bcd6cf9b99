/*
 * Single callback that receives a checked count when a checkbox is clicked.
 */
package com.zalravio.smilepleaseuser.interfaceclass;

public interface CheckedListener {
	public void onCheckBoxClick(int checkedCount);
}
