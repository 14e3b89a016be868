/*
 * Maps each supported calendar to the text name it carries, converting both ways: objectFromString
 * turns a name into a constant and toString gives the name back.
 */
package de.velnevio.mpimet.yacgui.xml;

/**
 * calendar types supported
 */
public enum Calendar {
    PROLEPTIC_GREGORIAN("proleptic-gregorian"), REGULAR_360D("360d"), REGULAR_365D("365d");

    private final String name;

    private Calendar(String calendarName) {
        name = calendarName;
    }

    public boolean equalsName(String otherName) {
        // (otherName == null) check is not needed because name.equals(null) returns false
        return otherName == null ? false : name.equals(otherName);
    }

    /**
     * Returns null only for null input; any other text that matches none of the three names, such
     * as "julian", falls back to PROLEPTIC_GREGORIAN.
     */
    public static Calendar objectFromString(String name) {
        if (name == null) {
            return null;
        } else {
            if (name.equals(PROLEPTIC_GREGORIAN.name)) {
                return PROLEPTIC_GREGORIAN;
            } else if (name.equals(REGULAR_360D.name)) {
                return REGULAR_360D;
            } else if (name.equals(REGULAR_365D.name)) {
                return REGULAR_365D;
            }
            return PROLEPTIC_GREGORIAN;
        }
    }

    @Override
    public String toString() {
        return name;
    }

}
