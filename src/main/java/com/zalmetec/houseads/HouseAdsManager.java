/*
 * Builds a list of in-house ads from a JSON string that remote config delivers under the key
 * house_ads, picking texts for the current language. Each remote config fetch or language change
 * reparses the whole list and disposes the old entries first. Icons are cached as local PNG files
 * named by each ad's icon token. A cached file becomes a texture on the render thread; otherwise
 * the icon is downloaded over HTTP, written to that file, and then loaded. getHouseAds returns the
 * same Array instance each time, and that instance is cleared and refilled in place.
 */
package com.zalmetec.houseads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.StreamUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zalmetec.remoteconfig.RemoteConfigInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class HouseAdsManager implements HouseAdsInterface, RemoteConfigInterface {

    /**
     * Kept for the object's whole life; reparsing clears and refills it instead of replacing it,
     * so references from getHouseAds stay current.
     */
    Array<HouseAdGO> houseAds;
    String jsonString;
    /**
     * Defaults to the device locale's language code, for example en, which is looked up as a key
     * in each localized JSON object.
     */
    String language = Locale.getDefault().getLanguage();

    public HouseAdsManager() {
        houseAds = new Array<HouseAdGO>();
    }

    @Override
    public void remoteConfigFetchSuccessful(FirebaseRemoteConfig remoteConfig) {
        jsonString = remoteConfig.getString("house_ads");
        parseJsonString();
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
        parseJsonString();
    }

    @Override
    public Array<HouseAdGO> getHouseAds() {
        return houseAds;
    }

    private void parseJsonString() {
        // Parsing waits until both the JSON and the language are set; a blank remote value leaves
        // the current list untouched.
        if (jsonString != null && language != null && !jsonString.equals("")) {
            // Old entries are disposed before the clear, because after it they can no longer be
            // reached from here.
            dispose();
            houseAds.clear();
            JsonValue root = new JsonReader().parse(jsonString);
            JsonValue ads = root.get("ads");
            // The expected shape is a root object holding an ads array; any other shape leaves the
            // list empty.
            if (ads != null && ads.type() == JsonValue.ValueType.array) {
                JsonValue.JsonIterator iterator = ads.iterator();
                while (iterator.hasNext()) {
                    final JsonValue adValue = iterator.next();
                    // Keeps only entries with active true and platform android; entries missing
                    // either field are skipped.
                    if (adValue.has("active") && adValue.has("platform") && adValue.getBoolean("active") && adValue.getString("platform").equals("android")) {
                        final HouseAdGO houseAdGO = new HouseAdGO();

                        final String icon = adValue.getString("icon", null);
                        final String iconToken = adValue.getString("iconToken", null);
                        // url has no fallback value, so getString throws for an entry without it
                        // and parsing stops.
                        String url = adValue.getString("url");
                        JsonValue title = adValue.get("title");
                        JsonValue description = adValue.get("description");
                        JsonValue callToAction = adValue.get("callToAction");

                        houseAdGO.setIconToken(iconToken);
                        houseAdGO.setUrl(url);

                        // A localized text falls back to the default key when the language is
                        // absent; for example, language fr with only en and default keys gives the
                        // default text. A missing title object leaves the title unset.
                        if (title != null) {
                            if (title.has(language)) {
                                houseAdGO.setTitle(title.getString(language));
                            } else {
                                houseAdGO.setTitle(title.getString("default"));
                            }
                        }
                        if (description != null) {
                            if (description.has(language)) {
                                houseAdGO.setDescription(description.getString(language));
                            } else {
                                houseAdGO.setDescription(description.getString("default"));
                            }
                        }
                        if (callToAction != null) {
                            if (callToAction.has(language)) {
                                houseAdGO.setCallToAction(callToAction.getString(language));
                            } else {
                                houseAdGO.setCallToAction(callToAction.getString("default"));
                            }
                        }

                        // Icons load only when both the URL and the token are present; the token
                        // names the cache file, so token abc maps to local file abc.png.
                        if (icon != null && iconToken != null) {
                            final FileHandle fileHandle = Gdx.files.local(iconToken + ".png");
                            if (fileHandle.exists()) {
                                // Texture creation needs the GL context, so it is posted to the
                                // render thread.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A later reparse may have dropped this ad before the
                                        // runnable runs; in that case no texture is created for
                                        // the stale entry.
                                        if (!houseAds.contains(houseAdGO, true)) {
                                            return;
                                        }
                                        // The second argument turns on mipmap generation.
                                        Texture tex = new Texture(fileHandle, true);
                                        houseAdGO.setIcon(tex);
                                    }
                                });
                            } else {
                                final Net.HttpRequest request = new Net.HttpRequest("GET");
                                request.setTimeOut(2500);
                                request.setUrl(icon);
                                // libGDX calls this listener off the render thread, so the file is
                                // written there and only texture creation is posted back.
                                Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {

                                    @Override
                                    public void handleHttpResponse(Net.HttpResponse httpResponse) {

                                        // Any non-2xx status, such as 404, leaves the ad without
                                        // an icon and writes no file.
                                        if (httpResponse.getStatus().getStatusCode() / 100 != 2) {
                                            return;
                                        }

                                        String contentLength = httpResponse.getHeader("Content-Length");
                                        if (contentLength != null) {
                                            Long.parseLong(contentLength);
                                        }

                                        InputStream is = httpResponse.getResultAsStream();

                                        // Opened in overwrite mode, so any earlier content at the
                                        // cache path is replaced.
                                        OutputStream os = fileHandle.write(false);

                                        byte[] b = new byte[1024];
                                        int bytesRead;

                                        try {
                                            // Copies in 1 KB chunks until read returns -1 at the
                                            // end of the stream.
                                            while ((bytesRead = is.read(b, 0, b.length)) != -1) {
                                                os.write(b, 0, bytesRead);
                                            }

                                            Gdx.app.postRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!houseAds.contains(houseAdGO, true)) {
                                                        return;
                                                    }
                                                    Texture tex = new Texture(fileHandle, true);
                                                    houseAdGO.setIcon(tex);
                                                }
                                            });

                                        } catch (IOException e) {
                                            // The partial file is deleted so that a later parse
                                            // does not take it for a cached icon and tries the
                                            // download again.
                                            e.printStackTrace();
                                            StreamUtils.closeQuietly(os);
                                            fileHandle.delete();
                                        } finally {
                                            StreamUtils.closeQuietly(is);
                                            StreamUtils.closeQuietly(os);
                                        }
                                    }

                                    // A network failure leaves the ad without an icon; no file is
                                    // written, so the next parse downloads it again.
                                    @Override
                                    public void failed(Throwable t) {

                                    }

                                    @Override
                                    public void cancelled() {

                                    }
                                });
                            }
                        }
                        // Added after the icon work is queued; the queued runnables check
                        // membership, so they act only while this entry is still in the list.
                        houseAds.add(houseAdGO);
                    }
                }
            }
        }
    }

    /**
     * Disposes each current entry but leaves the list itself for parseJsonString to clear.
     */
    public void dispose() {
        if (houseAds != null) {
            for (HouseAdGO houseAdGO : houseAds) {
                houseAdGO.dispose();
            }
        }
    }
}
