/*
 * Collects constant defaults for dates, calendar, field timing and interpolation attributes, and
 * builds a default Interpolation for a named method. defaultInterpolation checks the name and
 * turns it into an InterpolationMethod. It then picks that method's attribute name/value pairs
 * from the string constants below and hands the original name and the pairs to
 * InterpolationFactory. Attribute values are kept as strings and go into the pairs exactly as
 * written.
 */
package de.velnevio.mpimet.yacgui.utils;

import de.velnevio.mpimet.yacgui.xml.Calendar;
import de.velnevio.mpimet.yacgui.xml.CouplingOperation;
import de.velnevio.mpimet.yacgui.xml.Dates;
import de.velnevio.mpimet.yacgui.xml.TimestepUnit;
import de.velnevio.mpimet.yacgui.xml.interpolation.Interpolation;
import de.velnevio.mpimet.yacgui.xml.interpolation.InterpolationFactory;
import de.velnevio.mpimet.yacgui.xml.interpolation.InterpolationMethod;

import java.util.ArrayList;
import java.util.List;

public class Default {
	public static final String DATE_FORMAT = "Gyyyy-MM-dd'T'HH:mm:ss.SSS";
	public static final String CREATED_DATE_FORMAT = "dd-MM-yyyy HH:mm";

	// dates /calendar
	public static final String START_DATE = "1800-01-01T00:00:00.000";
	public static final String END_DATE = "2100-01-01T00:00:00.000";
	public static final Calendar CALENDAR = Calendar.PROLEPTIC_GREGORIAN;
	/**
	 * Built once when the class initialises. CALENDAR has to stay declared above this line: static
	 * fields initialise in textual order, so a later declaration would still be null here.
	 */
	public static final Dates DATES = new Dates(START_DATE, END_DATE, CALENDAR);

	// fields
	public static final TimestepUnit TIMESTEP_UNIT = TimestepUnit.SECOND;
	public static final String TIMESTEP_SOURCE = "10";
	public static final String TIMESTEP_TARGET = "10";
	public static final String COUPLING_PERIOD = "60";
	public static final CouplingOperation COUPLING_OPERATION = CouplingOperation.ACCUMULATE;
	public static final String SOURCE_TIMELAG = "0";
	public static final String TARGET_TIMELAG = "0";
	/**
	 * A boxed Double, so the default can be null rather than a number.
	 */
	public static final Double MASK_VALUE = null;
	public static final boolean AT_SOURCE_BEFORE_INTERPOLATION = false;
	public static final boolean AT_SOURCE_AFTER_INTERPOLATION = false;
	public static final boolean AT_TARGET = false;

	// interpolation
	public static final String INTERPOLATION_ATTR_N = "1";
	public static final String INTERPOLATION_ATTR_WEIGHTED = "ARITHMETIC_AVERAGE";
	/**
	 * Radial basis function interpolation uses its own neighbour count of 9 instead of
	 * INTERPOLATION_ATTR_N.
	 */
	public static final String INTERPOLATION_ATTR_RBF_N = "9";
	public static final String INTERPOLATION_ATTR_RBF_SCALE = "14.87973";
	public static final String INTERPOLATION_ATTR_GAUSS_SCALE = "0.1";
	public static final String INTERPOLATION_ATTR_RBF_KERNEL = "GAUSS_KERNEL";

	public static final String INTERPOLATION_ATTR_CONSERVATIVE_ORDER = "1";
	public static final String INTERPOLATION_ATTR_ENFORCED_CONSERVATION = "false";
	public static final String INTERPOLATION_ATTR_PARTIAL_COVERAGE = "false";
	public static final String INTERPOLATION_ATTR_NORMALISATION = "DESTAREA";

	public static final String INTERPOLATION_ATTR_CORNER_WEIGHT = "1";

	public static final String INTERPOLATION_ATTR_USER_VALUE = "0.0";

	public static final String INTERPOLATION_ATTR_SPREAD_DISTANCE = "0.0";

