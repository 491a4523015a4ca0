package org.dranolin.pages;

/**
 *<p>
 * Instancia una clase que invoca una pagina
 * y recibe un llamado cuando la accion finalice
 *
 */
public class CallBackPage implements ICallBackPage{
    /**
     * Referencia a la clase que ejecuta una conexion
     */
    private ServicePage  service = null;

    public CallBackPage() {
    }
    /**
     * Invoca una pagina de internet
     * @param host pagina host
     * @param idpage url de la pagina
     * @param queryString  parametros si el metodo es GET
     */

    @Override
    public void invoke(String host, String idpage, String queryString) {
        // Creating ServicePage starts its worker thread immediately. onCompletion is later called
        // on that thread, not the caller's.
        service =  new ServicePage(host,idpage, queryString,this);
    }
    /**
     * Implementa el evento finalizacion de la tarea
     * @param service
     */
    @Override
    public void onCompletion(ServicePage service) {
    }


}
