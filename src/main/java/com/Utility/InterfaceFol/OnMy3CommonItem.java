/*
 * Callback with three click actions, each given a position and an item object.
 */
package com.Utility.InterfaceFol;

public interface OnMy3CommonItem {
    void OnMyClick1(int pos, Object object);
    void OnMyClick2(int pos, Object object);
    void OnMyClick3(int pos, Object object);
}
