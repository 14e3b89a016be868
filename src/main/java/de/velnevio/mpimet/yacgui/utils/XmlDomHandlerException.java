package de.velnevio.mpimet.yacgui.utils;

/**
 * Exception class for errors while handling XML documents
 */
public class XmlDomHandlerException extends Exception {

	/**
	 * Fixed so the serialized form stays compatible as the class changes.
	 */
	private static final long serialVersionUID = -4692450217308183680L;

	public XmlDomHandlerException(String message) {
		super(message);
	}
	
	public XmlDomHandlerException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
