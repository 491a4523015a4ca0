/*
 * Turns XML request payloads into objects and then calls a named method on a Spring bean with
 * them. The root's type attribute picks the shape: "array" yields a list from factoryArray, "void"
 * a Void, and anything else a single object from factoryXml. Each object is fetched from the
 * static BeanFactory under the name IOObject.getClase derives from its class attribute, then
 * filled through reflective getters and setters (factoryMethod) or as DataMap entries
 * (factoryMapMethod). The invoke methods fetch the target bean, inject servlet objects through
 * setters, and run before- and after-interceptors around the reflective call. getInstance must run
 * first, because it loads the bean factory that every other method reads.
 */
package org.dranolin.serializer;

import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponseWrapper;

import org.dranolin.exception.DesserializarException;
import org.dranolin.interceptor.BindingInterceptor;
import org.dranolin.interceptor.Ente;
import org.dranolin.interceptor.Interceptor;
import org.dranolin.map.DataMap;
import org.dranolin.properties.LoadProperties;
import org.dranolin.servlet.WrapperServletContext;
import org.dranolin.spring.SpringLoad;
import org.dranolin.token.CharEspecial;
import org.dranolin.token.Token;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.owasp.html.PolicyFactory;
import org.owasp.html.Sanitizers;
import org.springframework.beans.factory.BeanFactory;

public class DesserializarObject {
	/**
	 * Lazily created singleton returned by getInstance.
	 */
	private static DesserializarObject instance;    
	/**
	 * Bean factory that every lookup in this class goes through; it stays null until getInstance
	 * has run and is refreshed from SpringLoad on each getInstance call.
	 */
	private static BeanFactory beanFactory;
	/**
	 * Trace text quoted in error messages; factoryMethod and factoryMapMethod replace it with a
	 * fresh builder at each child element, so a message shows only the steps of the last child. As
	 * an instance field of the singleton it is shared by every caller.
	 */
	private StringBuilder trazabilidad=null;
	
    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private DesserializarObject() {
    };
    
    /**
     * Synchronized, so two concurrent first calls cannot create two instances;
     * SpringLoad.getInstance() runs before the factory is read, and beanFactory is reassigned on
     * every call, not only the first.
     */
    public static synchronized DesserializarObject getInstance(HttpServletRequest req) {
    	SpringLoad.getInstance();
        if (instance == null) {
        	instance = new DesserializarObject();
        } 
        beanFactory=SpringLoad.getBeanFactory();
        return instance;
    }
    
    
    /**
     * Dispatches on the root element's type attribute; a missing attribute makes type.equals throw
     * a NullPointerException, which, like any failure below, is printed and rethrown as a
     * DesserializarException carrying only the message.
     */
    public Object factory(Document documentoXML)throws DesserializarException {
    	Object Objeto=null;
    	try{
    		String type=documentoXML.getRootElement().getAttributeValue("type");
    		if (type.equals("array"))
    			Objeto=factoryArray(documentoXML);
    		else if (type.equals("void"))
    			Objeto=new Void();
    		else
    			Objeto=factoryXml(documentoXML);
    		return Objeto;
    	}catch (Exception ex) {
    		ex.printStackTrace();
    		throw new DesserializarException(ex.getMessage());
		}	
    }
    
    /**
     * Parses the string, then dispatches like factory(Document); its last branch goes through
     * factory(Document), which reads type again and ends in factoryXml.
     */
    public Object factoryFlush(String XML)throws DesserializarException {
    	SAXBuilder sbdBuilder = new SAXBuilder();
    	// block external entities and external DTDs
    	sbdBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	sbdBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	sbdBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	Object Objeto=null;
    	try{    	
        	Reader in = new StringReader(XML);
        	Document documentoXML = sbdBuilder.build(in);
        	String type=documentoXML.getRootElement().getAttributeValue("type");
    		if (type.equals("array"))
    			Objeto=factoryArray(documentoXML);
    		else if (type.equals("void"))
    			Objeto=new Void();
    		else
    			Objeto=factory(documentoXML);
    	
	    	return Objeto;
		}catch (Exception ex) {
			ex.printStackTrace();
			throw new DesserializarException(ex.getMessage());
		}	
    }
    
