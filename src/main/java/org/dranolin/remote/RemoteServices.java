/*
 * Turns the asynchronous CallBack flow into blocking calls. Each invoke starts the background
 * service, waits on a one-count latch until the overriding completion hook runs, and then returns
 * the collected response or throws RemoteException. The shared exception field carries the
 * worker's failure back to the waiting thread.
 */
package org.dranolin.remote;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.dranolin.exception.RemoteException;

public class RemoteServices {
	private   String host, remoteObject, operation;
	private   Object object; 
	private   Throwable exception=null;

	public RemoteServices(String host,String remoteObject,String operation){
		this.host=host;
		this.remoteObject=remoteObject;
		this.operation=operation;	
	}
	
	public StringBuffer invoke(Object object)throws RemoteException {
		StringBuffer response=new StringBuffer();
		try{

			// The hook counts the latch down after recording the result, and await blocks the
			// caller until then, with no timeout.
			final CountDownLatch esperar = new CountDownLatch( 1 );
			ICallBack call = new CallBack() {
				public void onCompletion(Service service) {
					exception=service.getException();
					StringBuffer sbu = service.getResponse();
					response.append(sbu);
					esperar.countDown();
				}
			};

			call.invoke(host,remoteObject,operation,object);
			esperar.await();
			// A worker failure is rethrown with only its message, and the outer catch then wraps
			// that RemoteException in a new RemoteException.
			if(exception !=null ) {
				System.err.println("Error capturado en la ejecucion");
				throw new RemoteException(exception.getMessage());
		    }	
			return response;
		} catch(Throwable te){
			throw new RemoteException(te);
		}
	}

	
	
	public StringBuffer invoke(Object object,ArrayList<File> files)throws RemoteException {
		StringBuffer response=new StringBuffer();
		try{
			final CountDownLatch esperar = new CountDownLatch( 1 );
			ICallBack call = new CallBack() {
				// Overrides the multipart hook, because ServiceMultipart calls
				// onCompletionMultipart rather than onCompletion.
				public void onCompletionMultipart(ServiceMultipart service) {
					exception=service.getException();
					StringBuffer sbu = service.getResponse();
					response.append(sbu);
					esperar.countDown();
				}
			};
			call.invoke(host,remoteObject,operation,object, files);
			esperar.await();
			if(exception !=null ) {
				System.err.println("Error capturado en la ejecucion");
				throw new RemoteException(exception.getMessage());
		    }	
			return response;
		} catch(Throwable te){
			throw new RemoteException(te);
		}
	}
}
