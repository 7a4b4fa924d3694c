/*
 * Exposes an enum's entries array as a read-only, serializable list whose lookups use ordinals
 * instead of scanning. It relies on the array holding each entry at the index equal to its
 * ordinal.
 */
package enums

import java.io.Serializable

internal class EnumEntriesList<T : Enum<T>>(
    private val entries: Array<T>
) : AbstractList<T>(),
    EnumEntries<T>,
    Serializable {
    override val size: Int get() = entries.size

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun contains(element: T): Boolean = containsElement(element)

    // Every entry sits at the index given by its ordinal.
    fun containsElement(element: T): Boolean =
        entries.getOrNull(element.ordinal) === element

    /**
     * Example: an entry with ordinal 2 returns 2 only if entries[2] is that same object;
     * otherwise, or if the array is shorter than 3, it returns -1.
     */
    fun indexOfElement(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    fun lastIndexOfElement(element: T): Int =
        indexOf(element)

    override fun indexOf(element: T): Int = indexOfElement(element)

    override fun lastIndexOf(element: T): Int = lastIndexOfElement(element)
}
