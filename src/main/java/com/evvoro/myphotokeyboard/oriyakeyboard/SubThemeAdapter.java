/*
 * Adapter that builds the rows of a theme-preview list from StaticThemeModel items. getView
 * inflates sub_theme_raw_item only when no recycled row is offered, caches its child views in a
 * ViewHolder stored as the row's tag, then sets the selection marks, preview image, background and
 * add-container visibility on every call. Selection is driven by selectedTheme and isSelectedAll,
 * which setSelectedItem and setAllSelected change before redrawing through notifyDataSetChanged.
 * Images are loaded asynchronously with Picasso.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adapter.StaticThemeModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class SubThemeAdapter extends BaseAdapter {
	/**
	 * Static, so it is shared by every adapter instance and replaced each time the constructor
	 * runs.
	 */
	private static LayoutInflater inflater;
	ArrayList<StaticThemeModel> data;
	String selectedTheme;
	private Activity activity;
	boolean isSelectedAll,isStatic;
	PackageManager pmanager;
	int width, height,heightInDp;
	public SubThemeAdapter(Activity act, ArrayList<StaticThemeModel> arrayListStatic, String selectedTheme,boolean isAllSelected,boolean isStatic) {

		this.activity = act;
		this.isStatic=isStatic;
		// getDimension returns a pixel value as a float, and the cast drops its fraction.
		heightInDp=(int) this.activity.getResources().getDimension(R.dimen.subtheme_height);
		this.data = arrayListStatic;
		this.selectedTheme = selectedTheme;
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		pmanager = act.getPackageManager();
		isSelectedAll=isAllSelected;

	}
	@Override
	public int getCount() {
		return data.size() ;
	}
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when the list contents change.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		StaticThemeModel object = (StaticThemeModel) getItem(position);
		// A new row is inflated only when the list offers no recycled view; otherwise the holder
		// saved by setTag on an earlier call is reused.
		if (convertView == null) {
			view = inflater.inflate(R.layout.sub_theme_raw_item, null);
			holder = new ViewHolder();
			holder.image = view.findViewById(R.id.imageView1);
			holder.ivBg = view.findViewById(R.id.imageViewBack);
			holder.vMask=view.findViewById(R.id.rl_black_mask);
			holder.ll_contentview=view.findViewById(R.id.ll_contentview);
			holder.ll_addview=view.findViewById(R.id.ll_addview);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// While Utils.onlineThemeSelected is true, the checkbox and mask visibility is left as the
		// row last had it.
		if(!Utils.onlineThemeSelected) {
			if (!isSelectedAll) {
				// A row is marked only when its itemPath equals selectedTheme exactly, so itemPath
				// must not be null here.
				if (object.itemPath.equals(selectedTheme)) {
					view.findViewById(R.id.iv_checkbox).setVisibility(View.VISIBLE);
					holder.vMask.setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.iv_checkbox).setVisibility(View.GONE);
					holder.vMask.setVisibility(View.GONE);
				}
			} else {
				view.findViewById(R.id.iv_checkbox).setVisibility(View.VISIBLE);
				holder.vMask.setVisibility(View.VISIBLE);
			}
		}
		Picasso.with(activity).load(object.getItemPath()).fit().into(holder.image);
		if(isStatic) {
			// With Utils.isPhotoSet the background path is loaded as a local File; otherwise
			// Picasso receives it as a path or URI string.
			if(Utils.isPhotoSet)
				Picasso.with(activity).load(new File(object.getBgPath())).fit().into(holder.ivBg);
			else
				Picasso.with(activity).load(object.getBgPath()).fit().into(holder.ivBg);
		}
		// Both containers are reset on every call, because a recycled row may still show the add
		// container from a previous item.
		holder.ll_addview.setVisibility(View.GONE);
		holder.ll_contentview.setVisibility(View.VISIBLE);
		// The add container replaces the content only when the item is flagged isAdd and the
		// device is online; offline, such items show the normal content.
		if (Utils.isInternetConnected(activity) && object.isAdd) {
			holder.ll_addview.setVisibility(View.VISIBLE);
			holder.ll_contentview.setVisibility(View.GONE);

			Utils.pxToDp(activity.getResources().getDimension(R.dimen.layout_subtheme_height));
			Utils.pxToDp(Utils.getScreenWidth()-Utils.dpToPx(28));
		}
		// Storing the holder on every call keeps the tag present for the next time this row is
		// recycled.
		view.setTag(holder);



		return view;
	}
	public void setSelectedItem(String clickedPath)
	{
		selectedTheme=clickedPath;
		// Picking a single theme always turns off the all-selected state, so only the matching row
		// is marked after the redraw.
		isSelectedAll=false;
		notifyDataSetChanged();
	}
	public void setAllSelected(boolean allSelected)
	{
		isSelectedAll=allSelected;
		notifyDataSetChanged();
	}
	public static class ViewHolder {
		ImageView ivcheckbox,image,ivBg;
		View vMask;
		LinearLayout ll_addview,ll_contentview;

	}
}
