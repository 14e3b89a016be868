/*
 * Abstract base for interpolation settings. Equality and hash come from the method and from the
 * attribute values a subclass returns by index.
 */
package de.velnevio.mpimet.yacgui.xml.interpolation;

import java.util.Objects;

/**
 * Base class of the interpolation methods. A subclass sets the method and the number of its
 * attributes, and names each attribute and its value by index.
 */
public abstract class Interpolation {

    protected int attributesNumber;
    protected InterpolationMethod method;

    public InterpolationMethod getMethod() {
        return method;
    }

    public int getAttributesNumber() {
        return attributesNumber;
    }

    /**
     * The base versions return null, so a subclass that sets attributesNumber above zero has to
     * override both methods. Otherwise writing and comparing see no names or values.
     */
    public String getAttributeName(int index) {
        return null;
    }

    public String getAttributeValue(int index) {
        return null;
    }

    @Override
    public int hashCode() {
        int result = Objects.hashCode(method);
        for (int i = 0; i < attributesNumber; i++) {
            result = 31 * result + Objects.hashCode(getAttributeValue(i));
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass is used instead of instanceof, so instances of different subclasses are never
        // equal. Attribute names are not compared, only the values at each index.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Interpolation other = (Interpolation) obj;
        if (method != other.method || attributesNumber != other.attributesNumber) {
            return false;
        }
        for (int i = 0; i < attributesNumber; i++) {
            if (!Objects.equals(getAttributeValue(i), other.getAttributeValue(i))) {
                return false;
            }
        }
        return true;
    }
}
