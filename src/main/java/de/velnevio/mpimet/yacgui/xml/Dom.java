/*
 * Holds the string names used to read and write the coupling XML. The top-level constants name
 * elements, Attribute names their attributes, and Value holds fixed attribute values. The class
 * only holds constants, so every reader and writer that uses them shares one spelling. The strings
 * are case sensitive and appear verbatim in the file, so changing one changes the file format and
 * stops files written with the old text from matching.
 */
package de.velnevio.mpimet.yacgui.xml;

/**
 * Attribute and Value are inner classes that hold only compile-time String constants, so their
 * members are reached as Dom.Attribute.ID or Dom.Value.NONE without any Dom instance.
 */
public class Dom {
	// Element String
	public static final String COUPLING = "coupling";
	public static final String REDIRECT = "redirect";
	public static final String COMPONENTS = "components";
	public static final String TRANSIENTS = "transients";
	public static final String TRANSIENT_GRID_REFS = "transient_grid_refs";
	public static final String GRIDS = "grids";
	public static final String DATES = "dates";
	public static final String START_DATE = "start_date";
	public static final String END_DATE = "end_date";
	public static final String CALENDAR = "calendar";
	public static final String TIMESTEP_UNIT = "timestep_unit";
	public static final String COUPLES = "couples";
	// Component elemnt
	public static final String COMPONENT = "component";
	/**
	 * This ID names an element, while Attribute.ID names an attribute with the same text "id".
	 * Both hold one string, so choose the constant by role to keep call sites readable.
	 */
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String MODEL = "model";
	public static final String SIMULATED = "simulated";
	public static final String TIMESTEP = "timestep";
	public static final String TRANSIENT = "transient";
	public static final String MAPPING_ON_SOURCE = "mapping_on_source";
	/**
	 * The same text "transient_grid_ref" appears again as Attribute.TRANSIENT_GRID_REF; if one is
	 * renamed, check whether the other must follow.
	 */
	public static final String TRANSIENT_GRID_REF = "transient_grid_ref";
	public static final String GRID = "grid";
	// Couple element
	public static final String COUPLE = "couple";
	public static final String COMPONENT1 = "component1";
	public static final String COMPONENT2 = "component2";
	public static final String TRANSIENT_COUPLE = "transient_couple";
	public static final String SOURCE = "source";
	public static final String TARGET = "target";
	public static final String COUPLING_PERIOD = "coupling_period";
	public static final String SOURCE_TIMELAG = "source_timelag";
	public static final String TARGET_TIMELAG = "target_timelag";
	public static final String INTERPOLATION_REQUIREMENTS = "interpolation_requirements";
	public static final String INTERPOLATION = "interpolation";
	public static final String MASK_VALUE = "mask_value";
	public static final String ENFORCE_WRITE_WEIGHT_FILE = "enforce_write_weight_file";
	
	public static final String CREATED = "created";
	/**
	 * Class defining all attributes for coupling XML DOM
	 */
	public class Attribute {
		// Root attributes
		public static final String XMLNS = "xmlns";
		/**
		 * The name carries its prefix. Under XML namespaces it declares the xsi prefix that
		 * XSI_SCHEMALOCATION uses, so a root element with xsi:schemaLocation also needs this
		 * declaration.
		 */
		public static final String XMLNS_XSI = "xmlns:xsi";
		public static final String XSI_SCHEMALOCATION = "xsi:schemaLocation";
		public static final String REDIRECT_STDOUT = "redirect_stdout";
		public static final String REDIRECT_OF_ROOT = "redirect_of_root";
		public static final String ID = "id";
		public static final String TRANSIENT_REF = "transient_ref";
		public static final String GRID_REF = "grid_ref";
		public static final String COLLECTION_SIZE = "collection_size";
		public static final String TRANSIENT_STANDARD_NAME = "transient_standard_name";
		public static final String ALIAS_NAME = "alias_name";
		public static final String COMPONENT_ID = "component_id";
		public static final String TRANSIENT_ID = "transient_id";
		public static final String COMPONENT_REF = "component_ref";
		public static final String TRANSIENT_GRID_REF = "transient_grid_ref";
		
		// Operation specific
		public static final String OPERATION = "operation";
		public static final String METHOD = "method";
		public static final String N = "n";
		public static final String WEIGHTED = "weighted";
		public static final String RBF_KERNEL = "rbf_kernel";
		public static final String RBF_SCALE = "rbf_scale";
		public static final String GAUSS_SCALE = "gauss_scale";
		/**
		 * The Java name differs from its XML text: the attribute is written and read as "order",
		 * so search the file format for "order", not "conservative_order".
		 */
		public static final String CONSERVATIVE_ORDER = "order";
		public static final String ENFORCED_CONSERVATION = "enforced_conservation";
		public static final String PARTIAL_COVERAGE = "partial_coverage";
		public static final String NORMALISATION = "normalisation";
		public static final String SPREAD_DISTANCE = "spread_distance";
		public static final String CREEP_DISTANCE = "creep_distance";
		public static final String EXTEND_SOURCE_PATCH = "extend_source_patch";
		public static final String ALLOW_CORNER_WEIGHT = "allow_corner_weight";
		
		public static final String USER_VALUE = "user_value";

		public static final String AT_SOURCE_BEFORE_INTERPOLATION = "at_source_before_interpolation";
		public static final String AT_SOURCE_AFTER_INTERPOLATION = "at_source_after_interpolation";
		public static final String AT_TARGET = "at_target";

		
		// Redirect attributes
		public static final String FILENAME = "filename";
		public static final String DATE = "date";
		public static final String TOOL = "tool";
	}
	
	/**
	 * Class defining all values constants used in DOM XML element for coupling file
	 */
	public class Value {
		// Xml sechema
		public static final String XMLNS = "http://www.w3schools.com"; // fixme with search from schema
		/**
		 * This is the standard XML Schema instance namespace URI; it must match exactly for
		 * xsi:schemaLocation to be recognised.
		 */
		public static final String XMLNS_XSI = "http://www.w3.org/2001/XMLSchema-instance";
		/**
		 * Under XML Schema this value is a whitespace-separated pair: a namespace URI, then a
		 * schema document location. Its first token equals XMLNS, so an edit to one needs the same
		 * edit here.
		 */
		public static final String XSI_SCHEMALOCATION = "http://www.w3schools.com coupling.xsd"; // fixme with search from shema
		// Standard value
		public static final String NONE = "none"; // fixme: is it the same for every element?
		/**
		 * These uppercase values, like the ones below, are written and compared verbatim, so their
		 * case matters.
		 */
		public static final String FRACAREA = "FRACAREA"; // fixme: is it the same for every element?
		public static final String DESTAREA = "DESTAREA"; // fixme: is it the same for every element?
		public static final String CELL = "CELL";
		public static final String EDGE = "EDGE";
		public static final String CORNER = "CORNER";
		public static final String GAUSS_KERNEL = "GAUSS_KERNEL";
		public static final String DISTANCE_WEIGHTED = "DISTANCE_WEIGHTED";
		public static final String BARYCENTRIC_COORDINATE = "BARYCENTRIC_COORDINATE";
		public static final String GAUSS_WEIGHTED = "GAUSS_WEIGHTED";
		public static final String ARITHMETIC_AVERAGE = "ARITHMETIC_AVERAGE";
	}
}
