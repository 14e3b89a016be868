/*
 * Holds the four settings of the conservative method: an order limited to 1 or 2, two flags, and a
 * normalisation choice from the nested enum. The constructor validates the order before storing
 * anything. getAttributeName and getAttributeValue expose the settings as name/value pairs at
 * indices 0 to 3, and normalisation is rendered through the enum's own toString.
 */
package de.velnevio.mpimet.yacgui.xml.interpolation;

/**
 * This class is a specific class for interpolation methods.
 * This Class represents the conservative interpolation method with all its attributes.
 * It have the following attributes:
 * order
 * enforced_conservation
 * partial_coverage
 * normalisation
 */
public class ConservativeInterpolation extends Interpolation {

    public static enum Normalisation {
        FRACAREA, DESTAREA;

        /**
         * Matching is exact and case sensitive, so "fracarea" is rejected, and a null name throws
         * NullPointerException from equals.
         */
        public static boolean isValidString(String name){
            return name.equals("FRACAREA") || name.equals("DESTAREA");
        }

        /**
         * Returns null for any string that isValidString rejects, so callers check validity first,
         * as the factory does.
         */
        public static Normalisation objectFromString(String name){
            if(name.equals("FRACAREA")){
                return FRACAREA;
            }else if(name.equals("DESTAREA")){
                return DESTAREA;
            }
            return null;
        }

        /**
         * Produces the constant's own spelling, so a written-out value parses back to the same
         * constant through objectFromString.
         */
        public String toString(){
            if(this == FRACAREA){
                return "FRACAREA";
            }else if(this == DESTAREA){
                return "DESTAREA";
            }
            return null;
        }
    }

    private int conservativeOrder;
    private boolean enforcedConservation;
    private boolean partialCoverage;
    private Normalisation normalisation;

    public ConservativeInterpolation(int conservativeOrder, boolean enforcedConservation, boolean partialCoverage, Normalisation normalisation) {
        // Range checks run before any field is set, so no instance holds an order outside 1..2;
        // for example, 0 fails the first test and 3 fails the second.
        if (conservativeOrder < 1) {
            throw new IllegalArgumentException("conservativeOrder must be bigger than 0");
        } else if (conservativeOrder > 2) {
            throw new IllegalArgumentException("conservativeOrder must be less than 3");
        }
        this.attributesNumber = 4;
        this.method = InterpolationMethod.CONSERVATIVE;
        this.conservativeOrder = conservativeOrder;
        this.enforcedConservation = enforcedConservation;
        this.partialCoverage = partialCoverage;
        this.normalisation = normalisation;
    }


    public int getConservativeOrder() {
        return conservativeOrder;
    }

    public boolean getEnforcedConservation() {
        return enforcedConservation;
    }

    public boolean getPartialCoverage() {
        return partialCoverage;
    }

    public Normalisation getNormalisation() {
        return normalisation;
    }


    @Override
    public String getAttributeName(int index) {

        // Index order here is order, enforced_conservation, partial_coverage, normalisation, which
        // differs from the positions the factory reads from its input list.
        if (index == 0) {
            return "order";
        } else if (index == 1) {
            return "enforced_conservation";
        } else if (index == 2) {
            return "partial_coverage";
        } else if (index == 3) {
            return "normalisation";
        }
        // Indices outside 0..3 give null.
        return null;

    }

    @Override
    public String getAttributeValue(int index) {
        if (index == 0) {
            return String.valueOf(conservativeOrder);
        } else if (index == 1) {
            return String.valueOf(enforcedConservation);
        } else if (index == 2) {
            return String.valueOf(partialCoverage);
        } else if (index == 3) {
            return normalisation.toString();
        }

        return null;

    }
}
