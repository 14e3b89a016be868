/*
 * Links two components by id and holds the list of transient couplings between them.
 * getComponentIdForComponentRef resolves a positional reference of 1 or 2 to the matching id.
 * Equality is order-sensitive, so a couple of components 1 and 2 differs from one of 2 and 1.
 */
package de.velnevio.mpimet.yacgui.xml;

import java.util.List;

/**
 * Representation of couple element in XML-file
 * 
 */
public class Couple {

	private int component1Id, component2Id;

    private List<TransientCouple> transientCouples;

	public Couple(int component1Id, int component2Id, List<TransientCouple> transientCouples) {
		this.component1Id = component1Id;
		this.component2Id = component2Id;
		this.transientCouples = transientCouples;
	}

	public int getComponent1Id() {
		return component1Id;
	}

	public int getComponent2Id() {
		return component2Id;
	}

	/**
	 * For a couple of components 4 and 7, ref 1 returns 4 and ref 2 returns 7; any other value,
	 * including 0, throws IllegalArgumentException.
	 */
	public int getComponentIdForComponentRef(int componentRef) {
		switch (componentRef) {
		case 1:
			return component1Id;
		case 2:
			return component2Id;
		default:
			throw new IllegalArgumentException(
					"ComponentRef argument is limited only to \"1\" or \"2\" values");
		}
	}

	public List<TransientCouple> getTransientCouples() {
		return transientCouples;
	}

	public void setTransientCouples(List<TransientCouple> transientCouples) {
		this.transientCouples = transientCouples;
	}

	/**
	 * Depends on the transientCouples list, so replacing it through setTransientCouples changes
	 * the hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + component1Id;
		result = prime * result + component2Id;
		result = prime * result
				+ ((transientCouples == null) ? 0 : transientCouples.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Couple))
			return false;
		Couple other = (Couple) obj;
		if (component1Id != other.component1Id)
			return false;
		if (component2Id != other.component2Id)
			return false;
		if (transientCouples == null) {
			if (other.transientCouples != null)
				return false;
		} else if (!transientCouples.equals(other.transientCouples))
			return false;
		return true;
	}
}
