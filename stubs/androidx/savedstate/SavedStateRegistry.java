// Stand-in for AndroidX SavedState's SavedStateRegistry: components register providers of their
// state; performSave gathers those bundles (plus any restored state nobody has consumed yet) into
// the out bundle under one key, and performRestore reads that key back so each component can take
// its own bundle with consumeRestoredStateForKey.
package androidx.savedstate;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedStateRegistry {
    /** Key in the owner's bundle under which all the registry's state is saved. */
    private static final String SAVED_COMPONENTS_KEY = "androidx.savedstate.SavedStateRegistry.components";

    /** Gives the state of one component to save. */
    public interface SavedStateProvider {
        Bundle saveState();
    }

    private final Map<String, SavedStateProvider> providers = new LinkedHashMap<>();
    private Lifecycle lifecycle;
    private boolean restored;
    private Bundle restoredState;

    public SavedStateRegistry() {
    }

    /** Binds the registry to its owner's lifecycle; allowed once. */
    public void performAttach(Lifecycle lifecycle) {
        if (this.lifecycle != null) {
            throw new IllegalStateException("SavedStateRegistry is already attached");
        }
        this.lifecycle = lifecycle;
    }

    /** Reads back what performSave wrote into savedState (null means nothing saved); allowed once. */
    public void performRestore(@Nullable Bundle savedState) {
        if (lifecycle == null) {
            throw new IllegalStateException("performAttach must be called before performRestore");
        }
        if (restored) {
            throw new IllegalStateException("SavedStateRegistry is already restored");
        }
        restored = true;
        Bundle components = savedState == null ? null : savedState.getBundle(SAVED_COMPONENTS_KEY);
        restoredState = components == null ? null : new Bundle(components);
    }

    /**
     * The bundle restored for key, handed out once (later calls give null). Null too when nothing
     * was saved for key.
     */
    @Nullable
    public Bundle consumeRestoredStateForKey(String key) {
        if (!restored) {
            throw new IllegalStateException("consumeRestoredStateForKey needs performRestore first");
        }
        if (restoredState == null) {
            return null;
        }
        Bundle state = restoredState.getBundle(key);
        restoredState.remove(key);
        if (restoredState.isEmpty()) {
            restoredState = null;
        }
        return state;
    }

    public void registerSavedStateProvider(String key, SavedStateProvider provider) {
        if (providers.containsKey(key)) {
            throw new IllegalArgumentException("A SavedStateProvider is already registered for " + key);
        }
        providers.put(key, provider);
    }

    /** Writes unconsumed restored state and every provider's bundle into outBundle under one key. */
    public void performSave(Bundle outBundle) {
        Bundle components = new Bundle();
        if (restoredState != null) {
            components.putAll(restoredState);
        }
        for (Map.Entry<String, SavedStateProvider> entry : providers.entrySet()) {
            components.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        if (!components.isEmpty()) {
            outBundle.putBundle(SAVED_COMPONENTS_KEY, components);
        }
    }
}
