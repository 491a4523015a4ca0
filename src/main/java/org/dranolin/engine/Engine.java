/*
 * Turns a client request into a call on a Spring-configured service and serializes the answer as
 * JSON or JavaScript text. The JSON paths read an XML payload from the _dataxml parameter and
 * parse it with external entities and DTDs disabled. DesserializarObject then builds the argument
 * and pager, and the method named by _method is invoked on the class named by _clase.
 * processJsonSecurity adds optional session-based login checks driven by the validate property.
 * Each public method catches its own exceptions, prints them and returns whatever text was built,
 * often an empty string.
 */
package org.dranolin.engine;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.servlet.http.HttpSession;

import org.dranolin.exception.EnginException;
import org.dranolin.properties.LoadProperties;
import org.dranolin.serializer.DesserializarObject;
import org.dranolin.serializer.IOObject;
import org.dranolin.serializer.Pager;
import org.dranolin.serializer.SerializableJson;
import org.dranolin.serializer.Void;
import org.dranolin.servlet.WrapperServletContext;
import org.dranolin.session.AdapterSession;
import org.dranolin.spring.SpringLoad;
import org.dranolin.token.Token;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.springframework.beans.factory.BeanFactory;

/**
 * Holds no fields; each call builds its own parser, request wrapper and output buffer.
 */
public class Engine{

	/**
	 * 
	 * retorna un string con la definicion de la clase array
	 */
	private String getEnvelope(){

		// Builds the JavaScript prelude: a ListObject type whose objects array grows by appending
		// at its current length, one global instance named envelope, and a Nulable helper that
		// maps a single space, the text "undefined" or null to an empty string.
		String cadena ="";
		cadena +=" var ListObject = function(){this.objects=new Array();};\n ";
		cadena +=" ListObject.prototype.setObjects=function(object){ this.objects[this.objects.length]=object; };\n ";
		cadena +=" ListObject.prototype.getObjects=function(idx){ return  this.objects[idx] };\n ";
		cadena +=" ListObject.prototype.size=function(){ return  this.objects.length; };\n ";
		cadena +=" ListObject.prototype.setLoadMethod=function(load){  this.load=load; };\n  ";
		cadena +=" ListObject.prototype.getLoadMethod=function(){ return  this.load; };\n  ";
		cadena +=" ListObject.prototype.setError=function(error){  this.error=error; };\n  ";
		cadena +="  ListObject.prototype.getError=function(){ return  this.error; }; \n";
		cadena +="  ListObject.prototype.getArray=function(){ return  this.objects; }; \n";
		cadena +="  ListObject.prototype.setSizeRecord=function(records){  this.records=records; }; \n";
		cadena +="  ListObject.prototype.getSizeRecord=function(){ return  this.records; }; \n";
		cadena +="  ListObject.prototype.setUserValid=function(valido){ this.valido=valido; }; \n";
		cadena +="  ListObject.prototype.getUserValid=function(){ return  this.valido; }; \n";
		cadena +=" var envelope=new ListObject(); ";
		cadena +=" function Nulable(value){if(value==\" \" || value==\"undefined\" || value==null){  return \"\";\t} return value;\t}";
		
		return cadena.toString();
	}

