package util;

/** Stand-in for Cafe Bazaar product details (util.SkuDetails of the billing helper); the store is never reached, so none exist. */
public class SkuDetails {
    private SkuDetails() {
    }
}
