package f;

public final class Version implements Comparable<Version> {

    // all components packed into one int
    private final int version;

    private final int major;
    private final int minor;
    private final int patch;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.version = versionOf(major, minor, patch);
    }

    private int versionOf(int major, int minor, int patch) {
        // Each component must fit in 0 to 255 so that it takes one byte of version without overlapping
        // the others.
        boolean inRange = major >= 0 && major <= 255 && minor >= 0 && minor <= 255 && patch >= 0 && patch <= 255;
        if (!inRange) {
            throw new IllegalArgumentException("Version components are out of range: " + major + "." + minor + "." + patch);
        }
        // Example: 1.9.20 packs to 65536 + 2304 + 20 = 67860.
        return (major << 16) + (minor << 8) + patch;
    }

    @Override
    public int compareTo(Version other) {
        // version never exceeds 0xFFFFFF, so the subtraction cannot overflow. It orders by major, then
        // minor, then patch.
        return this.version - other.version;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Version)) return false;
        Version otherVersion = (Version) other;
        // equals and hashCode both use only version, consistent with compareTo.
        return this.version == otherVersion.version;
    }

    @Override
    public int hashCode() {
        return version;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    public static final kotlin.KotlinVersion CURRENT = kotlin.KotlinVersion.CURRENT;

}
