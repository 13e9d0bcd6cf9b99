package com.zalravio.smilepleaseuser.adaptor;

/**
 * One tile of BulkMultiSelectionPhotos: the image path it shows and whether it is ticked.
 */
public class AndroidVersion {

    private String androidVersionName;
    private boolean selected;

    public void setAndroidVersionName(String androidVersionName) {
        this.androidVersionName = androidVersionName;
    }

    /**
     * The image path, as set with setAndroidVersionName.
     */
    public String getrecyclerViewTitleText() {
        return androidVersionName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
