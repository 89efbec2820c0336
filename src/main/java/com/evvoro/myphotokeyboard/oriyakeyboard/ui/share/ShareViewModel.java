/*
 * Stores a fixed placeholder string for the share screen, set once at construction and returned
 * through getText as LiveData that observers cannot modify.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard.ui.share;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ShareViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public ShareViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is share fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
