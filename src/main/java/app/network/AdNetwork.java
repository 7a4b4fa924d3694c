package app.network;

/** The network whose native ad saved the icon that NativeIcon shows. */
public enum AdNetwork { NONE, GOOGLE_NATIVE }