    /**
     * The documentoXML argument is only overwritten here, and because Java passes references by
     * value the caller's variable keeps its old document. There is no void branch, but a void root
     * still yields a Void because factory(Document) checks for it.
     */
    public Object factory(String XML,Document documentoXML)throws DesserializarException {
    	SAXBuilder sbdBuilder = new SAXBuilder();
    	// block external entities and external DTDs
    	sbdBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	sbdBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	sbdBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	Object Objeto=null;
    	try{    	
        	Reader in = new StringReader(XML);
        	documentoXML = sbdBuilder.build(in);
        	String type=documentoXML.getRootElement().getAttributeValue("type");
    		if (type.equals("array"))
    			Objeto=factoryArray(documentoXML);
    		else
    			Objeto=factory(documentoXML);
		}catch (Exception ex) {
			ex.printStackTrace();
			throw new DesserializarException(ex.getMessage());
		}
    	return Objeto;
    }
    
    /**
     * Builds the single object described by the root's first child named object: its class
     * attribute picks the bean, then a DataMap is filled as map entries and any other bean through
     * its setters. The error message names that class attribute, or nothing if raiz was never
     * assigned.
     */
    public Object factoryXml(Document documentoXML)throws DesserializarException {
    	Object Objeto=null;
    	Element raiz=null;
    	try{
    		raiz=documentoXML.getRootElement().getChild("object");
    		Objeto=beanFactory.getBean(IOObject.getClase(raiz.getAttributeValue("class")));
        	if (Objeto instanceof DataMap){
        		factoryMapMethod(documentoXML.getRootElement().getChild("object"),(DataMap) Objeto);
        	}else
        		factoryMethod(documentoXML.getRootElement().getChild("object"),Objeto);
        	return Objeto;
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		throw new DesserializarException("Process Object "+(raiz == null ? "" : raiz.getAttributeValue("class")) +"->"+ ex.getMessage());
		}
    }
    
    /**
     * Reads an optional pager child of the root and returns null without one, which the invoke
     * methods treat as a call without a Pager. begin and until must parse as long, so a missing or
     * non-numeric value ends in DesserializarException.
     */
    public Pager getPages(Document documentoXML)throws DesserializarException {
    	Pager pager=null;
    	Element raiz=null;
    	try{
    		raiz=documentoXML.getRootElement().getChild("pager");
    		if (raiz!=null){
    			pager=new Pager();
    			pager.setBegin(Long.parseLong(raiz.getAttributeValue("begin")));
    			pager.setUntil(Long.parseLong(raiz.getAttributeValue("until")));	
    		}
        	return pager;
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		throw new DesserializarException("Process getPages "+ ex.getMessage());
		}
    }
    
    
    /**
     * Builds one object per object child of the root, in document order, into an ArrayList; with
     * no such children the list is empty. clase keeps the class attribute of the element being
     * processed, so the error message names the one that failed.
     */
    public Object factoryArray(Document documentoXML)throws DesserializarException {
    	Object Objeto=null;
    	List raiz=null;
    	ArrayList datos=null;
    	String clase="";
    	try{
    		raiz=documentoXML.getRootElement().getChildren("object");
    		java.util.Iterator lista=raiz.iterator();
    		datos=new ArrayList();
    		while (lista.hasNext()){
    			Element element=(Element)lista.next();
    			clase=element.getAttributeValue("class");
    			Objeto=beanFactory.getBean(IOObject.getClase(element.getAttributeValue("class")));
    			if (Objeto instanceof DataMap){
    				factoryMapMethod(element,(DataMap) Objeto);
    			}
    			else
    				factoryMethod(element,Objeto);
    			datos.add(
    					Objeto);					
    		}
        	return datos;
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		throw new DesserializarException("Process object "+clase+" ->"+ ex.getMessage());
		}
    }
   
