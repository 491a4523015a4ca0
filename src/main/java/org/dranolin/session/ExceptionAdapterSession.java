/*
 * Checked exception used by the session adapter classes, with the four usual constructors for
 * message and cause.
 */
package org.dranolin.session;

public class ExceptionAdapterSession extends Exception {

	public ExceptionAdapterSession() {}

	public ExceptionAdapterSession(String message) {
		super(message);	
	}

	public ExceptionAdapterSession(Throwable cause) {
		super(cause);	
	}

	public ExceptionAdapterSession(String message, Throwable cause) {
		super(message, cause);	
	}
}
