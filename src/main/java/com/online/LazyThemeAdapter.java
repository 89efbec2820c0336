/*
 * Adapter that shows one thumbnail cell per offline theme model and recycles rows through a
 * ViewHolder stored as the view's tag. Each cell's image is loaded with Picasso, either from a
 * local File or from the path string itself, depending on the model's isFromAsset flag. getView
 * also derives a capitalized label from the file name. For paths outside the asset albums folder,
 * it briefly shortens the model's packName to its folder and then restores it.
 */
package com.online;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvoro.myphotokeyboard.oriyakeyboard.R;
import com.evvoro.myphotokeyboard.oriyakeyboard.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class LazyThemeAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<OfflineKeypadThemeModel> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader1;
	int width, height;
	LinearLayout.LayoutParams param;
	String selectedTheme;

	public LazyThemeAdapter(Activity a,
			ArrayList<OfflineKeypadThemeModel> d,String selectedTheme) {
		this.selectedTheme=selectedTheme;
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Built with the application context rather than the activity.
		this.imageLoader1 = new ImageLoader(activity.getApplicationContext());
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		DisplayMetrics displaymetrics = a.getResources().getDisplayMetrics();
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;
		// Cell width is half the screen width minus 30 px, so a 1080 px screen gives 510 px; the
		// height is 160 dp converted to pixels by Utils.DpToPx.
		param =new LinearLayout.LayoutParams(width/2-30,
				Utils.DpToPx(this.activity.getApplicationContext(), 160));
		param.setMargins(5, 5, 5, 5);		

	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself rather than the model, so callers index their own list with it.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		// Rows are inflated only when convertView is null, and the cached view lookups in the tag
		// spare recycled rows any new findViewById calls.
		if (vi == null) {
			vi = inflater.inflate(R.layout.sub_theme_raw_item, null);
			holder = new ViewHolder();
			holder.mainLay = vi.findViewById(R.id.ll_contentview);
			holder.iv_image = vi.findViewById(R.id.imageView1);
			holder.iv_CheckBox = vi
					.findViewById(androidx.appcompat.R.id.checkbox);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		String packname;
		OfflineKeypadThemeModel offlineKeypadThemeModel= data.get(position);
		packname = offlineKeypadThemeModel.packName;

		// Outside the asset albums folder, packName is cut to everything before its last "/" and
		// the selected theme loses the asset prefix; packName is set back to the full path further
		// down, so the model ends unchanged.
		if(!offlineKeypadThemeModel.packName.contains("file:///android_asset/albums")) {
			offlineKeypadThemeModel.packName = offlineKeypadThemeModel.packName.substring(0, offlineKeypadThemeModel.packName.lastIndexOf("/"));

			selectedTheme=selectedTheme.replace("file:///android_asset/albums","");
		}
		String lableName = "";
		 if(!offlineKeypadThemeModel.isFromAsset){
			// For a file path such as /x/blue sky.png the label source is "blue sky", the text
			// between the last "/" and the last ".". The path needs a "." after its last "/",
			// otherwise substring throws StringIndexOutOfBoundsException.
			lableName = packname.substring(packname.lastIndexOf("/") + 1,packname.lastIndexOf("."));

			File imgFile = new File(packname);
			 Picasso.with(activity)
					 .load(imgFile)
					 .noFade()
					 .into(holder.iv_image);

		 } else{
			// Asset names skip one more character after the last "/", so ".../_red.png" yields
			// "red".
			lableName = packname.substring(packname.lastIndexOf("/") + 2,packname.lastIndexOf("."));

			 Picasso.with(activity)
					 .load(packname)
					 .noFade()
					 .into(holder.iv_image);
		}

		 offlineKeypadThemeModel.packName=packname;
		String label="";
	
		// Capitalizes the first letter of each space-separated word, turning "blue sky" into "Blue
		// Sky " with a trailing space. The name and each word must be non-empty, because
		// substring(0, 1) throws on an empty string, such as the empty word between two adjacent
		// spaces.
		if (lableName.contains(" ")) {

			String[] strary = lableName.split(" ");
			for (String string : strary) {
				label+=string.substring(0, 1).toUpperCase()
						+ string.substring(1, string.length());
				label += " ";

			}
		} else {

			label=lableName.substring(0, 1).toUpperCase()
					+ lableName.substring(1, lableName.length());
		}


		return vi;
	}

	public static class ViewHolder {

		/** The iv image. */
		ImageView iv_image;

		/** The content layout. */
		LinearLayout mainLay;

		/** The iv check box. */
		ImageView iv_CheckBox;

	}

}
