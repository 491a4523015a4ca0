package org.dranolin.pages;

/**
 *<p>
 * Interface para invocar una pagina y recibir el aviso de finalizacion
 *
 */
public interface ICallBackPage {
    /**
     * Invoca una pagina de internet
     * @param host pagina host
     * @param idpage url de la pagina
     * @param queryString  parametros si el metodo es GET
     */
    public void invoke(String host, String idpage, String queryString);
    /**
     * Implementa el evento finalizacion de la tarea
     * @param service
     */
    public void onCompletion(ServicePage service);
}
