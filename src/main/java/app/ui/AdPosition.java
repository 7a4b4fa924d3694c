package app.ui;

/** Where the banner sits in the layout. */
public enum AdPosition { TOP, BOTTOM }
