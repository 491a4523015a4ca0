/*
 * Resolves a download request into a WrapperFile by reading an XML payload straight from the
 * request body. DesserializarObject builds the argument, and the method named by _method is
 * invoked on the class named by _clase. The result is kept only when the Spring bean for that
 * class implements IEngineDownloadCs and the method returned a WrapperFile. In every other case,
 * including any exception, null is returned.
 */
package org.dranolin.engine;

import java.io.InputStream;
import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.dranolin.exception.EnginException;
import org.dranolin.file.WrapperFile;
import org.dranolin.serializer.DesserializarObject;
import org.dranolin.serializer.IOObject;
import org.dranolin.serializer.Pager;
import org.dranolin.servlet.WrapperServletContext;
import org.dranolin.spring.SpringLoad;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.springframework.beans.factory.BeanFactory;

public class EngineDownload{
	
	
	/**
	 * @param request
	 * @param context
	 * @return
	 */
	public WrapperFile process(HttpServletRequest request,ServletContext context){
		
		WrapperFile file = null;
		Document documentoXML = null;
		ArrayList arrObject =  null;
		Object result = null;
		SAXBuilder sbdBuilder = new SAXBuilder();
		// External entities and external DTD loading are disabled before the body is parsed.
		sbdBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sbdBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sbdBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		SpringLoad.getInstance();

		DesserializarObject desserializarObject = DesserializarObject.getInstance(request);	
		HttpServletRequestWrapper wraperRequest = new HttpServletRequestWrapper(request);
		WrapperServletContext contexto = new WrapperServletContext();
		Pager pager = null;
		
		try{
			
			// The XML comes from the raw request body, not from a parameter, so the body stream is
			// consumed here.
			InputStream iodata = request.getInputStream();
			BeanFactory beanFactory =null;
			beanFactory = SpringLoad.getBeanFactory();
			
			documentoXML = sbdBuilder.build(iodata);
			contexto.setContext(context);
			Object obj = desserializarObject.factory(documentoXML);
			
			pager = desserializarObject.getPages(documentoXML);
			
			if(obj == null)
			{
				throw new EnginException("No se logro serializar el objeto"); 
			}
			
			// A Void marker calls the method without arguments; a list or a single object is
			// passed as the argument.
			if(obj instanceof org.dranolin.serializer.Void){
				result = desserializarObject.invokeMethodVoid(request.getParameter("_clase"),request.getParameter("_method"),wraperRequest,contexto,pager);
			}else{
				
				if(obj instanceof ArrayList){
					arrObject = (ArrayList)obj;
					result = desserializarObject.invoke(request.getParameter("_clase"),arrObject,request.getParameter("_method"),wraperRequest,contexto,pager);
				}else{
					result = desserializarObject.invoke(request.getParameter("_clase"),obj,request.getParameter("_method"),wraperRequest,contexto,pager);
				}
			}
			
			if(result != null)
			{
				// The bean is fetched only to check its type. A missing bean makes getBean throw,
				// which ends in a null return.
				Object Objeto = beanFactory.getBean(IOObject.getClase(request.getParameter("_clase")));
				
				//Verificar si el bean configurado implementa IEngineDownloadCs	
				if(Objeto instanceof IEngineDownloadCs){
					// Both checks must hold for a file to be returned; if either fails, only a
					// message is printed.
					if(result instanceof WrapperFile)
					{
						file = (WrapperFile)result;
					}else{
						System.out.println("El metodo que esta ejecutando debe retornar solo objetos tipo org.dranolin.file.WrapperFile");
					}
					
				}else{
					System.out.println("La interfaz configurada para esta operaci\ufffdn esta errada, favor usar IEngineDownloadCs");
				}
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
			
		}
		return file;
	}
}
