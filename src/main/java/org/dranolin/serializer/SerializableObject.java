/*
 * Turns an object graph into an XML string with JDOM, reading values through public getters or,
 * for a DataMap, through its keys. factoryObjectXML builds a root element typed void, array or
 * pojo and passes each top-level object to factoryXML or factoryMapXML, which call each other and
 * themselves for nested values. isObject decides whether a value becomes a property attribute or a
 * nested object element, isNull drops nulls and numeric zeros, and createArgumentString formats
 * simple values using patterns read from LoadProperties. A nested value is written only when its
 * class has a public Nameobject method, whose result fills the class attribute. The camino map and
 * the decimal format are instance fields, so all calls on one instance share them.
 */
package org.dranolin.serializer;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Vector;

import org.dranolin.exception.SerializarException;
import org.dranolin.map.DataMap;
import org.dranolin.properties.LoadProperties;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Serializador de objetos en XML.
 */
public class SerializableObject { 

/**
 * The pattern has no grouping and exactly two decimals, so 1234.567 formats as 1234.57 and 5 as
 * 5.00; the decimal mark comes from the default locale, and createArgumentString then replaces any
 * comma with the configured separator.
 */
private DecimalFormat decimal = new DecimalFormat("##0.00");
// Objects on the path being serialized, so that a cycle is not walked again
private IdentityHashMap camino = new IdentityHashMap();
      
/**
 * Agrega al elemento las propiedades y objetos anidados obtenidos de los getters del objeto.
 * @param obj
 * @param docobjeto
 * @throws SerializarException
 */
private void factoryXML(Object obj, Element docobjeto) throws SerializarException {
        // Getters are keyed by the strings 1..n in discovery order, so the second loop visits them
        // in the order getMethods returned them, which the JVM does not fix.
        HashMap arrayMetodos = new HashMap(); 
try {
	// Marks obj as being on the current path before its getters are visited, so a getter leading
	// back to it is skipped below; the entry is removed once all getters are done.
	camino.put(obj, obj);
	
    Method metodos[]=obj.getClass().getMethods();
    int j = 1;
    for (int a=0; a < metodos.length; a++)
    {
            String metodo=metodos[a].getName();

            // Takes only public no-argument methods whose name starts with get, and excludes
            // getClass so the Class object is not serialized.
            if (metodo.startsWith("get") && metodos[a].getParameterTypes().length == 0)
            {
                    if (!metodo.equals("getClass"))
                    {
                            arrayMetodos.put(Integer.toString(j) , metodos[a]); 
                            j++;	
                    }	
            }
    }
    
	int tamanio = arrayMetodos.size();
	    
	for (int i = 1; i <= tamanio; i++) {
            Method psMetodo  =  (Method) arrayMetodos.get(Integer.toString(i));
            String atributo=psMetodo.getName();
            String getMet;
            // The getter name is rebuilt from the stripped suffix and looked up again: for
            // getNombre, atributo is Nombre, getMet is getNombre and the XML id becomes nombre,
            // while a method named getnombre would be looked up as getNombre.
            atributo=atributo.substring(3);
            getMet="get" + atributo.substring(0,1).toUpperCase() + atributo.substring(1,atributo.length());
            Object objvalor = obj.getClass().getMethod(getMet).invoke(obj);
            //-----	objeto simple
      //----- o un objeto
              if (! isObject(psMetodo.getReturnType())){
            	  // The branch is chosen by the declared return type, not the runtime class, so a
            	  // getter declared as Object is handled as a nested object even when it returns
            	  // an Integer; here null and numeric zero are left out, so an int getter
            	  // returning 0 produces no property.
            	  if (!isNull(psMetodo.getReturnType(),objvalor)){
	                    Element Nproperty = new Element("property");
	                        docobjeto.addContent(Nproperty);
	                        // Formatting also follows the declared type, so a primitive int or
	                        // long falls through createArgumentString to value.toString().
	                        Nproperty.setAttribute("value",createArgumentString(psMetodo.getReturnType(),objvalor));
	                        Nproperty.setAttribute("id",atributo.substring(0,1).toLowerCase()+atributo.substring(1,atributo.length()));
	           } 
              }else{
				    //-----	si el objeto llega nulo no se encapsula
	                if (objvalor != null){
				      //----- Busco el objeto
	                    Object objasig = obj.getClass().getMethod(getMet).invoke(obj);
	                    if (objasig != null){
				           //----- Busco el metodo de nombre del objeto
	                            Method psMetodoObj = null;
	                                // If the value's runtime class has no public no-argument
	                                // Nameobject method, NoSuchMethodException is caught and the
	                                // value is skipped without any element.
	                                try{
	                                		psMetodoObj = objasig.getClass().getMethod("Nameobject");
	                                }catch(NoSuchMethodException npe){
										psMetodoObj = null;
	                                }
	                                // Values already on the path are skipped: with A.getB()
	                                // returning B and B.getA() returning A, A is in camino while B
	                                // is visited, so B's getA writes nothing. One object reached
	                                // through two sibling getters is written twice, since it
	                                // leaves camino after its own visit.
	                                if (psMetodoObj != null && !camino.containsKey(objasig)){
		                            Element Nobjeto = new Element("object");
			                        docobjeto.addContent(Nobjeto);
			                        Object aux = psMetodoObj.invoke(objasig);
			                        Nobjeto.setAttribute("type","object");
			                        // The Nameobject result becomes the class attribute, and the
			                        // getter suffix with a lowercase first letter becomes the
			                        // name.
			                        Nobjeto.setAttribute("class",aux.toString());
	                                Nobjeto.setAttribute("name",atributo.substring(0,1).toLowerCase()+atributo.substring(1,atributo.length()));
	                                // In this branch recursion goes through factoryXML even for
	                                // DataMap values, so a map reached through a getter is read
	                                // through its own getters.
	                                factoryXML(objasig, Nobjeto);
	                            }	                            
	                    }
	                }
              }
    }	
    camino.remove(obj);
   }catch(Exception ex) {
	   // Any failure, including exceptions thrown by the getters themselves, is printed and
	   // replaced by a SerializarException with a fixed message; the original exception is not
	   // passed to it.
	   ex.printStackTrace();
	   throw new SerializarException("Error generando XML para el objeto");
   }
}

// MAP --------------------------------------------
/**
 * Agrega al elemento las propiedades y objetos anidados contenidos en el mapa.
 * @param obj
 * @param docobjeto
 * @throws SerializarException
 */
private void factoryMapXML(DataMap obj, Element docobjeto) throws SerializarException {
try {
     // Keys are cast to String, so a map with other key types fails here and ends in
     // SerializarException; unlike factoryXML, values are classified by their runtime class.
     Iterator it = obj.keySet().iterator();
     while(it.hasNext()) {
            String key=(String)it.next();
            Object objvalor= obj.get(key);
            // Null entries are skipped first because objvalor.getClass() is needed next.
            if (objvalor == null) {
            	continue;
            }
            if (! isObject(objvalor.getClass())){
            	  // An Integer 0 or Double 0.0 is dropped here as in factoryXML, while a
            	  // BigDecimal zero is still written, as 0.00.
            	  if (!isNull(objvalor.getClass(),objvalor)){
	                    Element Nproperty = new Element("property");
	                        docobjeto.addContent(Nproperty);
	                        Nproperty.setAttribute("value",createArgumentString(objvalor.getClass(),objvalor));
	                        // The map key is used as the id as it is, with no case change.
	                        Nproperty.setAttribute("id",key);
	              }
            }else{
					    //-----	si el objeto llega nulo no se encapsula
		                if (objvalor != null){
					      //----- Busco el objeto
		                    Object objasig = obj.get(key);
		                    if (objasig != null){
					           //----- Busco el metodo de nombre del objeto
		                            Method psMetodoObj = null;
		                                try{
		                                		// Same Nameobject requirement as for getters: a
		                                		// value whose class lacks it is skipped.
		                                		psMetodoObj = objasig.getClass().getMethod("Nameobject");
		                                }catch(NoSuchMethodException npe){ 
		                                		psMetodoObj = null;
		                                }
		                                
		                                if (psMetodoObj != null){          	        	          
			                            Element Nobjeto = new Element("object");
				                        docobjeto.addContent(Nobjeto);
				                        Object aux = psMetodoObj.invoke(objasig);
				                        Nobjeto.setAttribute("type","object");
				                        Nobjeto.setAttribute("class",aux.toString());
				                        Nobjeto.setAttribute("name",key);
				                        // Nested DataMaps recurse through this method and other
				                        // values through factoryXML, which is where camino is
				                        // checked and filled.
				                        if (objasig instanceof DataMap)
				                        	factoryMapXML((DataMap)objasig, Nobjeto);
				                        else
				                        	factoryXML(objasig, Nobjeto);
				                    }
		                    }
		                }              	
	        	}         
     	}
     }catch(Exception ex){
    	 ex.printStackTrace();
    	 throw new SerializarException("Error generando XML para el objeto");
     	}

}

/**
 * Indica si el tipo no se serializa como propiedad simple.
 * @param type
 * @return
 */
private boolean isObject(Class type){
// Returns true for every type outside this fixed list, so String, the int, long, double, float and
// boolean primitives, the listed wrappers, BigDecimal and the three date types become property
// attributes, while short, byte, char and collections are handled as nested objects.
if (
		    !type.equals(String.class) && 
		    !type.equals(int.class) && 	
		    !type.equals(double.class) &&
		    !type.equals(float.class) &&
		    !type.equals(Float.class) &&
		    !type.equals(Double.class) &&
		    !type.equals(long.class)  &&
		    !type.equals(boolean.class)  &&
		    !type.equals(Boolean.class)  &&
		    !type.equals(Date.class)  &&
		    !type.equals(Integer.class) &&
		    !type.equals(Long.class)    &&
		    !type.equals(BigDecimal.class)  &&
		    !type.equals(java.sql.Timestamp.class) &&
		    !type.equals(java.sql.Date.class)
    ) return true; else return false;
}

/**
 * Indica si el valor es nulo o, para tipos numericos, igual a cero.
 * @param parameterType
 * @param value
 * @return
 * @throws Exception
 */
private boolean isNull(Class parameterType, Object value) throws Exception {
  Object result = null;
	try {
			// Returns true for null and for Short, Integer, Long, Float or Double values, boxed or
			// primitive, whose toString parses to zero; every other type, including BigDecimal and
			// Boolean, returns false.
			if (value == null) {
				return true;
			}
			if ( (parameterType.equals(Short.class)) | (parameterType.equals(short.class)) ) {
				if ( (Short.valueOf(value.toString())).shortValue() == 0 ) {
					return true;
				} else {
					return false;
				}
			} else if ( (parameterType.equals(Integer.class)) | (parameterType.equals(int.class)) ) {
				if ( (Integer.valueOf(value.toString())).intValue() == 0 ) {
					return true;
				} else {
					return false;
				}
			} else if ( (parameterType.equals(Long.class)) | (parameterType.equals(long.class)) ) {
				if ( (Long.valueOf(value.toString())).longValue() == 0 ) {
					return true;
				} else {
					return false;
				}
			} else if ( (parameterType.equals(Float.class)) | (parameterType.equals(float.class)) ) {
				if ( (Float.valueOf(value.toString())).floatValue() == 0 ) {
					return true;
				} else {
					return false;
				}
			} else if ( (parameterType.equals(Double.class)) | (parameterType.equals(double.class)) ) {
				// A Double of -0.0 also compares equal to 0 and counts as empty.
				if ( (Double.valueOf(value.toString())).doubleValue() == 0 ) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
	}catch(Exception ex){
		// A value whose text does not parse as the declared numeric type is printed and treated as
		// not empty, so it is still written.
		ex.printStackTrace();
		return false;
	}
}

/**
 * Genera el XML de un objeto, una lista (ArrayList o Vector) o un valor nulo.
 * @param obj
 * @return
 * @throws Exception
 */
public String factoryObjectXML(Object obj) throws Exception {
        XMLOutputter xmlOut = new XMLOutputter();
        Element Droot;
        Droot = new Element("root");
    String queryxml="";// Para el XML
	try {
		// A null argument yields a root typed void holding one empty object element.
		if (obj == null) {
     	    Droot.setAttribute("type","void");
     	    Element Nobjeto = new Element("object");
     	    Droot.addContent(Nobjeto);		
		} else if (obj.getClass().equals(ArrayList.class)) {
            // The class is compared with equals, so only an exact ArrayList or Vector takes the
            // array path; a LinkedList or a subclass of ArrayList goes to the pojo branch and must
            // itself have Nameobject.
            ArrayList list = (ArrayList)obj;
            Droot.setAttribute("type","array");
                for(int i=0;i<list.size();i++)
               {
                	 Element Nobjeto = new Element("object");
                     Object varObj = list.get(i);
                     // Top-level elements must have Nameobject; a missing method or a null element
                     // throws here and is rethrown wrapped in Exception.
                     Method psMetodoObj = varObj.getClass().getMethod("Nameobject");
                     Object aux = psMetodoObj.invoke(varObj);
                     Nobjeto.setAttribute("type","object");
                     Nobjeto.setAttribute("class",aux.toString());
                     Nobjeto.setAttribute("name",IOObject.getClase(aux.toString()).toLowerCase());
                     Droot.addContent(Nobjeto);
                     if (varObj instanceof DataMap)
                    	 	factoryMapXML((DataMap)varObj, Nobjeto);
                     else	 
                    	 	factoryXML(varObj, Nobjeto);
                  
                }
		} else if (obj.getClass().equals(Vector.class)) {
			Vector list = (Vector)obj;
     	    Droot.setAttribute("type","array");
             for(int i=0;i<list.size();i++)
            {
            	 Element Nobjeto = new Element("object");
                 Object varObj = list.get(i);
                 Method psMetodoObj = varObj.getClass().getMethod("Nameobject");
                 Object aux = psMetodoObj.invoke(varObj);
                 Nobjeto.setAttribute("type","object");
                 Nobjeto.setAttribute("class",aux.toString());
                 Nobjeto.setAttribute("name",IOObject.getClase(aux.toString()).toLowerCase());
                 Droot.addContent(Nobjeto);
                 if (varObj instanceof DataMap)
                	 	factoryMapXML((DataMap)varObj, Nobjeto);
                 else
                	 	factoryXML(varObj, Nobjeto);
               
             }			
		} else {
			// Any other non-null object is written as a single pojo; a DataMap is walked by key
			// and anything else by getter.
			Droot.setAttribute("type","pojo");
			Element Nobjeto = new Element("object");
			Object varObj = obj;
            Method psMetodoObj = varObj.getClass().getMethod("Nameobject");
            Object aux = psMetodoObj.invoke(varObj);
			Nobjeto.setAttribute("type","object");
			Nobjeto.setAttribute("class",aux.toString());
			Nobjeto.setAttribute("name",IOObject.getClase(aux.toString()).toLowerCase());
			Droot.addContent(Nobjeto);
            if (obj instanceof DataMap)
           	 	factoryMapXML((DataMap)obj, Nobjeto);
            else
            	factoryXML(obj, Nobjeto);			
		}
        Document doc = new Document();
        doc.setRootElement(Droot);
		queryxml = xmlOut.outputString(doc);
	}catch(Exception ex) {
		ex.printStackTrace();
		// The cause is kept in the wrapping Exception, so a SerializarException from the helpers
		// arrives as that cause.
		throw new Exception(ex);
	}
	return queryxml;
}

/**
 * Convierte el valor a su representacion en texto segun su tipo.
 * @param parameterType
 * @param value
 * @return
 * @throws SerializarException
 */
public String createArgumentString(Class<?> parameterType,Object value) throws SerializarException {
	
	LoadProperties lp = LoadProperties.getInstance();
	
	try {
	    // Classes are matched exactly, so a Timestamp takes its own branch with the format_hora
	    // pattern instead of the Date branch, and primitives, String and Short fall through to
	    // value.toString().
	    if ( parameterType.equals(Date.class) ) {
			// If format_date is missing, the null pattern makes toString throw
			// NullPointerException, which is caught below and turns the result into
			// value.toString().
			String formato=lp.getProperties("format_date");
			return toString((Date) value,formato);
		} else if ( parameterType.equals(java.sql.Date.class) ) {
			String formato=lp.getProperties("format_date");
			return toString((java.sql.Date) value,formato);			
		} else if ( parameterType.equals(java.sql.Timestamp.class)) {
			String formato=lp.getProperties("format_hora");
			return toString((java.sql.Timestamp) value,formato);	
		} else if ( parameterType.equals(Long.class) ) {
			return Long.toString(((Long)value).longValue());
		} else if ( parameterType.equals(Integer.class) ) {
			return Integer.toString(((Integer)value).intValue());
		} else if ( parameterType.equals(BigDecimal.class) ) {
			String separator=lp.getProperties("separatordecimal");
			// With no grouping in the pattern, the only comma possible is the locale's decimal
			// mark: 12.5 becomes 12,50 under a comma locale and then takes the configured
			// separator, while under a dot locale 12.50 is left as it is.
			return decimal.format((BigDecimal)value).replace(",", separator);
		} else if ( parameterType.equals(Double.class) ) {
			return Double.toString(((Double)value).doubleValue());
		} else if ( parameterType.equals(Float.class) ) {
			return Float.toString(((Float)value).floatValue());
		} else if ( parameterType.equals(Boolean.class) ) {
			return Boolean.toString(((Boolean)value).booleanValue());
		}
				
		} catch (Exception ex) {
			ex.printStackTrace();	
		}
			// Reached for every unmatched type and after any formatting error, so value must not
			// be null here; both callers in this class pass only non-null values.
			return value.toString();		
	}

/**
 * Formatea la fecha con el patron indicado.
 * @param date
 * @param patron
 * @return
 */
public String toString(java.util.Date date,String patron) {
	// Built on each call from the given pattern; a null pattern throws NullPointerException, which
	// createArgumentString catches.
	SimpleDateFormat formateo = new SimpleDateFormat(patron); 
	return formateo.format(date);  
}

/**
 * Asigna el atributo "method" al elemento.
 * @param loadmetodo
 * @param docobjeto
 * @return
 */
public Element factoryObjectXML(String loadmetodo, Element docobjeto) {
    try {
            // Returns the same element it received, so calls can be chained; a failure is printed
            // and the element comes back without the attribute.
            docobjeto.setAttribute("method",loadmetodo);
    }catch(Exception ex) {
    	ex.printStackTrace();
    }
    return docobjeto;
}

}