    /**
     * Fills a bean from an element's children: object children descend into nested beans and
     * property children call setters, with one recursive call per nested object element.
     */
    @SuppressWarnings("unchecked")
	private void factoryMethod(Element element,Object objeto) throws DesserializarException{
    	Map map=new HashMap();
    	Object Objeto=null;
    	String atributo="";
    	String seter="";
    	String getter="";
    	String metodos="";
    	String value="";
    	Method metodo=null;
    	try{
    		// Maps each public getter except getClass, inherited ones included since getMethods
    		// returns them, to its name without the get prefix passed through
    		// Token.toFirstLowerCase; the name and id attributes of children are looked up under
    		// these keys.
    		Method[] method=objeto.getClass().getMethods();
        	for (int cont=0;cont<method.length;cont++){
        		metodos=method[cont].getName();
        		if (metodos.startsWith("get"))
        			if (!metodos.equals("getClass")){
        				map.put(Token.toFirstLowerCase( metodos.substring(3)), method[cont]);
        			}        		
        	}
     		java.util.Iterator lista=element.getChildren().iterator();
     		while (lista.hasNext()){
     			trazabilidad=new StringBuilder();
     			// element now points at the child; the iterator was taken from the parent
     			// beforehand, so the loop still walks the parent's children.
     			element=(Element)lista.next();
     			if (element.getName().equals("object")){
     				atributo=element.getAttributeValue("name");
     				// The mapped getter is used only for its return type; the current value comes
     				// from calling the getX method rebuilt from the name.
     				metodo=(Method)map.get(atributo);
     				getter="get"+Token.toFirstUpperCase(atributo);
     				seter="set"+Token.toFirstUpperCase(atributo);
    				// A missing getX, or one that declares parameters, makes getMethod throw
    				// NoSuchMethodException before any bean is created.
    				Object objetoContenido= objeto.getClass().getMethod(getter,new Class[0]).invoke(objeto,new Object[0]);
    				// An empty nested property gets a new bean named after the getter's return
    				// type, set through setX, whose parameter type must equal that return type
    				// exactly, and then filled recursively. A name with no matching getter leaves
    				// metodo null; that and any other failure here is rethrown as a new exception
    				// reading "Process getX-> setX".
    				if (objetoContenido==null){
    					try{
	    					Objeto=beanFactory.getBean(IOObject.getClase(metodo.getReturnType().getName()));
	    					if (Objeto!=null){
	    						Class[] class_args = new Class[1];
	        					class_args[0] = metodo.getReturnType();
	        					Method setter = objeto.getClass().getMethod(seter,class_args);
	    						setter.invoke(objeto,Objeto);
	    						factoryMethod(element,Objeto);
	    					}else{
	    						trazabilidad.append("La clase "+getter+". No se ha localizado");
	    						throw new Exception("Process "+getter+ " " +trazabilidad);
	    					}
    					}catch(Throwable te){
    						te.printStackTrace();
    						throw new Exception("Process "+ getter + "-> "+seter);
    					}
    					
    				}//fin if
    				// objetoContenido still holds the value read before, so a freshly created bean
    				// is not filled a second time; only an existing nested object is filled in
    				// place.
    				if (objetoContenido!=null){
    					factoryMethod(element,objetoContenido);
    				}//fin si				
     			}//Fin si
     			else if (element.getName().equals("property")){     		
     				// For property children, id names the property and value holds its text form.
     				atributo=element.getAttributeValue("id");
     				getter="get"+Token.toFirstUpperCase(atributo);
     				seter="set"+Token.toFirstUpperCase(atributo);
     				value=element.getAttributeValue("value");
	 				trazabilidad.append("atributo->"+atributo+" value->"+value+"\n");
	 				metodo=(Method)map.get(atributo);
	 				trazabilidad.append("metodo->"+metodo+"\n");
	 				Class[] class_args = new Class[1];
	 				class_args[0] = metodo.getReturnType();
	 				Method setter = objeto.getClass().getMethod(seter,class_args);
	 				trazabilidad.append("setter Atributo->"+setter+"\n");
	 				Object[] args=new Object[1];
	 				// String properties are always set, even to an empty value; other types are
	 				// set only when value is non-empty, so an empty attribute leaves a number or
	 				// date untouched. createArgumentString returns null when conversion fails, and
	 				// invoking a primitive setter with null throws IllegalArgumentException.
	 				if (metodo.getReturnType().equals(String.class)){
	 					args[0]=createArgumentString(metodo.getReturnType(),value);
	 					setter.invoke(objeto,args);		
	 				}else if (value.length()>0){
	 					args[0]=createArgumentString(metodo.getReturnType(),value);
	 					setter.invoke(objeto,args);
	 				}
     			}     			
     		}
    	}catch (Exception ex) {
    		ex.printStackTrace();
    		// trazabilidad holds the steps recorded for the child being processed when the failure
    		// happened.
    		throw new DesserializarException("Error deserializando informacion "+trazabilidad.toString() +"->"+ ex.getMessage());
		}	    	
    }
    
