/*
 * Read-only list view over an enum array. Lookups use each constant's ordinal as its position
 * instead of scanning: a constant matches only if the array holds that same constant at its
 * ordinal. This relies on the array being in ordinal order.
 */
package util.enums;

import kotlin.collections.AbstractList;

import kotlin.collections.ArraysKt;
import kotlin.enums.EnumEntries;

import java.io.Serializable;

final class EnumEntriesList extends AbstractList implements EnumEntries, Serializable {

    private final Enum[] entries;

    public EnumEntriesList(Enum[] entries) {
        this.entries = entries;
    }

    @Override
    public int getSize() {
        return this.entries.length;
    }

    @Override
    public final boolean contains(Object obj) {
        return !(obj instanceof Enum) ? false : containsElement((Enum) obj);
    }

    public boolean containsElement(Enum element) {
        // Example: ordinal 2 with entries[2] being the same constant gives true. An ordinal past
        // the end makes getOrNull return null, which gives false.
        return ArraysKt.getOrNull(this.entries, element.ordinal()) == element;
    }

    @Override
    public Enum get(int index) {
        // An index below 0 or at or past the length throws before the array is read.
        AbstractList.Companion.checkElementIndex$kotlin_stdlib(index, this.entries.length);
        return this.entries[index];
    }

    public int findIndexOf(Enum element) {
        int ordinal = element.ordinal();
        // Returns the ordinal when the constant sits at that slot, otherwise -1.
        return ArraysKt.getOrNull(this.entries, ordinal) != element ? -1 : ordinal;
    }

    public int indexOfElement(Enum element) {
        return indexOf(element);
    }

    @Override
    public final int indexOf(Object element) {
        return !(element instanceof Enum) ? -1 : findIndexOf((Enum) element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        // Each constant can only sit at its own ordinal, so the last index always equals the
        // first.
        return !(element instanceof Enum) ? -1 : indexOfElement((Enum) element);
    }
}
