/*
 * Holds three independent boolean flags named for the source before interpolation, the source
 * after interpolation and the target. getDefault gives all three off, the setters change them in
 * place, and equals, hashCode and toString each cover all three flags.
 */
package de.velnevio.mpimet.yacgui.xml;

public class DebugMode {

    private boolean atSourceBeforeInterpolation;

    private boolean atSourceAfterInterpolation;

    private boolean atTarget;

    public DebugMode(boolean atSourceBeforeInterpolation,
			boolean atSourceAfterInterpolation, boolean atTarget) {
		this.atSourceBeforeInterpolation = atSourceBeforeInterpolation;
		this.atSourceAfterInterpolation = atSourceAfterInterpolation;
		this.atTarget = atTarget;
	}
    
    /**
     * Returns a new instance on each call, so a caller changing it through the setters does not
     * affect any other default.
     */
    public static DebugMode getDefault(){
    	return new DebugMode(false, false, false);
    }

	public boolean isAtSourceBeforeInterpolation() {
		return atSourceBeforeInterpolation;
	}

	public boolean isAtSourceAfterInterpolation() {
		return atSourceAfterInterpolation;
	}

	public boolean isAtTarget() {
		return atTarget;
	}

	public void setAtSourceBeforeInterpolation(boolean atSourceBeforeInterpolation) {
		this.atSourceBeforeInterpolation = atSourceBeforeInterpolation;
	}

	public void setAtSourceAfterInterpolation(boolean atSourceAfterInterpolation) {
		this.atSourceAfterInterpolation = atSourceAfterInterpolation;
	}

	public void setAtTarget(boolean atTarget) {
		this.atTarget = atTarget;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the Boolean.hashCode values for true and false, and all eight flag
		// combinations end up with distinct hashes.
		result = prime * result + (atSourceAfterInterpolation ? 1231 : 1237);
		result = prime * result + (atSourceBeforeInterpolation ? 1231 : 1237);
		result = prime * result + (atTarget ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof DebugMode))
			return false;
		DebugMode other = (DebugMode) obj;
		if (atSourceAfterInterpolation != other.atSourceAfterInterpolation)
			return false;
		if (atSourceBeforeInterpolation != other.atSourceBeforeInterpolation)
			return false;
		if (atTarget != other.atTarget)
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		// Uses shortened labels, e.g. all flags off gives "[beforeIntrp=false, afterInterp=false,
		// atTarget=false]".
		return "[beforeIntrp=" + atSourceBeforeInterpolation + 
				", afterInterp=" + atSourceAfterInterpolation + ", atTarget=" + atTarget+"]";
	}
}
