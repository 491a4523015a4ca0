package org.dranolin.serializer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import org.dranolin.exception.SerializarException;
import org.dranolin.properties.LoadProperties;
import org.dranolin.spring.SpringLoad;
import org.dranolin.token.CharEspecial;
import org.springframework.beans.factory.BeanFactory;

/**
 * <p>
 * class: SerializableJs <br>
 * proposito: Esta clase obtiene todos los objetos de tipo Arraylist que se
 * encuentra definido en la llamada al metodo desde el objeto de introspection
 * <br>
 * creamos los objetos del JS para que los objetos se entiendan en local <br>
 * mandamos los objetos ya creados y cargados de memoria
 * <p>
 * 
 */
public class SerializableJs{
	
	/**
	 * Unica instancia 
	 */
	private static SerializableJs instance = null;
	
	/**
	 * Servicio Spring
	 */
    private static BeanFactory beanFactory; 
    
    /**
     * Objeto del formato de los N decimales
     */
    private   DecimalFormat decimal = null;

	/**
	 * Obtiene la unica instancia
	 */
    public static synchronized SerializableJs getInstance() {  
	 	// The bean factory is fetched again on every call, even after the single instance exists.
	 	SpringLoad.getInstance();
	 	beanFactory =SpringLoad.getBeanFactory();
	      if (instance == null) {
	      	instance = new SerializableJs();
	      	return instance;
	      } 
	      return instance;
    }          
    
    /**
     * Contructor por defecto
     */
    private SerializableJs (){
		// Always two decimals: 1234.5 gives "1234.50" and 0.5 gives "0.50".
		decimal = new DecimalFormat ( "##0.00" );		
    }
    
