/*
 * Checked exception with a message only; the wrapping constructor copies the message and drops the
 * original cause.
 */
package org.dranolin.exception;

public class SerializarException extends Exception{
	
	public SerializarException (String msg){
		super(msg);
	} 
	
	public SerializarException (Exception excep){
		super(excep.getMessage());
	}
	  
	/**
	 * Serial Version.
	 */
	private static final long serialVersionUID = 1L; 
}
