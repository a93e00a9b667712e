package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.ranges.IntRange;

/**
 * Ordering and equality use the packed code, so equal components mean equal versions.
 */
public final class Version implements Comparable {
    public static final Companion Companion = new Companion(null);
    public static final Version current = CurrentVersionHolder.createCurrent();
    private final int major;
    private final int minor;
    private final int patch;
    private final int code;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.code = encode(major, minor, patch);
    }

    /**
     * Packs each component into one byte; 1.9.22 gives 65536 + 2304 + 22 = 67862.
     */
    private final int encode(int major, int minor, int patch) {
        // A component above 255 would spill into the next byte and break the ordering.
        if (new IntRange(0, 255).contains(major) && new IntRange(0, 255).contains(minor) && new IntRange(0, 255).contains(patch)) {
            return (major << 16) + (minor << 8) + patch;
        }
        throw new IllegalArgumentException(("Version components are out of range: " + major + "." + minor + "." + patch).toString());
    }

    @Override
    public int compareTo(Object other) {
        return compareWith((Version) other);
    }

    public int compareWith(Version other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Codes stay within 0..16777215, so this subtraction cannot overflow.
        return this.code - other.code;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Version version = other instanceof Version ? (Version) other : null;
        if (version == null) {
            return false;
        }
        return this.code == version.code;
    }

    public int hashCode() {
        return this.code;
    }

    public String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
