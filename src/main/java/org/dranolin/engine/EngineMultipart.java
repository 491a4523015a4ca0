/*
 * Runs methods for multipart submissions: the XML argument and the call's names come from the
 * campos map rather than the request body, and the files map is handed on to the invoked method.
 * procesMultiPartJson answers with a JSON object, checking the target bean for IEngineMultiPart.
 * procesMultiPart answers with a JavaScript snippet instead. In that snippet, getEnvelope's script
 * defines a ListObject holder and an envelope variable, and the calls appended after it fill that
 * object. Both methods read _clase, _method, _xml and metodoload from campos.
 */
package org.dranolin.engine;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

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
import org.dranolin.serializer.SerializableJs;
import org.dranolin.serializer.SerializableJson;
import org.dranolin.servlet.WrapperServletContext;
import org.dranolin.session.AdapterSession;
import org.dranolin.spring.SpringLoad;
import org.dranolin.token.Token;
import org.springframework.beans.factory.BeanFactory;

/**
 * <p>Descripci&oacuten: Clase para procesar respuestas MultiPartFile.</p>
 * 
 */

public class EngineMultipart {
	public EngineMultipart() {
		super();
	}

	public String procesMultiPartJson(HttpServletRequest request,
			HttpServletResponse response, ServletContext context, Map files,
			Map campos) {

		Object result = null;
		ArrayList arrObject = null;
		SerializableJson json = SerializableJson.getInstance();
		HttpServletRequestWrapper wraperRequest = new HttpServletRequestWrapper(
				request);
		HttpServletResponseWrapper wrapperResponse = new HttpServletResponseWrapper(
				response);
		DesserializarObject desserializarObject = DesserializarObject.getInstance(request);
		WrapperServletContext contexto = new WrapperServletContext();
		contexto.setContext(context);
		LoadProperties loadProperties = LoadProperties.getInstance();
		SpringLoad springload = SpringLoad.getInstance();
		Pager pager = null;
		Object obj = null;
		StringBuffer jsonMessage = new StringBuffer();
		// As in the plain JSON reply, each entry ends with a comma and loadMethod closes the
		// object without one.
		jsonMessage.append("{");
		boolean isString = false;
		try {
			InputStream iodata = request.getInputStream();
			BeanFactory beanFactory = SpringLoad.getBeanFactory();
			// _xml must be a String; any other type fails the cast with ClassCastException, which
			// the catch turns into an error reply. factoryFlush receives the XML text directly
			// rather than a parsed Document.
			String xml =  (String) campos.get("_xml");
			 obj = desserializarObject.factoryFlush(xml);
			if (obj == null) {
				throw new EnginException("No se logro serializar el objeto");
			}
			// pager is still null on this call, since this method reads no paging information; the
			// list and single-object branches go to invokeMultiPart with the response, files and
			// campos instead.
			if(obj instanceof org.dranolin.serializer.Void){
				result = desserializarObject.invokeMethodVoid((String) campos
						.get("_clase"), (String) campos.get("_method"),
						wraperRequest, contexto,pager);
			}else if (obj instanceof ArrayList) {
				arrObject = (ArrayList) obj;
				result = desserializarObject.invokeMultiPart((String) campos
						.get("_clase"), arrObject, (String) campos
						.get("_method"), wraperRequest, wrapperResponse,
						contexto, files, campos);
			} else {
				result = desserializarObject.invokeMultiPart((String) campos
						.get("_clase"), obj, (String) campos.get("_method"),
						wraperRequest, wrapperResponse, contexto, files, campos);
			}
			if (result != null) {
				Object Objeto = beanFactory.getBean(IOObject
						.getClase((String) campos.get("_clase")));
				// A String result sets isString so the JSON built here is replaced; any other
				// result is serialized under the lower-cased name getClase derives from its class
				// name.
				if (Objeto instanceof IEngineMultiPart) {
					if (result instanceof String){
						isString = true ; 
					}else{
						String NameObjeto = IOObject.getClase(result.getClass().getName());
						jsonMessage.append(new StringBuilder(" \"").append(NameObjeto.toLowerCase()).append(
								"\": ").append(
								json.factoryObjectServicesJson(result, "")).append(","));
					}
				} else {
					jsonMessage.append(" \"status\": \"error\",");
					jsonMessage.append(" \"message\": \"The interface is not implemented IEngineJson\",");
				}
			}
			// Reached only when no exception was thrown before this point.
			jsonMessage.append(" \"status\": \"success\",");
			jsonMessage.append(" \"message\": \"\",");
		} catch (Exception ex) {
			jsonMessage.append(" \"status\": \"error\",");
			jsonMessage.append(" \"message\": \"error processing the request \",");
			ex.printStackTrace();
		}
		// Token.Null is applied to metodoload before it is written.
		jsonMessage.append(new StringBuilder(" \"loadMethod\": \"").append(
				Token.Null((String) campos.get("metodoload")))
				.append("\""));
		jsonMessage.append("}");
		// A String result becomes the whole reply, without the status or loadMethod entries.
		if(isString){
			jsonMessage = new StringBuffer();
			jsonMessage.append(result);
		}
		return jsonMessage.toString();

	}

