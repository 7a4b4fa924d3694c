package app.model;

/** The size of a native ad template: SMALL beside a dialog, MEDIUM over the screen. */
public enum FontSize { SMALL, MEDIUM }
