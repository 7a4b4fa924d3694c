package restart

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry

class Restarter private constructor(owner: RestartOwner){
    private val owner: RestartOwner = owner
    private var isRestored = false
    val savedStateController = SavedStateRegistry()

    companion object Factory { @JvmStatic fun create(owner: RestartOwner): Restarter = Restarter(owner) }

    // Hooks the registry to the owner's lifecycle; only allowed while the owner is still initializing.
    fun attach()
    {
        val state = owner.lifecycle
        // Observers and the registry must be attached before the owner moves past INITIALIZED.
        if (state.currentState != Lifecycle.State.INITIALIZED) throw IllegalStateException("Restarter must be created only during owner's initialization stage")
        state.addObserver(Recreator(owner));
        this.savedStateController.performAttach(state)
        // Marks attach as done so performRestore attaches at most once.
        this.isRestored = true
    }

    fun performRestore(savedState: Bundle?) {
        // The first restore attaches lazily, so it throws if the owner has already left
        // INITIALIZED.
        if (!this.isRestored) { this.attach() }

        val lifecycle = this.owner.lifecycle
        // Restoring is refused once the owner reaches STARTED or any later state.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            var message = "performRestore cannot be called when owner is "
            message += lifecycle.currentState
            throw IllegalStateException(message)
        }
        else
            savedStateController.performRestore(savedState)
    }

    fun performSave(outBundle: Bundle) {
        savedStateController.performSave(outBundle)
    }

}