    /**
     * Fills a DataMap from an element: object children become nested maps or filled beans, and
     * property children become entries.
     */
    @SuppressWarnings("unchecked")
	private void factoryMapMethod(Element element,DataMap objeto) throws DesserializarException{
    	String atributo="";
    	String value="";
    	DataMap Objeto=null;
    	String clase="";
    	try{
    		// The class attribute is only recorded on the map through setRemote; no bean is
    		// created from it.
    		String classe=element.getAttributeValue("class");
    		objeto.setRemote(classe);
     		java.util.Iterator lista=element.getChildren().iterator();
     		while (lista.hasNext()){
     			trazabilidad=new StringBuilder();
     			element=(Element)lista.next();
     			if (element.getName().equals("object")){
     				atributo=element.getAttributeValue("name");
    				// A missing entry under that name becomes a new DataMap tagged with the
    				// child's class attribute, stored in the parent before its own children are
    				// read.
    				Object objetoContenido= objeto.get(atributo);
    				if (objetoContenido==null){
    					try{
    						Objeto=new DataMap();
    						clase=element.getAttributeValue("class");
    						Objeto.setRemote(clase);
    						objeto.put(atributo, Objeto);
    						factoryMapMethod(element,Objeto);
    					}catch(Throwable te){
    						te.printStackTrace();
    						throw new Exception("Process "+ atributo + " ");
    					}
    					
    				}//fin if
    				// objetoContenido is still null after that creation, so these branches only
    				// handle an existing entry: a DataMap is filled recursively, and any other
    				// object through factoryMethod's setters.
    				if (objetoContenido instanceof DataMap){
    					factoryMapMethod(element,(DataMap) objetoContenido);
    				}else if (objetoContenido!=null){
    					factoryMethod(element,objetoContenido);
    				}//fin si				
    			}
     			else	if (element.getName().equals("property")){
     				atributo=element.getAttributeValue("id");
     				value=element.getAttributeValue("value");
     				trazabilidad.append("atributo->"+atributo+" value->"+value);
     				// Only non-empty values are stored, as CharEspecial.charValid returns them and
     				// without type conversion, so an empty value leaves any existing entry as it
     				// was.
     				if (value.length()>0){
	     				Object obj = CharEspecial.charValid(value);
	     				objeto.put(atributo,obj);		     			
     				}
     			}
     		}
    	}catch (Exception ex) {
    		ex.printStackTrace();
    		throw new DesserializarException("Error deserializando informaci\ufffdn "+trazabilidad.toString() +"->"+ ex.getMessage());
		}    	
    	
    }
    
