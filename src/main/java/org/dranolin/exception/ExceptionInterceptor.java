/*
 * Checked exception whose wrapping constructor keeps only the cause's message text.
 */
package org.dranolin.exception;

public class ExceptionInterceptor extends Exception{

    public ExceptionInterceptor(String msg){
        super(msg);
    }
    public ExceptionInterceptor(Exception ex){
        super(ex.getMessage());
    }

}
