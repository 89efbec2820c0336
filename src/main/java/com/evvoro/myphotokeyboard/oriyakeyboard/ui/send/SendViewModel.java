/*
 * Keeps a constant placeholder text for the send screen in a MutableLiveData filled by the
 * constructor and exposed only as LiveData through getText.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard.ui.send;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SendViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public SendViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is send fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
