package util;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Cafe Bazaar inventory (util.Inventory of the billing helper) holding the purchases owned. */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    Inventory(Map<String, Purchase> owned) {
        purchases.putAll(owned);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /** No store is reached, so no product details are known. */
    public SkuDetails getSkuDetails(String sku) {
        return null;
    }
}
