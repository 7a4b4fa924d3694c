package restart

import androidx.savedstate.SavedStateRegistryOwner

/** The owner whose saved state a Restarter controls. */
interface RestartOwner : SavedStateRegistryOwner
