/*
 * Downloads a batch of photo records and inserts each one into local storage through
 * LocalDataProxy, then notifies a listener. requestPhotoData works out an offset from the saved
 * start_index, posts a token and signature hash, and returns the parsed JSON or null.
 * doInBackground saves the reported totalCount as the new start_index, so the next run starts near
 * the end of what the server has. onPostExecute calls the listener on the main thread every time,
 * even when nothing was loaded.
 */
package com.peldefen.jungkook.wallpaper.network;

import android.content.Context;
import android.os.AsyncTask;

import com.peldefen.jungkook.wallpaper.model.Photo;
import com.peldefen.jungkook.wallpaper.protect.Protector;
import com.peldefen.jungkook.wallpaper.sqlite.LocalDataProxy;
import com.peldefen.jungkook.wallpaper.util.Logger;
import com.peldefen.jungkook.wallpaper.util.SharedPreferenceUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoDataTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = PhotoDataTask.class.getSimpleName();
    private Context context;
    /**
     * Must be non-null, since onPostExecute calls it without checking.
     */
    private OnLoadPhotosListener listener;

    public PhotoDataTask(Context context, OnLoadPhotosListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            JSONObject resultData = requestPhotoData();
            if (resultData != null) {
                JSONArray pins = resultData.getJSONArray("data");
                int total = resultData.getInt("totalCount");
                // Saved before any insert. Example: totalCount 350 makes the next request use
                // offset 250.
                SharedPreferenceUtil.getInstance().putInt("start_index", total);

                Logger.info(TAG, "pins size: " + pins.length());
                // An entry missing any field throws and ends the loop. Entries already inserted
                // stay, and start_index is already updated.
                for (int k = 0; k < pins.length(); k++) {
                    JSONObject pin = pins.getJSONObject(k);
                    String thumb = pin.getString("thumb");
                    String path = pin.getString("opath");
                    String album = pin.getString("album");
                    String created = pin.getString("created");

                    Photo photo = new Photo()
                            .setThumb(thumb)
                            .setOpath(path)
                            .setAlbum(album)
                            .setCreated(created);
                    // Each photo is inserted separately, one at a time.
                    LocalDataProxy.getInstance().insertPhoto(photo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public JSONObject requestPhotoData() {
        // Re-request the last 100 photos so recent ones are refreshed
        int index = Math.max(SharedPreferenceUtil.getInstance().getInt("start_index", 0) - 100, 0);
        // Example: a saved start_index of 40, or 0 on first run, gives offset 0 because of the
        // max.
        String getPhotoUrl = "https://" + Protector.getHost() + ".com/api/get.php?topic=bts&offset=" + index;
        Logger.debug(TAG, "result_: " + getPhotoUrl);

        JSONObject json = new JSONObject();
        try {
            json.put("token", Protector.generateToken());
            json.put("sign", Protector.getSignatureHash(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(getPhotoUrl).post(body).build();

            Response response = client.newCall(request).execute();
            // The body is parsed whatever the HTTP status, and a body that is not a JSON object
            // yields null.
            String result = response.body().string();

            Logger.debug(TAG, "result_: " + result);
            return new JSONObject(result);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Called after failures too, so the listener cannot tell whether any photos were added.
        listener.onPhotosLoaded();
    }
}
