/*
 * Runs one multipart remote call on its own thread, which the constructor starts. run builds a
 * Call, sends the object and files, and stores either the response or the caught throwable. It
 * then reports back through onCompletionMultipart when a CallBack was given. Callers should read
 * getResponse and getException only after that notification.
 */
package org.dranolin.remote;

import java.io.File;
import java.util.ArrayList;

public class ServiceMultipart implements Runnable{
	private Thread thread=null;
	private Call ac=null;
	private CallBack cbk=null;
    private StringBuffer response=null;

	public StringBuffer getResponse() {
		return response;
	}
	public void setResponse(StringBuffer response) {
		this.response = response;
	}

	public Throwable getException() {
		return exception;
	}
	public void setException(Throwable exception) {
		this.exception = exception;
	}

	private Throwable exception=null;
	 private String host, remoteObject, operation;
	 private Object object;
	 private ArrayList<File> files;
	 
	public void abort() {
		thread.interrupt();
	}
	
	public ServiceMultipart(String host,String remoteObject,String operation,Object object,ArrayList<File> files,CallBack cbk) {
		this.host=host;
		this.remoteObject=remoteObject;
		this.operation=operation;
		this.object=object;	
		this.cbk=cbk;
		this.files=files;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {
		try {
			ac= new Call(this.host,this.remoteObject,this.operation);
            response=ac.invoke(this.object,this.files);
		} catch (Exception e) {
			exception=e;
			e.printStackTrace();
		} catch (Throwable e) {
			exception=e;
			e.printStackTrace();
		}
        finally {
			// On failure the worker interrupts its own thread before notifying, so the callback
			// runs with the interrupt flag set.
			if(exception != null) abort();
			if(cbk!=null){
			    cbk.onCompletionMultipart(this);
			}
			}
	}
}
