package de.velnevio.mpimet.yacgui.xml;

import de.velnevio.mpimet.yacgui.xml.interpolation.Interpolation;

import java.util.ArrayList;
import java.util.List;

/**
 * Class containing data inserted into transient_couple DOM element inside coupling xml file
 * This class provide attributes used by transient_couple DOM element both for get and set
 * actual configuration
 */
public class TransientCouple {
	// Defaults for class attributes
	// fixme add parameter in an inifile
	private static boolean defaultMappingOnSource = true;
	/**
	 * These are static, so they are shared by every instance. By default mapping is on source and
	 * writing the weight file is not enforced.
	 */
	private static boolean defaultEnforceWriteWeightFile = false;
	
	// Class attributes
	private int transientId;
	private int sourceComponentRef;
	private int sourceTransientGridRefId;
	private int targetTransientGridRefId;
	private Timestep timestep;
	private boolean mappingOnSource;
	private List<Interpolation> interpolations;
	private boolean enforceWriteWeightFile;
	private String weightFilename;
	
	/**
	 * Class basic constructor without configuration parameter
	 * @param transientId	set the value of transient id
	 * @param sourceComponentRef	set the value of component reference for the source component
	 * @param sourceTransientGridRefId	set the value of transient_grid_ref id for source component
	 * @param targetTransientGridRefId	set the value of transient_grid_ref id for target component
	 */
	public TransientCouple(int transientId, int sourceComponentRef, int sourceTransientGridRefId, int targetTransientGridRefId) {
		// Each couple gets its own default Timestep. It starts with no interpolations and no
		// weight filename, both null.
		this (	transientId,
				sourceComponentRef,
				sourceTransientGridRefId,
				targetTransientGridRefId,
				Timestep.getDefault(),
				defaultMappingOnSource,
				null,
				defaultEnforceWriteWeightFile,
				null);
	}
	
	public TransientCouple() {
		// All four ids start at 0.
		this(0,0,0,0);
	}
	/**
	 * Class constructor initializing values for all available elements
	 * @param transientId	set the value of transient id
	 * @param sourceComponentRef	set the value of component reference for the source component
	 * @param sourceTransientGridRefId	set the value of transient_grid_ref id for source component
	 * @param targetTransientGridRefId	set the value of transient_grid_ref id for target component
	 * @param timestep	Value of timestep for current transient couple couple
	 * @param mappingOnSource	flag to enable mapping on source during a remap operation (if false, mapping on target)
	 * @param interpolations	list of interpolations to apply
	 * @param enforceWriteWeightFile	flag to enforce writing of the weight file
	 * @param weightFilename	name of the weight file
	 */
	public TransientCouple(int transientId,
							   int sourceComponentRef,
						   	   int sourceTransientGridRefId,
						   	   int targetTransientGridRefId,
						   	   Timestep timestep,
						   	   boolean mappingOnSource,
						   	   List<Interpolation> interpolations,
						   	   boolean enforceWriteWeightFile,
						   	   String weightFilename) {
		this.transientId = transientId;
		this.sourceComponentRef = sourceComponentRef;
		this.sourceTransientGridRefId = sourceTransientGridRefId;
		this.targetTransientGridRefId = targetTransientGridRefId;
		this.timestep = timestep;
		this.mappingOnSource = mappingOnSource;
		// The list is stored by reference, not copied. Later changes to it by the caller show up
		// in this couple and in its hashCode and equals.
		this.interpolations = interpolations;
		this.enforceWriteWeightFile = enforceWriteWeightFile;
		this.weightFilename = weightFilename;
	}
	
