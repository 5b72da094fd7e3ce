package util;

/** Stand-in for a Cafe Bazaar in-app purchase record (util.Purchase of the billing helper). */
public class Purchase {
    private final String sku;
    private final String token;
    private final String developerPayload;

    Purchase(String sku, String token, String developerPayload) {
        this.sku = sku;
        this.token = token;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase(sku:" + sku + ")";
    }
}
