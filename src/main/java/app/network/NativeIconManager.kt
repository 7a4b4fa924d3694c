package app.network

import icons.NativeIcon

/**
 * Links the Android side, which records the network once a native ad has saved its icon file, to
 * the menu's NativeIcon actors, which show that icon while the network is not NONE.
 */
class NativeIconManager private constructor() {
    /**
     * Set on the Android UI thread (NativeAdUnit) and read by the icons on the GL thread.
     */
    @Volatile
    var network: AdNetwork = AdNetwork.NONE

    fun createIcon(): NativeIcon = NativeIcon(this)

    /**
     * The medium ad's close button: the icons hide on their next act().
     */
    fun clearIcons() {
        network = AdNetwork.NONE
    }

    companion object {
        @Volatile private var INSTANCE: NativeIconManager? = null

        fun getInstance() = INSTANCE ?: synchronized(this) {
            INSTANCE ?: NativeIconManager()
                .also { INSTANCE = it }
        }
    }
}
