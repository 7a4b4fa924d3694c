/*
 * Wraps an enum's entries array in the ordinal-indexed EnumEntriesList.
 */
package enums

internal fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> =
    EnumEntriesList(entries)
