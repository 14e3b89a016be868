/*
 * Holds the three settings of the radial basis function method: an integer n, a kernel from the
 * nested single-constant enum, and a scale factor. It exposes them through getters and as
 * name/value pairs at indices 0 to 2, in the order n, rbf_kernel, rbf_scale. The constructor takes
 * the kernel before the scale, matching that index order.
 */
package de.velnevio.mpimet.yacgui.xml.interpolation;

/**
 * This class is a specific class for interpolation methods.
 * This Class represents the radial basis function interpolation method with all its attributes.
 * 3 attributes
 * n
 * rbf_kernel
 * rbf_scale
 */
public class RadialBasisFunctionInterpolation extends Interpolation {

    public static enum RBFKernel{
        GAUSS_KERNEL;

        /**
         * Matching is exact and case sensitive: "gauss_kernel" fails, and a null name throws
         * NullPointerException from equals.
         */
        public static boolean isValidString(String name){
            return name.equals("GAUSS_KERNEL");
        }

        /**
         * Any other string returns null, so validity is checked first.
         */
        public static RBFKernel objectFromString(String name){
            if(name.equals("GAUSS_KERNEL")){
                return GAUSS_KERNEL;
            }
            return null;
        }

        public String toString(){
            if(this == GAUSS_KERNEL){
                return "GAUSS_KERNEL";
            }
            return null;
        }

    }

    private int n;
    private double rbfscalefactor;
    private RBFKernel rbfkernel;

    public RadialBasisFunctionInterpolation(int n, RBFKernel rbfkernel, double rbfscalefactor) throws  IllegalArgumentException{
        // Only n is checked here and the scale factor is stored as given, so the factory's
        // non-negative scale check applies only to objects built through the factory.
        if(n < 1) {
            throw new IllegalArgumentException("n must be bigger than 0");
        }
        this.attributesNumber = 3;
        this.method = InterpolationMethod.RADIAL_BASIS_FUNCTION;
        this.n = n;
        this.rbfscalefactor = rbfscalefactor;
        this.rbfkernel = rbfkernel;
    }

    public int getN() {
        return n;
    }


    public double getRBFScaleFactor() {
        return rbfscalefactor;
    }


    public RBFKernel getRBFKernel() {
        return rbfkernel;
    }



    @Override
    public String getAttributeName(int index) {

        if(index == 0) {
                return "n";
            }else if(index == 1) {
                return "rbf_kernel";
            }else if(index == 2) {
                return "rbf_scale";
            }

        // Indices outside 0..2 give null.
        return null;

    }


    @Override
    public String getAttributeValue(int index) {

        if(index == 0) {
                    return String.valueOf(n);
        }else if(index == 1) {
                    return rbfkernel.toString();
        }else if(index == 2) {
                    return String.valueOf(rbfscalefactor);
        }

        return null;

    }
}
