/*
 * Checked exception that carries only a message; the wrapping constructor copies the cause's
 * message and drops the cause.
 */
package org.dranolin.exception;

public class DesserializarException extends Exception {
	
	/**
	 * serial version
	 */
	private static final long serialVersionUID = 1L;

	public DesserializarException(String msg){
        super(msg);
    }
    public DesserializarException(Exception ex){
        super(ex.getMessage());
    }

}
