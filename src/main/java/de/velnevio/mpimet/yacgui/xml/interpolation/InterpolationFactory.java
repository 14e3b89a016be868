/*
 * Turns a method name plus a list of name/value string pairs into the matching interpolation
 * object. createInterpolation validates and resolves the name, then dispatches to one private
 * builder per method. Each builder checks the list size and the shape and name of every pair at
 * fixed positions, parses and range-checks the values, and constructs the object. Any
 * IllegalArgumentException raised in a builder is logged and turned into a null return; this
 * includes NumberFormatException from the parse calls and checks inside constructors. An unknown
 * method name is instead thrown to the caller.
 */
package de.velnevio.mpimet.yacgui.xml.interpolation;

import de.velnevio.mpimet.yacgui.utils.Logger;

import java.util.List;

/**
 * This Class is a factory for the interpolation Class.
 * It creates the specific interpolation classes with the correct attributes depending on the given method.
 */
public class InterpolationFactory {

    /**
     * Create the specific interpolation class with the correct attributes depending on the given method.
     *
     * @param method the name of the interpolation method
     * @param attributes the String[] list with the attributes (each String[] include the name at the first place and
     *                   the value at the second place
     * @return the specific interpolation class with the correct attributes
     */
    public static Interpolation createInterpolation(String method, List<String[]> attributes) {

        // Validation comes first so that fromName below cannot return null here; a null enum in
        // the switch would throw NullPointerException instead of this message.
        if (!InterpolationMethod.isValidName(method)) {
            throw new IllegalArgumentException("'" + method + "' is not a valid method");
        }

        InterpolationMethod interpolationMethod = InterpolationMethod.fromName(method);

        // Each case returns the builder's result, which is null when its attributes fail
        // validation, so callers must handle a null return.
        switch (interpolationMethod) {
            case AVERAGE:
                return createAverage(attributes);
            case N_NEAREST_NEIGHBOR:
                return createNNearestNeighbor(attributes);
            case RADIAL_BASIS_FUNCTION:
                return createRadialBasisFunction(attributes);
            case CONSERVATIVE:
                return createConservative(attributes);
            case BERNSTEIN_BEZIER:
                return createBernsteinBezier(attributes);
            case CREEP:
                return createCreep(attributes);
            case FIXED_VALUE:
                return createFixedValue(attributes);
            case USER_FILE:
                return createUserFile(attributes);
            case SOURCE2TARGET_MAP:
                return createSource2TargetMap(attributes);
            // Every current constant has a case, so this branch is reached only if a constant
            // gains no builder.
            default:
                throw new IllegalArgumentException("'" + method + "' is not a valid method");
        }
    }


    /**
     * Expects exactly [partial_coverage, value] then [weighted, value], in that order; names are
     * matched by position, not searched for.
     */
    private static AverageInterpolation createAverage(List<String[]> attributes) {
        try {
            checkAttributesSize(attributes, 2);

            String[] attribute = attributes.get(0);
            checkAttributeLength(attribute);
            checkAttributeName(attribute, "partial_coverage");

            String[] attribute2 = attributes.get(1);
            checkAttributeLength(attribute2);
            checkAttributeName(attribute2, "weighted");


            // parseBoolean never throws: "true" in any letter case gives true, and anything else,
            // such as "yes" or "1", gives false.
            boolean partialCoverage = Boolean.parseBoolean(attribute[1]);

            // Checked before conversion so that an unknown weighting string produces this message
            // rather than being passed to objectFromString.
            if (!WeightMethods.Weighted.isValidString(attribute2[1])) {
                throw new IllegalArgumentException("Weighted String invalid");
            }

            WeightMethods.Weighted weighted = WeightMethods.Weighted.objectFromString(attribute2[1]);

            return new AverageInterpolation(partialCoverage, weighted);
        } catch (IllegalArgumentException e) {
            Logger.logError(e.getMessage());
            return null;
        }
    }

