/*
 * RecyclerView adapter that shows one swatch per colour integer in the given list, painting each
 * row's layout with that colour. A tap passes the row position and the colour to the listener's
 * OnMyClick1. The caller's list is held by reference, so changes the caller makes appear after a
 * notify call.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Utility.InterfaceFol.OnMyCommonItem;
import com.Utility.MyUtils;
import com.evvoro.myphotokeyboard.oriyakeyboard.R;

import java.util.ArrayList;
import java.util.List;

public class Ad_ColorTheme extends RecyclerView.Adapter<Ad_ColorTheme.Holder> {
    Context cn;
    List<Integer> allcolor = new ArrayList<>();
    OnMyCommonItem onMyCommonItem;


    public Ad_ColorTheme(Context cn, List<Integer> allcolor, OnMyCommonItem onMyCommonItem) {
        this.cn = cn;
        this.allcolor = allcolor;
        this.onMyCommonItem = onMyCommonItem;
    }

    @NonNull
    @Override
    public Ad_ColorTheme.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(cn).inflate(R.layout.ad_color_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Ad_ColorTheme.Holder holder, @SuppressLint("RecyclerView") int position) {

        int selectedColor = allcolor.get(position);

        holder.laymain.setBackgroundColor(selectedColor);

        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour is read again at click time using the position captured at bind time,
                // which can point to another entry if the list changed without a rebind.
                onMyCommonItem.OnMyClick1(position, allcolor.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return allcolor.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        LinearLayout laymain;

        public Holder(@NonNull View itemView) {
            super(itemView);
            laymain = itemView.findViewById(R.id.laymain);
            icon = itemView.findViewById(R.id.icon);
            // Passes the fixed 500 by 351 and 250 by 187 values to MyUtils.setsize once for each
            // created holder, not on every bind.
            MyUtils.setsize(cn, laymain, 500, 351);
            MyUtils.setsize(cn, icon, 250, 187);
        }
    }
}
