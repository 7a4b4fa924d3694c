/*
 * Checks Restarter's ordering rules around its owner's lifecycle. performRestore and performSave
 * carry saved state from one owner to a new one. attach is refused once the owner is CREATED, and
 * performRestore is refused once it is STARTED.
 */
package restart

import android.os.Bundle
import androidx.lifecycle.Lifecycle.State
import androidx.lifecycle.LifecycleRegistry
import androidx.savedstate.SavedStateRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RestarterTest {
    private class Owner : RestartOwner {
        /**
         * Declared before restarter, so the lifecycle is already set when Restarter.create(this)
         * runs.
         */
        override val lifecycle = LifecycleRegistry(this)
        val restarter = Restarter.create(this)
        override fun getSavedStateRegistry(): SavedStateRegistry = restarter.savedStateRegistry
    }

    @Test
    fun savedStateComesBackToANewOwner() {
        val first = Owner()
        // Restoring with null means there is no earlier state. The restore comes before the owner
        // is resumed.
        first.restarter.performRestore(null)
        first.lifecycle.currentState = State.RESUMED
        first.savedStateRegistry.registerSavedStateProvider("score") { Bundle().apply { putInt("n", 7) } }
        val saved = Bundle()
        // performSave writes the "score" provider's bundle into saved.
        first.restarter.performSave(saved)

        val second = Owner()
        // The new owner restores from saved before it is CREATED, so the "score" bundle, with n =
        // 7, can then be consumed.
        second.restarter.performRestore(saved)
        second.lifecycle.currentState = State.CREATED
        assertEquals(7, second.savedStateRegistry.consumeRestoredStateForKey("score")!!.getInt("n"))
    }

    @Test
    fun attachAfterInitializedAndRestoreFromStartedAreRefused() {
        val created = Owner().apply { lifecycle.currentState = State.CREATED }
        assertThrows(IllegalStateException::class.java) { created.restarter.attach() }

        val started = Owner().apply { restarter.attach(); lifecycle.currentState = State.STARTED }
        val refused = assertThrows(IllegalStateException::class.java) { started.restarter.performRestore(null) }
        // Only the start of the message is compared.
        assertTrue(refused.message!!.startsWith("performRestore cannot be called when owner is STARTED"))
    }
}
