/*
 * Lists one row per font index, draws each row in its own face and highlights the row equal to
 * Utils.CurrentFontStyle. A tap stores the index in Utils and in THEME_PREFS under
 * "CurrentFontStyle", then answers RESULT_OK. The static fontFiles and typeface helpers turn an
 * index into a Typeface, and SimpleIME's applyTheme uses them too.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Utility.MyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the keyboard fonts by the index ChoosePhotoActivity counts: 0 the default face, then
 * Utils.fontFromAsset, then the files of rootPath/fontFiles. A tap makes it the keyboard's font.
 */
public class FontSetActivity extends Activity {
    boolean fontflg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font);
        MyUtils.setback(this);
        // fontflg comes from the caller. When it is set, Back reopens StartActivity before this
        // screen closes.
        fontflg = getIntent().getBooleanExtra("fontflg", false);
        // Index 0 takes the first asset slot, so fontFromAsset.get(0) is never loaded. For
        // example, 3 assets and 2 files give 5 rows: row 0 is the default face, rows 1 and 2 are
        // assets, and rows 3 and 4 are files 0 and 1.
        final int count = Utils.fontFromAsset.size() + fontFiles().size();
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // The labels are only numbers; getView shows what each font looks like by drawing the
            // row in its face.
            names.add(i == 0 ? "Default" : "Font " + i);
        }
        ListView list = findViewById(R.id.lvFonts);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTypeface(typeface(FontSetActivity.this, position));
                // Rows are recycled, so the background is set on every row; 0, which is
                // transparent, clears a highlight left on a reused row.
                row.setBackgroundColor(position == Utils.CurrentFontStyle ? 0xFFBBDEFB : 0);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.CurrentFontStyle = position;
                // commit writes synchronously, so the index is on disk before the result reaches
                // the caller.
                getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE).edit().putInt("CurrentFontStyle", position).commit();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (fontflg) {
            StartActivity.reopenFrom(this);
        }
        finish();
    }

    /** The font files, listed as ChoosePhotoActivity lists them. */
    static ArrayList<String> fontFiles() {
        // list() returns null when the folder is missing or unreadable, and that becomes an empty
        // list. File.list promises no order, so an index names the same file only while the
        // listing order stays the same.
        String[] names = new File(Utils.rootPath + "/fontFiles").list();
        return new ArrayList<String>(names == null ? new ArrayList<String>() : Arrays.asList(names));
    }

    /** The face of font index; a font that cannot be read gives the default face. */
    static Typeface typeface(Context context, int index) {
        // Any RuntimeException, whether from a font file that cannot be read or from an index past
        // the end of the file list, falls back to the default face.
        try {
            if (index == 0) {
                return Typeface.DEFAULT;
            } else if (index < Utils.fontFromAsset.size()) {
                return Typeface.createFromAsset(context.getAssets(), Utils.fontFromAsset.get(index));
            }
            // Indexes past the assets count into the file list: with 3 assets, index 4 is file 1.
            return Typeface.createFromFile(Utils.rootPath + "/fontFiles/" + fontFiles().get(index - Utils.fontFromAsset.size()));
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }
}
