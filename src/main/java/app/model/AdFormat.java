package app.model;

/** The ad formats; AdSettings keeps one switch per format, in this order. */
public enum AdFormat { APP_OPEN, BANNER, INTERSTITIAL, NATIVE, REWARD, REWARD_INTERSTITIAL }
