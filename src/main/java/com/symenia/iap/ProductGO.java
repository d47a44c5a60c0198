package com.symenia.iap;

/**
 * A product's details as the store's SKU details JSON gives them. Json reads every key of that
 * JSON into a field of the same name, so each key needs its field here.
 */
public class ProductGO {
    public String productId;
    public String type;
    public String price;
    public long price_amount_micros;
    public String price_currency_code;
    public String title;
    public String description;
}
