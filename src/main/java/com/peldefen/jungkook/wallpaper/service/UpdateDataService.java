/*
 * Downloads a batch of photo records from a remote API while running as a foreground service, and
 * stores each new record in the local database. onCreate posts the required notification.
 * onHandleIntent then calls requestPhotos on the worker thread, saves the server's totalCount as
 * the next starting offset and inserts the returned photos through LocalDataProxy. The shared
 * preference "start_index" links successive runs: each request starts from the count the previous
 * response reported.
 */
package com.peldefen.jungkook.wallpaper.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.peldefen.jungkook.wallpaper.R;
import com.peldefen.jungkook.wallpaper.model.Photo;
import com.peldefen.jungkook.wallpaper.protect.Protector;
import com.peldefen.jungkook.wallpaper.sqlite.LocalDataProxy;
import com.peldefen.jungkook.wallpaper.ui.activity.SplashScreen;
import com.peldefen.jungkook.wallpaper.util.Logger;
import com.peldefen.jungkook.wallpaper.util.SharedPreferenceUtil;

import java.io.IOException;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDataService extends IntentService {
    private final String tag = getClass().getSimpleName();

    public UpdateDataService() {
        super("Update_service");
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Notification channels exist only from Android O on; the builder below names this same
        // channel id, which older versions ignore.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel("update-channel-id", "update-date-channel", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Random r = new Random();
        int startId = r.nextInt(60000);

        Intent notificationIntent = new Intent(this, SplashScreen.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification notification = new NotificationCompat.Builder(this, "update-channel-id")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(getString(R.string.photo_updating))
                .setContentText(getString(R.string.photo_updating))
                .setAutoCancel(false)
                .setSound(notificationSound)
                .setContentIntent(pendingIntent)
                .build();

        // Runs before onHandleIntent, so the notification is showing for the whole download.
        startForeground(startId, notification);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.info(tag, "onHandleIntent");

        try {
            JSONObject response = requestPhotos();
            // A null response means the request or the parse failed, and then nothing is stored or
            // updated.
            if(response!=null){
                JSONArray photos  = response.getJSONArray("data");
                int startIndex = response.getInt("totalCount");
                // The offset is saved before any photo is stored. If a later record lacks a field,
                // the JSONException ends the loop, but the offset has still moved on and the
                // records already inserted stay.
                SharedPreferenceUtil.getInstance().putInt("start_index", startIndex);

                for (int index=0;index<photos.length();index++){
                    JSONObject photo = photos.getJSONObject(index);
                    String thumb = photo.getString("thumb");
                    String opath = photo.getString("opath");
                    String album = photo.getString("album");
                    String created = photo.getString("created");

                    Photo p = new Photo().setThumb(thumb).setOpath(opath).setAlbum(album).setCreated(created);
                    // insertPhoto skips records that are already present. This matters because
                    // each request fetches an overlap of earlier records again.
                    LocalDataProxy.getInstance().insertPhoto(p);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject requestPhotos() {
        int startIndex = SharedPreferenceUtil.getInstance().getInt("start_index", 0);
        // Steps back 100 from the saved count so that the newest range is fetched again: a stored
        // 250 gives offset 150, and a stored 40 gives 0.
        startIndex = Math.max(startIndex - 100, 0);
        String host = Protector.getHost();
        String url = "https://"+host+".com/api/get.php?topic=bts&offset="+startIndex;
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries an encrypted, time-stamped token and the app's signature hash,
            // which is -1 if it could not be read.
            jsonObject.put("token", Protector.generateToken());
            jsonObject.put("sign", Protector.getSignatureHash(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(url).post(body).build();
            // The call blocks, which is acceptable here because it runs on the IntentService
            // worker thread.
            String rawJsonResponse = okHttpClient.newCall(request).execute().body().string();
            return new JSONObject(rawJsonResponse);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null on a network error or on a body that is not a JSON object.
        return null;
    }
}
