/*
 * Holds the three settings of the n-nearest-neighbor method: a scale factor, an integer n and a
 * weighting choice. It exposes them through getters and as name/value pairs at indices 0 to 2, in
 * the order gauss_scale, n, weighted, which is the same order the factory reads them.
 */
package de.velnevio.mpimet.yacgui.xml.interpolation;

/**
 * This class is a specific class for interpolation methods.
 * This Class represents the N-nearest neighbor interpolation method with all its attributes.
 * 3 attributes
 * gauss_scale
 * n
 * weighted
 */
public class NNearestNeighborInterpolation extends Interpolation {

    private double gausscalefactor;
    private int n;
    private WeightMethods.Weighted weighted;

    public NNearestNeighborInterpolation(double gausscalefactor, int n, WeightMethods.Weighted weighted) throws  IllegalArgumentException{
        // The constructor enforces n >= 1 itself, so a direct call with n = 0 throws even when the
        // factory is bypassed.
        if(n < 1) {
            throw new IllegalArgumentException("n must be bigger than 0");
        }
        this.attributesNumber = 3;
        this.method = InterpolationMethod.N_NEAREST_NEIGHBOR;
        this.gausscalefactor = gausscalefactor;
        this.n = n;
        this.weighted = weighted;
    }

    public int getN() {
        return n;
    }


    public double getGaussScaleFactor() {
                return gausscalefactor;

    }


    public WeightMethods.Weighted getWeighted() {
                return weighted;
            }




    @Override
    public String getAttributeName(int index) {

        if(index == 0) {
                return "gauss_scale";
            }else if(index == 1) {
                return "n";
            }else if(index == 2) {
                return "weighted";
            }

        // Indices outside 0..2 give null.
        return null;

    }


    @Override
    public String getAttributeValue(int index) {

        if(index == 0) {
                    // Rendered by String.valueOf, so a value of 2 becomes "2.0", which the
                    // factory's parseDouble reads back unchanged.
                    return String.valueOf(gausscalefactor);
        }else if(index == 1) {
                    return String.valueOf(n);
        }else if(index == 2) {
                    return weighted.toString();
        }

        return null;

    }
}
