/*
 * Two no-argument callbacks that report whether a sync succeeded or failed.
 */
package com.zalravio.smilepleaseuser.interfaceclass;

public interface SyncAsynkTaskListener {

	void onSyncSuccess();

	void onSyncFail();
}
