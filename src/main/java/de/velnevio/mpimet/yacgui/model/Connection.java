/*
 * Describes one link between a slot on one side and a slot on the opposite side: two side/index
 * positions plus a flag telling whether interpolations are set. The two sides must be opposites.
 * The four-argument constructor derives the target side, and the five-argument one rejects any
 * other pair. Equality and the hash code cover all five fields, including the mutable
 * interpolation flag.
 */
package de.velnevio.mpimet.yacgui.model;

import de.velnevio.mpimet.yacgui.model.Model.Align;

public class Connection {

    private Align sourceAlign;
    private Align targetAlign;
    private int sourceIndex;
    private int targetIndex;
    private boolean hasInterpolations;

    /**
     * The target side is always the opposite of sourceAlign, so LEFT yields RIGHT. A null
     * sourceAlign fails with a NullPointerException on the getOpposite call.
     */
    public Connection(Align sourceAlign, int sourceIndex, int targetIndex, boolean hasInterpolation) {
        this(sourceAlign, sourceAlign.getOpposite(), sourceIndex, targetIndex, hasInterpolation);
    }

    public Connection(Align sourceAlign, Align targetAlign, int sourceIndex, int targetIndex, boolean hasInterpolations) {
        this.sourceAlign = sourceAlign;
        // The check runs after sourceAlign is stored, but a throw discards the object, so no
        // Connection with both ends on the same side is ever handed out.
        if (targetAlign != sourceAlign.getOpposite()) {
            throw new IllegalArgumentException("Parameter Align targetAlign has to be other than sourceAlign.");
        }
        this.targetAlign = targetAlign;
        this.sourceIndex = sourceIndex;
        this.targetIndex = targetIndex;
        this.hasInterpolations = hasInterpolations;
    }

    public Align getSourceAlign() {
        return sourceAlign;
    }

    public Align getTargetAlign() {
        return targetAlign;
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    public int getTargetIndex() {
        return targetIndex;
    }

    public boolean hasInterpolations() {
        return hasInterpolations;
    }

    public void setHavingInterpolations(boolean hasInterp) {
        hasInterpolations = hasInterp;
    }

    /**
     * Any align other than the source side yields the target index. For a LEFT-sourced connection,
     * RIGHT returns targetIndex.
     */
    public int getIndexAt(Align align) {
        if (align == sourceAlign) {
            return sourceIndex;
        } else {
            return targetIndex;
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (hasInterpolations ? 1231 : 1237);
        result = prime * result + ((sourceAlign == null) ? 0 : sourceAlign.hashCode());
        result = prime * result + sourceIndex;
        result = prime * result + ((targetAlign == null) ? 0 : targetAlign.hashCode());
        result = prime * result + targetIndex;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Connection other = (Connection) obj;
        if (hasInterpolations != other.hasInterpolations) {
            return false;
        }
        if (sourceAlign != other.sourceAlign) {
            return false;
        }
        if (sourceIndex != other.sourceIndex) {
            return false;
        }
        if (targetAlign != other.targetAlign) {
            return false;
        }
        if (targetIndex != other.targetIndex) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Renders as [LEFT:2]->[RIGHT:5] for source LEFT, index 2, and target index 5.
        StringBuffer buf = new StringBuffer("[");
        buf.append(sourceAlign).append(":");
        buf.append(sourceIndex).append("]->[");
        buf.append(targetAlign).append(":");
        buf.append(targetIndex).append("]");

        return buf.toString();
    }

}
