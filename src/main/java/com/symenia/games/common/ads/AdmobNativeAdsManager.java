/*
 * Loads native ads on Android through a Google Mobile Ads AdLoader and turns each one into a
 * libGDX-ready GdxNativeAppInstallAd that the game can draw. init builds the request and loader on
 * the UI thread and starts the first load. Each later load comes from requestNativeAd, which needs
 * init to have run first. Every loaded ad gets a random UUID, kept both in the game-side map and
 * in the map for its platform type, so clickAd and deleteNativeAd can reach the platform ad from
 * the id. Images are re-encoded, padded to power-of-two pixmaps and uploaded as textures on the
 * libGDX render thread, so icons and images are attached to an ad some time after it is stored.
 */
package com.symenia.games.common.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.symenia.games.common.ads.NativeAppInstallAd.GdxNativeAppInstallAd;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.UUID;

public class AdmobNativeAdsManager implements NativeAdsInterface {
    /**
     * Used to post work to the Android UI thread and to look up the ad unit string resource.
     */
    private Activity activity;
    /**
     * Assigned only inside init's UI-thread runnable; requestNativeAd reuses it.
     */
    private AdLoader adLoader;
    private AdRequest adRequest;
    /**
     * The three maps share UUID keys; an id is in exactly one of the two platform maps and in the
     * game-side map. They are written from loader callbacks and read from game code that may run
     * on another thread.
     */
    private Map<String, NativeAppInstallAd> nativeAppInstallAdsMap = new ConcurrentHashMap<String, NativeAppInstallAd>();
    private Map<String, NativeContentAd> nativeContentAdsMap = new ConcurrentHashMap<String, NativeContentAd>();
    private Map<String, GdxNativeAppInstallAd> gdxNativeAppInstallAdsMap = new ConcurrentHashMap<String, GdxNativeAppInstallAd>();

