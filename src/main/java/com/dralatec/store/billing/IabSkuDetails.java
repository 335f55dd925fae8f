/*
 * Immutable description of one product as a store lists it, read through getters.
 */
package com.dralatec.store.billing;

public class IabSkuDetails {

    private final String mItemType;
    private final String mSku;
    /**
     * Display text with the currency sign, such as "¥6.00" in the tests.
     */
    private final String mPrice;
    private final String mTitle;
    private final String mDescription;
    /**
     * The price in millionths of a currency unit: ¥6.00 in CNY is 6.00 × 1,000,000 = 6000000, as
     * the tests expect; an int would overflow above about 2147 units.
     */
    private final long mPriceMicros;
    private final String mCurrencyCode;

    public IabSkuDetails(String itemType, String sku, String price, String title, String description,
                         long priceMicros, String currencyCode) {
        mItemType = itemType;
        mSku = sku;
        mPrice = price;
        mTitle = title;
        mDescription = description;
        mPriceMicros = priceMicros;
        mCurrencyCode = currencyCode;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public long getPriceMicros() {
        return mPriceMicros;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }
}
