package ads;

/** The built-in providers. The sample ids are made-up placeholders, not real ad units. */
public enum StandardAdProvider implements AdProvider {
    AD_MOB_SAMPLE(new AdConfig("sample-app-open", "sample-banner", "sample-interstitial", "sample-native",
            "sample-reward", "sample-reward-interstitial"));

    private final AdConfig adConfig;

    StandardAdProvider(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    @Override
    public AdConfig getAdConfig() {
        return adConfig;
    }
}