    /**
     * Before-interceptors see dto; then the bean gets setRequest, setServletContext, setMultiPart
     * and setParameter, the method named by getter runs with dto, and after-interceptors see its
     * result. getMethod matches parameter types exactly, so each setter must be declared with the
     * runtime class of its argument (setMultiPart must take HashMap if files is a HashMap), and
     * the target method with dto's exact class.
     */
    public Object invokeMultiPart(String clase,Object dto, String getter,HttpServletRequestWrapper wraperRequest,HttpServletResponseWrapper wrapperResponse,WrapperServletContext context,Map files,Map parameter) throws DesserializarException {
    	Object resultado=null;
    	try{
    		BindingInterceptor bindingInterceptor=BindingInterceptor.getInstance();
    		invokeIntereceptor(bindingInterceptor.getBefore(),clase,getter,wraperRequest,context,dto);	
        	Object Objeto=beanFactory.getBean(IOObject.getClase(clase));
        	Objeto.getClass().getMethod("setRequest", new Class[]{wraperRequest.getClass()}).invoke(Objeto,new Object[]{wraperRequest});
         	Objeto.getClass().getMethod("setServletContext", new Class[]{context.getClass()}).invoke(Objeto,new Object[]{context});
    		Objeto.getClass().getMethod("setMultiPart", new Class[]{files.getClass()}).invoke(Objeto,new Object[]{files});
    		Objeto.getClass().getMethod("setParameter", new Class[]{parameter.getClass()}).invoke(Objeto,new Object[]{parameter});
       	 	resultado=Objeto.getClass().getMethod(getter, new Class[]{dto.getClass()}).invoke(Objeto, new Object[]{dto});
       	 	invokeIntereceptor(bindingInterceptor.getAfter(),clase,getter,wraperRequest,context,resultado);
    		return resultado;
        }catch (java.lang.reflect.InvocationTargetException inv){
        	inv.printStackTrace();
    		throw new DesserializarException("Process -.."+clase+" ->"+ inv);
		} catch (Exception ex) {
    		ex.printStackTrace();
    		throw new DesserializarException("Process -.."+clase+" ->"+ ex);
		}
    }
    
    /**
     * Same sequence as invokeMultiPart for a method with no parameters; before-interceptors get
     * null as payload, so custom interceptors that ask for the object are skipped before the call.
     */
    public Object invokeMultiPartVoid(String clase,String getter,HttpServletRequestWrapper wraperRequest,HttpServletResponseWrapper wrapperResponse,WrapperServletContext context,Map files,Map parameter) throws DesserializarException {
    	Object resultado=null;
    	try{
    		BindingInterceptor bindingInterceptor=BindingInterceptor.getInstance();
    		invokeIntereceptor(bindingInterceptor.getBefore(),clase,getter,wraperRequest,context,null);	
        	Object Objeto=beanFactory.getBean(IOObject.getClase(clase));
        	Objeto.getClass().getMethod("setRequest", new Class[]{wraperRequest.getClass()}).invoke(Objeto,new Object[]{wraperRequest});
         	Objeto.getClass().getMethod("setServletContext", new Class[]{context.getClass()}).invoke(Objeto,new Object[]{context});
    		Objeto.getClass().getMethod("setMultiPart", new Class[]{files.getClass()}).invoke(Objeto,new Object[]{files});
    		Objeto.getClass().getMethod("setParameter", new Class[]{parameter.getClass()}).invoke(Objeto,new Object[]{parameter});
       	 	resultado=Objeto.getClass().getMethod(getter).invoke(Objeto);
       	 	invokeIntereceptor(bindingInterceptor.getAfter(),clase,getter,wraperRequest,context,resultado);
    		return resultado;
        }catch (java.lang.reflect.InvocationTargetException inv){
        	inv.printStackTrace();
    		throw new DesserializarException("Process -.."+clase+" ->"+ inv);
		} catch (Exception ex) {
    		ex.printStackTrace();
    		throw new DesserializarException("Process -.."+clase+" ->"+ ex);
		}
    }
    
