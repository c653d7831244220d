package f;

public final class d_2 implements Comparable<d_2> {

    // all components packed into one int
    private final int s;

    private final int p;
    private final int q;
    private final int r;

    public d_2(int major, int minor, int patch) {
        this.p = major;
        this.q = minor;
        this.r = patch;
        this.s = d(major, minor, patch);
    }

    private int d(int major, int minor, int patch) {
        // Each component must fit in 0 to 255 so that it takes one byte of s without overlapping
        // the others.
        boolean inRange = major >= 0 && major <= 255 && minor >= 0 && minor <= 255 && patch >= 0 && patch <= 255;
        if (!inRange) {
            throw new IllegalArgumentException("Version components are out of range: " + major + "." + minor + "." + patch);
        }
        // Example: 1.9.20 packs to 65536 + 2304 + 20 = 67860.
        return (major << 16) + (minor << 8) + patch;
    }

    @Override
    public int compareTo(d_2 other) {
        // s never exceeds 0xFFFFFF, so the subtraction cannot overflow. It orders by major, then
        // minor, then patch.
        return this.s - other.s;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof d_2)) return false;
        d_2 otherVersion = (d_2) other;
        // equals and hashCode both use only s, consistent with compareTo.
        return this.s == otherVersion.s;
    }

    @Override
    public int hashCode() {
        return s;
    }

    @Override
    public String toString() {
        return p + "." + q + "." + r;
    }

    public static final class a {
        private a() {}

        public a(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final a h_3 = new a(null);

    public static final kotlin.KotlinVersion o = kotlin.KotlinVersion.CURRENT;

}
