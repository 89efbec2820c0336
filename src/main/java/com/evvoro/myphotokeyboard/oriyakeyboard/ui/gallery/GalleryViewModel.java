/*
 * Holds a fixed placeholder string for the gallery screen in LiveData, set once in the constructor
 * and handed out as read-only LiveData by getText.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard.ui.gallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public GalleryViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is gallery fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
