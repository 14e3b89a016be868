/*
 * Maps each supported operation between transients to its text name and back, and lists all names
 * as strings.
 */
package de.velnevio.mpimet.yacgui.xml;

/**
 * coupling operations supported between transients
 */
public enum CouplingOperation {
    ACCUMULATE("accumulate"), AVERAGE("average"), NONE("none");

    private final String name;

    private CouplingOperation(String operationName) {
        name = operationName;
    }

    public boolean equalsName(String otherName) {
        // (otherName == null) check is not needed because name.equals(null) returns false
        return otherName == null ? false : name.equals(otherName);
    }

    /**
     * Null gives null, while any other text that matches neither "accumulate" nor "average", such
     * as "sum", yields NONE.
     */
    public static CouplingOperation objectFromString(String name) {
        if (name == null) {
            return null;
        } else {
            if (name.equals(ACCUMULATE.name)) {
                return ACCUMULATE;
            } else if (name.equals(AVERAGE.name)) {
                return AVERAGE;
            }
            return NONE;
        }
    }

    /**
     * Builds a fresh array on each call, in the order accumulate, average, none.
     */
    public static String[] toStringArray() {
        return new String[]{ACCUMULATE.name, AVERAGE.name, NONE.name};
    }

    @Override
    public String toString() {
        return name;
    }

}