    /**
     * Expects gauss_scale, n and weighted at positions 0, 1 and 2, the same order in which
     * NNearestNeighborInterpolation reports its attributes.
     */
    private static NNearestNeighborInterpolation createNNearestNeighbor(List<String[]> attributes) {
        try {
            checkAttributesSize(attributes, 3);

            String[] attribute1 = attributes.get(0);
            checkAttributeLength(attribute1);
            checkAttributeName(attribute1, "gauss_scale");

            String[] attribute2 = attributes.get(1);
            checkAttributeLength(attribute2);
            checkAttributeName(attribute2, "n");

            String[] attribute3 = attributes.get(2);
            checkAttributeLength(attribute3);
            checkAttributeName(attribute3, "weighted");


            double gaussscalefactor = Double.parseDouble(attribute1[1]);

            // Non-numeric text such as "two" throws NumberFormatException, a subclass of
            // IllegalArgumentException, so it is caught below like the explicit check; n = 0 fails
            // the explicit check, which the constructor repeats.
            int n = Integer.parseInt(attribute2[1]);
            if (n < 1) {
                throw new IllegalArgumentException("n must be bigger than 0");
            }
            if (!WeightMethods.Weighted.isValidString(attribute3[1])) {
                throw new IllegalArgumentException("Weighted String invalid");
            }

            WeightMethods.Weighted weighted = WeightMethods.Weighted.objectFromString(attribute3[1]);

            return new NNearestNeighborInterpolation(gaussscalefactor, n, weighted);
        } catch (IllegalArgumentException e) {
            Logger.logError(e.getMessage());
            return null;
        }
    }

    /**
     * Expects n, rbf_kernel and rbf_scale in that order; the kernel must be the exact string
     * GAUSS_KERNEL, the only one RBFKernel accepts.
     */
    private static RadialBasisFunctionInterpolation createRadialBasisFunction(List<String[]> attributes) {
        try {
            checkAttributesSize(attributes, 3);

            String[] attribute1 = attributes.get(0);
            checkAttributeLength(attribute1);
            checkAttributeName(attribute1, "n");

            String[] attribute2 = attributes.get(1);
            checkAttributeLength(attribute2);
            checkAttributeName(attribute2, "rbf_kernel");

            String[] attribute3 = attributes.get(2);
            checkAttributeLength(attribute3);
            checkAttributeName(attribute3, "rbf_scale");

            int n = Integer.parseInt(attribute1[1]);
            if (n < 1) {
                throw new IllegalArgumentException("n must be larger than 0");
            }
            if (!RadialBasisFunctionInterpolation.RBFKernel.isValidString(attribute2[1])) {
                throw new IllegalArgumentException("RBF Kernel String invalid");
            }
            RadialBasisFunctionInterpolation.RBFKernel rbfkernel = RadialBasisFunctionInterpolation.RBFKernel.objectFromString(attribute2[1]);
            double rbfscalefactor = Double.parseDouble(attribute3[1]);
            // Only negative scales are rejected, so 0.0 passes; for example, "-0.5" is refused and
            // "0.5" is accepted.
            if (rbfscalefactor < 0) {
                throw new IllegalArgumentException("rbf scale factor must be larger than 0");
            }
            return new RadialBasisFunctionInterpolation(n, rbfkernel, rbfscalefactor);

        } catch (IllegalArgumentException e) {
            Logger.logError(e.getMessage());
            return null;
        }

    }

    /**
     * Positions are fixed but differ from the constructor's argument order: index 0 is
     * enforced_conservation, 1 is normalisation, 2 is order and 3 is partial_coverage.
     */
    private static ConservativeInterpolation createConservative(List<String[]> attributes) {
        try {
            checkAttributesSize(attributes, 4);

            String[] attribute1 = attributes.get(2);
            checkAttributeLength(attribute1);
            checkAttributeName(attribute1, "order");

            String[] attribute2 = attributes.get(0);
            checkAttributeLength(attribute2);
            checkAttributeName(attribute2, "enforced_conservation");

            String[] attribute3 = attributes.get(3);
            checkAttributeLength(attribute3);
            checkAttributeName(attribute3, "partial_coverage");

            String[] attribute4 = attributes.get(1);
            checkAttributeLength(attribute4);
            checkAttributeName(attribute4, "normalisation");


            // An order outside 1..2 parses here but is rejected by the ConservativeInterpolation
            // constructor, and that exception is caught below as well.
            int conservativeOrder = Integer.parseInt(attribute1[1]);

            boolean enforcedConservation = Boolean.parseBoolean(attribute2[1]);
            boolean partialCoverage = Boolean.parseBoolean(attribute3[1]);
            if (!ConservativeInterpolation.Normalisation.isValidString(attribute4[1])) {
                throw new IllegalArgumentException("Normalisation String invalid");
            }
            ConservativeInterpolation.Normalisation normalisation = ConservativeInterpolation.Normalisation.objectFromString(attribute4[1]);

            return new ConservativeInterpolation(conservativeOrder, enforcedConservation, partialCoverage, normalisation);
        } catch (IllegalArgumentException e) {
            Logger.logError(e.getMessage());
            return null;
        }
    }

    /**
     * The list must be empty; any entry makes the size check fail and the method return null.
     */
    private static BernsteinBezierInterpolation createBernsteinBezier(List<String[]> attributes) {
        try {
            checkAttributesSize(attributes, 0);

            return new BernsteinBezierInterpolation();
        } catch (IllegalArgumentException e) {
            Logger.logError(e.getMessage());
            return null;
        }
    }

