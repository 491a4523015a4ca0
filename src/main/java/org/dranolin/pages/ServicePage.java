/*
 * Runs one page call on its own thread and reports the outcome through a callback. The constructor
 * stores the request and starts the thread. run calls CallPage, keeps either the response or the
 * Throwable, and then calls onCompletion on the worker thread, so readers of getResponse and
 * getException should wait for that callback.
 */
package org.dranolin.pages;

/**
 *<p>
 * Servicio que invoca a otra pagina en forma asincronica
 *
 */
public class ServicePage implements Runnable{

    private Thread thread = null;
    private CallPage ac = null;
    private CallBackPage cbk = null;
    private StringBuilder response = null;

    public StringBuilder getResponse() {
        return response;
    }

    public void setResponse(StringBuilder response) {
        this.response = response;
    }


    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    private Throwable exception  = null;
    private String host;
    private String idpage;
    private String queryString;


    /**
     * Termina el thread
     */
    public void abort(){
        thread.interrupt();
    }

    public ServicePage(String host, String idpage, String queryString,CallBackPage cbk) {
        this.host = host;
        this.idpage = idpage;
        this.queryString = queryString;
        this.cbk = cbk;
        // The thread starts only after all fields are set, so run sees the complete request.
        thread = new Thread(this);
        thread.start();
    }

    /**
     * (Internal) Manejador para llamadas remotas (CallPage) en forma asincronica
     */
    @Override
    public void run() {
        try {
            ac =  new CallPage(host, idpage);
            response = ac.invoke(queryString);
        }catch(Exception e){
            exception = e;
            e.printStackTrace();
        }
        catch (Throwable e) {
            exception = e;
            e.printStackTrace();
        }
        finally {
            // On failure the response stays null, and abort interrupts the worker thread itself
            // before the callback runs.
            if (exception != null) abort();
            if (cbk != null) cbk.onCompletion(this);
        }
    }
}
