package de.velnevio.mpimet.yacgui.xml.interpolation;

/**
 * This class is a specific class for interpolation methods.
 * This Class represents the fixed value interpolation method with all its attributes.
 * 1 attribute
 * user_value
 */
public class FixedValueInterpolation extends Interpolation {

    private double userValue;

    /**
     * Any double is stored, including NaN and infinities. getAttributeValue uses String.valueOf,
     * so 2.5 becomes "2.5".
     */
    public FixedValueInterpolation(double userValue) {
        this.attributesNumber = 1;
        this.method = InterpolationMethod.FIXED_VALUE;
        this.userValue = userValue;
    }


    public double getUserValue() {
        return userValue;
    }

    @Override
    public String getAttributeName(int index) {
    // Only index 0 exists; other indexes return null.
    if (index == 0) {
                return "user_value";
            }
        return null;

    }

    @Override
    public String getAttributeValue(int index) {
if (index == 0) {
                return String.valueOf(userValue);
            }
        return null;
    }
}
