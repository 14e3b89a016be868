package de.velnevio.mpimet.yacgui.xml;

public enum TimestepUnit {
	SECOND 	  ("second",     	Type.T_INTEGER),
	MINUTE 	  ("minute",     	Type.T_INTEGER),
	HOUR   	  ("hour",       	Type.T_INTEGER),
	DAY    	  ("day",        	Type.T_INTEGER),
	MONTH  	  ("month",      	Type.T_INTEGER),
	YEAR   	  ("year",       	Type.T_INTEGER),
	MILLISECOND ("millisecond", 	Type.T_INTEGER),
	ISO_FORMAT  ("ISO_format",   	Type.T_STRING ),
	STRING	  ("string", 	Type.T_STRING );
	
	/**
	 * This field shadows nothing in Enum, but it differs from name(). ISO_FORMAT.name() gives
	 * "ISO_FORMAT", whereas toString() and fromString use "ISO_format".
	 */
	private final String name;
	private final int unitType;
	
	// Private class do define type of timestep in order to understand if two types are compatible
	private static class Type {
		public static final int T_INTEGER  = 1;
		public static final int T_STRING   = 2;
	}
	
	// Private constructor just carrying the xml value associated to an enum item
	private TimestepUnit(String displayName, int type) {
	    	name = displayName;
		unitType = type;
	}
	
	/**
	 * Perform a conversion from a string to an tinmetsep type enum value
	 * Beware: the string name is case sensitive
	 * @param name The name to be converted
	 */
	public static TimestepUnit fromString(String name) {
		if (name == null)
			return null;
		
		// The match is exact and case sensitive. An unknown or differently cased name yields null
		// rather than an exception, so callers must check for null.
		if (name.equals(SECOND.name))
			return SECOND;
		else if (name.equals(MINUTE.name))
			return MINUTE;
		else if (name.equals(HOUR.name))
			return HOUR;
		else if (name.equals(DAY.name))
			return DAY;
		else if (name.equals(MONTH.name))
			return MONTH;
		else if (name.equals(YEAR.name))
			return YEAR;
		else if (name.equals(MILLISECOND.name))
			return MILLISECOND;
		else if (name.equals(ISO_FORMAT.name))
			return ISO_FORMAT;
		else if (name.equals(STRING.name))
			return STRING;
		
		return null;
	}
	
	/**
	 * Returns the xml readable values for current selected enum value
	 */
	@Override
	public String toString() {
		return name;
	}
	
	/**
	 * Check if two timestep types ar ecompatible or not
	 * @param toCompare the other object to perform compare
	 * @return boolean True if compatible, false if not
	 */
	public boolean isTypeCompatibleWith(TimestepUnit toCompare) {
		if (toCompare == null)
			return false;
		
		// Compatibility is one-way: an integer unit accepts a string unit, but a string unit
		// rejects an integer one. So SECOND.isTypeCompatibleWith(STRING) is true, while
		// STRING.isTypeCompatibleWith(SECOND) is false.
		return (this.unitType == Type.T_INTEGER && toCompare.unitType == Type.T_INTEGER) || 
			   (this.unitType == Type.T_INTEGER && toCompare.unitType == Type.T_STRING ) ||
			   (this.unitType == Type.T_STRING  && toCompare.unitType == Type.T_STRING );
	}
}
