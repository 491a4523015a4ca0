/*
 * Checked exception holding just a message; wrapping another exception keeps its message text, not
 * the cause object.
 */
package org.dranolin.exception;

public class SerializarJsonException extends Exception{
	
	public SerializarJsonException (String msg){
		super(msg);
	} 
	
	public SerializarJsonException (Exception excep){
		super(excep.getMessage());
	}
	  
	/**
	 * Serial Version.
	 */
	private static final long serialVersionUID = 1L; 
}
