/*
 * Runs the app's network side against a local HTTPS backend. FetchPreConfig stores the config
 * sections in SharedPreferenceUtil for ConfigManager to read, and PhotoDataTask asks for photos
 * from an offset based on the stored start_index. Protector builds each request token with Cipher
 * from the key, IV and prefix set as system properties, so the tests also cover a refused token
 * and how Cipher handles key length. The backend is started once per class; the one test that
 * needs different config data starts a second server on a temporary folder.
 */
package com.peldefen.jungkook.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.peldefen.jungkook.wallpaper.config.ConfigManager;
import com.peldefen.jungkook.wallpaper.config.FetchPreConfig;
import com.peldefen.jungkook.wallpaper.model.Photo;
import com.peldefen.jungkook.wallpaper.network.OnLoadPhotosListener;
import com.peldefen.jungkook.wallpaper.network.PhotoDataTask;
import com.peldefen.jungkook.wallpaper.protect.Cipher;
import com.peldefen.jungkook.wallpaper.protect.Protector;
import com.peldefen.jungkook.wallpaper.sqlite.LocalDataProxy;
import com.peldefen.jungkook.wallpaper.util.SharedPreferenceUtil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Config fetch and photo sync against the stand-in backend, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Blocks on get(), so the task has finished storing its sections, or has declined to store
     * them, before the caller asserts.
     */
    private void fetchConfig(String url) throws Exception {
        new FetchPreConfig(context, url).execute().get();
    }

    /**
     * Stored sections are JSON text. An absent key gives an empty string, which JSONObject rejects
     * with an exception.
     */
    private static String storedLink(String key) throws Exception {
        return new JSONObject(SharedPreferenceUtil.getInstance().getString(key, "")).getString("link");
    }

    @Test
    public void configFetchStoresTheSectionsAndPicksTheDeviceCountry() throws Exception {
        fetchConfig(ConfigManager.getInstance().getConfigUrl());

        assertEquals(Arrays.asList("Jungkook", "BTS"), ConfigManager.getInstance().getAlbums());
        assertEquals(30, SharedPreferenceUtil.getInstance().getLong("ad_time", 0));
        assertEquals(2, ConfigManager.getInstance().getMoreApps().size());
        // The device country (en-US here) wins over the "def" entry
        assertEquals("https://example.com/fanpage/us", ConfigManager.getInstance().getFanpage().getUrl());
        assertEquals("https://example.com/youtube/us", storedLink("config_youtube"));
        assertEquals("https://example.com/shop/us", storedLink("config_shop_model"));
        assertEquals("{}", SharedPreferenceUtil.getInstance().getString("config_update", ""));
    }

    @Test
    public void configWithAMissingSectionSavesNothing() throws Exception {
        // The sample config is read from a path relative to the working directory. It is then
        // written, minus one section, into a temporary configs folder that a second server answers
        // from.
        JSONObject config = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/backend/data/configs/samplebts-jk.json")), "UTF-8"));
        config.remove("shopping_config");
        File configs = folder.newFolder("configs");
        Files.write(new File(configs, "samplebts-jk.json").toPath(), config.toString().getBytes("UTF-8"));
        int port = Backend.startServer(folder.getRoot().getPath());

        // The server picks the endpoint only by the end of the path, so the host-like segment in
        // front of it does not matter.
        fetchConfig("https://localhost:" + port + "/x.com/api/configs.php");

        // With one section missing, no section is stored at all: no albums, no ad time and no
        // fanpage.
        assertEquals("", SharedPreferenceUtil.getInstance().getString("config_albums", ""));
        assertEquals(-1, SharedPreferenceUtil.getInstance().getLong("ad_time", -1));
        assertNull(ConfigManager.getInstance().getFanpage());
    }

    @Test
    public void photoSyncStoresDecryptedPhotosAndTheNextStartIndex() throws Exception {
        Backend.syncPhotos(context);

        ArrayList<Photo> photos = LocalDataProxy.getInstance().getPhotosByAlbum("Jungkook");
        // One album gets 25 photos and the other 20. The stored start_index of 45 is their sum,
        // the total count the backend reports.
        assertEquals(25, photos.size());
        assertEquals(20, LocalDataProxy.getInstance().getPhotosByAlbum("BTS").size());
        // Photos come back newest first. The stored opath is the decrypted URL of the full image,
        // and thumb is the same URL with _thumb before the extension.
        Photo newest = photos.get(0);
        assertTrue(newest.getOpath(), newest.getOpath().matches("https://localhost:\\d+/img/jk\\d+\\.jpg"));
        assertEquals(newest.getOpath().replace(".jpg", "_thumb.jpg"), newest.getThumb());
        assertEquals(45, SharedPreferenceUtil.getInstance().getInt("start_index", 0));

        // A second sync asks again from offset 0 and stores no photo twice
        Backend.syncPhotos(context);
        // The lower-case album name finds the same 25 photos, so the lookup does not depend on
        // case.
        assertEquals(25, LocalDataProxy.getInstance().getPhotosByAlbum("jungkook").size());
    }

    @Test
    public void photoRequestStartsOneHundredBeforeTheStoredIndex() throws Exception {
        PhotoDataTask task = new PhotoDataTask(context, new OnLoadPhotosListener() {
            @Override
            public void onPhotosLoaded() {
            }
        });
        // The request starts 100 before start_index. 130 gives offset 30, and 45 photos minus 30
        // leaves 15. 60 would give -40, and all 45 come back, as from offset 0.
        SharedPreferenceUtil.getInstance().putInt("start_index", 130);
        assertEquals(15, task.requestPhotoData().getJSONArray("data").length());
        SharedPreferenceUtil.getInstance().putInt("start_index", 60);
        assertEquals(45, task.requestPhotoData().getJSONArray("data").length());
    }

    @Test
    public void aRefusedTokenLeavesTheAppWithoutData() throws Exception {
        // Swapping the key property and calling Protector.init again makes tokens the backend
        // cannot decrypt. The finally block restores the key and re-initialises, so later tests
        // get working tokens.
        String key = System.getProperty("wallpaper.key");
        System.setProperty("wallpaper.key", "another-key");
        try {
            Protector.init();
            Backend.syncPhotos(context);
            fetchConfig(ConfigManager.getInstance().getConfigUrl());
        } finally {
            System.setProperty("wallpaper.key", key);
            Protector.init();
        }
        // After a refused token nothing is stored: no photos, no start_index and no config
        // sections.
        assertEquals(0, LocalDataProxy.getInstance().getPhotosByAlbum("jungkook").size());
        assertEquals(-1, SharedPreferenceUtil.getInstance().getInt("start_index", -1));
        assertEquals("", SharedPreferenceUtil.getInstance().getString("config_albums", ""));
    }

    @Test
    public void cipherRoundTripsAndTheTokenCarriesPrefixAndTime() {
        String shortKey = "short";
        String longKey = "a-key-longer-than-sixteen-characters";
        String iv = System.getProperty("wallpaper.iv");
        String url = "https://localhost:1/img/jk01.jpg";
        assertEquals(url, Cipher.decrypt(shortKey, iv, Cipher.encrypt(shortKey, iv, url)));
        assertEquals(url, Cipher.decrypt(longKey, iv, Cipher.encrypt(longKey, iv, url)));
        // Keys are padded with '0' to 16 characters, or cut to 16
        assertEquals(url, Cipher.decrypt("short00000000000", iv, Cipher.encrypt(shortKey, iv, url)));
        assertEquals(url, Cipher.decrypt(longKey.substring(0, 16), iv, Cipher.encrypt(longKey, iv, url)));
        // With a different key, decrypt returns something other than the URL instead of throwing.
        assertNotEquals(url, Cipher.decrypt("other", iv, Cipher.encrypt(shortKey, iv, url)));

        // The token decrypts to the prefix followed by a 14-digit time beginning with 20. Its
        // encrypted form must not show the prefix in plain text.
        String token = Cipher.decrypt(System.getProperty("wallpaper.key"), iv, Protector.generateToken());
        String prefix = System.getProperty("wallpaper.token_prefix");
        assertTrue(token, token.startsWith(prefix));
        assertTrue(token, token.substring(prefix.length()).matches("20\\d{12}"));
        assertFalse(Protector.generateToken().contains(prefix));
    }
}
