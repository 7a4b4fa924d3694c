/*
 * GameHost.onUiEvent plays the click sound for CLICK.
 */
package events

enum class UiEvent { CLICK }
