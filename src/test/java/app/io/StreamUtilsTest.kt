/*
 * Checks StreamUtils.copy and toByteArray on 20000 bytes split across two streams, so reads stop
 * short at the 5000-byte seam. copy must return the byte count and write every byte, and both must
 * handle an empty stream.
 */
package app.io

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.SequenceInputStream

class StreamUtilsTest {
    /**
     * Each byte is i*7 cut to a byte, so a dropped or reordered chunk changes the array.
     */
    private val data = ByteArray(20000) { (it * 7).toByte() }

    // Two parts, so a read stops short at the seam as a real stream's may.
    private fun input() = SequenceInputStream(ByteArrayInputStream(data, 0, 5000), ByteArrayInputStream(data, 5000, 15000))

    @Test
    fun copyCountsAndWritesEveryByte() {
        val out = ByteArrayOutputStream()
        assertEquals(20000L, StreamUtils.copy(input(), out))
        assertArrayEquals(data, out.toByteArray())
        assertEquals(0L, StreamUtils.copy(ByteArrayInputStream(ByteArray(0)), out))
        // The empty copy added nothing to the earlier 20000 bytes.
        assertEquals(20000, out.size())
    }

    @Test
    fun toByteArrayJoinsTheChunks() {
        assertArrayEquals(data, StreamUtils.toByteArray(input()))
        assertEquals(0, StreamUtils.toByteArray(ByteArrayInputStream(ByteArray(0))).size)
    }
}
