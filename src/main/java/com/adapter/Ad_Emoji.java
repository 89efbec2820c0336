/*
 * RecyclerView adapter that lists emoji strings as text cells and reports a tap with the position
 * and the emoji string through OnMyClick1. Each cell's layout is sized once when its holder is
 * created, so binding only sets the text and the click listener.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Utility.InterfaceFol.OnMyCommonItem;
import com.Utility.MyUtils;
import com.evvoro.myphotokeyboard.oriyakeyboard.R;

import java.util.ArrayList;

public class Ad_Emoji extends RecyclerView.Adapter<Ad_Emoji.Holder> {

    Context cn;
    OnMyCommonItem onMyCommonItem;

    ArrayList<String> allemoji = new ArrayList<>();

    public Ad_Emoji(Context cn, ArrayList<String> allemoji, OnMyCommonItem onMyCommonItem) {
        this.cn = cn;
        this.allemoji = allemoji;
        this.onMyCommonItem = onMyCommonItem;
    }

    @NonNull
    @Override
    public Ad_Emoji.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(cn).inflate(R.layout.ad_emoji, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Ad_Emoji.Holder holder, @SuppressLint("RecyclerView") int position) {
        // Each list entry is shown as given, so an emoji built from several code points is still a
        // single entry.
        String s = allemoji.get(position);

        holder.setemoji.setText(s);
        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the position from bind time, so it reports that index even if
                // the list shifts before the next bind.
                onMyCommonItem.OnMyClick1(position, allemoji.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return allemoji.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView setemoji;
        RelativeLayout laymain;

        public Holder(@NonNull View itemView) {
            super(itemView);
            laymain = itemView.findViewById(R.id.laymain);
            setemoji = itemView.findViewById(R.id.setemoji);
            // Passes a single size value with a true flag to MyUtils.setsize, once per created
            // holder.
            MyUtils.setsize(cn, laymain, 60, true);
        }
    }
}
