/*
 * Seven states, from Idle through loading to showing or failing.
 */
package app.model;

public enum AdLoadState { Idle, Loading, Loaded, FailedToLoad, ShowQueued, Showing, FailedToShow }
