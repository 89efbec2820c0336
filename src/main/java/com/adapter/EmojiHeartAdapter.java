/*
 * BaseAdapter for one category of picture emoji in the keyboard. Each entry is a name tagged
 * ":offline" for a drawable resource or ":online" for a file under Utils.storePath/artFiles. Views
 * are recycled through a ViewHolder tag. When a finger lifts from a cell, the SimpleIME click
 * handler for the category chosen by items, 0 to 6, is called with the position.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvoro.myphotokeyboard.oriyakeyboard.R;
import com.evvoro.myphotokeyboard.oriyakeyboard.SimpleIME;
import com.evvoro.myphotokeyboard.oriyakeyboard.Utils;

import java.io.File;
import java.util.ArrayList;

public class EmojiHeartAdapter extends BaseAdapter {
	Context mContext = null;
	ArrayList<String> iconarr = null;
	RelativeLayout bg;
	int items=0;

	private LayoutInflater infalter;

	public EmojiHeartAdapter(Context c, ArrayList<String> iconarr, int items) {
		mContext = c;

		// Copies the given list, so changes the caller makes later do not reach this adapter.
		this.iconarr = new ArrayList<String>();
		this.iconarr.addAll(iconarr);

		this.items=items;
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return iconarr.size();
	}

	public String getItem(int position) {
		return iconarr.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View v = convertView;

		if (v == null) {
			holder = new ViewHolder();
			v = infalter.inflate(R.layout.emoji_art_item, null);

			holder.icon=v.findViewById(R.id.imageView1);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		if (iconarr.get(position).contains(":offline")){
			// Clears any image a recycled view kept from an online entry before the drawable is
			// set as the background.
			holder.icon.setImageURI(null);
			// The tag after the last colon is cut off, so smile:offline looks up the drawable
			// named smile; getIdentifier returns 0 if no such drawable exists, and
			// setBackgroundResource(0) then removes the background.
			holder.icon.setBackgroundResource(getResId(iconarr.get(position).substring(0, iconarr.get(position).lastIndexOf(":")), Drawable.class));

		}
		else if (iconarr.get(position).contains(":online")){
			// The file path is parsed as a Uri, and setImageURI reads that file.
			Uri myUri = Uri.parse(new File(Utils.storePath+"/artFiles/"+iconarr.get(position).substring(0, iconarr.get(position).lastIndexOf(":"))).toString());
			holder.icon.setBackgroundColor(Color.TRANSPARENT);
			holder.icon.setImageURI(myUri);
		}


		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

               if(event.getAction() == MotionEvent.ACTION_UP) {
				   // Any items value outside 0 to 6 makes the lift do nothing, but the touch is
				   // still consumed.
				   if (items==0){
					   ((SimpleIME) SimpleIME.ims).clickeventHeartEmoji(position);
				   }else if (items==1){
					   ((SimpleIME) SimpleIME.ims).clickeventEasterEmoji(position);
				   }else if (items==2){
					   ((SimpleIME) SimpleIME.ims).clickeventFoodEmoji(position);
				   }else if (items==3){
					   ((SimpleIME) SimpleIME.ims).clickeventFunEmoji(position);
				   }else if (items==4){
					   ((SimpleIME) SimpleIME.ims).clickeventLoveEmoji(position);
				   }
				   else if (items==5){
					   ((SimpleIME) SimpleIME.ims).clickeventMoodEmoji(position);
				   }
				   else if (items==6){
					   ((SimpleIME) SimpleIME.ims).clickeventNatureEmoji(position);
				   }
                } else {
                    event.getAction();
                    // Every action returns true, so the view consumes each touch and receives the
                    // rest of the gesture.
                    return true;
                }


				return true;
			}
		});

		return v;
	}

	class ViewHolder {
		ImageView icon;

	}

	public int getResId(String variableName, Class<?> c) {

		return mContext.getResources().getIdentifier(variableName, "drawable",
				mContext.getPackageName());

	}

}
