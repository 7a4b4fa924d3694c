/*
 * Declares a store state enum whose single value is UNKNOWN.
 */
package state;

public enum StoreState { UNKNOWN }
