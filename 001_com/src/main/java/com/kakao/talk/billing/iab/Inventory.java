/*
 * Keeps purchases and SKU details in maps keyed by string. Each getter call returns a new list
 * copied from the purchase map's values, so callers can change that list without touching the map.
 */
package com.kakao.talk.billing.iab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchase details.
 */
public final class Inventory {
    Map<String, Purchase> purchases;
    Map<String, SkuDetails> skuDetails;

    public Inventory() {
        this.skuDetails = new HashMap();
        this.purchases = new HashMap();
    }

    public final List<Purchase> getPurchases() {
        return getAllPurchases();
    }

    public final List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(this.purchases.values());
    }

    /**
     * Keeps purchases whose type matches exactly and returns their sku values, so an unknown type
     * yields an empty list.
     */
    final List<String> getSkusOfType(final String itemType) {
        final List<String> list = new ArrayList<String>();
        for (final Purchase purchase : this.purchases.values()) {
            if (purchase.type.equals(itemType)) {
                list.add(purchase.sku);
            }
        }
        return list;
    }

    @Override
    public final String toString() {
        return this.purchases.toString();
    }
}
