/*
 * Holds one component with an integer id, a name, a model, a simulated string and a map of
 * transient-grid references keyed by integer. The transients and grids maps are not constructor
 * arguments, so they stay null until setTransients and setGrids are called. Equality and hashing
 * cover every field, while ordering uses only the id.
 */
package de.velnevio.mpimet.yacgui.xml;

import java.util.Map;

/**
 * Representation of component element in XML-file
 * 
 */
public class Component implements Comparable<Component> {

	private int id;

	private String name, model;

	private String simulated;

	/**
	 * Each reference links a transient id to a grid id, and Coupling.addComponent rewrites both
	 * ids when it merges the component's transients and grids into the coupling.
	 */
	private Map<Integer, TransientGridRef> transientGridRefs;
	
	// additional data
	private Map<Integer, Transient> transients; // component's
												// transients
	private Map<Integer, Grid> grids;

	public Component(int id, String name, String model, String simulated,
                     Map<Integer, TransientGridRef> transientGridRefs) {
		this.id = id;
		this.name = name;
		this.model = model;
		this.simulated = simulated;
		this.transientGridRefs = transientGridRefs;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getModel() {
		return model;
	}

	public String getSimulated() {
		return simulated;
	}

	public Map<Integer, TransientGridRef> getTransientGridRefs() {
		return transientGridRefs;
	}

	// additional
	public Map<Integer, Transient> getTransients() {
		return transients;
	}

	public Map<Integer, Grid> getGrids() {
		return grids;
	}

	public void setTransients(Map<Integer, Transient> transients) {
		this.transients = transients;
	}

	public void setGrids(Map<Integer, Grid> grids) {
		this.grids = grids;
	}

	/**
	 * Includes the transients and grids maps, so calling either setter after the component is
	 * stored as a key in a hash-based collection changes its hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((grids == null) ? 0 : grids.hashCode());
		result = prime * result + id;
		result = prime * result + ((model == null) ? 0 : model.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((simulated == null) ? 0 : simulated.hashCode());
		result = prime
				* result
				+ ((transientGridRefs == null) ? 0 : transientGridRefs
						.hashCode());
		result = prime * result
				+ ((transients == null) ? 0 : transients.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Component))
			return false;
		Component other = (Component) obj;
		if (grids == null) {
			if (other.grids != null)
				return false;
		} else if (!grids.equals(other.grids))
			return false;
		if (id != other.id)
			return false;
		if (model == null) {
			if (other.model != null)
				return false;
		} else if (!model.equals(other.model))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (simulated == null) {
			if (other.simulated != null)
				return false;
		} else if (!simulated.equals(other.simulated))
			return false;
		if (transientGridRefs == null) {
			if (other.transientGridRefs != null)
				return false;
		} else if (!transientGridRefs.equals(other.transientGridRefs))
			return false;
		if (transients == null) {
			if (other.transients != null)
				return false;
		} else if (!transients.equals(other.transients))
			return false;
		return true;
	}

	/**
	 * Orders components by ascending id, e.g. id 2 against id 5 gives -3; two components with
	 * equal ids compare as 0 even when equals is false.
	 */
	@Override
	public int compareTo(Component o) {
		return id - o.id;
	}
}
