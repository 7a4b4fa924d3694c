package ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.AdFormat;

/** One on/off switch per ad format, indexed by the format's ordinal. */
public class AdSettings {
    public List<Boolean> adEnabled;

    public static AdSettings create(boolean appOpen, boolean banner, boolean interstitial, boolean nativeAd,
                                    boolean reward, boolean rewardInterstitial) {
        AdSettings settings = new AdSettings();
        settings.adEnabled = Arrays.asList(appOpen, banner, interstitial, nativeAd, reward, rewardInterstitial);
        return settings;
    }

    /** A format missing from a short list counts as disabled. */
    public boolean isEnabled(AdFormat format) {
        return format.ordinal() < adEnabled.size() && adEnabled.get(format.ordinal());
    }

    public void clear() {
        adEnabled = new ArrayList<>();
    }
}
