/*
 * Three values with no behaviour of their own attached.
 */
package settings;

public enum Environment { PROD, STAGE, TEST }
