/*
 * Turns an XML request body into a call on a Spring-managed class and renders the outcome as the
 * text of a JSON object. processEnginJson parses the body with SAXBuilder and asks
 * DesserializarObject for the argument object and a Pager. It then invokes the method named by the
 * _method parameter on the class named by _clase. When the bean found for that class implements
 * IEngineJson, the result goes into the reply; a String result replaces the whole reply instead.
 * Every reply built here ends with a loadMethod entry that echoes the metodoload parameter.
 */
package org.dranolin.engine;

import java.io.InputStream;
import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.dranolin.exception.EnginException;
import org.dranolin.serializer.DesserializarObject;
import org.dranolin.serializer.IOObject;
import org.dranolin.serializer.Pager;
import org.dranolin.serializer.SerializableJson;
import org.dranolin.servlet.WrapperServletContext;
import org.dranolin.spring.SpringLoad;
import org.dranolin.token.Token;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.springframework.beans.factory.BeanFactory;

/**
 * <p>Descripci&oacuten: Clase para procesar respuestas Json.</p>
 * 
 */

public class EngineJson {

	public EngineJson() {
		super();
	}
	
	public String processEnginJson(HttpServletRequest request,
			ServletContext context) {
			
		Document documentoXML = null;
		ArrayList arrObject = null;
		Object result = null;
		StringBuffer sbxml = new StringBuffer();
		SAXBuilder sbdBuilder = new SAXBuilder();
		// No se resuelven entidades externas del XML recibido
		sbdBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sbdBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sbdBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SpringLoad springload = SpringLoad.getInstance();
		DesserializarObject desserializarObject = DesserializarObject
				.getInstance(request);
		SerializableJson json = SerializableJson.getInstance();
		HttpServletRequestWrapper wraperRequest = new HttpServletRequestWrapper(request);
		WrapperServletContext contexto = new WrapperServletContext();
		StringBuffer jsonMessage = new StringBuffer();
		Object obj = null;
		Pager pager = null;
		// The opening brace is written first and every entry below ends with a comma, so
		// loadMethod, appended last without one, keeps the separators valid.
		jsonMessage.append("{");
		// isString makes the final step discard the JSON built so far; isError keeps the success
		// status from following the interface error.
		boolean isString = false ;
		boolean isError = false ;
		try {
			BeanFactory beanFactory = SpringLoad.getBeanFactory();
			InputStream iodata = request.getInputStream();
			documentoXML = sbdBuilder.build(iodata);
			contexto.setContext(context);
			obj = desserializarObject.factory(documentoXML);
			pager = desserializarObject.getPages(documentoXML);
			// A null argument becomes an EnginException, so the catch writes the error status and
			// no method is invoked.
			if (obj == null) {
				throw new EnginException("No se logro serializar el objeto");
			}
			// The Void marker selects invokeMethodVoid, which receives no deserialized object; an
			// ArrayList is passed to invoke as the list itself, and anything else as a single
			// object.
			if (obj instanceof org.dranolin.serializer.Void) 				
				result = desserializarObject.invokeMethodVoid(request.getParameter("_clase"), request.getParameter("_method"),
								wraperRequest, contexto,pager);
			else if (obj instanceof ArrayList){
				arrObject = (ArrayList) obj;	
				result = desserializarObject.invoke(request.getParameter("_clase"), arrObject,  request.getParameter("_method"),
							wraperRequest, contexto,pager);
			} else {
				result = desserializarObject.invoke(request.getParameter("_clase"), obj,  request.getParameter("_method"),
						wraperRequest, contexto,pager);				
			}
			
			// A null result skips the interface check, so the reply holds status success with no
			// data entry.
			if (result != null) {
				// The bean is fetched here only to test whether it implements IEngineJson.
				Object Objeto = beanFactory.getBean(IOObject.getClase(request.getParameter("_clase")));				
				if (Objeto instanceof IEngineJson) {
					if (result instanceof String){
						isString = true ; 
					}else{
						// If getClase gave Cliente for the result's class, the entry would read
						// "cliente": followed by the serializer's output and a comma.
						String NameObjeto = IOObject.getClase(result.getClass().getName());
						jsonMessage.append(new StringBuilder(" \"").append(NameObjeto.toLowerCase()).append(
								"\": ").append(
								json.factoryObjectServicesJson(result, "")).append(","));
					}
				} else {
					isError = true ;
					jsonMessage.append(" \"status\": \"error\",");
					jsonMessage.append(" \"message\": \"The interface is not implemented IEngineJson\",");
				}
			}
			if (!isError) {
				jsonMessage.append(" \"status\": \"success\",");
				jsonMessage.append(" \"message\": \"\",");
			}
 
		} catch (Exception ex) {
			jsonMessage.append(" \"status\": \"error\",");
			jsonMessage.append(" \"message\": \"error processing the request \",");
			ex.printStackTrace();
		} catch (Throwable ex) {
			jsonMessage.append(" \"status\": \"error\",");
			jsonMessage.append(" \"message\": \"error processing the request \",");
			ex.printStackTrace();
		 
		}
		jsonMessage.append(new StringBuilder(" \"loadMethod\": \"").append(
				Token.Null(request.getParameter("metodoload"))).append("\""));
		jsonMessage.append("}");
		// isString is set only on the success path, and the String then becomes the whole reply
		// without any status or loadMethod entry.
		if(isString){
			jsonMessage = new StringBuffer();
			jsonMessage.append(result);
		}
 
		 return jsonMessage.toString();
	}

}
