package org.dranolin.session;

public class ExceptionAdapterSession extends Exception {

	public ExceptionAdapterSession() {}

	public ExceptionAdapterSession(String arg0) {
		super(arg0);	
	}

	public ExceptionAdapterSession(Throwable arg0) {
		super(arg0);	
	}

	public ExceptionAdapterSession(String arg0, Throwable arg1) {
		super(arg0, arg1);	
	}
}
