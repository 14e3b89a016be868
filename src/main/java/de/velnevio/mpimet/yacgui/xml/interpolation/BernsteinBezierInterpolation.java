package de.velnevio.mpimet.yacgui.xml.interpolation;

/**
 *  This class is a specific class for interpolation methods.
 *  This Class represents the bernstein bezier interpolation method without any attributes.
 */
public class BernsteinBezierInterpolation extends Interpolation {

    /**
     * This method has zero attributes, so getAttributeName and getAttributeValue are not
     * overridden in this class.
     */
    public BernsteinBezierInterpolation() throws IllegalArgumentException {
        this.attributesNumber = 0;
        this.method = InterpolationMethod.BERNSTEIN_BEZIER;
    }

}
