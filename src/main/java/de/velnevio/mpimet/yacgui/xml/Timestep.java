package de.velnevio.mpimet.yacgui.xml;

import de.velnevio.mpimet.yacgui.utils.Default;

/**
 * Class containing all timestep specification fot both components and transient
 */
public class Timestep {
	private String source;
	private String target;
	private String couplingPeriod;
	private CouplingOperation couplingOperation;
	private String sourceTimeLag;
	private String targetTimeLag;
	
	/**
	 * The operation is kept as the object resolved from its name. Its toString() must give back a
	 * name objectFromString accepts, because the copy constructor and loadTransientCoupleData
	 * rebuild it that way.
	 */
	public Timestep(String source, String target, String couplingPeriod, String couplingOperation, String sourceTimeLag, String targetTimeLag) {
		this.source = source;
		this.target = target;
		this.couplingPeriod = couplingPeriod;
		this.couplingOperation = CouplingOperation.objectFromString(couplingOperation);
		this.sourceTimeLag = sourceTimeLag;
		this.targetTimeLag = targetTimeLag;
	}
	/**
	 * Copy constructor
	 * @param donor Object to copy
	 */
	public Timestep(Timestep donor) {
		// The donor must have non-null source, target, period and operation, because new
		// String(null) throws NullPointerException. The time lags are passed through unchanged;
		// String is immutable, so the copies stay independent.
		this (new String(donor.source), new String(donor.target), new String(donor.couplingPeriod), 
			  new String(donor.couplingOperation.toString()), donor.sourceTimeLag, donor.targetTimeLag);
	}
	
	/**
	 * Get the source timestep value
	 * @return String Source value
	 */
	public String getSource() {
		return source;
	}
	/**
	 * Get the target timestep value
	 * @return String Target value
	 */
	public String getTarget() {
		return target;
	}
	/**
	 * Get the coupling period
	 * @return String Coupling period
	 */
	public String getCouplingPeriod() {
		return couplingPeriod;
	}
	/**
	 * Get the CouplingOperation object
	 * @return CouplingOperation Coupling operation object
	 */
	public CouplingOperation getCouplingOperation() {
		return couplingOperation;
	}
	/**
	 * Return the value of source time lag
	 * @return String source time lag spcfication
	 */
	public String getSourceTimeLag() {
		return sourceTimeLag;
	}
	/**
	 * Return the value of target time lag
	 * @return String target time lag spcfication
	 */
	public String getTargetTimeLag() {
		return targetTimeLag;
	}
	/**
	 * Set the source timestep value
	 * @param source the source value
	 */
	public void setSource(String source) {
		this.source = source;
	}
	/**
	 * Set the target timestep value
	 * @param target the target value
	 */
	public void setTarget(String target) {
		this.target = target;
	}
	/**
	 * Set the value of coupling period
	 * @param couplingPeriod the value of the coupling period
	 */
	public void setCouplingPeriod(String couplingPeriod) {
		this.couplingPeriod = couplingPeriod;
	}
	/**
	 * Set the value of the coupling operation to perform
	 * @param couplingOperation String naming the coupling operation to perform
	 */
	public void setCouplingOperation(String couplingOperation) {
		this.couplingOperation = CouplingOperation.objectFromString(couplingOperation);
	}
	/**
	 * Set the source time lag value
	 * @param sourceTimeLag The value to set
	 */
	public void setSourceTimeLag(String sourceTimeLag) {
		this.sourceTimeLag = sourceTimeLag;
	}
	/**
	 * Set the target time lag value
	 * @param targetTimeLag The value to set
	 */
	public void setTargetTimeLag(String targetTimeLag) {
		this.targetTimeLag = targetTimeLag;
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// This must cover exactly the fields equals() compares. Since every field has a setter,
		// mutating a Timestep held in a hash-based collection makes it unfindable.
		result = prime * result + ((couplingOperation == null) ? 0 : couplingOperation.hashCode());
		result = prime * result + ((couplingPeriod == null) ? 0 : couplingPeriod.hashCode());
		result = prime * result + ((source == null) ? 0 : source.hashCode());
		result = prime * result + ((sourceTimeLag == null) ? 0 : sourceTimeLag.hashCode());
		result = prime * result + ((target == null) ? 0 : target.hashCode());
		result = prime * result + ((targetTimeLag == null) ? 0 : targetTimeLag.hashCode());
		return result;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Timestep other = (Timestep) obj;
		// Operations are compared by identity, not equals(). Two timesteps match only when both
		// hold the same CouplingOperation instance.
		if (couplingOperation != other.couplingOperation)
			return false;
		if (couplingPeriod == null) {
			if (other.couplingPeriod != null)
				return false;
		} else if (!couplingPeriod.equals(other.couplingPeriod))
			return false;
		if (source == null) {
			if (other.source != null)
				return false;
		} else if (!source.equals(other.source))
			return false;
		if (sourceTimeLag == null) {
			if (other.sourceTimeLag != null)
				return false;
		} else if (!sourceTimeLag.equals(other.sourceTimeLag))
			return false;
		if (target == null) {
			if (other.target != null)
				return false;
		} else if (!target.equals(other.target))
			return false;
		if (targetTimeLag == null) {
			if (other.targetTimeLag != null)
				return false;
		} else if (!targetTimeLag.equals(other.targetTimeLag))
			return false;
		return true;
	}
	
	/**
	 * Debug string
	 */
	@Override
	public String toString() {
		return "Timestep [source=" + source + ", target=" + target + ", couplingPeriod=" + couplingPeriod + ", couplingOperation="
			+ 	couplingOperation + ", sourceTimeLag=" + sourceTimeLag + ", targetTimeLag=" + targetTimeLag + "]";
	}
	
	/**
	 * Returns a timestep object with all default values set {@link Default} 
	 * @return The default timestep object
	 */
	public static Timestep getDefault() {
		// Each call builds a new instance, so a caller can change the returned default without
		// affecting later calls.
		return new Timestep(Default.TIMESTEP_SOURCE,
							Default.TIMESTEP_TARGET,
							Default.COUPLING_PERIOD,
							Default.COUPLING_OPERATION.toString(),
							Default.SOURCE_TIMELAG,
							Default.TARGET_TIMELAG
							);
	}
}
