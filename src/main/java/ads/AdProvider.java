package ads;

/** A source of ad unit ids; BaseBillingActivity picks one and builds the AdHelper from it. */
public interface AdProvider {
    AdConfig getAdConfig();
}
