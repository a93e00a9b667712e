package app.core;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Equality and hash use both components, and either component may be null.
 */
public final class Pair<A, B> implements Serializable {
    private final A first;
    private final B second;

    public final A component1() {
        return this.first;
    }

    public final B component2() {
        return this.second;
    }

    public final A getFirst() {
        return this.first;
    }

    public final B getSecond() {
        return this.second;
    }

    public Pair(A a, B b) {
        this.first = a;
        this.second = b;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof Pair)) {
                return false;
            }
            Pair pair = (Pair) other;
            // Components compare with null-aware equality, so two null firsts match.
            if (!Intrinsics.areEqual(this.first, pair.first) || !Intrinsics.areEqual(this.second, pair.second)) {
                return false;
            }
            return true;
        }
        return true;
    }

    public int hashCode() {
        A a = this.first;
        int i = 0;
        // Computes 31 * hash(first) + hash(second), with null counting as 0; hashes 1 and 2 give
        // 33.
        int hashCode = (a == null ? 0 : a.hashCode()) * 31;
        B b = this.second;
        if (b != null) {
            i = b.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
