/*
 * Provides a fixed placeholder text for the slideshow screen: the constructor fills a
 * MutableLiveData once, and getText returns it typed as plain LiveData.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard.ui.slideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SlideshowViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public SlideshowViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is slideshow fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
