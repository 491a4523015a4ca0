/*
 * Chooses on each call between the container's own HttpSession and a SessionSincrinize bean. When
 * LoadProperties has sc.sincrinzed equal to true, ignoring case, the bean named by
 * sc.classsincronized is fetched from the Spring BeanFactory and each operation delegates to it
 * with the session id and the local session; otherwise the plain servlet session is used. The
 * attribute name shared by putSession, isNull and the bean comes from session_attribute_name. A
 * single instance is created lazily through getInstance.
 */
package org.dranolin.session;

import java.io.ObjectInputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.dranolin.properties.LoadProperties;
import org.dranolin.spring.SpringLoad;
import org.springframework.beans.factory.BeanFactory;

/**
 *
 * AdapterSession
 *
 * 		Clase que gestiona la sincronizacion de sesiones
 * 
 * Beneficio : Tener el control en multiples aplicaciones de una misma sesion
 */
public class AdapterSession {
	private static AdapterSession instance = null;
	
	private AdapterSession() {}
			
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized AdapterSession getInstance() {
			if (instance == null) {
					instance=  new AdapterSession();
			}
			return instance;
	}

	/**
	 * Retorna la instancia de la sesion
	 * @param request
	 * @return Session
	 * @throws ExceptionAdapterSession
	 */
	public HttpSession getSession(HttpServletRequest request) throws ExceptionAdapterSession {
	    LoadProperties lp = LoadProperties.getInstance();
	    SpringLoad spring =  SpringLoad.getInstance();
	    HttpSession session = null; 
	    try {
	       BeanFactory factory = SpringLoad.getBeanFactory();
	       // With sc.sincrinzed absent the plain session is used; with it true but
	       // sc.classsincronized absent, only a message is printed and null is returned.
	       if (  lp.getProperties("sc.sincrinzed") != null) {
	    	    // The id comes from the sessionid request parameter and is null when that
	    	    // parameter is not sent.
	    	    String idsession=  request.getParameter("sessionid");
	    	    String sincro=lp.getProperties("sc.sincrinzed");
	    	    if (sincro.equalsIgnoreCase("true")) {
	    	    	if (lp.getProperties("sc.classsincronized") ==  null) System.out.println("NO esta configurada la clase de sincronizacion tag <security_control>");
	    	    	else {    	    	
		    	    		SessionSincrinize adapterSession = (SessionSincrinize) factory.getBean(lp.getProperties("sc.classsincronized"));
		    	    		session = adapterSession.getSession(idsession, request.getSession());
		    	    	}
		    	}
	    	    else {
	    	    	session = request.getSession();
	    	    }
	       } else {
	    	    session = request.getSession();
	       }
	       return session;
	    }catch (Exception ex) {
	    	ex.printStackTrace();
	    	throw new ExceptionAdapterSession(ex);
	    }
	}

	/**
	 * Retorna la instancia de la session con un objeto Map pasado como parametros
	 * @param Map con las variables
	 * @return Session
	 * @throws ExceptionAdapterSession
	 */
	public HttpSession getSessionMultipart(Map<?, ?> parameter, HttpServletRequest request) throws ExceptionAdapterSession {
	    LoadProperties lp = LoadProperties.getInstance();
	    SpringLoad spring =  SpringLoad.getInstance();
	    HttpSession session = null; 
	    try {
	       BeanFactory factory = SpringLoad.getBeanFactory();
	       // The id is read from the given map instead of the request, and a non-String value
	       // fails the cast; sc.sincrinzed is read without a null check, so an unset property
	       // throws and surfaces as ExceptionAdapterSession.
	       String idsession=  (String)parameter.get("sessionid");
	       String sincro=lp.getProperties("sc.sincrinzed");
	       if (sincro.equalsIgnoreCase("true")) {
	    	    if (lp.getProperties("sc.classsincronized") ==  null) System.out.println("NO esta configurada la clase de sincronizacion tag <security_control>");
	    	    else {    	    	
		    	    	SessionSincrinize adapterSession = (SessionSincrinize) factory.getBean(lp.getProperties("sc.classsincronized"));
		    	    	session = adapterSession.getSession(idsession, request.getSession());
	    	    	}
	       }
	       else {
	    	   		session = request.getSession();
	       }
	       return session;
	    }catch (Exception ex) {
	    	ex.printStackTrace();
	    	throw new ExceptionAdapterSession(ex);
	    }
	}
	
