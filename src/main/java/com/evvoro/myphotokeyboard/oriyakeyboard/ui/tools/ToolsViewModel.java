/*
 * Holds a constant placeholder string for the tools screen in MutableLiveData, set in the
 * constructor and exposed only as read-only LiveData by getText.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard.ui.tools;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ToolsViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public ToolsViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is tools fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
