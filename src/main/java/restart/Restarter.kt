/*
 * Ties a SavedStateRegistry to a RestartOwner's lifecycle and adds a Recreator observer when
 * attached. Attachment is allowed only while the lifecycle is INITIALIZED. performRestore attaches
 * lazily and must run before the owner reaches STARTED, while performSave forwards to the
 * registry.
 */
package restart

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry

class Restarter private constructor(private val owner: RestartOwner){
    private var isAttached = false
    val savedStateRegistry = SavedStateRegistry()

    companion object Factory { @JvmStatic fun create(owner: RestartOwner): Restarter = Restarter(owner) }

    // Hooks the registry to the owner's lifecycle; only allowed while the owner is still initializing.
    fun attach()
    {
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) throw IllegalStateException("Restarter must be created only during owner's initialization stage")
        lifecycle.addObserver(Recreator(owner));
        this.savedStateRegistry.performAttach(lifecycle)
        this.isAttached = true
    }

    fun performRestore(savedState: Bundle?) {
        // The lazy attach throws unless the owner is still INITIALIZED, so a restore on a CREATED
        // owner that was never attached fails here.
        if (!this.isAttached) { this.attach() }

        val lifecycle = this.owner.lifecycle
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            var message = "performRestore cannot be called when owner is "
            message += lifecycle.currentState
            throw IllegalStateException(message)
        }
        else
            savedStateRegistry.performRestore(savedState)
    }

    fun performSave(outBundle: Bundle) {
        savedStateRegistry.performSave(outBundle)
    }

}
