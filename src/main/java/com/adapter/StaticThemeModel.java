package com.adapter;

/** A theme row: its picture, its keyboard background and whether the row is an ad's place. */
public class StaticThemeModel {
    public String itemPath;
    String bgPath;
    public boolean isAdd;

    public StaticThemeModel(String itemPath, String bgPath, boolean isAdd) {
        this.itemPath = itemPath;
        this.bgPath = bgPath;
        this.isAdd = isAdd;
    }

    public String getItemPath() {
        return itemPath;
    }

    public String getBgPath() {
        return bgPath;
    }
}