	/**
	 * Set util to transer data from source TransientCouple object to current object
	 * @param couple the object to copy the configuration data from
	 */
	public void loadTransientCoupleData (TransientCouple couple) {
		// Only configuration is copied. transientId, sourceComponentRef and both grid ref ids are
		// never taken from the donor, and an equal donor leaves this object untouched.
		if (couple == null || this.equals(couple))
			return;
		
		Timestep tmpTs;
		if ((tmpTs = couple.getTimestep()) != null) {
			// The timestep is rebuilt rather than shared, so later edits to either couple do not
			// reach the other. A donor timestep with a null operation throws NullPointerException
			// here.
			this.timestep = new Timestep(tmpTs.getSource(),
										 tmpTs.getTarget(),
										 tmpTs.getCouplingPeriod(),
										 new String (tmpTs.getCouplingOperation().toString()),
										 tmpTs.getSourceTimeLag(),
										 tmpTs.getTargetTimeLag());
		} else {
			this.timestep = Timestep.getDefault();
		}
		this.mappingOnSource = couple.mappingOnSource;
		// This is a shallow copy. The list is new, but the Interpolation objects are the same
		// instances as in the donor.
		this.interpolations = couple.interpolations == null ? null : new ArrayList<Interpolation>(couple.interpolations);
		this.enforceWriteWeightFile = couple.enforceWriteWeightFile;
		this.weightFilename = couple.weightFilename == null ? null : new String (couple.weightFilename);
	}
	
	public int getTransientId() {
		return transientId;
	}
	
	public int getSourceComponentRef() {
		return sourceComponentRef;
	}
	
	public int getSourceTransientGridRefId() {
		return sourceTransientGridRefId;
	}
	
	public int getTargetTransientGridRefId() {
		return targetTransientGridRefId;
	}
	
	public Timestep getTimestep() {
		return timestep;
	}
	
	public void setTimestep(Timestep timestep) {
		this.timestep = timestep;
	}
	
	/**
	 * This returns the same value as isMappingOnSource().
	 */
	public boolean getMappingOnSource() {
		return mappingOnSource;
	}
	
	public List<Interpolation> getInterpolations() {
		return interpolations;
	}
	
	public void setInterpolations(List<Interpolation> interpolations) {
		this.interpolations = interpolations;
	}
	
	public boolean isMappingOnSource() {
		return mappingOnSource;
	}
	
	public void setMappingOnSource(boolean mappingOnSource) {
		this.mappingOnSource = mappingOnSource;
	}
	
	public boolean isEnforceWriteWeightFile() {
		return enforceWriteWeightFile;
	}
	
	public void setEnforceWriteWeightFile(boolean enforceWriteWeightFile) {
		this.enforceWriteWeightFile = enforceWriteWeightFile;
	}
	
	public String getWeightFilename() {
		return weightFilename;
	}
	
	public void setWeightFilename(String weightFilename) {
		this.weightFilename = weightFilename;
	}
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (enforceWriteWeightFile ? 1231 : 1237);
		// Every field is mutable, so changing a couple after putting it in a hash-based collection
		// makes it unfindable there.
		result = prime * result + ((interpolations == null) ? 0 : interpolations.hashCode());
		result = prime * result + sourceComponentRef;
		result = prime * result + sourceTransientGridRefId;
		result = prime * result + targetTransientGridRefId;
		result = prime * result + ((timestep == null) ? 0 : timestep.hashCode());
		result = prime * result + transientId;
		result = prime * result + (mappingOnSource ? 1231 : 1237);
		result = prime * result + ((weightFilename == null) ? 0 : weightFilename.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TransientCouple other = (TransientCouple) obj;
		if (mappingOnSource != other.mappingOnSource)
			return false;
		if (enforceWriteWeightFile != other.enforceWriteWeightFile)
			return false;
		if (interpolations == null) {
			if (other.interpolations != null)
				return false;
		} else if (!interpolations.equals(other.interpolations))
			return false;
		if (sourceComponentRef != other.sourceComponentRef)
			return false;
		if (sourceTransientGridRefId != other.sourceTransientGridRefId)
			return false;
		if (targetTransientGridRefId != other.targetTransientGridRefId)
			return false;
		if (timestep == null) {
			if (other.timestep != null)
				return false;
		} else if (!timestep.equals(other.timestep))
			return false;
		if (transientId != other.transientId)
			return false;
		if (weightFilename == null) {
			if (other.weightFilename != null)
				return false;
		} else if (!weightFilename.equals(other.weightFilename))
			return false;
		return true;
	}
}