	/**
	 * Genera los objetos en Javascript definido o creado por los getter del objeto
	 * 
	 * @param Object
	 * @param StringBuffer
	 * @param Map
	 * @throws Exception
	 */
	public void crateObject(final Object obj, final StringBuffer sbu, final Map mapobjeto) throws Exception {
		
		Method[] method = null;
		String metodo = "";
			
		// At most one JS constructor is written per simple class name, tracked in mapobjeto. Lists
		// and boxed Long, Integer, Double and Float never get one. The constructor's remote()
		// returns the full Java class name.
		try {
		
			// obtiene el nombre de la clase
			String clase = IOObject.getClase(obj.getClass().getName());

			// A class already declared has been walked, or is being walked further up
			if (mapobjeto.get(clase) != null) {
				return;
			}

			// ASEGURAR LA UNICIDAD DE OBJETOS EN MEMORIA
			if ( !(obj instanceof ArrayList)  
					&& !(obj instanceof Long) && !(obj instanceof Integer) && !(obj instanceof Double) && !(obj instanceof Float) ){
				
				// GUARDAR EN EL MAPA LOS OBJETOS GENERADO
				mapobjeto.put(clase, clase);

				// Crear un objeto JS para que pueda funcionar mas adelante
				sbu.append("var " + IOObject.getClase(obj.getClass().getName())
						+ " = function(){" + "this.remote=function (){ return '"
						+ obj.getClass().getName() + "';}};\n");
				
			}
		
			// OBTENER TODOS LOS METODOS DE LA CLASE
			method = obj.getClass().getDeclaredMethods();

			// Only methods declared on the runtime class are scanned, so inherited getters are
			// skipped. getClass and the proxy accessors are excluded by name.
			for (int cont = 0; cont < method.length; cont++) {

				// Obtener el nombre de Metodo
				metodo = method[cont].getName();

				// Solo getters publicos sin parametros, excepto getClass y los del proxy
				if (metodo.startsWith("get") && Modifier.isPublic(method[cont].getModifiers()) && method[cont].getParameterTypes().length == 0
						&& metodo.equals("getClass") == false && !metodo.equals("getProxyFactory")
						&& !metodo.equals("getHandler") && !metodo.equals("getProxy")) {					
					
					String atributo = method[cont].getName().substring(3);

					if (atributo != null && atributo.length() > 0) {

						String getter = "get" + atributo.substring(0, 1).toUpperCase() + atributo.substring(1, atributo.length());
						String setter = "set" + atributo.substring(0, 1).toUpperCase() + atributo.substring(1, atributo.length());						
						
									
						// OBTENER EL TIPO DE RETORNO DEL GETTER
						Class claseMethod = method[cont].getReturnType();
						// Esto se determina si se trata de un tipo simple o objeto
						if (isObject(claseMethod)) {
							
							// Si es un objeto devolvemos el objeto con una invocacion
							Object valorDes = obj.getClass().getMethod(getter,new Class[] {}).invoke(obj, new Object[] {});
							if (valorDes != null) {

								// OBTENER LA DECLARACION DEL OBJETO EN MEMORIA
								if (IOObject.getClase(claseMethod.getName()).equals("ArrayList")){
									ArrayList data = (ArrayList) valorDes;
									if  (!data.isEmpty()){										
										 // Only the first element stands for the list's element
										 // type; later elements are taken to share it.
										 crateObject(data.get(0), sbu,mapobjeto);
									}
								} 

								//Este metodo es recursivo
								crateObject(valorDes, sbu,mapobjeto);

							} else {
								// Generar un objeto en memoria de no existir

								// Validar que no esta vacio o es nulo y no existe un
								// objeto en blanco
								if (IOObject.getClase(claseMethod.getName())
										.equals("ArrayList")) {

									ArrayList data = (ArrayList) valorDes;
									if (data != null){
										if (!data.isEmpty()) {
											//Este metodo es recursivo
											crateObject(data.get(0), sbu,mapobjeto);
										}
									}
								} else {
									// Obtenemos de memoria bean describiendo el tipo de objeto que esta siendo leido
									Object Objeto = beanFactory.getBean( IOObject.getClase( claseMethod.getName()));
									
									// Clave del prototipo del metodo
									String clave = IOObject.getClase(obj.getClass().getName())+".prototype." + method[cont].getName();
									// With no value to inspect, the Spring bean named after the
									// return type's simple class name stands in for it. This
									// prototype key is only recorded in mapobjeto.
									if (mapobjeto.get(clave) == null) {
										mapobjeto.put(clave, clave);
									} 
									
									//Este metodo es recursivo
									crateObject(Objeto, sbu,mapobjeto);
								}
							}
						}
					}
					
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Failures are rethrown with only the name of the getter being processed. The cause is
			// printed, not chained.
			throw new Exception("crateObject() methos no controler "+metodo);
		}
	}
	
	/**
	 * Writes "var" declarations to pilaobjetos and assignment statements to pilametodos for obj
	 * and, recursively, for its getter values. mapcamino holds the objects on the path being bound.
	 */
	public void bindingObject(final Object obj,Stack <String> pilaobjetos,ArrayList <String> pilametodos, String tipo,Map <String,String> mapunicidadobjetos, final Map<?, ?> mapcamino,final Map <String,String> mapobjetos, StringBuffer sbud) throws Exception{
					
		String getter	= "";
		String setter	= "";
		String atri		= "";
		
		try{
			// Objects being bound on this path, with their classes, so that a cycle is not bound again
			((Map) mapcamino).put(obj, obj.getClass());

			// A tipo of "object" marks a top-level object or list element named after its class.
			// Any other tipo is a property name, and that name becomes the variable.
			if (tipo.equals("object")){
				
				// Constructors for types not seen before are appended to sbud.
				if (mapobjetos.get(IOObject.getClase(obj.getClass().getName())) == null){
					//Crear el objeto correspondiente
					crateObject(obj, sbud, mapobjetos);
				}
				
				
				if (obj instanceof ArrayList) {
					// OBTENER LA DECLARACION DEL OBJETO EN MEMORIA
					pilaobjetos.push("var "+IOObject.getClase(obj.getClass().getName()).toLowerCase()+" = new Array();\n");	
				
				}else{
					
					// The variable is the simple class name lowercased, e.g. class Order gives
					// "order". mapunicidadobjetos limits its "var" line to one per request.
					String objName = IOObject.getClase(obj.getClass().getName()).toLowerCase();
										
					// OBTENER LA DECLARACION DEL OBJETO EN MEMORIA					
					if (mapunicidadobjetos.get(objName) == null){
						
						// por lo tanto se guarda la nueva clave de instancia para no volver a instanciar
						mapunicidadobjetos.put(objName,objName);
						pilaobjetos.push("var "+objName+" = new "+IOObject.getClase(obj.getClass().getName())+"();\n");
					} 
				}				
				
			}else{
				
				// OBTENER LA DECLARACION DEL OBJETO EN MEMORIA
				if (mapunicidadobjetos.get(tipo.toUpperCase()) == null){	
					
					// por lo tanto se guarda la nueva clave de instancia para no volver a instanciar
					mapunicidadobjetos.put(tipo.toUpperCase(),tipo.toUpperCase());
				
					// For a property the key is its upper-cased name, so properties with the same
					// name under different parents share one declaration.
					if (obj instanceof ArrayList) {
						// OBTENER LA DECLARACION DEL OBJETO EN MEMORIA
						pilaobjetos.push("var "+tipo+" = new Array();\n");	
					}else{
						pilaobjetos.push("var "+tipo+" = new "+IOObject.getClase(obj.getClass().getName())+"();\n");						
					}
				}
			}
			
			//SI ES PRIMERA VEZ INSERTAR LA DECLARACION DEL OBJETO
			if (tipo.equals("object")){
			
					// With tipo "object" the variable is reassigned to a new instance on every
					// call, so each list element starts from an empty object even though its "var"
					// line is written only once.
					pilametodos.add(IOObject.getClase(obj.getClass().
							getName()).toLowerCase()+" = new "+IOObject.getClase(obj.getClass().getName()) + "();\n");					
			}

			// OBTENER TODOS LOS METODOS DE LA CLASE
			Method [] method=obj.getClass().getDeclaredMethods();
	
			for (int cont=0;cont < method.length;cont++){	
				
				// Obtener el nombre de Metodo		
				String metodo=method[cont].getName();	
				
				// Solo getters publicos sin parametros, excepto getClass y los del proxy
				if (metodo.startsWith("get") && Modifier.isPublic(method[cont].getModifiers()) && method[cont].getParameterTypes().length == 0 &&
						metodo.equals("getClass")==false && !metodo.equals("getProxyFactory") 
						&& !metodo.equals("getHandler") && !metodo.equals("getProxy")) {	
														
					String atributo=method[cont].getName().substring(3);	
						
					// List objects are not walked for properties here; the parent's list branch
					// binds their elements.
					if (!(obj instanceof ArrayList)) {
						
						// CONSTRUIR LA SENTENCIA DE INVOCACION  
						atri=atributo.substring(0,1).toLowerCase()+
						atributo.substring(1,atributo.length());
						getter="get"+atributo.substring(0,1).toUpperCase()+atributo.substring(1,atributo.length());
						setter="set"+atributo.substring(0,1).toUpperCase()+atributo.substring(1,atributo.length());
						// getFechaAlta gives atri "fechaAlta", which names the JS property. The
						// getter is looked up again by name, so it must be public.
						Object valor=obj.getClass().getMethod(getter,new Class[]{}).invoke(obj, new Object[]{});	
										
						if (isObject(method[cont].getReturnType()) == false){

							// A null simple value is written as an empty string rather than left
							// out, so the JS property always exists.
							if (isNull(method[cont].getReturnType(), valor) == false){
								// CAPTURAR LOS VALORES
								if (tipo.equals("object")){
										// Every simple value, numbers and booleans included, is
										// written as a quoted JS string after
										// CharEspecial.charOut.
										pilametodos.add(IOObject.getClase(obj.getClass().getName()).toLowerCase()+"."+atri+"="+"\""+CharEspecial.charOut(createArgumentString(method[cont].getReturnType(),valor))+"\";\n");	
								}else{
									pilametodos.add(tipo+"."+atri+"="+"\""+CharEspecial.charOut(createArgumentString(method[cont].getReturnType(),valor))+"\";\n");	
								}
							}else{
								// CAPTURAR LOS VALORES
								if (tipo.equals("object")){
									pilametodos.add(IOObject.getClase(obj.getClass().getName()).toLowerCase()+"."+atri+"="+"\"\";\n");	
								}else{
									pilametodos.add(tipo+"."+atri+"="+"\"\";\n");	
								}
							}
							
						}else{	
							
							// OBJETOS COMPLEJOS
							if (valor != null){
								
								// Si es un objeto complejo
								Object valorDes=obj.getClass().getMethod(getter,new Class[]{}).invoke(obj, new Object[]{});
								if (valorDes !=null){									
																	
									if (valorDes instanceof ArrayList) {
										// Each element is bound as a top-level "object" and then
										// appended. Because each binding creates a new instance
										// under the class-named variable, the array keeps distinct
										// objects.
										pilametodos.add("arrX"+atributo.toLowerCase()+" = new Array();\n");
										ArrayList data=(ArrayList) valorDes;

										if (data !=null){
											if (!data.isEmpty()) {
												for (int id = 0; id < data.size(); id++) {
													bindingObject(data.get(id), pilaobjetos, pilametodos,"object",mapunicidadobjetos,mapcamino,mapobjetos,sbud);													
													pilametodos.add("arrX"+atributo.toLowerCase()+"[arrX"+atributo.toLowerCase()+".length]="+IOObject.getClase(data.get(id).getClass().getName()).toLowerCase()+";\n");
												}
											}
										}
									}else{
										//INSTANCIAR EL OBJETO EN MEMORIA
					  					pilametodos.add(" "+atributo.toLowerCase()+" = new "+IOObject.getClase(valorDes.getClass().getName()) + "();\n");
									}
									
									// This key is set in the property branch, so this links the
									// child variable to a parent that is itself a property
									// variable. The "object" case follows below.
									if (mapunicidadobjetos.get(tipo.toUpperCase()) != null) {
										if (valorDes instanceof ArrayList) {
											pilametodos.add(tipo.toLowerCase()+"."+atri+"="+"arrX"+atributo.toLowerCase()+";\n");
										}else{
											pilametodos.add(tipo.toLowerCase()+"."+atri+"="+atributo.toLowerCase()+";\n");
										}
									}
									
									//SI ES PRIMERA VEZ INSERTAR LA DECLARACION DEL OBJETO
									if (tipo.equals("object")){
										
										if (valorDes instanceof ArrayList) {
											
											pilametodos.add(IOObject.getClase(obj.getClass().getName()).toLowerCase()+"."+atri+"="+"arrX"+atributo.toLowerCase()+";\n");	
										
										}else{
											pilametodos.add(IOObject.getClase(obj.getClass().getName()).toLowerCase()+"."+atri+"="+atributo.toLowerCase()+";\n");	
										}
							
									}	
									
									//Llamado recursivo
									if (!mapcamino.containsKey(valorDes)) {
										bindingObject(valorDes, pilaobjetos, pilametodos,atributo.toLowerCase(),mapunicidadobjetos,mapcamino,mapobjetos,sbud);
									}
								}
							}else{
									
								// A null list property becomes an empty arrX array.
								if (IOObject.getClase(method[cont].getReturnType().getName()).equals("ArrayList")){								
									pilametodos.add("arrX"+atributo.toLowerCase()+" = new Array();\n");									
								}else{
									// A null object property is replaced by the Spring bean named
									// after the return type's simple class name, so the property
									// is still declared and recursed into.
									Object Objeto = beanFactory.getBean(IOObject.getClase(method[cont].getReturnType().getName()));
									pilametodos.add(" "+atributo.toLowerCase()+" = new "+IOObject.getClase(Objeto.getClass().getName()) + "();\n");
																	
									if (mapunicidadobjetos.get(tipo.toUpperCase()) != null) {
										pilametodos.add(tipo.toLowerCase()+"."+atri+"="+atributo.toLowerCase()+";\n");																			
									}
									
									if (tipo.equals("object")){
										pilametodos.add(IOObject.getClase(obj.getClass().getName()).toLowerCase()+"."+atri+"="+atributo.toLowerCase()+";\n");	
									}
									
									if (!mapcamino.containsValue(Objeto.getClass())) {
										bindingObject(Objeto , pilaobjetos, pilametodos,atributo.toLowerCase(),mapunicidadobjetos,mapcamino,mapobjetos,sbud);
									}
								}
							}			
						}
					}	
				}
			}		
			mapcamino.remove(obj);
		}catch(Exception ex){
			ex.printStackTrace();
			throw new Exception("BindingObject()");
		}
	
	}

	
	/**
	 * Indica si el tipo no es un tipo simple
	 * @param Class
	 * @return boolean
	 */
	private boolean isObject(final Class<?> obj) {
		
		// Matching is by exact class, so any type not listed, including subclasses of listed ones,
		// is treated as an object to be walked.
		if (!obj.equals(String.class) && !obj.equals(int.class)
				&& !obj.equals(double.class)&& !obj.equals(Double.class)
				&& !obj.equals(float.class)&& !obj.equals(Float.class)
				&& !obj.equals(long.class)&& !obj.equals(Long.class)
				&& !obj.equals(boolean.class)&& !obj.equals(Boolean.class)
				&& !obj.equals(Date.class)&& !obj.equals(Timestamp.class)
				&& !obj.equals(Integer.class) && !obj.equals(BigDecimal.class)
				&& !obj.equals(java.sql.Date.class)
		) {
			return true;
		}
		return false;
	}


	/**
	 * Indica si el valor es nulo
	 * 
	 * @param obj
	 * @return boolean
	 */
	private boolean isNull(final Class<?> classe, final Object obj) throws Exception {
		
		try {

			if (obj != null) {
				return false;
			}else{
				return true;
			}

		} catch (Exception ex) {
			ex.printStackTrace();			
		}
		
		return false;
	}
    
	 /**
     * Obtiene la declaracion
     * @param StringBuffer
     * @param Stack
     * @throws Exception
     */	
	@SuppressWarnings("unchecked")
	private void getDeclaration( StringBuffer sbujs,Stack <String> pilaobjetos,ArrayList pilametodos ) throws Exception{
		
		try{
			// Insertar definicion
			while (!pilaobjetos.isEmpty()){
				// Popping reverses push order, so declarations pushed last, those of nested
				// properties, are written first. Assignments in pilametodos keep their insertion
				// order.
				sbujs.append(pilaobjetos.pop());	
			}
							
			// Insertar definicion						
			for (int id=0;id < pilametodos.size();id++){								
				sbujs.append((String)pilametodos.get(id));
			}
		
		}catch(Exception ex){
			ex.printStackTrace();
			throw new Exception(ex);
		}
	}

	/**
	 * Convierte cualquier Object en un StringBuffer que contiene javascript
	 * @param Object
	 * @param String
	 * @return StringBuffer
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public StringBuffer factoryObjectJs(final Object obj,final String loadmetodo) throws Exception {		
	
		Map <String,String> mapunicidadobjetos 	= new HashMap ();		
		Map  mapcamino 	= new IdentityHashMap ();
		Map  mapobjetos = new HashMap ();	
		Stack  <String> pilaobjetos = new Stack();
		ArrayList  pilametodos 	= new ArrayList();
		StringBuffer sbuobj = new StringBuffer();
		StringBuffer sbujs = new StringBuffer();
		ValueListHandler valueListHandler = null;
		ArrayList lista = null;
		Vector lista2=null;	
		Object varObj = null;
		int idx=0;
		
		try{
			
			// These are exact class checks, so a subclass of ValueListHandler, ArrayList or Vector
			// takes the single-object branch.
			if (obj.getClass().equals( ValueListHandler.class)){
				
				valueListHandler = (ValueListHandler) obj;
				lista=valueListHandler.getList();
				// The total size is written even when the list is null or empty.
				sbujs.append("envelope.setSizeRecord("+valueListHandler.getSize()+");" + "\n");
				
				if (lista != null){
					
					// An empty list yields only the size and load-method lines. Constructors come
					// from the first element alone.
					if (!lista.isEmpty()){
						
						// Crear el objeto correspondiente
						crateObject(lista.get(0),sbuobj,mapobjetos);
						
						// Obtener la declaracion del objeto
						getDeclaration(sbujs, pilaobjetos, pilametodos);
						
						for ( idx=0;idx < lista.size();idx++){						
						
							varObj = lista.get(idx);
							// A fresh list per element keeps getDeclaration from writing the
							// previous element's assignments again. The stack needs no reset
							// because getDeclaration empties it.
							pilametodos = new ArrayList();
							bindingObject(varObj, pilaobjetos, pilametodos, "object",  mapunicidadobjetos, mapcamino, mapobjetos,sbuobj);						
						
							// Obtener la declaracion del objeto
							getDeclaration(sbujs, pilaobjetos, pilametodos);
							// Every element reuses the variable named after its lowercased class,
							// so it must be handed to envelope.setObjects here, before the next
							// element's code reassigns that variable.
							sbujs.append("envelope.setObjects("+IOObject.getClase(varObj.getClass().getName()).toLowerCase()+");" + "\n");				
						}
					}
				}
			}else if (obj.getClass().equals( ArrayList.class)){
				
				lista=(ArrayList)obj;
							
				if (lista != null){
					
					if (!lista.isEmpty()){
											
						// Crear el objeto correspondiente
						crateObject(lista.get(0),sbuobj,mapobjetos);
						
						// Obtener la declaracion del objeto
						getDeclaration(sbujs, pilaobjetos, pilametodos);
						
						for ( idx=0;idx < lista.size();idx++){						
												
								varObj	= lista.get(idx);
								pilametodos = new ArrayList();
								bindingObject(varObj, pilaobjetos, pilametodos, "object",  mapunicidadobjetos, mapcamino, mapobjetos,sbuobj);						
							
								// Obtener la declaracion del objeto
								getDeclaration(sbujs, pilaobjetos, pilametodos);
								sbujs.append("envelope.setObjects("+IOObject.getClase(varObj.getClass().getName()).toLowerCase()+");" + "\n");
							
						}
					}
				}
			} else if (obj.getClass().equals( Vector.class)) {
	
				lista2 = (Vector) obj;

				if (lista2 != null) {
					if (!lista2.isEmpty()) {
						// Crear el objeto correspondiente
						crateObject(lista2.get(0), sbuobj,mapobjetos);

						getDeclaration(sbujs, pilaobjetos, pilametodos);
						for (idx = 0; idx < lista2.size(); idx++) {
							varObj = lista2.get(idx);
							pilametodos = new ArrayList();

							bindingObject(varObj, pilaobjetos, pilametodos,"object", mapunicidadobjetos, mapcamino, mapobjetos, sbuobj);
							// Obtener la declaracion del objeto
							getDeclaration(sbujs, pilaobjetos, pilametodos);
							sbujs.append("envelope.setObjects("	+ IOObject.getClase(varObj.getClass().getName()).toLowerCase()+ ");" + "\n");

						}
					}
				}
			}else{
				
				// Crear el objeto correspondiente
				crateObject(obj,sbuobj,mapobjetos);
				
				// Obtener la declaracion del objeto
				getDeclaration(sbujs, pilaobjetos, pilametodos);				
				
				bindingObject(obj, pilaobjetos, pilametodos, "object",  mapunicidadobjetos, mapcamino, mapobjetos,sbuobj);
				
				// Obtener la declaracion del objeto
				getDeclaration(sbujs, pilaobjetos, pilametodos);
				sbujs.append("envelope.setObjects("+IOObject.getClase(obj.getClass().getName()).toLowerCase()+");" + "\n");	
			}
			
			// loadmetodo is always written last, inside single quotes.
			sbujs.append("envelope.setLoadMethod('" +loadmetodo+ "');"+ "\n");
			// Constructor definitions gathered in sbuobj are placed before the instance code in
			// sbujs, so each "new X()" in the output runs after X is defined.
			sbuobj.append(sbujs);
		
			return sbuobj;
			
		}catch(Exception ex){
			ex.printStackTrace();
			throw new Exception(ex);
		}
	}
	
	
	public String createArgumentString(final Class<?> type,final Object value) throws SerializarException{
				
		String formato="";
		LoadProperties loadProperties =LoadProperties.getInstance();
		
				
		try{
			
			 // Dates use the "format_date" pattern and timestamps use "format_hora". Matching is
			 // by exact class, so Timestamp reaches its own branch and primitive types such as int
			 // fall through to value.toString().
			 if (type.equals(Date.class)){
				formato=loadProperties.getProperties("format_date");
				return toString((Date)value,formato);
			}else if (type.equals(java.sql.Date.class)){
				formato=loadProperties.getProperties("format_date");
				return toString((java.sql.Date) value,formato);
			}else if (type.equals(Timestamp.class)){
				formato=loadProperties.getProperties("format_hora");
				return toString((Timestamp) value,formato);
			}else if (type.equals(Long.class)){
				return Long.toString((Long)value);				
			}else if (type.equals(Integer.class)){
				return Integer.toString((Integer)value);				
			}else if (type.equals(BigDecimal.class)){
				formato=loadProperties.getProperties("separatordecimal");
				// In a locale whose decimal separator is a comma, "1234,50" has the comma replaced
				// by the "separatordecimal" property. With "." it becomes "1234.50".
				return ((DecimalFormat) decimal.clone()).format(((BigDecimal)value)).replace(",", formato);
			}else if (type.equals(Double.class)){
				return Double.toString((Double)value);
			}else if (type.equals(Float.class)){
				return Float.toString((Float)value);
			}else if (type.equals(Boolean.class)){
				return Boolean.toString((Boolean)value);
			}			
		}catch(Exception ex){
			// A failed conversion is only printed, and the method falls back to value.toString().
			ex.printStackTrace();
		}		
		
		return value.toString();
		
	}
	
	  public String toString(final Date date,final String dateFormatPattern){
		  
		  SimpleDateFormat simpleDateFormat; 
		  // A new formatter is built on each call, since SimpleDateFormat holds mutable state.
		  simpleDateFormat = new SimpleDateFormat(dateFormatPattern);
		  String newDate = simpleDateFormat.format(date);
		  return newDate;
	  }	
	
}
