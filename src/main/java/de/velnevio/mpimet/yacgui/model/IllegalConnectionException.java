/*
 * Checked exception for a rejected connection whose message names both ends. For example, LEFT, 2,
 * 5 and reason R give "Connection LEFT:2->RIGHT:5 : R".
 */
package de.velnevio.mpimet.yacgui.model;

import de.velnevio.mpimet.yacgui.model.Model.Align;

public class IllegalConnectionException extends Exception {

	private static final long serialVersionUID = 5789085745413238193L;

	public IllegalConnectionException(Align sourceAlign, int sourceIndex, int targetIndex, String message) {
		super(createMessagePrefix(sourceAlign, sourceIndex, targetIndex) + message);
	}

	public IllegalConnectionException(Align sourceAlign, int sourceIndex, int targetIndex, String message,
			Throwable throwable) {
		super(createMessagePrefix(sourceAlign, sourceIndex, targetIndex) + message, throwable);
	}

	/**
	 * The target side is derived as the opposite of sourceAlign, the same rule Connection
	 * enforces.
	 */
	private static String createMessagePrefix(Align sourceAlign, int sourceIndex, int targetIndex) {
	    return "Connection " + sourceAlign.toString() + ":" + sourceIndex + "->" + sourceAlign.getOpposite().toString() + ":" + targetIndex + " : ";
    }

}