    private static CreepInterpolation createCreep(List<String[]> attributes) {
        try {
            checkAttributesSize(attributes, 1);

            String[] attribute = attributes.get(0);
            checkAttributeLength(attribute);
            checkAttributeName(attribute, "creep_distance");


            // No range check applies to creep_distance here, so any int, negative included, is
            // accepted; text beyond int range throws NumberFormatException and is caught.
            int creepDistance = Integer.parseInt(attribute[1]);

            return new CreepInterpolation(creepDistance);
        } catch (IllegalArgumentException e) {
            Logger.logError(e.getMessage());
            return null;
        }
    }

    private static FixedValueInterpolation createFixedValue(List<String[]> attributes) {
        try {
            checkAttributesSize(attributes, 1);

            String[] attribute = attributes.get(0);
            checkAttributeLength(attribute);
            checkAttributeName(attribute, "user_value");


            // Any text that Double.parseDouble accepts becomes the user value; unparsable text is
            // caught and yields null.
            double userValue = Double.parseDouble(attribute[1]);

            return new FixedValueInterpolation(userValue);
        } catch (IllegalArgumentException e) {
            Logger.logError(e.getMessage());
            return null;
        }
    }

    private static UserFileInterpolation createUserFile(List<String[]> attributes) {
        try {
            checkAttributesSize(attributes, 1);

            String[] attribute1 = attributes.get(0);
            checkAttributeLength(attribute1);
            checkAttributeName(attribute1, "filename");

            // The filename is passed on as given; nothing here checks that it is non-empty or
            // names an existing file.
            String filename = attribute1[1];

            return new UserFileInterpolation(filename);

        } catch (IllegalArgumentException e) {
            Logger.logError(e.getMessage());
            return null;
        }
    }

    /**
     * Expects spread_distance then weighted; the distance is range-checked before the second pair
     * is inspected, so a bad distance is reported first.
     */
    private static Source2TargetMapInterpolation createSource2TargetMap(List<String[]> attributes) {
        try {
            checkAttributesSize(attributes, 2);

            String[] attribute = attributes.get(0);
            checkAttributeLength(attribute);
            checkAttributeName(attribute, "spread_distance");


            double spreadDistance = Double.parseDouble(attribute[1]);
            // Both bounds are inclusive: 0 and 90 pass, while 90.5 or -1 fail.
            if (spreadDistance < 0 || spreadDistance > 90) {
                throw new IllegalArgumentException("spread distance must be between 0 and 90");
            }

            String[] attribute2 = attributes.get(1);
            checkAttributeLength(attribute2);
            checkAttributeName(attribute2, "weighted");
            if (!WeightMethods.Weighted.isValidString(attribute2[1])) {
                throw new IllegalArgumentException("Weighted String invalid");
            }
            WeightMethods.Weighted weighted = WeightMethods.Weighted.objectFromString(attribute2[1]);

            return new Source2TargetMapInterpolation(spreadDistance, weighted);
        } catch (IllegalArgumentException e) {
            Logger.logError(e.getMessage());
            return null;
        }
    }


    /**
     * Requires an exact count, not a minimum, so three pairs where two are expected fail.
     */
    private static void checkAttributesSize(List<String[]> attributes, int expectation) throws IllegalArgumentException {
        if (attributes.size() != expectation) {
            throw new IllegalArgumentException("attributes must be of size " + expectation);
        }
    }

    /**
     * Each pair must be exactly {name, value}; a one-element array is rejected before either index
     * is read.
     */
    private static void checkAttributeLength(String[] attribute) throws IllegalArgumentException {
        if (attribute.length != 2) {
            throw new IllegalArgumentException("attribute must be of size 2");
        }
    }

    /**
     * The first element must match the expected name exactly, including letter case.
     */
    private static void checkAttributeName(String[] attribute, String expectation) {
        if (!attribute[0].equals(expectation)) {
            throw new IllegalArgumentException("attribute[0] must be " + expectation);
        }
    }

    private static void checkPositiveInteger(String attribute){
        int posInt = Integer.parseInt(attribute);
        if(posInt < 1){
            throw new IllegalArgumentException("attribute must be positive integer");
        }
    }

    private static void checkFloatBound(String name, String attribute, float upperBound, float lowerBound){
        float posFloat = Float.parseFloat(attribute);
        if(posFloat < lowerBound || posFloat > upperBound){
            throw new IllegalArgumentException(name + " must be float between 0 and 1");
        }
    }



}
