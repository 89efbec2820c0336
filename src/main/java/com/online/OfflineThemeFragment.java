/*
 * Shows a two-column grid of keyboard background themes and applies the one the user taps.
 * onCreateView reads the saved selection from the host activity's preferences and builds the
 * adapter. onStart reads it again and starts GetTHemes, which lists the bundled album assets and
 * every subfolder of Utils.SDPATH off the main thread and puts the rows into listData in
 * onPostExecute. A tap reaches myClick, which stages the theme number and text colours in the
 * shared editor, writes the picture as the keyboard background through setDefaultPhoto, and either
 * asks in a dialog or saves at once. The single editor field is shared by every method, so puts
 * from one path are saved by whichever commit or apply runs next.
 */
package com.online;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Utility.InterfaceFol.OnMyCommonItem;
import com.Utility.RVGridSpacing;
import com.adapter.Ad_PhotoTheme;
import com.evvoro.myphotokeyboard.oriyakeyboard.R;
import com.evvoro.myphotokeyboard.oriyakeyboard.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OfflineThemeFragment extends Fragment {
	public static String[] ThemeList = new String[] { "Theme1",
		"Theme2", "Theme3", "Theme4", "Theme5", "Theme6", "Theme7", "Theme8"};

	int tmpPos;
	private InputMethodManager keyboard;
	Context cn;
	
	/**
	 * Name of the preferences file opened through ListOnlineThemeActivity.act, so that static must
	 * be set before onCreateView runs.
	 */
	private String THEME_PREFS = "THEME_PREFS";
	boolean is_photo_set = false;
	View v;
	int i = 0;
	/**
	 * Rows shown by the adapter; their order (assets first, then storage themes) is what
	 * openPicture relies on when it maps a position to a picture.
	 */
	ArrayList<OfflineKeypadThemeModel> listData = new ArrayList<OfflineKeypadThemeModel>();
	Ad_PhotoTheme adapter;
	RecyclerView recyclerView;
	ProgressDialog pd;
	/**
	 * Either an asset URL built from the saved folder name or a package name, depending on
	 * onlineThemeSelected; handed to the adapter at construction.
	 */
	String selectedPackName;
	boolean isOnlineSelected;
	int width, height;
	/**
	 * One editor reused by every method, so unsaved puts from one call are carried into the next
	 * commit or apply.
	 */
	SharedPreferences.Editor edit;
	SharedPreferences prefs;
	EditText editText;


	public OfflineThemeFragment () {
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		cn = getActivity();
		v = inflater.inflate(R.layout.offlline_freg_green, container, false);
		prefs = ListOnlineThemeActivity.act.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();
		keyboard = (InputMethodManager) cn
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		DisplayMetrics displaymetrics = getActivity().getResources().getDisplayMetrics();
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;
		
		selectedPackName =  prefs.getString("selectedTheme", "0diwali");
		isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
		if(!isOnlineSelected) {
			selectedPackName =  "file:///android_asset/albums/"+prefs.getString("folderName", "0diwali")+".png";
		}else {
			selectedPackName = prefs.getString("packName", ListOnlineThemeActivity.act.getPackageName());
		}
		// The cast means this fragment only works inside ListOnlineThemeActivity; any other host
		// throws ClassCastException.
		editText = ((ListOnlineThemeActivity)getActivity()).editText;
		recyclerView = v.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new GridLayoutManager(cn, 2));
		
		// grid spacing scaled from a 1080px-wide reference layout
		int padd=(27*getResources().getDisplayMetrics().widthPixels) / 1080;
		// Example: a 720 px wide screen gives padd = 27*720/1080 = 18 px.
		recyclerView.addItemDecoration(new RVGridSpacing(2, padd, true));
		// Only OnMyClick1 acts; OnMyClick2 does nothing.
		adapter = new Ad_PhotoTheme(cn, listData, selectedPackName, new OnMyCommonItem() {
			@Override
			public void OnMyClick1(int position, Object obj) {
				myClick(position);
			}
			@Override
			public void OnMyClick2(int position, Object obj) {
			}
		});
		recyclerView.setAdapter(adapter);

		return v;
	}

	/**
	 * Every put below goes into the shared editor and is only saved by one of the commits
	 * further down, so theme_no and the colour strings persist together with savephoto.
	 */
	void myClick(int position){
		edit.putInt("theme_no", position);
		// The key and top-bar drawables of the theme are read back under tmpPos.
		edit.putInt("tmpPos", position);
		// Static copy of the chosen position, set before the editor is saved.
		Utils.selectedThemeNo=position;
		
		Utils.ispotraitbgcolorchange=false;
		edit.putBoolean("ispotraitbgcolorchange", false);
			
		// The tmp fields are pointed at the same arrays as the current colours; no copy is made.
		Utils.tmpthemeTextColor=null;
		Utils.tmpthemeTextColor=Utils.themeTextColor;
		
		edit.putInt("textColorCode", -1);
		
		Utils.tmppreviewTextColor=null;
		Utils.tmppreviewTextColor=Utils.previewTextColor;
		
		// Each array is joined with a trailing comma, e.g. {1,2} gives "1,2,". If the first array
		// is null the loop throws, the catch swallows it, and neither colour string is put.
		try {
			StringBuilder buider = new StringBuilder();
			
			for(int i=0; i<Utils.tmpthemeTextColor.length;i++){
				buider.append(Utils.tmpthemeTextColor[i]).append(",");
		    }
			edit.putString("textcolor", buider.toString());
			
			StringBuilder tmpprevTxtBuilder = new StringBuilder();
			for(int i=0; i<Utils.tmppreviewTextColor.length;i++){
				tmpprevTxtBuilder.append(Utils.tmppreviewTextColor[i]).append(",");
		    }
			edit.putString("previewtextcolor", tmpprevTxtBuilder.toString());
				
		}catch (Exception e) {
		}
		// With savephoto off, the background file is rewritten before the save below; with it on,
		// that waits for the Yes answer.
		if(!Utils.savephoto){
			setDefaultPhoto(position);
		}

		// Both answers save the editor, return RESULT_OK with the position under "selected" and
		// finish the activity; only Yes rewrites the background and turns savephoto off, while No
		// keeps it on.
		if(Utils.savephoto){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setCancelable(false);
			builder.setMessage(R.string.Alert_string).
			setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setDefaultPhoto(position);
							
					    Utils.savephoto=false;
					    edit.putBoolean("savephoto", Utils.savephoto);
					    edit.commit();
					    Intent intent = new Intent();
					    intent.putExtra("selected",position);
					    getActivity().setResult(Activity.RESULT_OK, intent);
					    getActivity().finish();
							
						}
					}).setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								edit.putBoolean("savephoto", true);
								edit.commit();
								Intent intent = new Intent();
								intent.putExtra("selected",position);
								getActivity().setResult(Activity.RESULT_OK, intent);
								getActivity().finish();
							}
						}).show();
		}else{
			((ListOnlineThemeActivity)getActivity()).showProgress();
			edit.putBoolean("savephoto", false);
			edit.commit();
			Log.e("AAA", "done save");
			// Forces the soft keyboard up on the activity's EditText, reporting the outcome to the
			// activity's resultReceiver.
			editText.requestFocus();
			keyboard.showSoftInput(editText, InputMethodManager.SHOW_FORCED,((ListOnlineThemeActivity)getActivity()).resultReceiver);
		}

	}


	private void showProgress() {
		pd=new ProgressDialog(getActivity());
		pd.setMessage("Applying theme...");
		pd.setCancelable(false);
		pd.show();
	}
	private void hideProgress() {
		try {
			if(pd!=null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
		}
	}
	public void showToast(String s) {
		// The "" prefix makes a null argument show as the text "null" instead of throwing.
		Toast.makeText(ListOnlineThemeActivity.act,""+s,Toast.LENGTH_LONG).show();
	}

	@Override
	public void onStart() {
		// Cleared first, and the list told, while the task builds the new rows; onPostExecute puts
		// them in on the main thread.
		if(listData!=null) {
			listData.clear();
			adapter.notifyDataSetChanged();
		}
		// Repeats the selection lookup from onCreateView so a choice saved while the fragment was
		// stopped is picked up; prefs is null only if onCreateView has not run.
		if(prefs!=null) {
			selectedPackName =  prefs.getString("selectedTheme", "0diwali");
			isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
			if(!isOnlineSelected) {
				selectedPackName =  "file:///android_asset/albums/"+prefs.getString("folderName", "0diwali")+".png";
			}else {
				selectedPackName = prefs.getString("packName", ListOnlineThemeActivity.act.getPackageName());
			}
			Utils.isStatic = prefs.getBoolean("staticTheme", false);
		}
		// The thread pool executor lets this load run in parallel instead of waiting behind other
		// AsyncTasks on the serial executor.
		if(Utils.isUpHoneycomb){
			new GetTHemes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			new GetTHemes().execute();
		}
		super.onStart();
	}

	/**
	 * Builds the theme rows in the background; its onItemClick forwards to myClick like a grid
	 * tap.
	 */
	private class GetTHemes extends AsyncTask<String, Void, ArrayList<OfflineKeypadThemeModel>> implements AdapterView.OnItemClickListener {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		@Override
		protected ArrayList<OfflineKeypadThemeModel> doInBackground(String... arg) {

			ListOnlineThemeActivity.act.getPackageManager();
			ListOnlineThemeActivity.act.getPackageName();
			// Built apart from listData, which the list shows and only the main thread changes.
			ArrayList<OfflineKeypadThemeModel> themes = new ArrayList<OfflineKeypadThemeModel>();
	        
			try {
				// An IOException leaves names as it was before this call.
				names = getImage("albums");

			} catch (IOException e) {
				e.printStackTrace();
			}
				// Assets are added first and flagged true, storage themes after them flagged
				// false, e.g. 8 assets put the first storage theme at position 8.
				for (int i = 0; i < names.length; i++) {
					themes.add(new OfflineKeypadThemeModel("file:///android_asset/albums/"+names[i], true));
				}
				
				// The directory is scanned twice: once to count subfolders and again to build
				// their paths.
				if(countFolder()>0) {
					ArrayList<String> mSdTheme=getThemePath();
					for(int i=0;i<mSdTheme.size();i++) {
						themes.add(new OfflineKeypadThemeModel(mSdTheme.get(i),false));
					}
				}
			return themes;
		}
		/**
		 * Counts subdirectories of Utils.SDPATH; 0 when the path is missing or is not a directory.
		 */
		public int countFolder() {
		    int position = 0;
		    File file = new File(Utils.SDPATH);
		    if (file.exists() && file.isDirectory()) {
		        for (File files : file.listFiles())
		        {
		            if (files.isDirectory())
		            {
		                position++;
		            }
		        }
		    }
		    return position;
		}
		private ArrayList<String> getThemePath() {
			ArrayList<String> tmpTheme=new ArrayList<>();
			File file = new File(Utils.SDPATH);
			if (file.exists() && file.isDirectory()) {
				 for (File files : file.listFiles())
			        {
			            if (files.isDirectory())
			            {
			            	// Each subfolder is expected to hold a picture named after itself,
			            	// e.g. folder neon gives SDPATH/neon/neon.png; the file's existence is
			            	// not checked.
			            	tmpTheme.add(file.getAbsolutePath()+"/"+files.getName()+"/"+files.getName()+".png");
			            }
			        }
			}
			return tmpTheme;
		}
		@Override
		protected void onPostExecute(ArrayList<OfflineKeypadThemeModel> result) {
			// A static theme replaces the field with a marker string instead of a package or asset
			// name.
			if (Utils.isStatic) {
				selectedPackName = "Static Selected";
			}
			// Swapped here on the main thread, after the background list is complete, then the
			// adapter is told.
			listData.clear();
			listData.addAll(result);
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
		
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
			myClick(position);

		}
	}
	/**
	 * Clears colour and online flags and sets both transparencies to 255 (fully opaque), then asks
	 * in a dialog how to apply theme position.
	 */
	public void photo_popup(int position) {
		Utils.isColorCodeChange=false;
		edit.putBoolean("isColorCodeChange", false);
		edit.putBoolean("isSelectedAll", false);
		edit.putBoolean("onlineThemeSelected", false);
		edit.putInt("KeyTrans", 255);
		Utils.transparentKey = 255;
		edit.putInt("transparentTopbg", 255);
		Utils.transparentTopbg = 255;
		Utils.onlineThemeSelected=false;
		tmpPos=position;
		// Every case sets tmpPos to the value already assigned above, so any position, inside 0..3
		// or not, is kept as given.
		switch (position) {
		case 0:
			tmpPos=0;
			
			break;
		case 1:
			tmpPos=1;
		
			
			break;
		case 2:
			tmpPos=2;
			
			
			break;
		case 3:
			tmpPos=3;
			
			
			break;
		}

		// The dialog is non-blocking: show() returns at once, so the puts after it are saved
		// before the user answers.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setMessage(R.string.Alert_string)
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {

										Utils.setPhoto(getActivity(), tmpPos);
									   Utils.isPhotoSet=false;
									   Utils.isLandScapePhotoSet=false;
									   edit.putBoolean("isPhotoSet", Utils.isPhotoSet);
									   edit.putBoolean("isLandScapePhotoSet", Utils.isLandScapePhotoSet);
									   Utils.ispotraitbgcolorchange=false;
									   edit.putBoolean("ispotraitbgcolorchange", false);
									   Utils.islandscapebgcolorchange=false;
										edit.putBoolean("islandscapebgcolorchange", false);
										if (Utils.isUpHoneycomb) {
											edit.apply();
										} else {
											edit.commit();
										}
										
										adapter.notifyDataSetChanged();
									}
								}).setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
								// On No, when portrait has its own photo but landscape does not,
								// the theme goes to landscape only; when landscape has one, it
								// goes to portrait only and isPhotoSet is cleared; with neither
								// set, both orientations get it.
								if (Utils.isPhotoSet || Utils.isLandScapePhotoSet) {
									if (!Utils.isLandScapePhotoSet) {
										Utils.isLandScapePhotoSet=false;
										edit.putBoolean("isLandScapePhotoSet", Utils.isLandScapePhotoSet);
										Utils.setPhotoLandscapeOnly(getActivity(), tmpPos);
									} else {
										Utils.isPhotoSet=false;
										edit.putBoolean("isPhotoSet", Utils.isPhotoSet);
										Utils.setPhotoPortraitOnly(getActivity(), tmpPos);
									}
								} else {
									Utils.setPhoto(getActivity(), tmpPos);
									Utils.isPhotoSet=false;
									Utils.isLandScapePhotoSet=false;
									edit.putBoolean("isPhotoSet", Utils.isPhotoSet);
									edit.putBoolean("isLandScapePhotoSet", Utils.isLandScapePhotoSet);
								}	
								
								if (Utils.isUpHoneycomb) {
									edit.apply();
								} else {
									edit.commit();
								}
								adapter.notifyDataSetChanged();
							}
						}).show();
		// apply saves in the background on newer systems; commit writes synchronously otherwise.
		edit.putInt("tmpPos", tmpPos);
		Utils.selectedThemeNo=tmpPos;
		if (Utils.isUpHoneycomb) {
			edit.apply();
		} else {
			edit.commit();
		}

	}
	String[] names;

	private String[] getImage(String path) throws IOException {
		// Lists the names under that assets folder; used for "albums" by GetTHemes.
		return ListOnlineThemeActivity.act.getAssets().list(path);
	}
	
	/**
	 * The picture of list row position: the background asset at that index of the "background" listing,
	 * or, for a storage theme listed after the assets, the theme's own picture.
	 */
	private InputStream openPicture(int position) throws IOException {
		String[] backgrounds = getActivity().getAssets().list("background");
		// Example: with 8 files under background, position 5 opens background/<sixth name>, and
		// position 9 opens the file at listData.get(9).packName.
		if (position < backgrounds.length) {
			return getActivity().getAssets().open("background/" + backgrounds[position]);
		}
		return new FileInputStream(listData.get(position).packName);
	}

	/**
	 * Writes the picture of list row position (see openPicture) as the keyboard background.
	 */
	private void setDefaultPhoto(int position) {
		File filesDir = Utils.getkeyboardbgfile(cn);
		try {
			// Opens and closes once first, so a missing picture fails before any decoding starts.
			openPicture(position).close();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			// Each decode consumes its stream, so the picture is opened anew for the bounds pass
			// and for the pixel pass.
			InputStream boundsStream = openPicture(position);
			
			// bounds-only pass: fills options with the image size
			Bitmap bitmap = BitmapFactory.decodeStream(
					boundsStream, new Rect(0, 0, 0, 0), options);
			boundsStream.close();
			
			Log.e("AAA", "setDefaultPhoto: " );
			
			// Uses Utils.w as it stands before it is reset to the screen width two lines below.
			options.inSampleSize = Utils.calculateInSampleSize(options, Utils.w,
					(int)getResources().getDimension(R.dimen.keyboard_height));
			options.inJustDecodeBounds = false;
			Utils.w=getResources().getDisplayMetrics().widthPixels;
			InputStream pixelStream = openPicture(position);
			bitmap = BitmapFactory.decodeStream(pixelStream, new Rect(0,
					0, 0, 0), options);
			pixelStream.close();
			
			// Scaled to exactly screen width by keyboard_height, so the aspect ratio is not kept.
			Bitmap SamplePickerBitmap = Bitmap.createScaledBitmap(bitmap,
					Utils.w,
					(int)getResources().getDimension(R.dimen.keyboard_height), false);
			
			// Overwrites the file returned by Utils.getkeyboardbgfile with the scaled picture.
			FileOutputStream background = new FileOutputStream(filesDir);
			SamplePickerBitmap.compress(Bitmap.CompressFormat.PNG, 100,
					background);
			background.close();
		} catch (IOException e) {
			// Only IOException is caught here; other exceptions, such as a null bitmap, reach the
			// caller.
			Toast.makeText(getActivity(), "Exception", Toast.LENGTH_LONG).show();
		}
	}
}
