package de.velnevio.mpimet.yacgui.xml.interpolation;

/**
 * This class is a specific class for interpolation methods.
 * This Class represents the source to target map interpolation method with all its attributes.
 * 2 attributes
 * spread_distance
 * weighted
 */
public class Source2TargetMapInterpolation extends Interpolation {

    private WeightMethods.Weighted weighted;
    private double spreadDistance;

    /**
     * Neither value is checked here; the 0..90 range for spreadDistance is enforced only in
     * InterpolationFactory. weighted must be non-null for getAttributeValue(1).
     */
    public Source2TargetMapInterpolation(double spreadDistance, WeightMethods.Weighted weighted) {
        this.attributesNumber = 2;
        this.method = InterpolationMethod.SOURCE2TARGET_MAP;
        this.spreadDistance = spreadDistance;
        this.weighted = weighted;
    }


    public WeightMethods.Weighted getWeighted() {
                return weighted;
            }


    public double getSpreadDistance() {
        return spreadDistance;
    }


    @Override
    public String getAttributeName(int index) {

        // The index order matches the list order the factory expects: spread_distance, then
        // weighted.
        if(index == 0) {
                return "spread_distance";
            }else if (index == 1) {
                return "weighted";
            }

        return null;

    }


    @Override
    public String getAttributeValue(int index) {

        if(index == 0) {
                    return String.valueOf(spreadDistance);
        }else if(index == 1) {
                    return weighted.toString();
        }

        return null;

    }
}