    public AdmobNativeAdsManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void init(final String adUnitKey) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //get ad unit id
                int resId = activity.getResources().getIdentifier(adUnitKey, "string", activity.getPackageName());
                String adUnitId = activity.getResources().getString(resId);
                //create ad request with test devices
                adRequest = new AdRequest
                        .Builder()
                        .addTestDevice("14DCD4E9203860658084B5814995D022")
                        .addTestDevice("513C4256DA39F5C9FC79ED9CA39CF4D0")
                        .build();
                //create native ad loader
                adLoader = new AdLoader.Builder(activity, adUnitId)
                        .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                            @Override
                            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                                GdxNativeAppInstallAd gdxNativeAppInstallAd = generateGdxAppInstallAd(nativeAppInstallAd);
                                // The platform ad is stored before the game-side ad, so by the
                                // time getNativeAppInstallAd can return this id, clickAd already
                                // finds it.
                                nativeAppInstallAdsMap.put(gdxNativeAppInstallAd.getId(), nativeAppInstallAd);
                                gdxNativeAppInstallAdsMap.put(gdxNativeAppInstallAd.getId(), gdxNativeAppInstallAd);
                            }
                        })
                        .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                            @Override
                            public void onContentAdLoaded(final NativeContentAd nativeContentAd) {
                                GdxNativeAppInstallAd gdxNativeAppInstallAd = generateGdxAppInstallAd(nativeContentAd);
                                // Content ads are converted into the same game-side type, so the
                                // game handles both kinds alike.
                                nativeContentAdsMap.put(gdxNativeAppInstallAd.getId(), nativeContentAd);
                                gdxNativeAppInstallAdsMap.put(gdxNativeAppInstallAd.getId(), gdxNativeAppInstallAd);
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // Only the error code is logged; nothing retries, and the game
                                // sees no new ad until requestNativeAd is called again.
                                System.out.println("#####ad failed to load :'( "+errorCode);
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();
                //load ad
                adLoader.loadAd(adRequest);
            }
        });
    }

    @Override
    public GdxNativeAppInstallAd getNativeAppInstallAd() {
        // Returns any stored ad, not the oldest: ConcurrentHashMap iteration follows key hashing,
        // not load order. Without changes to the map, repeated calls return the same ad until it
        // is deleted.
        if(gdxNativeAppInstallAdsMap.size() > 0) {
            //get first key
            String key = gdxNativeAppInstallAdsMap.keySet().iterator().next();
            return gdxNativeAppInstallAdsMap.get(key);
        }
        return null;
    }

    @Override
    public void clickAd(String adKey) {
        // Only one of the two platform maps holds a given id. An unknown id returns at the
        // content-map check without logging.
        NativeAppInstallAd nativeAppInstallAd = nativeAppInstallAdsMap.get(adKey);
        if(nativeAppInstallAd != null) {
            nativeAppInstallAd.performClick(nativeAppInstallAd.getExtras());
        } else {
            //ads built from content ads are kept in their own map
            NativeContentAd nativeContentAd = nativeContentAdsMap.get(adKey);
            if(nativeContentAd == null) {
                return;
            }
            nativeContentAd.performClick(nativeContentAd.getExtras());
        }
        System.out.println("#####ad clicked :)");
    }

    @Override
    public void requestNativeAd() {
        // Loads on the Android UI thread, after the loader that init builds there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Precondition: init must have been called, since adLoader and adRequest are set
                // only in its runnable. Posting both to the same UI thread keeps init's work ahead
                // of this one when init is called first.
                adLoader.loadAd(adRequest);
            }
        });
    }

    @Override
    public void setAdVisibility(String adKey, boolean visible) {
        // The game draws the ad in its own table and shows or hides that table itself; there is
        // no platform view to change here.
    }

    @Override
    public void deleteNativeAd(String adKey) {
        // Removing from the game-side map first stops getNativeAppInstallAd from handing this ad
        // out while the platform ad is being destroyed.
        gdxNativeAppInstallAdsMap.remove(adKey);
        NativeAppInstallAd nativeAppInstallAd = nativeAppInstallAdsMap.remove(adKey);
        if(nativeAppInstallAd != null) {
            nativeAppInstallAd.destroy();
        }
        NativeContentAd nativeContentAd = nativeContentAdsMap.remove(adKey);
        if(nativeContentAd != null) {
            nativeContentAd.destroy();
        }
    }

    private interface GenerateDrawableListener{
        void drawableGenerated(Drawable drawable);
    }

    /**
     * Optional text assets are copied only when present. Icon, images and AdChoices images are
     * filled in later by render-thread callbacks, so the returned object may still lack them.
     */
    private GdxNativeAppInstallAd generateGdxAppInstallAd(NativeAppInstallAd ad) {
        final GdxNativeAppInstallAd gdxAd = new GdxNativeAppInstallAd();
        gdxAd.setId(UUID.randomUUID().toString());
        if(ad.getHeadline() != null) {
            gdxAd.setHeadline(ad.getHeadline().toString());
        }
        if(ad.getBody() != null) {
            gdxAd.setBody(ad.getBody().toString());
        }
        if(ad.getCallToAction() != null) {
            gdxAd.setCallToAction(ad.getCallToAction().toString());
        }
        if(ad.getStore() != null) {
            gdxAd.setStore(ad.getStore().toString());
        }
        if(ad.getPrice() != null) {
            gdxAd.setPrice(ad.getPrice().toString());
        }
        gdxAd.setStarRating(ad.getStarRating());

        if(ad.getIcon() != null) {
            generateDrawable(ad.getIcon(), new GenerateDrawableListener() {
                @Override
                public void drawableGenerated(Drawable drawable) {
                    gdxAd.setIcon(drawable);
                }
            });
        }

        if(ad.getImages() != null) {
            for(NativeAd.Image image: ad.getImages()) {
                generateDrawable(image, new GenerateDrawableListener() {
                    @Override
                    public void drawableGenerated(Drawable drawable) {
                        gdxAd.getImages().add(drawable);
                    }
                });
            }
        }

        if(ad.getAdChoicesInfo() != null) {
            if(ad.getAdChoicesInfo().getText() != null) {
                gdxAd.getAdChoices().setText(ad.getAdChoicesInfo().getText().toString());
            }
            if(ad.getAdChoicesInfo().getImages() != null) {
                for(NativeAd.Image image: ad.getAdChoicesInfo().getImages()) {
                    generateDrawable(image, new GenerateDrawableListener() {
                        @Override
                        public void drawableGenerated(Drawable drawable) {
                            gdxAd.getAdChoices().getImages().add(drawable);
                        }
                    });
                }
            }
        }
        return gdxAd;
    }

    /**
     * Content ads have no store, price or star rating; their logo takes the icon slot.
     */
    private GdxNativeAppInstallAd generateGdxAppInstallAd(NativeContentAd ad) {
        final GdxNativeAppInstallAd gdxAd = new GdxNativeAppInstallAd();
        gdxAd.setId(UUID.randomUUID().toString());
        if(ad.getHeadline() != null) {
            gdxAd.setHeadline(ad.getHeadline().toString());
        }
        if(ad.getBody() != null) {
            gdxAd.setBody(ad.getBody().toString());
        }
        if(ad.getCallToAction() != null) {
            gdxAd.setCallToAction(ad.getCallToAction().toString());
        }

        if(ad.getLogo() != null) {
            generateDrawable(ad.getLogo(), new GenerateDrawableListener() {
                @Override
                public void drawableGenerated(Drawable drawable) {
                    gdxAd.setIcon(drawable);
                }
            });
        }

        if(ad.getImages() != null) {
            for(NativeAd.Image image: ad.getImages()) {
                generateDrawable(image, new GenerateDrawableListener() {
                    @Override
                    public void drawableGenerated(Drawable drawable) {
                        gdxAd.getImages().add(drawable);
                    }
                });
            }
        }

        if(ad.getAdChoicesInfo() != null) {
            if(ad.getAdChoicesInfo().getText() != null) {
                gdxAd.getAdChoices().setText(ad.getAdChoicesInfo().getText().toString());
            }
            if(ad.getAdChoicesInfo().getImages() != null) {
                for(NativeAd.Image image: ad.getAdChoicesInfo().getImages()) {
                    generateDrawable(image, new GenerateDrawableListener() {
                        @Override
                        public void drawableGenerated(Drawable drawable) {
                            gdxAd.getAdChoices().getImages().add(drawable);
                        }
                    });
                }
            }
        }


        return gdxAd;
    }

    private void generateDrawable(NativeAd.Image image, final GenerateDrawableListener listener) {
        // Precondition: each image's drawable is a BitmapDrawable, or the cast throws.
        Bitmap bitmap = ((BitmapDrawable)image.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the round trip through bytes keeps the bitmap's pixels for libGDX to
        // decode.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        int length = stream.size();

        final Pixmap pixmap = new Pixmap(byteArray, 0, length);

        final int originalWidth = pixmap.getWidth();
        final int originalHeight = pixmap.getHeight();

        // nextPowerOfTwo keeps a value that is already a power of two. Example: a 120x90 image
        // gives a 128x128 pixmap, while 64x64 stays 64x64.
        final int nextPOTWidth = MathUtils.nextPowerOfTwo(pixmap.getWidth());
        final int nextPOTHeight = MathUtils.nextPowerOfTwo(pixmap.getHeight());

        final Pixmap potPixmap = new Pixmap(nextPOTWidth, nextPOTHeight, pixmap.getFormat());
        // Copies the image into the top-left corner; the rest of the padded pixmap is left as
        // created.
        potPixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
        // The decoded pixmap is no longer needed once copied; only potPixmap is passed to the
        // render thread.
        pixmap.dispose();

        // Texture creation needs the GL context, so it runs on the libGDX render thread and the
        // listener is called there.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The region covers only the original width and height from the top-left, so the
                // padding is never drawn; in the example it shows 120x90 of the 128x128 texture.
                TextureRegion region = new TextureRegion(new Texture(potPixmap), originalWidth, originalHeight);
                region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                TextureRegionDrawable drawable = new TextureRegionDrawable(region);
                listener.drawableGenerated(drawable);

                // Disposed after the Texture is built from it, since the texture keeps its own
                // copy of the pixels.
                potPixmap.dispose();
            }
        });
    }

    /**
     * Calls destroy on every platform ad still held in either map.
     */
    public void destroy() {
        System.out.println("#####destroy native ads");
        for(String key: nativeAppInstallAdsMap.keySet()) {
            nativeAppInstallAdsMap.get(key).destroy();
        }
        for(String key: nativeContentAdsMap.keySet()) {
            nativeContentAdsMap.get(key).destroy();
        }
    }
}
