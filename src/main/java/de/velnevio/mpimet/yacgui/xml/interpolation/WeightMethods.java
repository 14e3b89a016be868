package de.velnevio.mpimet.yacgui.xml.interpolation;

public class WeightMethods extends Interpolation
{
	private double gausscalefactor;
    private int n;
	private Weighted weighted;

	public enum Weighted
    {
	    DISTANCE_WEIGHTED, GAUSS_WEIGHTED, ARITHMETIC_AVERAGE, BARYCENTRIC_COORDINATE;
	    
	    /**
	     * Accepts exactly the strings objectFromString maps, so true guarantees a non-null result
	     * there.
	     */
	    public static boolean isValidString(String s)
	    {
	    	if(s.equals("DISTANCE_WEIGHTED")||s.equals("GAUSS_WEIGHTED")||
	    		s.equals("BARYCENTRIC_COORDINATE")||s.equals("ARITHMETIC_AVERAGE"))
	    	    return true;
	    	else 
	    		return false;
	    }
	    /**
	     * Matching is exact and case-sensitive; unknown text returns null, and a null argument
	     * throws NullPointerException.
	     */
	    public static Weighted objectFromString(String s)
	    {
	        if (s.equals("DISTANCE_WEIGHTED")) return DISTANCE_WEIGHTED;
	        if (s.equals("GAUSS_WEIGHTED")) return GAUSS_WEIGHTED;
	        if (s.equals("ARITHMETIC_AVERAGE")) return ARITHMETIC_AVERAGE;
	        if (s.equals("BARYCENTRIC_COORDINATE")) return BARYCENTRIC_COORDINATE;
	        return null;
	    }
	    /**
	     * Each constant maps to its own name, so objectFromString(x.toString()) returns x.
	     */
	    @Override
	    public String toString()
	    {
	        if (this == DISTANCE_WEIGHTED) return "DISTANCE_WEIGHTED";
	        if (this == GAUSS_WEIGHTED) return "GAUSS_WEIGHTED";
	        if (this == BARYCENTRIC_COORDINATE) return "BARYCENTRIC_COORDINATE";
	        if (this == ARITHMETIC_AVERAGE) return "ARITHMETIC_AVERAGE";
	        return null;
	    }
    }

	/**
	 * Indexed attribute name for weight methods interpolation
	 * @param index attribute name index
	 *
	 * @return returns the name of the attribute for the given index
	 */
	@Override
	public String getAttributeName(int index)
    {
	    if (index == 0) return "gauss_scale";
	    if (index == 1) return "n";
	    if (index == 2) return "weighted";
	    return null;
    }
	/**
	 * Indexed attribute value for an index
	 * @param index attribute value index
	 *
	 * @return returns the value of the attribute for the given index
	 */
	@Override
	public String getAttributeValue(int index)
    {
	    // Indices 0 to 2 must stay in step with getAttributeName; any other index yields null.
	    // Index 2 needs weighted to be non-null before it is read.
	    if (index == 0) return String.valueOf(gausscalefactor);
	    if (index == 1) return String.valueOf(n);
	    if (index == 2) return weighted.toString();
	    return null;
    }

}
