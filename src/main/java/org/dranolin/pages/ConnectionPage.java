/*
 * Performs one HTTP GET against a host and optional page and returns the response body as text.
 * The constructor only stores the parts of the address. send builds the URL, opens and configures
 * the connection, and either reads the body or raises an IOException built from the error stream.
 * close disconnects the connection that send opened, so close must follow a send that got that
 * far.
 */
package org.dranolin.pages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *<p>
 * Invoca una pagina de internet
 *
 */
public class ConnectionPage {
    private HttpURLConnection httpURLConnection;
    private Thread observer = null;
    private String host;
    private String queryString;
    private String idpage;
    private StringBuffer response;

    public  ConnectionPage(String host, String idpage, String queryString){
        this.host = host;
        this.idpage = idpage;
        this.queryString = queryString;
    }

    /**
     * Invoca el proceso mediante el metodo GET y envia los parametros que se establecieron.
     * Al finalizar retorna la respuesta mediante un objeto StringBuilder.
     * @throws Throwable
     * @return StringBuilder
     */
    public StringBuilder send() throws Throwable{
        InputStream input = null;
        StringBuilder sbu = new StringBuilder();
        try {
            String uri = "";
            String pagina = idpage == null ? host : host + "/" + idpage;
            if(queryString!=null&&queryString.length()>0)
                uri = new StringBuilder().append("http://").append(pagina).append("?").append(queryString).toString();
            else
                uri = new StringBuilder().append("http://").append(pagina).toString();
            URL url = new URL(uri);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            // Redirects are not followed, so a 3xx answer is not 200 and ends up in the error
            // branch below.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("charset", "utf-8");
            httpURLConnection.setUseCaches(false);
            // Only status 200 fills the result. Any other status is printed and raised.
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                input = httpURLConnection.getInputStream();
                BufferedReader in  = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linea;
                // readLine drops line breaks, so lines are joined with no separator.
                while ((linea=in.readLine()) != null) {
                    sbu.append(linea);
                }
            }
            else
            {
                // The message joins the status code and the error body read by processError. The
                // IOException then passes through the Throwable handler below, which prints it
                // again and rethrows it unchanged.
                String error = new StringBuilder().append("Error code page ->").append(responseCode).append("->").append(processError(httpURLConnection.getErrorStream())).toString();
                System.out.println(error);
                throw new IOException(error);
            }
        }
        catch (MalformedURLException me) {
            me.printStackTrace();
            throw me;
        }
        catch (Throwable te) {
            te.printStackTrace();
            throw te;
        }
        return sbu;
    }
    /**
     * Cierra la conexion
     *
     */
    public void close(){
        httpURLConnection.disconnect();
    }

    private String processError(InputStream is)throws IOException{
        StringBuilder builder = new StringBuilder();
        // sin cuerpo de error (por ejemplo, redirecciones)
        if (is == null) {
            return builder.toString();
        }
        // The error body is decoded with the platform default charset, unlike the UTF-8 success
        // body, and its lines are joined without separators.
        BufferedReader in  = new BufferedReader(new InputStreamReader(is));
        String linea;
        while ((linea=in.readLine()) != null) {
            builder.append(linea);
        }
        return builder.toString();
    }

}
