/*
 * Passes language changes and ad requests on to an optional HouseAdsInterface. Each method checks
 * first whether one was supplied.
 */
package com.symenia.games.big.brain.training.puzzle.houseadsmanager;

import com.badlogic.gdx.utils.Array;
import com.zalmetec.houseads.HouseAdGO;
import com.zalmetec.houseads.HouseAdsInterface;

/**
 * A null interface is allowed: setLanguage then does nothing and getHouseAds returns null.
 */
public class HouseAdsManager {

    /**
     * Set only in the constructor, so the null check gives the same answer for the whole life of
     * the manager.
     */
    private HouseAdsInterface houseAdsInterface;

    public HouseAdsManager(HouseAdsInterface houseAdsInterface) {
        this.houseAdsInterface = houseAdsInterface;
    }

    public void setLanguage(String language) {
        if(houseAdsInterface != null) {
            houseAdsInterface.setLanguage(language);
        }
    }

    public Array<HouseAdGO> getHouseAds() {
        if(houseAdsInterface != null) {
            return houseAdsInterface.getHouseAds();
        }
        // Without an interface, callers get null rather than an empty array and must check for it.
        return null;
    }

}
