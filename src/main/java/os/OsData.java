/*
 * Holds one OS release, code name and root flag, validated non-null at construction, and defines
 * value equality, hashing and a text form from those three fields.
 */
package os;

/**
 * Immutable value holding the OS release, OS code name and root status.
 */
public final class OsData extends SessionData.OsInfo {
    public final String osRelease;
    public final String osCodeName;
    public final boolean rooted;

    public OsData(String osRelease, String osCodeName, boolean rooted) {
        // Rejecting nulls here lets equals, hashCode and toString use both strings without null
        // checks.
        if (osRelease == null) {
            throw new NullPointerException("Null osRelease");
        }
        this.osRelease = osRelease;
        if (osCodeName == null) {
            throw new NullPointerException("Null osCodeName");
        }
        this.osCodeName = osCodeName;
        this.rooted = rooted;
    }

    @Override
    public final boolean isRooted() {
        return this.rooted;
    }

    @Override
    public final String getOsCodeName() {
        return osCodeName;
    }


    @Override
    public final String getOsRelease() {
        return osRelease;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any SessionData.OsInfo is compared through its getters, so this can equal an instance of
        // another subclass holding the same three values.
        if (o instanceof SessionData.OsInfo) {
            SessionData.OsInfo that = (SessionData.OsInfo) o;
            return osRelease.equals(that.getOsRelease())
                    && osCodeName.equals(that.getOsCodeName()) && rooted == that.isRooted();
        }
        return false;

    }

    @Override
    public final int hashCode() {
        // Each field is mixed in by multiplying by 1000003 and then XOR-ing its hash.
        int h = 1;
        h *= 1000003;
        h ^= osRelease.hashCode();
        h *= 1000003;
        h ^= osCodeName.hashCode();
        h *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        h ^= rooted ? 1231 : 1237;
        return h;
    }

    @Override
    public final String toString() {
        return "OsData{" + "osRelease=" + osRelease + ", osCodeName=" + osCodeName
                + ", isRooted=" + rooted + "}";
    }
}
