/*
 * Links a transient to a grid through integer references, identified by its own id and carrying a
 * collection size. equals and hashCode use all four fields, while the natural ordering uses id
 * alone.
 */
package de.velnevio.mpimet.yacgui.xml;

public class TransientGridRef implements Comparable<TransientGridRef>{
	private int id;
	private int transientRef;
	private int gridRef;
	private int collectionSize;
	
	public TransientGridRef(int id, int transientRef, int gridRef, int collectionSize) {
		this.id = id;
		this.transientRef = transientRef;
		this.gridRef = gridRef;
		this.collectionSize = collectionSize;
	}
	
	public int getId() {
		return id;
	}
	
	public int getTransientRef() {
		return transientRef;
	}
	
	/**
	 * transientRef and gridRef both feed hashCode, so change them only while the object is outside
	 * hash-based collections.
	 */
	public void setTransientRef(int transientRef) {
		this.transientRef = transientRef;
	}
	
	public int getGridRef() {
		return gridRef;
	}
	
	public void setGridRef(int gridRef) {
		this.gridRef = gridRef;
	}
	
	public int getCollectionSize() {
		return collectionSize;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + gridRef;
		result = prime * result + id;
		result = prime * result + transientRef;
		result = prime * result + collectionSize;
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof TransientGridRef))
			return false;
		TransientGridRef other = (TransientGridRef) obj;
		if (gridRef != other.gridRef)
			return false;
		if (id != other.id)
			return false;
		if (transientRef != other.transientRef)
			return false;
		if (collectionSize != other.collectionSize)
			return false;
		return true;
	}
	
	@Override
	public int compareTo(TransientGridRef o) {
		// Orders by id alone: ids 2 and 5 give -3, so id 2 sorts first. Two refs with the same id
		// but different gridRef compare as 0 yet are not equal, so a TreeSet keeps only one of
		// them.
		return this.id - o.id;
	}
	
}
