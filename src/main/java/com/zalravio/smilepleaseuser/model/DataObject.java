package com.zalravio.smilepleaseuser.model;

/**
 * One sample page of AdvertiseDetailsViewPager: a drawable and its name.
 */
public class DataObject {

    private final int drawable;
    private final String name;

    public DataObject(int drawable, String name) {
        this.drawable = drawable;
        this.name = name;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }
}