    /**
     * Like invokeMultiPart without files and parameters but with setResponse, so the bean can
     * write to the response; the bean must declare setResponse for the wrapper's runtime class.
     */
    public Object invokeFlush(String clase,Object dto, String getter,HttpServletRequestWrapper wraperRequest,HttpServletResponseWrapper wrapperResponse,WrapperServletContext context) throws DesserializarException {
    	Object resultado=null;
    	try{
    		BindingInterceptor bindingInterceptor=BindingInterceptor.getInstance();
    		invokeIntereceptor(bindingInterceptor.getBefore(),clase,getter,wraperRequest,context,dto);	
        	Object Objeto=beanFactory.getBean(IOObject.getClase(clase));
        	Objeto.getClass().getMethod("setRequest", new Class[]{wraperRequest.getClass()}).invoke(Objeto,new Object[]{wraperRequest});
        	Objeto.getClass().getMethod("setResponse", new Class[]{wrapperResponse.getClass()}).invoke(Objeto,new Object[]{wrapperResponse});
        	Objeto.getClass().getMethod("setServletContext", new Class[]{context.getClass()}).invoke(Objeto,new Object[]{context});
       	 	resultado=Objeto.getClass().getMethod(getter, new Class[]{dto.getClass()}).invoke(Objeto, new Object[]{dto});
       	 	invokeIntereceptor(bindingInterceptor.getAfter(),clase,getter,wraperRequest,context,resultado);
    		return resultado;
        }catch (java.lang.reflect.InvocationTargetException inv){
        	inv.printStackTrace();
    		throw new DesserializarException("Process -.."+clase+" ->"+ inv);
		} catch (Exception ex) {
    		ex.printStackTrace();
    		throw new DesserializarException("Process -.."+clase+" ->"+ ex);
		}
    }
    

    /**
     * Here the bean is fetched before the before-interceptors run, and setRequest is called after
     * them. With a pager the method must take exactly one Pager; without one it must take no
     * arguments.
     */
    public Object invokeMethodVoid(String clase,String getter,HttpServletRequestWrapper wraperRequest,WrapperServletContext context,Pager pager) throws DesserializarException {
    	Object resultado=null;
    	try{
    		BindingInterceptor bindingInterceptor=BindingInterceptor.getInstance();
    		Object Objeto=beanFactory.getBean(IOObject.getClase(clase));
    		invokeIntereceptor(bindingInterceptor.getBefore(),clase,getter,wraperRequest,context,null);
    		Objeto.getClass().getMethod("setRequest", new Class[]{wraperRequest.getClass()}).invoke(Objeto,new Object[]{wraperRequest});
    		if (pager!=null)
    			resultado=Objeto.getClass().getMethod(getter, new Class[]{Pager.class}).invoke(Objeto, new Object[]{pager});
    		else
    			resultado=Objeto.getClass().getMethod(getter).invoke(Objeto);
    		// After-interceptors receive null rather than resultado, so custom interceptors that
    		// want the object are not called after this method.
    		invokeIntereceptor(bindingInterceptor.getAfter(),clase,getter,wraperRequest,context,null);
    		return resultado;
        }catch (java.lang.reflect.InvocationTargetException inv){
        	inv.printStackTrace();
    		throw new DesserializarException("Process -.."+clase+" ->"+ inv);
		} catch (Exception ex) {
    		ex.printStackTrace();
    		throw new DesserializarException("Process -.."+clase+" ->"+ ex);
		}
    }    
    
