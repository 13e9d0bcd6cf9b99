/*
 * Selection contract over Photo objects: check, toggle, clear and count selected items.
 */
package com.zalravio.smilepleaseuser.event;

import com.zalravio.smilepleaseuser.entity.Photo;

public interface Selectable {

  boolean isSelected(Photo path);

  void clearSelection();

  void toggleSelection(Photo path);

  int getSelectedItemCount();

}
