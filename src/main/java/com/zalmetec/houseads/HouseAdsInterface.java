/*
 * Contract for reading house ads localized to a chosen language.
 */
package com.zalmetec.houseads;

import com.badlogic.gdx.utils.Array;

public interface HouseAdsInterface {

    void setLanguage(String language);

    Array<HouseAdGO> getHouseAds();
}