    /**
     * Only the request is injected, and before the interceptors run; dto must be non-null since
     * its class selects the method, and with a pager the method must take the dto class and Pager
     * in that order.
     */
    public Object invoke(String clase,Object dto, String getter,HttpServletRequestWrapper wraperRequest,WrapperServletContext context,Pager pager) throws DesserializarException {
    	Object resultado=null;
    	try{
    		BindingInterceptor bindingInterceptor=BindingInterceptor.getInstance();
    		Object Objeto=beanFactory.getBean(IOObject.getClase(clase));
    		Objeto.getClass().getMethod("setRequest", new Class[]{wraperRequest.getClass()}).invoke(Objeto,new Object[]{wraperRequest});
    		invokeIntereceptor(bindingInterceptor.getBefore(),clase,getter,wraperRequest,context,dto);
    		if (pager!=null)
    			resultado=Objeto.getClass().getMethod(getter, new Class[]{dto.getClass(),Pager.class}).invoke(Objeto, new Object[]{dto,pager});
    		else
    			resultado=Objeto.getClass().getMethod(getter, new Class[]{dto.getClass()}).invoke(Objeto, new Object[]{dto});
    		invokeIntereceptor(bindingInterceptor.getAfter(),clase,getter,wraperRequest,context,resultado);
    		return resultado;
        }catch (java.lang.reflect.InvocationTargetException inv){
        	inv.printStackTrace();
    		throw new DesserializarException("Process -.."+clase+" ->"+ inv);
		} catch (Exception ex) {
    		ex.printStackTrace();
    		throw new DesserializarException("Process -.."+clase+" ->"+ ex);
		}
    }
 
	/**
	 * Calls the interceptors in list order; each is a bean found through IOObject.getClase on its
	 * class name and must offer a public invoke method whose parameter types are the runtime
	 * classes of the request and context.
	 */
	private void invokeIntereceptor(ArrayList lista,String classe,String methodo,HttpServletRequestWrapper wraperRequest,WrapperServletContext context,Object dto) throws DesserializarException {
		try{
	 		Ente ente=null;
	 		
	 		for (int id=0;id<lista.size();id++){
	 			Interceptor interceptor=(Interceptor)lista.get(id);
	        	Object Objeto=beanFactory.getBean(IOObject.getClase(interceptor.getClasse()));
	        	//At the moment only check if the domain custom (Single class) otherwise the interceptor is invoked regardless
	        	if (interceptor.getDomain().equals("custom")){
		 			// For custom, an interceptor fires only if an Ente is registered for the
		 			// target class and its method equals the invoked name. With object "true" it
		 			// gets invoke(request, context, dto), and only when dto is non-null; otherwise
		 			// it gets invoke(request, context).
		 			ente=interceptor.getEnte(IOObject.getClase(classe));
		 			if (ente!=null)
		 				if (ente.getMethod().equals(methodo)){
				 			if(ente.getObject().equals("true")&&(dto!=null))
		 						Objeto.getClass().getMethod("invoke", new Class[]{wraperRequest.getClass(),context.getClass(),Object.class}).invoke(Objeto, new Object[]{wraperRequest,context,dto});
				 			else if (!ente.getObject().equals("true"))
		 						Objeto.getClass().getMethod("invoke", new Class[]{wraperRequest.getClass(),context.getClass()}).invoke(Objeto, new Object[]{wraperRequest,context});
		 				}
	 			}else{
		 				// Any other domain fires for every class and method, without the payload.
		 				Objeto.getClass().getMethod("invoke", new Class[]{wraperRequest.getClass(),context.getClass()}).invoke(Objeto, new Object[]{wraperRequest,context});
	 			}
	 		}
		}catch (Exception ex) {
    		// A failing interceptor stops the remaining ones, and the calling invoke method
    		// aborts, either before or after its target call.
    		ex.printStackTrace();
    		throw new DesserializarException(ex);
		}    	
	}
 
