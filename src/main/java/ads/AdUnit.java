/*
 * Base class for every ad format. It holds the ad unit id, the format, the current load state and
 * a logging tag, and it registers each constructed unit in a shared static list. Subclasses set
 * the format and tag in their constructors, and callers run prepare before load. isAllowed asks
 * the app configuration whether the format may be shown. log writes debug output only outside
 * production builds.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.core.AppConfig;
import app.model.AdFormat;
import app.model.AdLoadState;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AdUnit {
    /**
     * Each constructor adds its unit here, so the list holds a reference to every unit created
     * while the process runs.
     */
    public static final ArrayList allUnits = new ArrayList() ;

    /**
     * Subclasses overwrite this default in their constructors so that log lines name the concrete
     * class.
     */
    protected String tag = AdUnit.class.getSimpleName();
    protected AdLoadState state = AdLoadState.Idle;
    protected final String adUnitId;
    public AdFormat format;

    private final ArrayList pendingCallbacks = new ArrayList<>();

    public AdUnit(String adUnitId) {
        this.adUnitId = adUnitId;
        allUnits.add(this);
    }

    public abstract void prepare(Activity activity);

    public abstract void load(Context activity);

    public void log(String msg) {
        if (!AppConfig.getInstance().isProduction()) {
            Log.d(tag, msg);
        }
    }

    public boolean isAllowed() {
        return AppConfig.getInstance().canShowAd(format);
    }

    void notifyFailed(int errorCode, String errorMessage) {
        // Any registered entry ends in a NullPointerException here.
        Iterator iterator = pendingCallbacks.iterator();
        if (iterator.hasNext()) {
            throw null;
        }
    }

    void notifyLoaded() {
        // Any registered entry ends in a NullPointerException here.
        Iterator iterator = pendingCallbacks.iterator();
        if (iterator.hasNext()) {
            throw null;
        }
    }
}