	public String procesMultiPart(HttpServletRequest request,
			HttpServletResponse response, ServletContext context, Map<?, ?> files,
			Map<?, ?> campos) {

		Object result = null;
		ArrayList<?> arrObject = null;
		StringBuffer sbujs = new StringBuffer();
		SerializableJs js = SerializableJs.getInstance();
		HttpServletRequestWrapper wraperRequest = new HttpServletRequestWrapper(
				request);
		HttpServletResponseWrapper wrapperResponse = new HttpServletResponseWrapper(
				response);
		DesserializarObject desserializarObject = DesserializarObject.getInstance(request);
		WrapperServletContext contexto = new WrapperServletContext();
		contexto.setContext(context);
		LoadProperties loadProperties = LoadProperties.getInstance();
		SpringLoad springload = SpringLoad.getInstance();
		Object obj = null;
		HttpSession  session= null; 
		AdapterSession adapterSession = AdapterSession.getInstance();
		String xml = "" ;		
		Pager pager = null;
		try {
			// The envelope script goes first, so every call appended later, on the success path or
			// the error path, has an envelope object to act on.
			sbujs.append(getEnvelope());			
			BeanFactory beanFactory = SpringLoad.getBeanFactory();
			// The bean is fetched before parsing because its type decides how _xml is read. An
			// IMultiPartBase64 bean gets the field decoded with Token.base64toString, and any
			// other bean gets it as sent.
			Object Objeto = beanFactory.getBean(IOObject.getClase((String) campos.get("_clase"))); 
			if(Objeto instanceof IMultiPartBase64){
					xml = Token.base64toString((String)campos
								.get("_xml"));					
			}else{
				xml =  (String) campos.get("_xml");
			}
			obj = desserializarObject.factoryFlush(xml);
			if (obj == null) {
				// These calls are written here and again by the catch, so the script sets the same
				// load method and error flag twice.
				sbujs.append(new StringBuilder("envelope.setLoadMethod(\"").append(
						(String) campos.get("metodoload")).append(
						"\");\n"));
				sbujs.append(" envelope.setError(\"1\"); ");
				throw new EnginException("No se logro serializar el objeto");
			}
			// The Void branch uses invokeMultiPartVoid, which receives the response, files and
			// campos but no deserialized object.
			if(obj instanceof org.dranolin.serializer.Void){
				result = desserializarObject.invokeMultiPartVoid((String) campos
						.get("_clase"), (String) campos.get("_method"),
						wraperRequest, wrapperResponse,contexto, files, campos);
			}else if (obj instanceof ArrayList) {
				arrObject = (ArrayList) obj;
				if (((String) campos.get("_clase")).equals(loadProperties.getProperties("logincommand"))) {
					result = desserializarObject.invokeMultiPart((String) campos
							.get("_clase"), arrObject, (String) campos
							.get("_method"), wraperRequest, wrapperResponse,
							contexto, files, campos);
				} else {
					// "else" cuando no es el login.
					result = desserializarObject.invokeMultiPart((String) campos
							.get("_clase"), arrObject, (String) campos
							.get("_method"), wraperRequest, wrapperResponse,
							contexto, files, campos);
				}
			} else {
				result = desserializarObject.invokeMultiPart((String) campos
						.get("_clase"), obj, (String) campos.get("_method"),
						wraperRequest, wrapperResponse, contexto, files, campos);
			}
			// No setLoadMethod is written here for a non-null result; metodoload is handed to
			// factoryObjectJs instead.
			if (result != null) {
				sbujs.append(js.factoryObjectJs(result, (String) campos
						.get("metodoload")));
			} else {
				sbujs.append(new StringBuilder("envelope.setLoadMethod(\"").append(
						(String) campos.get("metodoload")).append(
						"\");\n"));
			}
			// setError("0") is appended last on success, after the result or load-method call.
			sbujs.append(" envelope.setError(\"0\"); ");

		} catch (Exception ex) {
			// The envelope definition already written stays in the buffer, so these calls follow
			// it.
			sbujs.append(new StringBuilder("envelope.setLoadMethod(\"").append(
					(String) campos.get("metodoload")).append("\");\n"));
			sbujs.append(" envelope.setError(\"1\"); ");
			ex.printStackTrace();
		}
		return sbujs.toString();
	}

	/**
	 * Returns script text only. ListObject's setObjects appends each object at the current array
	 * length, and size reports how many have been stored.
	 */
	private String getEnvelope() {
		String cadena = "";
		cadena += " var ListObject = function(){this.objects=new Array();};\n ";
		cadena += " ListObject.prototype.setObjects=function(object){ this.objects[this.objects.length]=object; };\n ";
		cadena += " ListObject.prototype.getObjects=function(idx){ return  this.objects[idx] };\n ";
		cadena += " ListObject.prototype.size=function(){ return  this.objects.length; };\n ";
		cadena += " ListObject.prototype.setLoadMethod=function(load){  this.load=load; };\n  ";
		cadena += " ListObject.prototype.getLoadMethod=function(){ return  this.load; };\n  ";
		cadena += " ListObject.prototype.setError=function(error){  this.error=error; };\n  ";
		cadena += "  ListObject.prototype.getError=function(){ return  this.error; }; \n";
		cadena += "  ListObject.prototype.getArray=function(){ return  this.objects; }; \n";
		cadena += "  ListObject.prototype.setSizeRecord=function(records){  this.records=records; }; \n";
		cadena += "  ListObject.prototype.getSizeRecord=function(){ return  this.records; }; \n";
		cadena += "  ListObject.prototype.setUserValid=function(valido){ this.valido=valido; }; \n";
		cadena += "  ListObject.prototype.getUserValid=function(){ return  this.valido; }; \n";
		cadena += " var envelope=new ListObject(); ";
	 
		// Nulable returns an empty string for a single space, the text undefined or null; the
		// loose == null test also matches the value undefined.
		cadena += " function Nulable(value){if(value==\" \" || value==\"undefined\" || value==null){  return \"\";\t} return value;\t}";			
		return cadena;
	}

}
