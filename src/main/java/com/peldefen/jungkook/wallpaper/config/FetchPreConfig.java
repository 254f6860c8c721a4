/*
 * Fetches the app's remote config on a worker thread and stores each section through
 * ConfigManager. requestConfig posts a token, a signature hash and a fixed config name to the URL,
 * then returns the response as JSON, or null. applyConfigs requires all eight section objects to
 * be present before it applies any of them. Album, more-app, redirect and update sections are
 * stored whole, and the ads section stores only ad_time. For fanpage, youtube and shopping, one
 * entry is picked by the device's country code, with "def" as the fallback. onPostExecute notifies
 * nobody, so callers cannot tell when the stored values change.
 */
package com.peldefen.jungkook.wallpaper.config;

import android.content.Context;
import android.os.AsyncTask;

import com.peldefen.jungkook.wallpaper.protect.Protector;
import com.peldefen.jungkook.wallpaper.util.GeoCode;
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

public class FetchPreConfig extends AsyncTask<Void, Void, Void> {
    private final String TAG = FetchPreConfig.class.getSimpleName();
    /**
     * Used for the signature hash and the country lookup.
     */
    private Context context;
    private String configUrl;

    public FetchPreConfig(Context context, String configUrl) {
        this.context = context;
        this.configUrl = configUrl;
    }

    /**
     * If the request fails or returns null, nothing is stored and earlier saved values remain.
     */
    private void applyConfigs() {
        JSONObject json = requestConfig(configUrl);
        if (json != null) {
            try {
                // getJSONObject throws if any of the eight keys is missing, so a response missing
                // even one section stores none of them.
                JSONObject adsConfig = json.getJSONObject("ads_config");
                JSONObject albumConfig = json.getJSONObject("album_config");
                JSONObject updateConfig = json.getJSONObject("update_config");
                JSONObject redirectConfig = json.getJSONObject("redirect_config");
                JSONObject fanpageConfig = json.getJSONObject("fanpage_config");
                JSONObject ytbConfig = json.getJSONObject("youtube_config");
                JSONObject moreAppConfig = json.getJSONObject("moreapp_config");
                JSONObject shopConfig = json.getJSONObject("shopping_config");

                // Each apply method catches its own exceptions, so one malformed section does not
                // stop the sections after it.
                applyAlbumConfig(albumConfig);
                applyAdConfig(adsConfig);
                applyUpdateConfig(updateConfig);
                applyRedirectConfig(redirectConfig);
                applyFanpageConfig(fanpageConfig);
                applyYoutubeConfig(ytbConfig);
                applyMoreAppConfig(moreAppConfig);
                applyShoppingConfig(shopConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        applyConfigs();
        return null;
    }

    public void applyAdConfig(JSONObject json) {
        try {
            if (json != null) {
                // A missing or non-numeric ad_time throws here and leaves the previous stored
                // value unchanged.
                long adTime = json.getLong("ad_time");
                Logger.debug(TAG, "ad_time: " + adTime);
                SharedPreferenceUtil.getInstance().putLong("ad_time", adTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the parsed response body, or null when the call throws an IOException or the body is
     * not a JSON object. The HTTP status code is not checked.
     */
    public JSONObject requestConfig(String url) {
        JSONObject json = new JSONObject();
        try {
            // A JSONException here is only logged, and the request is still sent with whatever
            // fields were added.
            json.put("token", Protector.generateToken());
            json.put("sign", Protector.getSignatureHash(context));
            json.put("config", "samplebts-jk");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses OkHttp 3's (MediaType, String) overload, which encodes the body as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).post(body).build();

            Response response = client.newCall(request).execute();
            // string() reads the whole body into memory and closes it.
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

    public void applyFanpageConfig(JSONObject json) {
        try {
            if (json != null) {
                Logger.info(TAG, "fb_json: " + json.toString());
                JSONArray entries = json.getJSONArray("fanpage");
                // Example: with entries [def, US, FR] on a device reporting "US", def is saved
                // first, then US overwrites it and the loop stops. On "JP" only def is saved. A
                // "def" listed after a match is never reached. With no match and no def, the old
                // stored value stays.
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject obj = entries.getJSONObject(i);
                    // An entry without "target" throws here and ends the loop, keeping whatever
                    // was already saved.
                    String target = obj.getString("target");
                    if (target != null) {
                        // An entry for the user's country wins; "def" is the fallback
                        if (GeoCode.getCountryCode(context).equals(target)) {
                            ConfigManager.getInstance().saveFanpage(obj.toString());
                            break;
                        } else if ("def".equals(target)) {
                            ConfigManager.getInstance().saveFanpage(obj.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyMoreAppConfig(JSONObject json) {
        try {
            if (json != null) {
                ConfigManager.getInstance().saveMoreApps(json.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyRedirectConfig(JSONObject json) {
        try {
            if (json != null) {
                ConfigManager.getInstance().saveRedirect(json.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyShoppingConfig(JSONObject json) {
        try {
            if (json != null) {
                // Picks an entry by the same country-then-"def" rule as applyFanpageConfig.
                JSONArray entries = json.getJSONArray("shopping");
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject obj = entries.getJSONObject(i);
                    String target = obj.getString("target");
                    if (target != null) {
                        if (GeoCode.getCountryCode(context).equals(target)) {
                            ConfigManager.getInstance().saveShopModel(obj.toString());
                            break;
                        } else if ("def".equals(target)) {
                            ConfigManager.getInstance().saveShopModel(obj.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void applyUpdateConfig(JSONObject json) {
        try {
            if (json != null) {
                ConfigManager.getInstance().saveUpdate(json.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyYoutubeConfig(JSONObject json) {
        try {
            if (json != null) {
                Logger.info(TAG, "ytb_json: " + json.toString());
                // Picks an entry by the same country-then-"def" rule as applyFanpageConfig.
                JSONArray entries = json.getJSONArray("youtube");
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject obj = entries.getJSONObject(i);
                    String target = obj.getString("target");
                    if (target != null) {
                        if (GeoCode.getCountryCode(context).equals(target)) {
                            ConfigManager.getInstance().saveYoutube(obj.toString());
                            break;
                        } else if ("def".equals(target)) {
                            ConfigManager.getInstance().saveYoutube(obj.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyAlbumConfig(JSONObject json) {
        try {
            if (json != null) {
                ConfigManager.getInstance().saveAlbums(json.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
