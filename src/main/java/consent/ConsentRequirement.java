/*
 * GameHost skips the consent step only for NOT_REQUIRED.
 */
package consent;

public enum ConsentRequirement { REQUIRED, NOT_REQUIRED }
