/*
 * Shows the saved history entries as a list with the newest first, and each row can share or
 * delete its entry. onCreate sets the layout, starts the banner ad, makes sure the database
 * exists, reads the history through DBHelper, then hands a reversed copy to HistoryAdapter. Each
 * row's share button sends the entry's text through the system chooser. Its delete button removes
 * the entry by id and relaunches the screen. The activity holds adView1 and dbHelper for its whole
 * life and releases both in onDestroy.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Utility.MyUtils;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryActivity extends Activity {

    ListView lv1;
    History CName;
    /**
     * Rebuilt on every getCategorylist call; it holds the reversed copies that the adapter
     * actually displays.
     */
    ArrayList<History> Category_get_C_arr;

    /**
     * Entries in the order DBHelper.getHistory returns them; this list itself is never reordered.
     */
    ArrayList<History> array_list;
    private HistoryAdapter Adapter;
    public ArrayList<History> str = new ArrayList<History> ();

    DBHelper dbHelper;
    private FrameLayout adContainerView;
    private AdView adView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Must follow setContentView because it looks up ad_view_container in the inflated layout;
        // it also assigns adView1, which onDestroy destroys.
        loadAdaptiveBanner ();
        MyUtils.setback(HistoryActivity.this);
        lv1 = findViewById(R.id.lvData);
        dbHelper = new DBHelper (HistoryActivity.this);
        // Copies translate.db from assets on first use; the handle it returns is not needed.
        dbHelper.openDataBase().close();
        // Read only after the database file is in place, so the query has a table to run against.
        array_list = dbHelper.getHistory();

        displayResultList();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        adView1.destroy();
        dbHelper.close();
        super.onDestroy();
    }

    private void displayResultList() {

        Adapter = new HistoryAdapter(this, getCategorylist());
        lv1.setAdapter(Adapter);
    }
	
	 /**
	  * Copies each entry's id and name into a new History, then reverses the copy. Entries A, B, C
	  * in database order show as C, B, A. An empty history gives an empty list and no rows.
	  */
	 private ArrayList<History> getCategorylist() {
        Category_get_C_arr = new ArrayList<History>();
		
        for (int i = 0; i<array_list.size(); i++ ) {
            CName= new History(array_list.get(i).getId(), array_list.get(i).getName());

            Category_get_C_arr.add(CName);
        }

		// newest entries first
		Collections.reverse(Category_get_C_arr);
        return Category_get_C_arr;
    }

    public class HistoryAdapter extends BaseAdapter {
        private History item;
        LayoutInflater inflater;
        public List<History> HistoryList;
        Activity activity;
        Context mContext;
        public HistoryAdapter(Activity activity, ArrayList<History> historyList) {
            this.inflater = null;
            this.activity = activity;
            this.HistoryList = historyList;
            this.inflater = this.activity.getLayoutInflater();
        }
        public int getCount() {
            return this.HistoryList.size();
        }
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {


            HistoryAdapter.ViewHolder holder;
            // Only a freshly inflated row is looked up and sized; a recycled row reuses the holder
            // stored in its tag, so this setup runs once per row view.
            if (convertView == null) {
                holder = new HistoryAdapter.ViewHolder();
                convertView = this.inflater.inflate(R.layout.listhistory, parent, false);
                holder.layMain =  convertView.findViewById(R.id.layMain);

                MyUtils.setsize(activity,holder.layMain,1028,128);

                holder.textItem = convertView.findViewById(R.id.txtitem);
                holder.imgShare = convertView.findViewById(R.id.imgShare);
                holder.imgDelete = convertView.findViewById(R.id.imgDelete);

                MyUtils.setsize(activity,holder.imgShare,90,true);
                MyUtils.setsize(activity,holder.imgDelete,90,true);
                convertView.setTag(holder);
            } else {
                holder = (HistoryAdapter.ViewHolder) convertView.getTag();
            }
            // item is one field shared by all rows and is overwritten on every bind. The click
            // listeners therefore read HistoryList.get(position) through the captured final
            // position instead.
            this.item = HistoryList.get(position);
            holder.textItem.setTag(position);
            holder.textItem.setText(this.item.getName());
           // The listener is replaced on each bind, so a recycled row's buttons act on the
           // position it currently shows.
           holder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // Only the entry's name is sent as the plain-text body; the subject is a fixed
                    // string.
                    String shareBody = HistoryList.get(position).getName();
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
            });

           holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's own id is removed. The activity then relaunches itself and
                    // finishes the old instance, so the list is rebuilt from the database instead
                    // of the adapter being changed in place.
                    String strQue=HistoryList.get(position).getId();
                    dbHelper.removeHistory(strQue);
                    Intent in=new Intent(HistoryActivity.this, HistoryActivity.class);
                    startActivity(in);
                    finish();

                }
            });
            return convertView;
        }
        public class ViewHolder {
            LinearLayout layMain;
            TextView textItem;
            ImageView imgShare,imgDelete;
        }
    }

    /* *********************** Admob Start ************************* */

    private void loadAdaptiveBanner() {
        adContainerView =  findViewById(R.id.ad_view_container);

        // The ad view is built in code and placed inside the layout's container rather than
        // declared in XML.
        adView1 = new AdView(this);
        adView1.setAdUnitId(getString(R.string.keyboard_histroy_banner));
        adContainerView.addView(adView1);

        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // The size is set before loadAd, which needs a size to request an ad for.
        adView1.setAdSize(adSize);

        adView1.loadAd(ConsentSDK.getAdRequest(this));
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units. For example, 1080 px at density 3.0 gives
        // an ad width of 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

/* *********************** Admob End ************************* */
}
