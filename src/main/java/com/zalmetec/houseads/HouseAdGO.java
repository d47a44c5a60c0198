package com.zalmetec.houseads;

import com.badlogic.gdx.graphics.Texture;

/**
 * One house ad, filled by HouseAdsManager from the remote config. The icon is set later on the
 * render thread, once its file is cached, and stays null until then.
 */
public class HouseAdGO {
    private String iconToken;
    private String url;
    private String title;
    private String description;
    private String callToAction;
    private Texture icon;

    public void setIconToken(String iconToken) {
        this.iconToken = iconToken;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public Texture getIcon() {
        return icon;
    }

    public void setIcon(Texture icon) {
        this.icon = icon;
    }

    /**
     * Disposes the icon texture, if it has arrived.
     */
    public void dispose() {
        if (icon != null) {
            icon.dispose();
        }
    }
}
