/*
 * Callback that reports whether an operation succeeded, with an untyped result.
 */
package com.Utility.InterfaceFol;

public interface OnCommonProgress {
    void OnComplete(Boolean success, Object object);
}
