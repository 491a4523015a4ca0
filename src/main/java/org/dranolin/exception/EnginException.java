/*
 * Checked exception with a message only; wrapping another exception keeps its message but not the
 * cause itself.
 */
package org.dranolin.exception;

public class EnginException extends Exception{


	/**
	 * serial version
	 */
	private static final long serialVersionUID = 1L;

	public EnginException(String msg){
        super(msg);
    }
    public EnginException(Exception ex){
        super(ex.getMessage());
    }

}
