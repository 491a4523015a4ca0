package org.dranolin.pages;

/**
 *<p>
 * Instancia una clase que invoca una pagina
 *
 */
public class CallPage {
    private ConnectionPage  conexion;
    private String host;
    private String idpage;
    /**
     * Constructor
     * @param host pagina de internet
     * @param idpage url de la pagina
     */

    public CallPage(String host,String idpage) {
        this.host = host;
        this.idpage  = idpage;
    }
    /**
     * Invoca a la pagina un metodo
     * @param queryString queryString
     * @throws Throwable
     * @return StringBuilder
     */
    public StringBuilder invoke(String queryString) throws Throwable {
        // Each call opens a new connection, and the field holds only the latest one. If send
        // throws, the connection is closed and the exception propagates.
        conexion = new  ConnectionPage(host,idpage, queryString);
        try {
            return conexion.send();
        } finally {
            conexion.close();
        }
    }
    
}
