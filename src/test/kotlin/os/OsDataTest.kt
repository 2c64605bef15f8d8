/*
 * Checks OsData's value semantics: it equals any SessionData.OsInfo whose release, code name and
 * rooted flag match, its hash changes with the rooted flag, and its toString lists the three
 * fields. A null release is rejected with a NullPointerException.
 */
package os

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class OsDataTest {
    @Test
    fun equalsAnyOsInfoWithTheSameValues() {
        val data = OsData("14", "UpsideDownCake", false)
        // An anonymous OsInfo with matching values, so equality compares these getter values
        // rather than requiring the same class.
        val other = object : SessionData.OsInfo() {
            override fun getOsRelease() = "14"
            override fun getOsCodeName() = "UpsideDownCake"
            override fun isRooted() = false
        }
        assertEquals(data, other)
        // Two separately built OsData objects with the same values give the same hash.
        assertEquals(data.hashCode(), OsData("14", "UpsideDownCake", false).hashCode())
        assertNotEquals(data, OsData("14", "UpsideDownCake", true))
        assertNotEquals(data.hashCode(), OsData("14", "UpsideDownCake", true).hashCode())
        assertEquals("OsData{osRelease=14, osCodeName=UpsideDownCake, isRooted=false}", data.toString())
    }

    @Test(expected = NullPointerException::class)
    fun rejectsANullRelease() {
        OsData(null, "x", false)
    }
}
