package consent;

/** The consent flow's state; ads are allowed once consent has been checked. */
public enum ConsentState {
    CHECK_CONSENT, SHOW_CONSENT, DO_NOT_SHOW;

    public boolean allowsAds() {
        return this != CHECK_CONSENT;
    }
}
