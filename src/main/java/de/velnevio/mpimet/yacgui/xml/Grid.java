/*
 * A grid with an integer id and an alias name; equality and hash use both fields.
 */
package de.velnevio.mpimet.yacgui.xml;

/**
 * Class representing a grid element into the coupling configuration
 */
public class Grid {
	private int id;
	private String aliasName;

	public Grid(int id, String aliasName) {
		this.id = id;
		this.aliasName = aliasName;
	}

	public int getId() {
		return id;
	}

	/**
	 * Changing the id changes hashCode and equals, so a Grid must not be changed while it is held
	 * in a hash-based set.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getAliasName() {
		return aliasName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + ((aliasName == null) ? 0 : aliasName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Grid))
			return false;
		Grid other = (Grid) obj;
		if (id != other.id)
			return false;
		if (aliasName == null) {
			if (other.aliasName != null)
				return false;
		} else if (!aliasName.equals(other.aliasName))
			return false;
		return true;
	}
}