	public static final String INTERPOLATION_ATTR_CREEP_DISTANCE = "-1";

	/**
	 * Returns the factory's Interpolation for the method, filled with the default attributes. For
	 * example, "AVERAGE" yields the pairs partial_coverage=false and weighted=ARITHMETIC_AVERAGE.
	 * An unrecognised name throws IllegalArgumentException.
	 */
	public static Interpolation defaultInterpolation(String method) {
		// The name is checked before fromName is called, so an unknown name fails here with a
		// clear message.
		if (!InterpolationMethod.isValidName(method)) {
			throw new IllegalArgumentException("'" + method + "' is not a valid method");
		}
		InterpolationMethod interpolationMethod = InterpolationMethod.fromName(method);
		// Every case below either assigns a list or throws, so the factory never receives null.
		List<String[]> attributes = null;
		switch (interpolationMethod) {
		case AVERAGE:
			attributes = new ArrayList<String[]>();
			attributes.add(new String[] { "partial_coverage", INTERPOLATION_ATTR_PARTIAL_COVERAGE });
			attributes.add(new String[] { "weighted", INTERPOLATION_ATTR_WEIGHTED });
			break;
		case BERNSTEIN_BEZIER:
			// This method has no attributes, so it gets an empty list rather than null.
			attributes = new ArrayList<String[]>();
			break;
		case CONSERVATIVE:
			attributes = new ArrayList<String[]>();
			attributes.add(new String[] { "enforced_conservation", INTERPOLATION_ATTR_ENFORCED_CONSERVATION });
			attributes.add(new String[] { "normalisation", INTERPOLATION_ATTR_NORMALISATION });
			attributes.add(new String[] { "order", INTERPOLATION_ATTR_CONSERVATIVE_ORDER });
			attributes.add(new String[] { "partial_coverage", INTERPOLATION_ATTR_PARTIAL_COVERAGE });
			break;
		case CREEP:
			attributes = new ArrayList<String[]>();
			attributes.add(new String[] { "creep_distance", INTERPOLATION_ATTR_CREEP_DISTANCE });
			break;
		case FIXED_VALUE:
			attributes = new ArrayList<String[]>();
			attributes.add(new String[] { "user_value", INTERPOLATION_ATTR_USER_VALUE });
			break;
		case USER_FILE:
			attributes = new ArrayList<String[]>();
			// There is no default file name, so the value is left null for the file name to be
			// supplied later.
			attributes.add(new String[] { "filename", null });
			break;
		case N_NEAREST_NEIGHBOR:
			attributes = new ArrayList<String[]>();
			attributes.add(new String[] { "gauss_scale", INTERPOLATION_ATTR_GAUSS_SCALE });
			attributes.add(new String[] { "n", INTERPOLATION_ATTR_N });
			attributes.add(new String[] { "weighted", INTERPOLATION_ATTR_WEIGHTED });
			break;
		case RADIAL_BASIS_FUNCTION:
			attributes = new ArrayList<String[]>();
			attributes.add(new String[] { "n", INTERPOLATION_ATTR_RBF_N });
			attributes.add(new String[] { "rbf_kernel", INTERPOLATION_ATTR_RBF_KERNEL });
			attributes.add(new String[] { "rbf_scale", INTERPOLATION_ATTR_RBF_SCALE });
			break;

		case SOURCE2TARGET_MAP:
			attributes = new ArrayList<String[]>();
			attributes.add(new String[] { "spread_distance", INTERPOLATION_ATTR_SPREAD_DISTANCE });
			attributes.add(new String[] { "weighted", INTERPOLATION_ATTR_WEIGHTED });
			break;
		// Reached by any InterpolationMethod constant that has no case above. It throws the same
		// message as an invalid name.
		default:
			throw new IllegalArgumentException("'" + method + "' is not a valid method");
		}
		// The caller's original string is passed on, not the enum constant.
		return InterpolationFactory.createInterpolation(method, attributes);
	}
}
