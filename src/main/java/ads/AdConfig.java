/*
 * Holds the six ad unit ids that AdHelper.setup hands to the matching ad units; the constructor
 * alone sets the final fields.
 */
package ads;

/** The ad unit ids, one per format, in AdFormat order. */
public class AdConfig {
    public final String appOpenId;
    public final String bannerId;
    public final String interstitialId;
    public final String nativeId;
    public final String rewardId;
    public final String rewardInterstitialId;

    /**
     * Takes the ids in field order, which the StandardAdProvider entries follow.
     */
    public AdConfig(String appOpenId, String bannerId, String interstitialId, String nativeId,
                    String rewardId, String rewardInterstitialId) {
        this.appOpenId = appOpenId;
        this.bannerId = bannerId;
        this.interstitialId = interstitialId;
        this.nativeId = nativeId;
        this.rewardId = rewardId;
        this.rewardInterstitialId = rewardInterstitialId;
    }
}
