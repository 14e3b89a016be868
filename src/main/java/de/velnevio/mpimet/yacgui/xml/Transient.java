/*
 * Holds one transient as an integer id plus a standard name, with value equality over both fields
 * and a matching hash code.
 */
package de.velnevio.mpimet.yacgui.xml;

/**
 * Class representing a transient element into the coupling configuration
 */

public class Transient {
	private int id;
	private String transientStandardName;
	
	public Transient(int id, String transientStandardName) {
		this.id = id;
		this.transientStandardName = transientStandardName;
	}
	
	public int getId() {
		return id;
	}
	
	/**
	 * id feeds hashCode, so changing it while the object sits in a HashSet or serves as a HashMap
	 * key leaves it unreachable.
	 */
	public void setId(int id){
		this.id = id;
	}
	
	public String getTransientStandardName() {
		return transientStandardName;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + ((transientStandardName == null) ? 0 : transientStandardName.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// instanceof lets a subclass compare equal when its fields match.
		if (!(obj instanceof Transient))
			return false;
		Transient other = (Transient) obj;
		if (id != other.id)
			return false;
		if (transientStandardName == null) {
			if (other.transientStandardName != null)
				return false;
		} else if (!transientStandardName.equals(other.transientStandardName))
			return false;
		return true;
	}
}
