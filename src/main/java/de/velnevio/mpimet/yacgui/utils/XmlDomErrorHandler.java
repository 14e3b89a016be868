/*
 * Records SAX parser warnings, errors and fatal errors as newline-separated messages instead of
 * throwing them. getStoredErrorMessages returns everything collected since the last read.
 */
package de.velnevio.mpimet.yacgui.utils;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XmlDomErrorHandler implements ErrorHandler {
	
	/**
	 * Each handler instance keeps its own buffer, so it sees only the messages of its own parses.
	 */
	private StringBuilder buffer = new StringBuilder();

	@Override
	public void error(SAXParseException exception) throws SAXException {
		storeMessage(exception.getMessage());
	}
	
	private String storeMessage(String message) {
		buffer.append(message).append("\n");
		return message;
	}

	@Override
	public void fatalError(SAXParseException exception) throws SAXException {
		storeMessage(exception.getMessage());
	}

	@Override
	public void warning(SAXParseException exception) throws SAXException {
		storeMessage(exception.getMessage());
		
	}
	
	/**
	 * Reading empties the buffer, so a second call with no new messages in between returns an
	 * empty string.
	 */
	public String getStoredErrorMessages() {
		String mes = buffer.toString();
		resetBuffer();
		return mes;
	}
	
	private void resetBuffer() {
		buffer.setLength(0);
	}
	
	

}
