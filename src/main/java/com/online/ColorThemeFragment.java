/*
 * Shows a two-column grid of preset keyboard background colors inside ListOnlineThemeActivity and
 * applies the color the user taps. It borrows the host activity's preference editor, EditText and
 * result receiver, so the host must be that activity or the casts throw ClassCastException. A tap
 * shows the host's progress overlay, writes the color and change flags to the static Utils fields
 * and to preferences, then forces the soft keyboard up on the EditText. The host's receiver hides
 * the overlay once the input method reports back.
 */
package com.online;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Utility.InterfaceFol.OnMyCommonItem;
import com.Utility.RVGridSpacing;
import com.adapter.Ad_ColorTheme;
import com.google.android.gms.common.util.ArrayUtils;
import com.evvoro.myphotokeyboard.oriyakeyboard.R;
import com.evvoro.myphotokeyboard.oriyakeyboard.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColorThemeFragment extends Fragment {
    RecyclerView recyclerView;
    List<Integer> allcolor = new ArrayList<>();
    Ad_ColorTheme ad_colorTheme;
    Context cn;
    SharedPreferences.Editor editor;
    EditText editText;
    private InputMethodManager keyboard;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        cn=getActivity();
        editText=((ListOnlineThemeActivity)getActivity()).editText;
        View view=inflater.inflate(R.layout.fragment_color, container, false);

        editor=((ListOnlineThemeActivity)getActivity()).edit;

        // init builds the GridLayoutManager from cn, so cn must already be assigned when it runs.
        init(view);
        keyboard = (InputMethodManager) cn.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Arrays.asList over the boxed copy of Utils.colorThemesColor gives a fixed-size list, so
        // adding or removing items later would throw UnsupportedOperationException.
        allcolor= Arrays.asList(ArrayUtils.toWrapperArray(Utils.colorThemesColor));

        ad_colorTheme=new Ad_ColorTheme(cn, allcolor, new OnMyCommonItem() {
            @Override
            public void OnMyClick1(int pos, Object extra) {
                ((ListOnlineThemeActivity)getActivity()).showProgress();
                // The adapter passes the tapped color as the extra, so the cast requires a boxed
                // Integer.
                Utils.defaultBgColor= (Integer) extra;
                Utils.ispotraitbgcolorchange=true;
                editor.putBoolean("ispotraitbgcolorchange", Utils.ispotraitbgcolorchange);
                // Both orientation flags are raised together with the color, both in memory and in
                // preferences, so each orientation's stored state records the change.
                Utils.islandscapebgcolorchange=true;
                editor.putBoolean("islandscapebgcolorchange", Utils.islandscapebgcolorchange);
                editor.putInt("defaultBgColor", Utils.defaultBgColor);
                // apply writes in the background while commit blocks until the write finishes; the
                // Utils.isUpHoneycomb flag chooses between them.
                if (Utils.isUpHoneycomb) {
                    editor.apply();
                } else {
                    editor.commit();
                }
                editText.requestFocus();
                // The overlay shown at the start of the tap stays up until the input method sends
                // its answer to the host's resultReceiver.
                keyboard.showSoftInput(editText, InputMethodManager.SHOW_FORCED,((ListOnlineThemeActivity)getActivity()).resultReceiver);
            }

            @Override
            public void OnMyClick2(int pos, Object extra) {

            }
        });

        recyclerView.setAdapter(ad_colorTheme);
        return view;
    }

    private void init(View view) {

        recyclerView=view.findViewById(R.id.recyclerView);
        // Spacing scales with screen width at 27 px per 1080 px, so a 1080 px screen gets 27 px
        // and a 720 px screen gets 18 px; multiplying before dividing keeps integer precision.
        int spacingInPixels = getResources().getDisplayMetrics().widthPixels * 27 / 1080;
        recyclerView.addItemDecoration(new RVGridSpacing(2, spacingInPixels, true));
        recyclerView.setLayoutManager(new GridLayoutManager(cn, 2));
    }
}
