// Stand-in for AndroidX SavedState's SavedStateRegistryOwner: a lifecycle owner that has a
// SavedStateRegistry.
package androidx.savedstate;

import androidx.lifecycle.LifecycleOwner;

public interface SavedStateRegistryOwner extends LifecycleOwner {
    SavedStateRegistry getSavedStateRegistry();
}
