/*
 * BaseAdapter for a grid of colour choices backed by an int array. Each cell is a padded
 * RelativeLayout holding a circle tinted with that colour and centred at the fixed color_size
 * dimension. getItem boxes the colour as an Integer, which getView casts back when tinting.
 */
package com.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvoro.myphotokeyboard.oriyakeyboard.R;

public class ColorGridAdapter extends BaseAdapter {
	Context mContext = null;
	/** Define color data */
	int[] dialogColors = null;
	/**define color cell size */
	int colorSize;
	
	public ColorGridAdapter(Context mContext, int[] dialogColors) {
		this.mContext = mContext;
		this.dialogColors = dialogColors;
		// getDimension returns pixels as a float and the cast truncates it, so 47.9 px becomes 47.
		this.colorSize = (int) mContext.getResources().getDimension(R.dimen.color_size);
	}

	@Override
	public int getCount() {
		return dialogColors.length;
	}

	@Override
	public Object getItem(int position) {
		return dialogColors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new layout is built on every call and convertView is not reused, so every cell that
		// scrolls into view allocates new views.
		RelativeLayout layout = new RelativeLayout(mContext);
		
		//set layout params
		AbsListView.LayoutParams layParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layParam);
		
		// The padding is raw pixels, not dp.
		layout.setPadding(10, 10, 10, 10);
		
		ImageView imageColor = new ImageView(mContext);

		Resources res = mContext.getResources();
		// The cast throws ClassCastException unless circular_shape is a shape drawable. mutate()
		// gives this circle its own state, so tinting it leaves the other circles' colours alone.
		GradientDrawable gradientDrawable = (GradientDrawable) res.getDrawable(R.drawable.circular_shape).mutate(); 
		gradientDrawable.setColor((Integer)getItem(position));
		
		/* set image source */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			imageColor.setBackground(gradientDrawable);
		else
			imageColor.setBackgroundDrawable(gradientDrawable);
		
		/* set center */
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(colorSize, colorSize);
		rp.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageColor.setLayoutParams(rp);
		
		layout.addView(imageColor);
		return layout;
	}
}
