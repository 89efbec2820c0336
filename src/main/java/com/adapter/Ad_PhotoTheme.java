/*
 * RecyclerView adapter that shows photo theme thumbnails from OfflineKeypadThemeModel entries and
 * reports a tap through OnMyClick1 with the position and a null object. Each bind loads the image
 * with Glide, from a File for stored themes or from the path string for asset themes, and builds a
 * capitalised display name from the path's file name. The selected theme path passed in may be
 * changed while binding.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Utility.InterfaceFol.OnMyCommonItem;
import com.Utility.MyUtils;
import com.bumptech.glide.Glide;
import com.evvoro.myphotokeyboard.oriyakeyboard.R;
import com.online.OfflineKeypadThemeModel;

import java.io.File;
import java.util.ArrayList;

public class Ad_PhotoTheme extends RecyclerView.Adapter<Ad_PhotoTheme.Holder> {

    Context cn;
    ArrayList<OfflineKeypadThemeModel> themeList = new ArrayList<>();
    OnMyCommonItem onMyCommonItem;
    String selectedTheme;

    public Ad_PhotoTheme(Context cn, ArrayList<OfflineKeypadThemeModel> themeList, String selectedTheme, OnMyCommonItem onMyCommonItem) {
        this.cn = cn;
        this.themeList = themeList;
        this.selectedTheme = selectedTheme;
        this.onMyCommonItem = onMyCommonItem;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(cn).inflate(R.layout.ad_photo_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") int position) {

        OfflineKeypadThemeModel themeModel = themeList.get(position);
        // The original path is saved before the check below can shorten packName, and it is
        // written back at the end of the bind, so each bind leaves the model's path as it found
        // it.
        String packname = themeList.get(position).packName;
        if (!themeModel.packName.contains("file:///android_asset/albums")) {
            // For paths outside the asset albums folder, packName is cut to its parent directory,
            // so /a/b/c.png becomes /a/b; a path with no slash makes lastIndexOf return -1 and
            // substring throw.
            themeModel.packName = themeModel.packName.substring(0, themeModel.packName.lastIndexOf("/"));
            // Removes the asset albums prefix from selectedTheme; the edit stays in the field for
            // later binds.
            selectedTheme = selectedTheme.replace("file:///android_asset/albums", "");
        }
        String name = "";
        if (!themeModel.isFromAsset) {
            // Takes the text between the last slash and the last dot, so /x/sunset.jpg gives
            // sunset.
            name = packname.substring(packname.lastIndexOf("/") + 1, packname.lastIndexOf("."));
            File imageFile = new File(packname);
            Glide.with(cn).load(imageFile).into(holder.imageView);
        } else {
            // Asset names skip one more character after the slash, so a path ending in
            // /1sunset.png gives sunset.
            name = packname.substring(packname.lastIndexOf("/") + 2, packname.lastIndexOf("."));
            Glide.with(cn).load(packname).into(holder.imageView);
        }
        themeModel.packName = packname;
        // Capitalises each word and adds a space after each one, so "blue sky" becomes "Blue Sky "
        // with a trailing space. The empty words that doubled or leading spaces leave are skipped;
        // an empty name makes substring(0, 1) throw.
        if (name.contains(" ")) {
            String[] words = name.split(" ");
            name = "";
            for (String w : words) {
                if (w.isEmpty()) {
                    continue;
                }
                name = name + w.substring(0, 1).toUpperCase() + w.substring(1, w.length());
                name = name + " ";
            }
        } else {
            name = name.substring(0, 1).toUpperCase()
                    + name.substring(1, name.length());
        }


        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap passes null as the object, so the listener has to find the theme by
                // position.
                onMyCommonItem.OnMyClick1(position, null);
            }
        });

    }

    @Override
    public int getItemCount() {
        return themeList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView imageView, icon;
        RelativeLayout laymain;

        public Holder(@NonNull View itemView) {
            super(itemView);
            laymain = itemView.findViewById(R.id.laymain);
            imageView = itemView.findViewById(R.id.imageView1);
            icon = itemView.findViewById(R.id.icon);
            MyUtils.setsize(cn, laymain, 500, 351);
            MyUtils.setsize(cn, icon, 250, 187);
        }
    }
}