	/**
	 * Escapa un valor para insertarlo dentro de un literal de cadena JavaScript
	 */
	private static String escapeJs(String value){
		// A null value stays null, and concatenation in the callers then emits the literal text
		// null inside the quotes.
		if(value == null){
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("<", "\\u003c");
	}
		
	/**
	 * @param request
	 * @return
	 */
	public String processResponseJs(HttpServletRequest request){
				
		StringBuffer sbujs = new StringBuffer();
		

		try{
			
			//Configuracion del objeto array
			sbujs.append(getEnvelope());
			// The client's metodoload parameter is echoed inside a quoted literal, so it goes
			// through escapeJs. Error flag "0" marks success.
			sbujs.append("envelope.setLoadMethod(\""+escapeJs(request.getParameter("metodoload"))+"\");\n");
			sbujs.append("envelope.setError(\"0\"); ");
			
		}catch(Exception ex){
			
			// On failure the load method is still reported, with error flag "1" instead of "0".
			sbujs.append("envelope.setLoadMethod(\""+escapeJs(request.getParameter("metodoload"))+"\");\n");
			sbujs.append(" envelope.setError(\"1\"); ");
			ex.printStackTrace();
		}
		
		return sbujs.toString();
	}

	
	/**
	 * @param request
	 * @param context
	 * @return
	 */
	public String processJsonSecurity(HttpServletRequest request,ServletContext context){
		
		Document documentoXML = null;
		ArrayList arrObject =  null;
		Object result = null;
		StringBuffer sbujs = new StringBuffer();
		SAXBuilder sbdBuilder = new SAXBuilder();
		// Disabling external general and parameter entities and external DTD loading keeps the
		// parser from reading any resource named inside the payload.
		sbdBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sbdBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sbdBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		SpringLoad.getInstance();
		DesserializarObject desserializarObject = DesserializarObject.getInstance(request);
		SerializableJson json = SerializableJson.getInstance();
		HttpServletRequestWrapper wraperRequest = new HttpServletRequestWrapper(request);
		WrapperServletContext contexto = new WrapperServletContext();
		HttpSession session = null;
		Pager pager = null;
		LoadProperties loadProperties = LoadProperties.getInstance();
		boolean validarUsurio = false;
		boolean usuarioValido = true;
		boolean validate = false;
		AdapterSession adapterSession = AdapterSession.getInstance();

		

		try{
			

			// Validation is on only when the validate property is exactly "true"; a missing
			// property leaves every call unchecked.
			if(loadProperties.getProperties("validate") != null && loadProperties.getProperties("validate").equals("true")){ 
				validate = true;
			}
			
			if(validate){
				//el comando de login crea la sesion, los demas la toman del adaptador
				if(request.getParameter("_clase").equals(loadProperties.getProperties("logincommand"))){
					session = request.getSession();
				}else{
					session = adapterSession.getSession(request);	
				}
				
			}
			
			BeanFactory beanFactory =null;
			beanFactory = SpringLoad.getBeanFactory();

			String cadena = request.getParameter("_dataxml");
			// _dataxml is Base64 text that decodes to URL-encoded XML. It is decoded in that order
			// and parsed as UTF-8 bytes.
			InputStream is =   new ByteArrayInputStream(URLDecoder.decode(Token.base64toString(cadena)).getBytes("UTF-8"));   

			documentoXML = sbdBuilder.build(is);			
			contexto.setContext(context);
			
			Object obj = desserializarObject.factory(documentoXML);
	
			pager = desserializarObject.getPages(documentoXML);
			
			// A payload that yields no object aborts the call; the exception is caught below and
			// the reply is empty.
			if(obj == null){
				throw new EnginException("No se logro serializar el objeto"); 
			}
			
			if(validate){
				validarUsurio = true;
				// A non-login call counts as unauthenticated when the session lacks the attribute
				// named by session_attribute_name.
				if(session.getAttribute(loadProperties.getProperties("session_attribute_name")) == null && !request.getParameter("_clase").equals(loadProperties.getProperties("logincommand"))){
					usuarioValido = false;
				}
			}

			// Dispatch depends on the shape of the payload: a Void marker calls the method without
			// arguments, an ArrayList is passed as a list, and anything else is passed as a single
			// argument. In each branch the login command always runs, other classes run only for a
			// valid user, and a denied call leaves result null.
			if(obj instanceof Void){
				
				if(!validate){
					result = desserializarObject.invokeMethodVoid(request.getParameter("_clase"),request.getParameter("_method"),wraperRequest,contexto,pager);
				}else{
					if(request.getParameter("_clase").equals(loadProperties.getProperties("logincommand"))){
						result = desserializarObject.invokeMethodVoid(request.getParameter("_clase"),request.getParameter("_method"),wraperRequest,contexto,pager);
					}else{
						if(validarUsurio && usuarioValido){
							result = desserializarObject.invokeMethodVoid(request.getParameter("_clase"),request.getParameter("_method"),wraperRequest,contexto,pager);
						}else{//usuario no valido
							result = null;
						}
					}
				}
				
			}else if(obj instanceof ArrayList){
				
				arrObject = (ArrayList)obj;
				
				if(!validate){
					result = desserializarObject.invoke(request.getParameter("_clase"),arrObject,request.getParameter("_method"),wraperRequest,contexto,pager);
				}else{
					if(request.getParameter("_clase").equals(loadProperties.getProperties("logincommand"))){
						result = desserializarObject.invoke(request.getParameter("_clase"),arrObject,request.getParameter("_method"),wraperRequest,contexto,pager);
					}else{
						if(validarUsurio && usuarioValido){
							result = desserializarObject.invoke(request.getParameter("_clase"),arrObject,request.getParameter("_method"),wraperRequest,contexto,pager);
						}else{//usuario no valido
							result = null;
						}
					}
				}
				
			}else{
				
				if(!validate){
					result = desserializarObject.invoke(request.getParameter("_clase"),obj,request.getParameter("_method"),wraperRequest,contexto,pager);
				}else{
					if(request.getParameter("_clase").equals(loadProperties.getProperties("logincommand"))){
						result = desserializarObject.invoke(request.getParameter("_clase"),obj,request.getParameter("_method"),wraperRequest,contexto,pager);
					}else{
						if(validarUsurio && usuarioValido){
							result = desserializarObject.invoke(request.getParameter("_clase"),obj,request.getParameter("_method"),wraperRequest,contexto,pager);
						}else{//usuario no valido
							result = null;
						}
					}
				}
			}

	
			// Null results, including denied calls, produce an empty reply.
			if(result != null){
				
				// The bean lookup result is discarded. Spring's getBean throws when no bean
				// matches, which the catch turns into an empty reply.
				beanFactory.getBean(IOObject.getClase(request.getParameter("_clase")));

				// The session id travels Base64-encoded alongside the JSON; when no session was
				// obtained, an empty token is passed.
				sbujs.append(json.factoryObjectServicesJson(result,session == null ? "" : Token.base64Encode(session.getId())));
			}
			

		}catch(Exception ex){
			
			ex.printStackTrace();
		}
		
		return sbujs.toString();

	}

	/**
	 * @param request
	 * @param context
	 * @return
	 */
	public String processEnginJson(HttpServletRequest request,ServletContext context){
		
		Document documentoXML = null;
		ArrayList arrObject =  null;
		Object result = null;
		StringBuffer sbujs = new StringBuffer();
		SAXBuilder sbdBuilder = new SAXBuilder();
		sbdBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sbdBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sbdBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SpringLoad.getInstance();
		DesserializarObject desserializarObject = DesserializarObject.getInstance(request);	
		SerializableJson json = SerializableJson.getInstance();
		HttpServletRequestWrapper wraperRequest = new HttpServletRequestWrapper(request);
		WrapperServletContext contexto = new WrapperServletContext();
		Pager pager = null;
		
		try{
			
			BeanFactory beanFactory =null;
			beanFactory = SpringLoad.getBeanFactory();
			String cadena = request.getParameter("_dataxml");
			
			// Unlike processJsonSecurity, _dataxml here is only URL-decoded, not Base64-decoded,
			// and no session or login check applies.
			InputStream is =   new ByteArrayInputStream(URLDecoder.decode(cadena).getBytes("UTF-8"));   
			documentoXML = sbdBuilder.build(is);
			contexto.setContext(context);
			Object obj = desserializarObject.factory(documentoXML);
			
			pager = desserializarObject.getPages(documentoXML);
			
			if(obj == null){
				throw new EnginException("No se logro serializar el objeto"); 
			}
						
			// Uses the same three-way dispatch as processJsonSecurity, with every call allowed.
			if(obj instanceof Void){
				result = desserializarObject.invokeMethodVoid(request.getParameter("_clase"),request.getParameter("_method"),wraperRequest,contexto,pager);
			}else{
				
				if(obj instanceof ArrayList){
					arrObject = (ArrayList)obj;
					result = desserializarObject.invoke(request.getParameter("_clase"),arrObject,request.getParameter("_method"),wraperRequest,contexto,pager);
				}else{
					result = desserializarObject.invoke(request.getParameter("_clase"),obj,request.getParameter("_method"),wraperRequest,contexto,pager);
				}
				
			}

		
			if(result != null){
				beanFactory.getBean(IOObject.getClase(request.getParameter("_clase")));
				// An empty session token is always passed on this path.
				sbujs.append(json.factoryObjectServicesJson(result,""));
			}
			
			
		}catch(Exception ex){
			
			ex.printStackTrace();
		}
		
		return sbujs.toString();

	}

	/**
	 * @param request
	 * @param response
	 * @param context
	 * @return
	 */
	public String procesFlush(HttpServletRequest request,HttpServletResponse response,ServletContext context){
		
		StringBuffer sbujs = new StringBuffer();
		HttpServletRequestWrapper wraperRequest = new HttpServletRequestWrapper(request);
		HttpServletResponseWrapper wrapperResponse = new HttpServletResponseWrapper(response);
		DesserializarObject desserializarObject = DesserializarObject.getInstance(request);	
		WrapperServletContext contexto = new WrapperServletContext();
		
		try{
			contexto.setContext(context);
			// The _xml parameter is converted by factoryFlush, and the method runs with the
			// response wrapper, so any output has to be written there. The returned buffer is
			// never filled and is always empty.
			Object obj = desserializarObject.factoryFlush(request.getParameter("_xml"));
			desserializarObject.invokeFlush(request.getParameter("_clase"),obj,request.getParameter("_method"),wraperRequest,wrapperResponse,contexto);

		}catch(Exception ex){
			
			ex.printStackTrace();
		}
		return sbujs.toString();
	}
	
	
	
}
