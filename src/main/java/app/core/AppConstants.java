/*
 * Holds the app key in one mutable static field, null until assigned.
 */
package app.core;

public abstract class AppConstants {

    public static String appKey;
}
