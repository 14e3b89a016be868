package de.velnevio.mpimet.yacgui.utils;

import de.velnevio.mpimet.yacgui.ui.HintPanel;
import de.velnevio.mpimet.yacgui.xml.Component;
import de.velnevio.mpimet.yacgui.xml.Couple;
import de.velnevio.mpimet.yacgui.xml.Grid;
import de.velnevio.mpimet.yacgui.xml.Transient;
import de.velnevio.mpimet.yacgui.xml.TransientGridRef;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;

public class Utils {

	/**
	 * Returns the couple id for the two given component ids
	 * 
	 * the couple id is always with the lowest id first, separated by "-"
	 * 
	 * e.g. 4-5
	 */
	public static String getCoupleId(int comp1Id, int comp2Id) {
		// Numeric ordering: ids 7 and 3 give "3-7". Equal ids give "5-5".
		if (comp1Id < comp2Id) {
			return String.valueOf(comp1Id) + "-" + String.valueOf(comp2Id);
		}
		else {
			return String.valueOf(comp2Id) + "-" + String.valueOf(comp1Id);
		}
	}

	/**
	 * returns the id of the second component from the coupleId for a given component id, eg. 3-5, 3 -> 5
	 * 
	 * @param coupleId
	 *            the coupleId in the format [id1]-[id2], e.g. 3-11
	 * @param firstComponentId
	 *            the id of the first component which is not to be returned, has to be present in the coupleId
	 */
	public static int parseSecondComponentId(String coupleId, int firstComponentId) {
		// The first '-' is taken as the separator, so negative ids do not parse. If
		// firstComponentId matches neither id, the lower id is returned.
		int hyphenPos = coupleId.indexOf("-");
		int lowestId = Integer.parseInt(coupleId.substring(0, hyphenPos));
		int biggestId = Integer.parseInt(coupleId.substring(hyphenPos + 1));
		if (lowestId != firstComponentId) {
			return lowestId;
		}
		else {
			return biggestId;
		}
	}

	/**
	 * returns the couple id that comes alphabetically first
	 * 
	 * @param couples
	 *            the key to the couples map is the couples ID
	 */
	public static String getAlphabeticallyFirst(Map<String, Couple> couples) {
		// Sorting is by string, not by number, so "10-12" comes before "4-5". An empty map throws
		// IndexOutOfBoundsException.
		List<String> keys = new ArrayList<String>(couples.keySet());
		Collections.sort(keys);
		return keys.get(0);
	}

	/**
	 * returns the key (component id) in the map at the given sorted position
	 */
	public static int getKeyAtSortedPosition(Map<Integer, Component> components, int position) {
		// Keys are sorted numerically. A position outside 0..size-1 throws
		// IndexOutOfBoundsException.
		List<Integer> keys = new ArrayList<Integer>(components.keySet());
		Collections.sort(keys);
		return keys.get(position);
	}

	/**
	 * returns the transient grid refs in the list sorted by their natural order
	 * 
	 * it sorts on a copy so the original list is not changed
	 */
	public static List<TransientGridRef> sortByTransientGridRefId(List<TransientGridRef> transientGridRefs) {
		List<TransientGridRef> result = new ArrayList<TransientGridRef>(transientGridRefs);
		Collections.sort(result);
		return result;
	}

	/**
	 * returns the components in the list sorted by their natural order
	 * 
	 * it sorts on a copy so the original list is not changed
	 */
	public static List<Component> sortByComponentId(List<Component> components) {
		List<Component> result = new ArrayList<Component>(components);
		Collections.sort(result);
		return result;
	}

	/**
	 * Order follows the map's iteration order, and duplicate names are kept.
	 */
	public static List<String> getTransientStandardNames(Map<Integer, Transient> transients) {
		List<String> transientStandardNames = new ArrayList<String>();
		for (Transient t : transients.values()) {
			transientStandardNames.add(t.getTransientStandardName());
		}
		return transientStandardNames;
	}
	
	public static List<String> getAliasNames(Map<Integer, Grid> grids) {
		List<String> aliasNames = new ArrayList<String>();
		for (Grid g : grids.values()) {
			aliasNames.add(g.getAliasName());
		}
		return aliasNames;
	}

	/**
	 * @return true when all of the given transient standard names are contained in the given transients
	 */
	public static boolean transientsContainAll(Map<Integer, Transient> transients, Collection<String> transientStandardNames) {
		// Duplicate names collapse into one. An empty collection always yields true.
		Set<String> names = new HashSet<String>(transientStandardNames);
		for (Transient t : transients.values()) {
			names.remove(t.getTransientStandardName());
		}
		return names.isEmpty();
	}
	
	/**
	 * Same rule as transientsContainAll, applied to grid alias names.
	 */
	public static boolean gridsContainAll(Map<Integer, Grid> grids, Collection<String> aliasNames) {
		Set<String> names = new HashSet<String>(aliasNames);
		for(Grid g : grids.values()) {
			names.remove(g.getAliasName());
		}
		return names.isEmpty();
	}

	/**
	 * Returns an ImageIcon, or null if the path was invalid.
	 * 
	 * @param path relative to the HintPanel class
	 */
	public static ImageIcon createImageIcon(String path) {
		// Relative paths resolve against HintPanel's package, while a leading "/" starts from the
		// classpath root.
		URL imgURL = HintPanel.class.getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		}
		else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}

}
