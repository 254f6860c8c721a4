/*
 * Holds one fan page's link, target and on/off flag as they were given to the constructor; getUrl
 * returns the link and isEnabled returns the flag.
 */
package com.peldefen.jungkook.wallpaper.config.fanpage;

/**
 * The fan page entry picked from the "fanpage" config for the device's country.
 */
public class Fanpage {
    private String link;
    private String target;
    private boolean enable;

    public Fanpage(String link, String target, boolean enable) {
        this.link = link;
        this.target = target;
        this.enable = enable;
    }

    public String getUrl() {
        return link;
    }

    public boolean isEnabled() {
        return enable;
    }
}
