/*
 * Extends Throwable rather than Exception, so catch (Exception) blocks do not catch it; wrapping
 * constructors keep only the message.
 */
package org.dranolin.exception;

public class RemoteException extends Throwable {

	private static final long serialVersionUID = 1L;

	public RemoteException(String msg){
        super(msg);
    }
    public RemoteException(Exception ex){
        super(ex.getMessage());
    }
    public RemoteException(Throwable ex){
        super(ex.getMessage());
    }
}
