package com.fewargs.common.dialog

/** The action a dialog button carries as its result object. */
interface Callback {
    fun call()
}
