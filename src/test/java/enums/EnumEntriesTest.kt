/*
 * Checks that enumEntries gives a live list view over the array, not a copy. Indexing, indexOf,
 * lastIndexOf, membership and the bounds check all follow the array, so a later write to the array
 * shows through the entries.
 */
package enums

import model.Seat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class EnumEntriesTest {
    @Test
    fun entriesFollowTheWrappedArray() {
        val array = arrayOf(Seat.FIRST, Seat.SECOND, Seat.THIRD)
        val entries = enumEntries(array)
        assertEquals(Seat.SECOND, entries[1])
        assertEquals(2, entries.indexOf(Seat.THIRD))
        assertEquals(2, entries.lastIndexOf(Seat.THIRD))
        assertTrue(Seat.FIRST in entries)
        assertFalse(Seat.FORTH in entries)
        assertEquals(-1, entries.indexOf(Seat.FORTH))
        assertThrows(IndexOutOfBoundsException::class.java) { entries[3] }

        // Overwriting slot 0 makes the entries read THIRD, FIRST drop out of membership, and
        // indexOf(FIRST) become -1.
        array[0] = Seat.THIRD
        assertEquals(Seat.THIRD, entries[0])
        assertFalse(Seat.FIRST in entries)
        assertEquals(-1, entries.indexOf(Seat.FIRST))
    }
}
