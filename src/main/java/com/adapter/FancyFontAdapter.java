/*
 * BaseAdapter for the keyboard's fancy font strip, showing each label from LangName in black text
 * at Utils.suggestiontextsize. The item at Utils.SelectedFancyFont gets the selected background,
 * the last FancyFont.FancyFontList slot gets a download background, and a click passes the
 * position to SimpleIME's FancyFontItemClick. Views are recycled through a ViewHolder tag.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvoro.myphotokeyboard.oriyakeyboard.FancyFont;
import com.evvoro.myphotokeyboard.oriyakeyboard.R;
import com.evvoro.myphotokeyboard.oriyakeyboard.SimpleIME;
import com.evvoro.myphotokeyboard.oriyakeyboard.Utils;

import java.util.ArrayList;

public class FancyFontAdapter extends BaseAdapter {
	Context mContext = null;
	ArrayList<String> LangName;
	int textwid=0;

	private LayoutInflater infalter;

	public FancyFontAdapter(Context c, ArrayList<String> LangName, int textwid) {
		mContext = c;
		this.LangName = LangName;
		// Stores a third of the given width using integer division, so 100 becomes 33.
		this.textwid=(textwid/3);
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return LangName.size();
	}

	public String getItem(int position) {
		return LangName.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View v = convertView;

		if (v == null) {
			holder = new ViewHolder();
			v = infalter.inflate(R.layout.fancyfont_item, null);

			holder.Mediumtext=v.findViewById(R.id.hint_item);
			holder.items_lay=v.findViewById(R.id.items_lay);

			holder.Mediumtext.setTextColor(Color.BLACK);
			// Colour and size are set only when a row is first inflated, because recycled rows
			// keep them.
			holder.Mediumtext.setTextSize(Utils.suggestiontextsize);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}


		if (position == Utils.SelectedFancyFont) {
			holder.items_lay.setBackgroundResource(R.drawable.fancy_selected);
		}else {
			holder.items_lay.setBackgroundResource(R.drawable.fancy_unselected);
		}
		// Checked after the selection test, so the last slot keeps the download background even
		// when it is selected; the check compares against the size of FancyFontList, not LangName.
		if (position == FancyFont.FancyFontList.size()-1){
			holder.items_lay.setBackgroundResource(R.drawable.fancydownloadpatti);
		}

		holder.Mediumtext.setText(LangName.get(position));

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SimpleIME) SimpleIME.ims).FancyFontItemClick(position);
			}
		});
		// Clears the row's own background; the selection look is on items_lay, which this does not
		// touch.
		v.setBackgroundColor(Color.TRANSPARENT);
		return v;
	}

	static class ViewHolder {
		protected TextView Mediumtext;
		protected RelativeLayout items_lay;
		
	}
}
