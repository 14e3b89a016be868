package de.velnevio.mpimet.yacgui.xml.interpolation;

/**
 * This Enum class represents all the possible interpolation Methods for the yac xml model .
 * In addition, it has helpful methods that makes working with the enum class to a piece of cake.
 */
public enum InterpolationMethod {

    AVERAGE("average"),
    /**
     * These strings are the exact external names. This one uses a hyphen after "n", while every
     * other separator is an underscore.
     */
    N_NEAREST_NEIGHBOR("n-nearest_neighbor"),
    CONSERVATIVE("conservative"),
    RADIAL_BASIS_FUNCTION("radial_basis_function"),
    BERNSTEIN_BEZIER("bernstein_bezier"),
    CREEP("creep"),
    FIXED_VALUE("fixed_value"),
    USER_FILE("user_file"),
    SOURCE2TARGET_MAP("source_to_target_map");

    // Internal state
    private final String name;

    InterpolationMethod(String methodName) {
        this.name = methodName;
    }

    /**
     * Gets the name in the form of a string
     *
     * @return the name in the form of a string
     */
    public String getName() {
        return this.name;
    }

    /**
     * Checks if a other string is equal to this name.
     *
     * @param otherName String
     * @return true if the name is equal to this name
     */
    public boolean equalsName(String otherName) {
        // null never matches, and the comparison is case-sensitive.
        return otherName == null ? false : this.name.equals(otherName);
    }

    /**
     * Checks if the name is valid.
     *
     * @param name String
     * @return true if name is valid
     */
    public static boolean isValidName(String name) {
        if (name == null) {
            return false;
        }

        // This must list every constant. A constant left out here is rejected by
        // InterpolationFactory even if fromName knows it.
        if (           !AVERAGE.equalsName(name)
                    && !N_NEAREST_NEIGHBOR.equalsName(name)
                    && !RADIAL_BASIS_FUNCTION.equalsName(name)
                    && !CONSERVATIVE.equalsName(name)
                    && !BERNSTEIN_BEZIER.equalsName(name)
                    && !CREEP.equalsName(name)
                    && !FIXED_VALUE.equalsName(name)
                    && !USER_FILE.equalsName(name)
                    && !SOURCE2TARGET_MAP.equalsName(name)) {
            return false;
        }
        return true;
    }

    /**
     * Gets the InterpolationMethod Object depending on the name
     *
     * @param name String
     * @return the InterpolationMethod object
     */
    public static InterpolationMethod fromName(String name) {

        // Returns null for null or unknown names, so callers check isValidName first.
        if (name == null) {
            return null;
        }


        if (AVERAGE.equalsName(name)) {
            return AVERAGE;
        }
        if (N_NEAREST_NEIGHBOR.equalsName(name)) {
            return N_NEAREST_NEIGHBOR;
        }
        if (CONSERVATIVE.equalsName(name)) {
            return CONSERVATIVE;
        }
        if (BERNSTEIN_BEZIER.equalsName(name)) {
            return BERNSTEIN_BEZIER;
        }
        if (RADIAL_BASIS_FUNCTION.equalsName(name)) {
            return RADIAL_BASIS_FUNCTION;
        }
        if (CREEP.equalsName(name)) {
            return CREEP;
        }
        if (FIXED_VALUE.equalsName(name)) {
            return FIXED_VALUE;
        }
        if (USER_FILE.equalsName(name)) {
            return USER_FILE;
        }
        if (SOURCE2TARGET_MAP.equalsName(name)) {
            return SOURCE2TARGET_MAP;
        }
        return null;

    }

    /**
     * Gets the name as a String.
     *
     * @return the name as a String
     */
    @Override
    public String toString() {
        // Returns the external name, for example "n-nearest_neighbor", not the constant name, so
        // valueOf(toString()) does not round-trip.
        return getName();
    }
}