	/**
	 * Pone un objeto en session
	 * @param UserName
	 * @param request
	 * @param objeto a usar
	 * @return String
	 * @throws ExceptionAdapterSession
	 */
	public String putSession(String UserName,HttpServletRequest request, Object object) throws ExceptionAdapterSession {
	    LoadProperties lp = LoadProperties.getInstance();
	    String cadena="";
	    SpringLoad spring =  SpringLoad.getInstance();
	    BeanFactory factory = SpringLoad.getBeanFactory();
	    HttpSession session =  null; 
	    SessionSincrinize adapterSession = null;
	    String sincro=lp.getProperties("sc.sincrinzed");
	    // With no try block here, a missing sc.sincrinzed or a failed bean lookup reaches the
	    // caller as a runtime exception.
	    if (sincro.equalsIgnoreCase("true")) {
	          if (lp.getProperties("sc.classsincronized") ==  null) System.out.println("NO esta configurada la clase de sincronizacion tag <security_control>");
	          else {
	               adapterSession = (SessionSincrinize) factory.getBean(lp.getProperties("sc.classsincronized"));
	 	           // getSession(true) creates a session if none exists; the bean's reply text is
	 	           // returned.
	 	           cadena = adapterSession.putSession(UserName,request.getSession(true), object);
	          }
	    }
	    else {
	    	   session =  request.getSession();
	    	   // The object is stored directly, and an empty string is returned.
	    	   session.setAttribute(lp.getProperties("session_attribute_name"), object);
	     }
	    return cadena;
	}
	
	/**
	 * Invalida la session por el ID
	 * @param request
	 * @return String
	 * @throws ExceptionAdapterSession
	 */
	public String invalidate(HttpServletRequest request) throws ExceptionAdapterSession {
	    LoadProperties lp = LoadProperties.getInstance();
	    String cadena = "";
	    SpringLoad spring =  SpringLoad.getInstance();
	    BeanFactory factory = SpringLoad.getBeanFactory();
	    String idsession=  request.getParameter("sessionid"); 
	    HttpSession session = null;
	    String sincro=lp.getProperties("sc.sincrinzed");
	    if (sincro.equalsIgnoreCase("true")) {
		    	if (lp.getProperties("sc.classsincronized") ==  null) System.out.println("NO esta configurada la clase de sincronizacion tag <security_control>");
		    	else {
			    	    SessionSincrinize adapterSession = (SessionSincrinize) factory.getBean(lp.getProperties("sc.classsincronized"));
			            // The remote invalidation runs first, then the local session is
			            // invalidated too; request.getSession() creates a session if none exists,
			            // so one may be created only to be invalidated.
			            cadena = adapterSession.invalidate(idsession, request.getSession());
			            request.getSession().invalidate();
		    	}
	    } else {
	    	     session = request.getSession();
	    	     session.invalidate();
	    }
	    return cadena;
	}
	
	/**
	 * Retorna un boolean si la sesion esta inicializada o es nula
	 * @param HttpSession
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isNull(HttpSession session) throws Exception {
	    LoadProperties lp = LoadProperties.getInstance();
   	    String sesionameParam=lp.getProperties("session_attribute_name");
        // A missing attribute counts as an empty session.
        if (session.getAttribute(sesionameParam)  ==  null ) {
        	return true; 
        }
        // The attribute is expected to hold the ObjectInputStream that SessionSincronizeSc stores;
        // readLine consumes bytes from that shared stream, so later readers start after what was
        // read here.
        ObjectInputStream object = (ObjectInputStream) session.getAttribute(sesionameParam);
        if (object ==  null || object.readLine() ==  null ) {
        return true;
        }
        return false;
	}
	
}
