package com.online;

/** One theme of the photo page: the path of its picture, and whether it comes from the assets. */
public class OfflineKeypadThemeModel {
    public String packName;
    public boolean isFromAsset;

    public OfflineKeypadThemeModel(String packName, boolean isFromAsset) {
        this.packName = packName;
        this.isFromAsset = isFromAsset;
    }
}
