package org.dranolin.pages;

import java.util.concurrent.CountDownLatch;

import org.dranolin.exception.RemoteException;

/**
 *<p>
 * Permite ejecutar un metodo de una pagina remota
 * capturando cualquier error.
 *
 */
public class RemotePage {
    private String host;
    private String idpage;
    private Throwable exception = null;

    public RemotePage(String host,String idpage) {
        this.host = host;
        this.idpage  = idpage;
    }

    /**
     * With this constructor idpage stays null.
     */
    public RemotePage(String host) {
        this.host = host;
    }

    /**
     * Invoca a la pagina remota
     * @param queryString parametros que se agregan a la url
     * @throws RemoteException
     * @return StringBuffer con parametro puestos desde el host remoto

     */
    public StringBuffer invoke(String queryString) throws RemoteException {
        // Blocks the caller until the worker thread reports back, then turns any captured error
        // into a RemoteException.
        final StringBuffer response = new StringBuffer();
        try {
            final CountDownLatch esperar = new CountDownLatch(1);
            ICallBackPage call = new CallBackPage() {
                    @Override
                    public void onCompletion(ServicePage service) {
                        exception = service.getException();
                        StringBuilder sbu = service.getResponse();
                        response.append(sbu);
                        esperar.countDown();
                    }
                };
                call.invoke(host, idpage, queryString);
                // No timeout. This returns because ServicePage always calls onCompletion in its
                // finally block.
                esperar.await();
                // exception is an instance field, so it is shared by every invoke on this
                // RemotePage.
                if (exception != null) {
                    System.err.println("Error capturado en la ejecucion");
                    throw new RemoteException(exception.getMessage());
                }
        }
        catch (Throwable te) {
            throw new RemoteException(te);
        }
        return response;
    }

}
