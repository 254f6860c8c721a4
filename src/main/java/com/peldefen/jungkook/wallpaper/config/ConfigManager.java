/*
 * Keeps each remote-config section as a JSON string in shared preferences and parses the stored
 * sections back into app objects. There is one lazily created instance. loadConfig starts a
 * FetchPreConfig task, which calls the save methods to write each section under its own key. The
 * getters read those keys later, so their results change only after that background task finishes.
 * When stored text is missing or malformed, the getters return an empty list or null instead of
 * throwing.
 */
package com.peldefen.jungkook.wallpaper.config;

import android.content.Context;
import android.os.AsyncTask;

import com.peldefen.jungkook.wallpaper.config.fanpage.Fanpage;
import com.peldefen.jungkook.wallpaper.config.moreapp.AppNativeAds;
import com.peldefen.jungkook.wallpaper.protect.Protector;
import com.peldefen.jungkook.wallpaper.util.SharedPreferenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static ConfigManager instance;

    private final String TAG = ConfigManager.class.getSimpleName();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }

        return instance;
    }

    /**
     * Returns at once, before anything is fetched or stored.
     */
    public void loadConfig(Context context) {
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks rather than
        // waiting in the default serial queue.
        new FetchPreConfig(context, getConfigUrl()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public ArrayList<String> getAlbums() {
        ArrayList<String> strings = new ArrayList<>();
        try {
            // Before any config has been saved, the default gives a single album, so a first run
            // returns ["Jungkook"].
            String result = SharedPreferenceUtil.getInstance().getString("config_albums", "{\"album\" : [\"Jungkook\"]}");
            JSONObject json = new JSONObject(result);
            JSONArray albums = json.getJSONArray("album");
            // Writes the parsed text back, so the default is persisted on first read and later
            // reads find the re-serialized form.
            SharedPreferenceUtil.getInstance().putString("config_albums", json.toString());

            for (int i = 0; i < albums.length(); i++) {
                strings.add(albums.getString(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return strings;
    }

    /**
     * The stored object is the single fanpage entry chosen by FetchPreConfig and must hold link,
     * target and enable.
     */
    public Fanpage getFanpage() {
        try {
            // The empty default makes the JSONObject constructor throw, so this returns null until
            // a fanpage has been saved, and callers must handle null.
            String result = SharedPreferenceUtil.getInstance().getString("config_fanpage", "");
            JSONObject json = new JSONObject(result);
            String link = json.getString("link");
            String target = json.getString("target");
            boolean enable = json.getBoolean("enable");
            return new Fanpage(link, target, enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getConfigUrl() {
        // The host supplies everything before the ".com" suffix, and the path is fixed.
        return "https://" + Protector.getHost() + ".com/api/configs.php";
    }

    public ArrayList<AppNativeAds> getMoreApps() {
        ArrayList<AppNativeAds> apps = new ArrayList<>();
        // The stored value is the whole moreapp_config object, so the entries sit under its
        // "moreapp" array. The empty default throws on parsing, which gives an empty list.
        String result = SharedPreferenceUtil.getInstance().getString("config_more_app", "");
        try {
            JSONObject json = new JSONObject(result);
            JSONArray entries = json.getJSONArray("moreapp");

            for (int i = 0; i < entries.length(); i++) {
                JSONObject obj = entries.getJSONObject(i);
                String title = obj.getString("title");
                String text = obj.getString("text");
                String iconUrl = obj.getString("iconUrl");
                String mainImageUrl = obj.getString("mainImageUrl");
                String actionUrl = obj.getString("actionUrl");
                // A missing or non-numeric field in any entry ends the loop, and only the entries
                // before it are returned.
                double stars = obj.getDouble("stars");
                long numberOfUser = obj.getLong("numberOfUser");

                apps.add(new AppNativeAds()
                        .setTitle(title)
                        .setText(text)
                        .setIconUrl(iconUrl)
                        .setMainImageUrl(mainImageUrl)
                        .setActionUrl(actionUrl)
                        .setStars(stars)
                        .setNumberOfUser(numberOfUser));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return apps;
    }

    /**
     * Each save overwrites its key with the given text without checking it; the getters parse it
     * only when read.
     */
    public void saveAlbums(String json) {
        SharedPreferenceUtil.getInstance().putString("config_albums", json);
    }

    public void saveFanpage(String json) {
        SharedPreferenceUtil.getInstance().putString("config_fanpage", json);
    }

    public void saveMoreApps(String json) {
        SharedPreferenceUtil.getInstance().putString("config_more_app", json);
    }

    public void saveRedirect(String json) {
        SharedPreferenceUtil.getInstance().putString("config_redirect", json);
    }

    public void saveShopModel(String json) {
        SharedPreferenceUtil.getInstance().putString("config_shop_model", json);
    }

    public void saveUpdate(String json) {
        SharedPreferenceUtil.getInstance().putString("config_update", json);
    }

    public void saveYoutube(String json) {
        SharedPreferenceUtil.getInstance().putString("config_youtube", json);
    }
}
