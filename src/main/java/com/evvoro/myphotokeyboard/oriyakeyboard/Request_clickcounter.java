/*
 * Builds the counter address from the click_counter_url resource, adding name, package and type as
 * query parameters. It makes one request off the main thread, reads only the response code and
 * logs it.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.MyApplication;

import java.net.HttpURLConnection;
import java.net.URL;

/** Reports a click (its name, the app's package and the ad type) to the counter, in the background. */
public class Request_clickcounter extends AsyncTask<Void, Void, Void> {
    private final String name, packageName, type;

    public Request_clickcounter(String name, String packageName, String type) {
        this.name = name;
        this.packageName = packageName;
        this.type = type;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // appendQueryParameter encodes each value, so spaces or an & in a name do not break
            // the query.
            String address = Uri.parse(MyApplication.getInstance().getString(R.string.click_counter_url)).buildUpon()
                    .appendQueryParameter("name", name).appendQueryParameter("package", packageName)
                    .appendQueryParameter("type", type).build().toString();
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getResponseCode is what sends the request. Any failure, whether from the network or
            // a malformed address, is logged, and the task returns null in every case.
            Log.d("clickcounter", "answer " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            Log.e("clickcounter", "report failed", e);
        }
        return null;
    }
}
