/*
 * Holds the two settings of the average method, a partial-coverage flag and a weighting choice. It
 * exposes them through typed getters and as name/value pairs, with index 0 for partial_coverage
 * and index 1 for weighted.
 */
package de.velnevio.mpimet.yacgui.xml.interpolation;

/**
 * This class is a specific class for interpolation methods.
 * This Class represents the average interpolation method with all its attributes.
 * 2 attributes
 * partial_coverage
 * weighted
 */
public class AverageInterpolation extends Interpolation {

    private boolean partialCoverage;
    private WeightMethods.Weighted weighted;

    public AverageInterpolation(boolean partialCoverage, WeightMethods.Weighted weighted) {
        // The inherited count of 2 matches the two indices, 0 and 1, that the name and value
        // lookups answer.
        this.attributesNumber = 2;
        this.method = InterpolationMethod.AVERAGE;
        this.partialCoverage  = partialCoverage;
        this.weighted = weighted;
    }

    public boolean getPartialCoverage() {
        return partialCoverage;
    }

    public WeightMethods.Weighted getWeighted() {
        return weighted;
    }

    @Override
    public String getAttributeName(int index) {

        if(index == 0) {
                return "partial_coverage";
            }else if(index == 1) {
                return "weighted";
            }

        // Any index other than 0 or 1, negatives included, yields null.
        return null;

    }


    @Override
    public String getAttributeValue(int index) {

        if(index == 0) {
                    return String.valueOf(partialCoverage);
        }else if(index == 1) {
                    return weighted.toString();
        }

        return null;

    }
}
