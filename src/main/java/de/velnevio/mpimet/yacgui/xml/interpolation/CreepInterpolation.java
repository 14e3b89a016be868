package de.velnevio.mpimet.yacgui.xml.interpolation;

/**
 * This class is a specific class for interpolation methods.
 * This Class represents the creep interpolation method with all its attributes.
 * 1 attribute
 * creep_distance
 */
public class CreepInterpolation extends Interpolation {

   private int creepDistance;

    /**
     * Any int is accepted, including zero and negative values.
     */
    public CreepInterpolation(int creepDistance) {

        this.attributesNumber = 1;
        this.method = InterpolationMethod.CREEP;
        this.creepDistance = creepDistance;
    }


    public int getCreepDistance() {
        return creepDistance;
    }


    @Override
    public  String getAttributeName(int index) {

        // There is a single attribute: index 0 names creep_distance, and every other index gives
        // null.
        if(index == 0) {
                return "creep_distance";
            }

        return null;

    }

    @Override
    public String getAttributeValue(int index) {

        if(index == 0) {
            return String.valueOf(creepDistance);
        }

        return null;

    }
}
