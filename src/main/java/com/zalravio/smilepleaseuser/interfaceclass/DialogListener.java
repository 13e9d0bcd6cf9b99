/*
 * Two no-argument callbacks, handleOk and handleCancel, for a dialog's two outcomes.
 */
package com.zalravio.smilepleaseuser.interfaceclass;

public interface DialogListener {
	public void handleOk();
	public void handleCancel();
}