    /**
     * Converts a property's text to the setter's parameter type. Types not listed, and text that
     * fails to parse, yield null instead of an exception; the failure is only printed.
     */
    public Object createArgumentString(Class type,String value) throws  DesserializarException {
		Object result = null;
		LoadProperties loadProperties=LoadProperties.getInstance();
		PolicyFactory sanitizer = Sanitizers.FORMATTING.and(Sanitizers.FORMATTING);
		boolean bsanitizer=false;
		try{
			// Only the text "true", in any case, enables sanitizing; the type checks below run
			// whether or not the property exists, since they are not nested in these ifs.
			if (loadProperties.getProperties("request.sanitizer")!=null)
				if (loadProperties.getProperties("request.sanitizer").equalsIgnoreCase("true"))
					bsanitizer=true;
				
				// Boolean.valueOf gives true only for "true" ignoring case, so any other text,
				// such as "yes" or "1", becomes false.
				if (type.equals(Boolean.class)|(type.equals(Boolean.TYPE))) {
					result = Boolean.valueOf(value);
					return result;
				}
				else if (type.equals(Short.class)|(type.equals(Short.TYPE))) {
					result = Short.valueOf(value);
					return result;
				}
				else if (type.equals(Integer.class)|(type.equals(Integer.TYPE))) {
					result = Integer.valueOf(value);
					return result;
				}
				else if ((type.equals(Long.TYPE))) {
					result = Long.valueOf(value);
					return result;
				}
				else if (type.equals(Float.class)|(type.equals(Float.TYPE))) {
					result = Float.valueOf(value);
					return result;
				}
				else if (type.equals(BigDecimal.class)|(type.equals(Float.TYPE))) {
					result = new BigDecimal(value);
					return result;
				}
				else if (type.equals(Double.class)|(type.equals(Double.TYPE))) {
					result = Double.valueOf(value);
					return result;
				}
				else if (type.equals(Long.class)) {
					result =new Long(value);
					return result;
				}
				
				else if (type.equals(String.class)) {
					//Sanitize HTML formatting when request.sanitizer is enabled
					if (bsanitizer){
						// charValid is applied first, then the OWASP formatting policy, which
						// keeps common inline formatting elements and removes other tags.
						result = sanitizer.sanitize(CharEspecial.charValid(value));
					}else
						result = CharEspecial.charValid(value);
					return result;
				}
				else if (type.equals(Date.class)){
					DateFormat myDateFormat = null;
					// A colon after the first character, as in a value carrying an hour, selects
					// the pattern in the format_hora property; otherwise format_date is used.
					// SimpleDateFormat is lenient by default, so out-of-range fields roll over
					// instead of failing.
					if (value.toString().indexOf(":")>0)
						myDateFormat = new SimpleDateFormat(loadProperties.getProperties("format_hora"));
					else
						myDateFormat = new SimpleDateFormat(loadProperties.getProperties("format_date"));

					return myDateFormat.parse(value);
				}else if (type.equals(java.sql.Date.class)){
					// SQL dates and timestamps use a fixed day/month/year pattern, so a timestamp
					// gets midnight of that day in the default time zone.
					DateFormat myDateFormat = new SimpleDateFormat("dd/MM/yyyy");
					java.sql.Date fecha = new java.sql.Date(myDateFormat.parse(value).getTime());
					return fecha;
				}else if (type.equals(java.sql.Timestamp.class)){
					DateFormat myDateFormat = new SimpleDateFormat("dd/MM/yyyy");
					Timestamp fecha = new Timestamp(myDateFormat.parse(value).getTime());
					return fecha;
				}				
				return result;
		}catch(Exception ex){
			ex.printStackTrace();
			return result;
		}
    }
    
    /**
     * Parses a sample date-time with the format_hora pattern and prints the stack trace if the
     * pattern is missing or does not fit.
     */
    public static void main(String[] args){
    	try{
    		LoadProperties loadProperties=LoadProperties.getInstance();
    		DateFormat myDateFormat = new SimpleDateFormat(loadProperties.getProperties("format_hora"));
    		myDateFormat.parse("12/30/2008 8:00");
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	
    }
}
