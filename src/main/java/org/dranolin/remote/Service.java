package org.dranolin.remote;

/**
 * La clase Service es llamada para ejecutarse en segundo plano, realiza la llamada a Call para que se ejecute el 
 * metodo remoto, terminada la ejecucion le comunica a CallBack su finalizacion.
 */
public class Service implements Runnable{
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
	 
	public void abort() {
		thread.interrupt();
	}
	
	/**
	 * The thread starts inside the constructor, so the callback may run before the creator's next
	 * statement.
	 */
	public Service(String host,String remoteObject,String operation,Object object,CallBack cbk) {
		this.host=host;
		this.remoteObject=remoteObject;
		this.operation=operation;
		this.object=object;
			
		this.cbk=cbk;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {
		try {
			ac= new Call(this.host,this.remoteObject,this.operation);
            response=ac.invoke(this.object);
		} catch (Exception e) {
			exception=e;
			e.printStackTrace();
		} catch (Throwable e) {
			exception=e;
			e.printStackTrace();
		}
        finally {
			// thread is the running thread, so this only sets its own interrupt flag.
			if(exception != null) abort();
			// Runs in finally so the callback fires on success and on failure alike, which a
			// waiting latch depends on.
			if(cbk!=null){
			    cbk.onCompletion(this);
			}
			}
	}
	
	
}
