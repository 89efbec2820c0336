/*
 * Callback with two click actions, each given a position and an item object.
 */
package com.Utility.InterfaceFol;

public interface OnMyCommonItem {
    void OnMyClick1(int pos, Object object);
    void OnMyClick2(int pos, Object object);
}
