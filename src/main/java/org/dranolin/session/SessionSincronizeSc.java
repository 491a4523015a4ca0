/*
 * Implements SessionSincrinize against an HTTP service at the sc.host property, calling its
 * UserSessionNet path with an action parameter of get, invalidate or put. putSession writes the
 * object with Java serialization, stores an ObjectInputStream over those bytes in the local
 * session and posts the bytes as Base64; getSession reads a Base64 reply back into the same
 * session attribute, or removes it when the reply is empty. Each method opens a new URLConnection
 * and wraps any Throwable in ExceptionAdapterSession.
 */
package org.dranolin.session;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Base64;
import org.dranolin.properties.LoadProperties;
import org.dranolin.token.Token;

/**
 *
 * SessionSincronizeSC. Clase
 *
 * 		Clase que gestiona sessiones con el Servicio SC (SecurityControl)
 *
 * Beneficio : Tener el control en multiples aplicaciones de una misma sesion
 *
 * Objetivo  : Control de sesiones
 */
public class SessionSincronizeSc implements SessionSincrinize {

	/**
	 * Retorna la instancia de la seesion
	 * @param sessionId
	 * @param session
	 * @return
	 * @throws ExceptionAdapterSession
	 */
	  @Override
	  public HttpSession getSession(String sessionId, HttpSession session) throws ExceptionAdapterSession {
		  StringBuffer sbu = null;
		  ObjectInputStream ois = null;
		  LoadProperties lp = LoadProperties.getInstance();
			try {
			    ByteArrayOutputStream baos = new ByteArrayOutputStream();
  				    // An empty id after Token.Null only logs a message; the request is still sent
  				    // with an empty sessionid.
  				    if (Token.Null(sessionId).length() == 0) {
  				    System.out.println("SessionSincronizeSc.getSession() Id de Session nula ");
  				    }
					URL url = new URL(lp.getProperties("sc.host")+"/UserSessionNet?action=get&sessionid="+URLEncoder.encode(Token.Null(sessionId), "UTF-8"));
			        URLConnection con = url.openConnection();
			        // setDoOutput(true) makes an HTTP connection send a POST; the body written is
			        // the empty buffer, so the id travels only in the query string.
			        con.setDoOutput(true);
			        OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
			        wr.write(new String(baos.toByteArray()));
			        wr.close();
			        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			        sbu = new StringBuffer();
			        String linea;
			        // Reply lines are joined without separators before Base64 decoding.
			        while ((linea = in.readLine()) != null) {
			        	sbu.append(linea);
			        }
			        in.close();
			        byte[] bites =  Base64.decodeBase64(sbu.toString().getBytes());
			        // An empty reply decodes to zero bytes and removes the attribute, so
			        // AdapterSession.isNull then reports the session as empty.
			        if (bites.length > 0) {
			        	// The stream itself is stored, not the deserialized object; its
			        	// constructor reads the serialization header, so a reply that is not a
			        	// serialization stream fails here and surfaces as ExceptionAdapterSession.
			        	ois = new ObjectInputStream(new ByteArrayInputStream(bites));
			        	session.setAttribute(lp.getProperties("session_attribute_name"), ois);
			        } else {
			        	   session.removeAttribute(lp.getProperties("session_attribute_name"));
			        }
			        return session;
				} catch (MalformedURLException me) {
					me.printStackTrace();
					throw new ExceptionAdapterSession(me);
				} catch (Throwable te) {
					te.printStackTrace();
					throw new ExceptionAdapterSession(te);
			} 
		}

	  /**
	   * Invalida la session
	   * @param sessionId
	   * @param session
	   * @return
	   * @throws ExceptionAdapterSession
	   */
	  @Override
	  public String invalidate(String sessionId, HttpSession session) throws ExceptionAdapterSession {
		  StringBuffer sbu = new StringBuffer();
		  LoadProperties lp = LoadProperties.getInstance();
			try {
			    ByteArrayOutputStream baos = new ByteArrayOutputStream();
					if (Token.Null(sessionId).length() == 0) {
					System.out.println("SessionSincronizeSc.invalidate() Id de session Nula");
					}
					URL url = new URL(lp.getProperties("sc.host")+"/UserSessionNet?action=invalidate&sessionid="+URLEncoder.encode(Token.Null(sessionId), "UTF-8"));
			        URLConnection con = url.openConnection();
			        con.setDoOutput(true);
			        OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
			        wr.write(new String(baos.toByteArray()));
			        wr.close();
			        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			        String linea;
			        while ((linea = in.readLine()) != null) {
			        	sbu.append(linea);
			        }
			        in.close();
				} catch (MalformedURLException me) {
					me.printStackTrace();
					throw new ExceptionAdapterSession(me);
				} catch (Throwable te) {
					te.printStackTrace();
					throw new ExceptionAdapterSession(te);
			} 
			// Returns the reply text with its line breaks removed.
			return sbu.toString();
		}

	  /**
	   * Pone un objeto en session
	   * @param UserName
	   * @param session
	   * @param object
	   * @return
	   * @throws ExceptionAdapterSession
	   */
	  @Override
	  public String putSession(String UserName,HttpSession session, Object object) throws ExceptionAdapterSession {
		  StringBuffer sbu = new StringBuffer();
		  LoadProperties lp = LoadProperties.getInstance();
		    try {
		    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        ObjectOutputStream salida = new ObjectOutputStream(baos);
		        // The object must be Serializable, or writeObject throws and the call ends in
		        // ExceptionAdapterSession.
		        salida.writeObject(object);
		        salida.close();
		        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()));
		        // The local attribute is set before the remote call, so it stays set even if the
		        // POST fails.
		        session.setAttribute(lp.getProperties("session_attribute_name"), ois);
		        // A null UserName is sent as the text null through String.valueOf; the session id
		        // goes through Token.base64Encode rather than URLEncoder.
		        URL url = new URL(lp.getProperties("sc.host")+"/UserSessionNet?action=put&cdusuario="+URLEncoder.encode(String.valueOf(UserName), "UTF-8")+"&sessionid="+Token.base64Encode(session.getId()));
		        URLConnection con = url.openConnection();
		        con.setDoOutput(true);
		        OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
		        // The body carries the same serialized bytes in Base64, which is the form
		        // getSession decodes.
		        byte[] bites = Base64.encodeBase64(baos.toByteArray());
		        wr.write(new String(bites));
		        wr.close();
		        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
		        String linea;
		        while ((linea = in.readLine()) != null) {
		        	sbu.append(linea);
		        }
		        in.close();
		    } catch (MalformedURLException me) {
		    	me.printStackTrace();
		    	throw new ExceptionAdapterSession(me);
		    } catch (Throwable te) {
		    	te.printStackTrace();
		        throw new ExceptionAdapterSession(te);
		    }
		    return sbu.toString();
		   }

	}
