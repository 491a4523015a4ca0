/*
 * Performs one HTTP exchange with a remote host. The payload object is serialized to XML and sent
 * in one of two ways: posted as the raw body to host/CgiJson, with class and method in the query
 * string, or sent as form fields plus file parts to host/CgiMultipartJson. Response lines are
 * concatenated into a StringBuffer. The connection that send opens is kept in a field so that
 * close can disconnect it afterwards.
 */
package org.dranolin.remote;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.dranolin.exception.ExceptionUtil;
import org.dranolin.serializer.SerializableObject;

public class Conexion {
    private HttpURLConnection httpURLConnection;
    private Thread observer = null;
	private String host;
    private String remoteObject;
    private String operation;
    private Object object;
    private StringBuffer response;

    public Conexion(String host,String remoteObject, String operation, Object object){
        this.host=host;
        this.remoteObject=remoteObject;
        this.operation=operation;
        this.object=object;
    }

    /**
     * host must be a full URL base, and the class and method names are appended to the query
     * exactly as given.
     */
    public StringBuffer send() throws Throwable{
        InputStream input=null;
        StringBuffer sbu=new StringBuffer();
        try{
            SerializableObject serializableObject=new SerializableObject();
            String xml=serializableObject.factoryObjectXML(object);
            System.out.println(xml);
            String data = "_clase="+remoteObject+"&_method="+operation;

            // Example: host H, class C and method m give H/CgiJson?_clase=C&_method=m.
            URL url = new URL(host+"/CgiJson?" + data);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            OutputStreamWriter wr = new OutputStreamWriter(httpURLConnection.getOutputStream(), "UTF-8");
            // Closing the writer completes the request body before the status is read.
            wr.write(new String(xml));
            wr.close();
            // Any status other than 200 raises an IOException.
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                input = httpURLConnection.getInputStream();

                BufferedReader in = new BufferedReader(new InputStreamReader(input,"UTF-8"));
                String linea;
                // readLine strips line endings, so a multi-line response is joined without
                // separators.
                while ((linea = in.readLine()) != null)
                    sbu.append(linea);
                in.close();
            } else {
                throw new IOException("Server returned non-OK status: " + responseCode);
            }
        }catch(MalformedURLException me){
            // Both branches print the trace and rethrow the original throwable unchanged.
            me.printStackTrace();
            throw me;
        }catch(Throwable te){
            te.printStackTrace();
            throw te;
        }
        return sbu;
    }
    
    /**
     * Works only after send has opened the connection; before that, the field is null.
     */
    public void close(){
		httpURLConnection.disconnect();
    }
    /**
     * Uses MultipartUtility instead of httpURLConnection, so close has nothing to disconnect on
     * this path. Files are added in list order, and each part is named after the file's own name.
     * A null or empty list sends only the three form fields.
     */
    public  StringBuffer executeMultiPart(Object object,ArrayList<File> files) throws Throwable{
        StringBuffer sbu=new StringBuffer();
        String charset = "UTF-8";
        MultipartUtility multipartUtility = null;
        try {
			multipartUtility = new MultipartUtility(host+"/CgiMultipartJson",charset);
			SerializableObject serializableObject=new SerializableObject();
			String xml=serializableObject.factoryObjectXML(object);
			System.out.println(xml);
            multipartUtility.addHeaderField("User-Agent", "CodeJava");
            multipartUtility.addFormField("_clase",remoteObject);
            multipartUtility.addFormField("_method",operation);
            multipartUtility.addFormField("_xml",new String(xml));
            if(files!=null && !files.isEmpty()){
                for(int id=0; id<files.size();id++)
                    multipartUtility.addFilePart(files.get(id).getName(), files.get(id));
            }
            sbu=multipartUtility.finish();
		} catch (MalformedURLException me){
			System.out.println(ExceptionUtil.getStackTrace(me));
			throw me;
		} catch (Throwable te){
			System.out.println(ExceptionUtil.getStackTrace(te));
			throw te;
		}
		return sbu;
	}
}
