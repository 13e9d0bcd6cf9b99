/*
 * Single no-argument callback that signals the data has changed.
 */
package com.zalravio.smilepleaseuser.event;

public interface OnDataChangeListener {

  void onDataChanged();

}
