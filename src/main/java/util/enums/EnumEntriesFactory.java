/*
 * Wraps an enum array as an EnumEntries list; the array is stored as given, not copied.
 */
package util.enums;

import kotlin.enums.EnumEntries;

public abstract class EnumEntriesFactory {

    public static final EnumEntries ofEntries(Enum[] enums) {
        return new EnumEntriesList(enums);
    }
}
