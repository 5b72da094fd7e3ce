/*
 * Immutable response data for one ad: ids, target, refresh timings, type, price model, client
 * version and a disable flag, built either from values or from a Parcel. The status is handled by
 * ResponseEntity, and the Parcel constructor and writeToParcel keep one fixed field order. Any
 * field added here has to be written and read at the same position in both methods, or every later
 * field will be read from the wrong bytes.
 */
package ir.talriza.ad.entity.response;

import android.os.Parcel;

import ir.talriza.core.entity.response.ResponseEntity;
import ir.talriza.core.entity.response.TargetEntity;

public abstract class AdResponseEntity extends ResponseEntity {

    private final String impressionId;
    private final int adId;
    private final TargetEntity targetEntity;
    private final int refreshInterval;
    private final int adType;
    private final String priceModel;
    private final int errorRefreshInterval;
    private final int noContentRefreshInterval;
    private final int jsClientVersion;
    private final boolean disableSdk;
    private final String impressionUrl;

    public AdResponseEntity(
            final int status,
            final String impressionId,
            final int adId,
            final TargetEntity targetEntity,
            final int refreshInterval,
            final int adType,
            final String priceModel,
            final int errorRefreshInterval,
            final int noContentRefreshInterval,
            final int jsClientVersion,
            final boolean disableSdk,
            final String impressionUrl) {
        super(status);
        this.impressionId = impressionId;
        this.adId = adId;
        this.targetEntity = targetEntity;
        this.refreshInterval = refreshInterval;
        this.adType = adType;
        this.priceModel = priceModel;
        this.errorRefreshInterval = errorRefreshInterval;
        this.noContentRefreshInterval = noContentRefreshInterval;
        this.jsClientVersion = jsClientVersion;
        this.disableSdk = disableSdk;
        this.impressionUrl = impressionUrl;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after super(in) has consumed
     * the parent's data.
     */
    protected AdResponseEntity(Parcel in) {
        super(in);
        impressionId = in.readString();
        adId = in.readInt();
        // Passes TargetEntity's class loader so the nested Parcelable can be found when the Parcel
        // is read back.
        targetEntity = in.readParcelable(TargetEntity.class.getClassLoader());
        refreshInterval = in.readInt();
        adType = in.readInt();
        priceModel = in.readString();
        errorRefreshInterval = in.readInt();
        noContentRefreshInterval = in.readInt();
        jsClientVersion = in.readInt();
        // The boolean travels as one byte: any non-zero value reads back as true, and
        // writeToParcel only ever writes 1 or 0.
        disableSdk = in.readByte() != 0;
        impressionUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first so that the Parcel constructor, which calls super(in)
        // first, reads them back in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(impressionId);
        dest.writeInt(adId);
        dest.writeParcelable(targetEntity, flags);
        dest.writeInt(refreshInterval);
        dest.writeInt(adType);
        dest.writeString(priceModel);
        dest.writeInt(errorRefreshInterval);
        dest.writeInt(noContentRefreshInterval);
        dest.writeInt(jsClientVersion);
        // Parcel has no boolean writer here, so true becomes byte 1 and false becomes 0.
        dest.writeByte((byte) (disableSdk ? 1 : 0));
        dest.writeString(impressionUrl);
    }

    public String getImpressionId() {
        return impressionId;
    }

    public int getAdId() {
        return adId;
    }

    public TargetEntity getTargetEntity() {
        return targetEntity;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public int getAdType() {
        return adType;
    }

    public String getPriceModel() {
        return priceModel;
    }

    public int getErrorRefreshInterval() {
        return errorRefreshInterval;
    }

    public int getNoContentRefreshInterval() {
        return noContentRefreshInterval;
    }

    public int getJsClientVersion() {
        return jsClientVersion;
    }

    public boolean isDisableSdk() {
        return disableSdk;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }
}
