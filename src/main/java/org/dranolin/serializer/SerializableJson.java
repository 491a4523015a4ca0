/*
 * Turns a Java object graph into JSON text by reflection over its public, parameterless getters.
 * factoryObjectServicesJson is the entry point. It picks the outer shape for a list handler, an
 * ArrayList, a Vector or a single object, then has bindingObjectJson push JSON fragments onto a
 * list of strings. getDeclaration joins those fragments into the result. setCaracter adds each
 * brace and comma after checking the last fragment, so separators come out right. A per-thread
 * identity map of objects on the current path stops cycles, and a static flag read from properties
 * is passed with every scalar value to CharEspecial.charOut.
 */
package org.dranolin.serializer;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Vector;

import org.dranolin.exception.SerializarException;
import org.dranolin.exception.SerializarJsonException;
import org.dranolin.file.ProcessFile;
import org.dranolin.map.DataMap;
import org.dranolin.properties.LoadProperties;
import org.dranolin.spring.SpringLoad;
import org.dranolin.token.CharEspecial;
import org.springframework.beans.factory.BeanFactory;

public class SerializableJson {

    /**
     * Built once, under the lock of getInstance, and shared by all callers.
     */
    private static SerializableJson instance = null;
    private static BeanFactory beanFactory=null;
    /**
     * Static and only ever set to true, when property "encode.base.64" equals "true" ignoring
     * case; it is read in the constructor, so its value is fixed by the first getInstance call.
     */
    private static boolean base64=false;
    /**
     * Template only; createArgumentString formats with a clone of it on each call.
     */
    private DecimalFormat   decimal =null;
    // Objects on the path this thread is serializing, with their classes, so that a cycle is not walked again
    private static final ThreadLocal<Map<Object, Class<?>>> camino = ThreadLocal.withInitial(() -> new IdentityHashMap<Object, Class<?>>());

    /**
     * Each call runs SpringLoad.getInstance and refreshes beanFactory before returning the single
     * instance.
     */
    public static synchronized SerializableJson getInstance() {
        SpringLoad.getInstance();
        beanFactory=SpringLoad.getBeanFactory();
        if (instance == null) {
            instance = new SerializableJson();
            return instance;
        } else {
            return instance;
        }

    }

    private SerializableJson() {
        LoadProperties loadProperties=LoadProperties.getInstance();
        if(loadProperties.getProperties("encode.base.64")!=null && loadProperties.getProperties("encode.base.64").equalsIgnoreCase("true"))
        base64=true;
        decimal=new DecimalFormat("##0.00");
    }

    /**
     * 
     * @param obj
     * @param pilametodos
     * @param tipo
     * @param sbud
     * @throws org.dranolin.exception.SerializarJsonException
     * @deprecated 
     */    @Deprecated
    public void bindingObject(Object obj, ArrayList<String> pilametodos, String tipo, StringBuffer sbud) throws SerializarJsonException {
        // Walks the getters of obj much as bindingObjectJson does, but with no cycle tracking and
        // no public or no-parameter filter on getters, and it writes each scalar value inside a
        // replaceCharAt(Nulable("...")) text wrapper.
        Method[] method;
        String getter = "";
        String setter = "";
        String atributo;
        String cierre = "";
        try {
            // Only the value "object" opens a brace; every call shown passes it.
            if (tipo.equals("object")) {
                setCaracter("{", pilametodos);
            }
            String metodo;
            method = obj.getClass().getDeclaredMethods();
            for (int cont = 0; cont < method.length; cont++) {
                cierre = ",";
                metodo = method[cont].getName();

                if (metodo.startsWith("get") && !metodo.equals("getClass")) {
                    atributo = method[cont].getName().substring(3);
                    
                    if (!(obj instanceof ArrayList)) {
                        // Rebuilds the getter name from the suffix with its first letter
                        // upper-cased, so getName gives "getName" again and is looked up as a
                        // public method.
                        getter = "get" + atributo.substring(0, 1).toUpperCase() + atributo.substring(1, atributo.length());
                        setter = "set" + atributo.substring(0, 1).toUpperCase() + atributo.substring(1, atributo.length());
                        
                        Object Objeto = obj.getClass().getMethod(getter).invoke(obj);
                        //comprobar si es un isObject
                        if (!isObject(method[cont].getReturnType())) {
                            //comprobar si el valor es nulo
                            if (!isNull(method[cont].getReturnType(), Objeto)) {
                                pilametodos.add("\"" + atributo + "\":replaceCharAt(Nulable(\"" + CharEspecial.charOut(createArgumentString(method[cont].getReturnType(), Objeto),base64) + "\"))");
                                setCaracter(cierre, pilametodos);
                            } else {
                                pilametodos.add("\"" + atributo + "\":\"\"");
                                setCaracter(cierre, pilametodos);
                            }
                        } else {
                            if (Objeto != null) {
                                //comprueba si es un objeto o es un vector de objetos
                                Object ObjetoDes = obj.getClass().getMethod(getter).invoke(obj);
                                
                                pilametodos.add("\"" + atributo + "\":");
                                if (ObjetoDes != null) {
                                    if (ObjetoDes instanceof ArrayList) {
                                        ArrayList<?> data = (ArrayList<?>) ObjetoDes;
                                        if (!data.isEmpty()) {
                                            pilametodos.add("[");
                                            for (int id = 0; id < data.size(); id++) {
                                                bindingObject(data.get(id), pilametodos, "object",sbud);
                                            }
                                            pilametodos.add("]");
                                            setCaracter("]", pilametodos);
                                        }
                                    } else {
                                        bindingObjectJson(ObjetoDes, pilametodos, "object",sbud,"Object");
                                    }

                                }


                            } else {
                                pilametodos.add("\"" + atributo + "\":");
                                // A null list field is written as "[]," directly; any other null
                                // object field is replaced by a new instance and walked.
                                if (IOObject.getClase(method[cont].getReturnType().getName()).equals("ArrayList")) {
                                    pilametodos.add("[],");
                                } else {
                                    Objeto = Class.forName(method[cont].getReturnType().getName()).newInstance();
                                    bindingObject(Objeto, pilametodos, "object",sbud);
                                }
                            }
                        }
                    }
                }

            }
            // Closing goes through setCaracter, which drops a trailing "," before the "}" is
            // added.
            setCaracter("}", pilametodos);
            setCaracter(",", pilametodos);
        } catch (Exception ex) {
            ex.printStackTrace(); 
            // Any reflection or instantiation failure is reported as a SerializarJsonException.
            throw new SerializarJsonException("BindingObject()");
        }
    }

    /**
     * Writes obj as JSON fragments onto pilametodos and recurses into nested objects and lists.
     * Only methods declared on obj's own class are scanned, in the order the JVM returns them, so
     * key order is not fixed. tipo "object" opens a brace. type "ArrayList" leaves out the comma
     * after the closing brace, so that setCaracter can put separators between list elements.
     */
    public void bindingObjectJson(Object obj, ArrayList<String> pilametodos, String tipo, StringBuffer sbud,String type) throws Exception {
        Method[] method;
        String getter = "";
        String setter = "";
        String atributo;
        String cierre = "";
        // Collects every getter and setter name tried, so the exception message shows how far the
        // walk got.
        StringBuilder stak=new StringBuilder();
        try {
            // obj stays on the path only while its own fields are written. The finally block
            // removes it, so an object shared by siblings is written in full each time and only a
            // true ancestor is cut.
            camino.get().put(obj, obj.getClass());
            if (tipo.equals("object")) {
                setCaracter("{", pilametodos);
            }

            String metodo;
            method = obj.getClass().getDeclaredMethods();
            for (int cont = 0; cont < method.length; cont++) {
                cierre = ",";
                metodo = method[cont].getName();

                // These accessor names are never written as fields, nor are getters that are not
                // public or take parameters.
                if (metodo.startsWith("get") && Modifier.isPublic(method[cont].getModifiers()) && method[cont].getParameterTypes().length == 0 && !metodo.equals("getClass") &&
                        !metodo.equals("getProxyFactory") && !metodo.equals("getHandler") && 
                        !metodo.equals("getProxy")) {
                    // The key is the getter name minus "get", case kept: getName gives the key
                    // "Name".
                    atributo = method[cont].getName().substring(3);
                    
                    // An ArrayList receiver gets braces but no fields.
                    if (!(obj instanceof ArrayList)) {
                        getter = "get" + atributo.substring(0, 1).toUpperCase() + atributo.substring(1, atributo.length());
                        setter = "set" + atributo.substring(0, 1).toUpperCase() + atributo.substring(1, atributo.length());
                        stak.append(" getter->" + getter + " setter->" + setter);
                        
                        Object Objeto = obj.getClass().getMethod(getter).invoke(obj);
                        //comprobar si es un isObject
                        if (!isObject(method[cont].getReturnType())) {
                            //comprobar si el valor es nulo
                            
                            if (!isNull(method[cont].getReturnType(),Objeto)) {
                                // Every scalar is quoted, numbers and booleans too: an Integer 5
                                // from getAge becomes "Age":"5".
                                pilametodos.add("\"" + atributo + "\":\"" + CharEspecial.charOut(createArgumentString(method[cont].getReturnType(), Objeto),base64) + "\"");
                                setCaracter(cierre, pilametodos);
                            } else {
                                // A null scalar becomes "". Primitive getters are boxed by invoke,
                                // so they never reach this branch.
                                pilametodos.add("\"" + atributo + "\":\"\"");
                                setCaracter(cierre, pilametodos);
                            }
                        } else {
                            if (Objeto != null) {

                                //comprueba si es un objeto o es un vector de objetos
                                Object ObjetoDes = obj.getClass().getMethod(getter).invoke(obj);
                                if (ObjetoDes != null) {
                                    if (ObjetoDes instanceof ArrayList) {
                                        ArrayList<?> data = (ArrayList<?>) ObjetoDes;
                                        if (data != null) {
                                            if (!data.isEmpty()) {
                                                pilametodos.add("\"" + atributo + "\":");
                                                pilametodos.add("[");
                                                for (int id = 0; id < data.size(); id++) {
                                                    // A DataMap element writes itself through its own
                                                    // toJson onto the same fragment list.
                                                    if (data.get(id) instanceof DataMap) {
                                                        ((DataMap) data.get(id)).toJson(pilametodos);
                                                    } else {
                                                        // Elements are passed type "ArrayList", so no comma
                                                        // follows their "}". When the next element opens,
                                                        // setCaracter sees the last "}" and adds "," before
                                                        // "{", giving [{...},{...}].
                                                        bindingObjectJson(data.get(id), pilametodos, "object",sbud,"ArrayList");
                                                    }
                                                }
                                                pilametodos.add("]");
                                                // After "]" the last character is not "}" or ",", so
                                                // the comma is simply appended.
                                                setCaracter(",", pilametodos);
                                            } else {
                                                pilametodos.add("\"" + atributo + "\":[]");
                                                setCaracter(",", pilametodos);
                                            }
                                        }
                                    } else {
                                        // A String or Integer returned through an object-typed
                                        // getter, such as one declared to return Object, is
                                        // formatted by declared type, which falls through to
                                        // toString.
                                        if (ObjetoDes instanceof String || ObjetoDes instanceof Integer) {
                                            pilametodos.add("\"" + atributo + "\":\"" + CharEspecial.charOut(createArgumentString(method[cont].getReturnType(), Objeto),base64) + "\"");
                                            setCaracter(cierre, pilametodos);
                                        } else {
                                            if(ObjetoDes instanceof DataMap){
                                                pilametodos.add("\"" + atributo + "\":");
                                                ((DataMap) ObjetoDes).toJson(pilametodos);
                                                setCaracter(",", pilametodos);
                                            }else if (camino.get().containsKey(ObjetoDes)) {
                                                // an object already on the path is written empty
                                                pilametodos.add("\"" + atributo + "\":{}");
                                                setCaracter(",", pilametodos);
                                            }else{
                                                pilametodos.add("\"" + atributo + "\":");
                                                bindingObjectJson(ObjetoDes, pilametodos, "object",sbud,"Object");
                                            }
                                        }
                                    }
                                } else {
                                    if (ObjetoDes instanceof ArrayList) {
                                        pilametodos.add("\"" + atributo + "\":[]");
                                        setCaracter(",", pilametodos);
                                    }
                                }
                                
                            } else {
                                // A null list field is written as an empty array, not
                                // instantiated.
                                if (IOObject.getClase(method[cont].getReturnType().getName()).equals("ArrayList")) {
                                    pilametodos.add("\"" + atributo + "\":[]");
                                    setCaracter(",", pilametodos);
                                } else if (camino.get().containsValue(method[cont].getReturnType())) {
                                    pilametodos.add("\"" + atributo + "\":{}");
                                    setCaracter(",", pilametodos);
                                } else {
                                    pilametodos.add("\"" + atributo + "\":");
                                    // A null field of non-list type is written as a freshly built
                                    // instance with empty fields, unless its class is already on the
                                    // path. This needs a public no-argument constructor, or the whole
                                    // call fails.
                                    Objeto = Class.forName(method[cont].getReturnType().getName()).newInstance();
                                    bindingObjectJson(Objeto, pilametodos, "object",sbud,"Object");
                                }
                            }
                        }
                    }
                }

            }
            // When fields ended with ",", setCaracter swaps it for "}": fragments "\"b\":\"2\"",
            // "," become "\"b\":\"2\"", "}".
            setCaracter("}", pilametodos);
            // Inside a list the comma is left out so that the next element's "{" triggers the
            // separator.
            if (!type.equals("ArrayList")) {
                setCaracter(",", pilametodos);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The rethrown message carries the getter and setter trail gathered in stak.
            throw new Exception("BindingObject()->"+stak.toString());
        } finally {
            // Runs on failure too, so a failed call leaves no entry in the thread's path map.
            camino.get().remove(obj);
        }
    }

    /**
     * Adds one structural character, looking only at the last character of the last fragment. A
     * "," after "}" is appended. A "{" after "}" is preceded by ",", which separates list
     * elements. A "}" after "," replaces the comma. Anything else is appended, and on an empty
     * list the character is simply added.
     */
    private void setCaracter(String carcater, ArrayList<String> pila) {
        int idx=pila.size()-1;
        if(idx>=0){
            String dato=pila.get(idx);
            dato=dato.substring(dato.length()-1, dato.length());
            if (dato.equals("}") && carcater.equals(",")) {
                pila.add(carcater);
            } else if(dato.equals("}") && carcater.equals("{")){
                pila.add(",");
                pila.add(carcater);
            } else if(dato.equals(",") && carcater.equals("}")){
                pila.remove(idx);
                pila.add(carcater);
            }else{
                pila.add(carcater);
            }
        }else{
            pila.add(carcater);
        }
    }

    /**
     * obtiene la declaracion dependiendo del tipo de valor
     *
     * @param type
     * @param value
     * @return
     * @throws SerializarException
     */
    public String createArgumentString(Class<?> type, Object value) throws SerializarException {
        LoadProperties loadProperties= LoadProperties.getInstance();
        try {
            if (type.equals(java.util.Date.class)) {
                // The pattern comes from property "format_date". If it is missing,
                // SimpleDateFormat throws, and the catch below falls back to toString.
                String formato=loadProperties.getProperties("format_date");
                return toString((java.util.Date) value,formato);
            } else if (type.equals(java.sql.Date.class)) {
                String formato=loadProperties.getProperties("format_date");
                return toString((java.sql.Date) value,formato);
            } else if (type.equals(java.sql.Timestamp.class)) {
                // Timestamps use the separate property "format_hora".
                String formato=loadProperties.getProperties("format_hora");
                return toString((java.sql.Timestamp) value,formato);
            } else if (type.equals(Long.class)) {
                return Long.toString((Long) value);
            } else if (type.equals(Integer.class)) {
                return Integer.toString((Integer) value);
            } else if (type.equals(java.math.BigDecimal.class)) {
                String separator=loadProperties.getProperties("separatordecimal");
                // The "##0.00" pattern always gives two decimals, for example 1234.5 gives
                // "1234.50". Each call formats with its own copy, as DecimalFormat is not
                // thread-safe. A "," produced by a comma-decimal locale is then swapped for the
                // configured "separatordecimal" value.
                return ((DecimalFormat) decimal.clone()).format((BigDecimal) value).replace(",", separator);
            } else if (type.equals(Double.class)) {
                return Double.toString((Double) value);
            } else if (type.equals(Float.class)) {
                return Float.toString((Float) value);
            } else if (type.equals(Boolean.class)) {
                return Boolean.toString((Boolean) value);
            }    
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        
        // Reached for every type not listed above and after any formatting failure.
        return value.toString();
    }

    public String toString(final Date date, final String dateFormatPattern) {
        // A new formatter on each call, as SimpleDateFormat is not thread-safe and must not be
        // shared.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatPattern);
        final String newDate = simpleDateFormat.format(date);
        return newDate;
    }

    /**
     * Este metodo es para leer un archivo en byte
     * @param file
     * @return
     */
    private String toByte(File file) throws Exception {
        //leemos el file en byte
        ProcessFile procesarArchivo = ProcessFile.getInstance();
        byte[] data = procesarArchivo.readBite(file);
        // Decodes the bytes with the platform default charset.
        String dataStr = new String(data);

        return dataStr;
    }

    /**
     * Returns false only for the listed scalar types. Any other type, including short, byte, char,
     * their wrappers, and enums, counts as an object, and its non-null value is walked by its own
     * getters.
     */
    private boolean isObject(Class<?> type) {
        if (type.equals(String.class)) {
            return false;
        } else if (type.equals(int.class)) {
            return false;
        } else if (type.equals(double.class)) {
            return false;
        } else if (type.equals(Double.class)) {
            return false;
        } else if (type.equals(float.class)) {
            return false;
        } else if (type.equals(Float.class)) {
            return false;
        } else if (type.equals(Long.class)) {
            return false;
        } else if (type.equals(long.class)) {
            return false;
        } else if (type.equals(boolean.class)) {
            return false;
        } else if (type.equals(Boolean.class)) {
            return false;
        } else if (type.equals(java.util.Date.class)) {
            return false;
        } else if (type.equals(java.sql.Timestamp.class)) {
            return false;
        } else if (type.equals(Integer.class)) {
            return false;
        } else if (type.equals(java.math.BigDecimal.class)) {
            return false;
        } else if (type.equals(java.sql.Date.class)) {
            return false;
        }

        return true;
    }

    /**
     * The result depends only on whether variable is null; type is not read.
     */
    private boolean isNull(Class<?> type, Object variable) throws Exception {
        
        try {

            if (variable != null) {
               
                return false;
            } else {
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Joins fragments in list order, with nothing added between them; all separators must already
     * be fragments.
     */
    private void getDeclaration(StringBuffer sbujs, ArrayList<String> pilametodos) throws Exception {
        try {


            for (int id = 0; id < pilametodos.size(); id++) {
                sbujs.append(pilametodos.get(id));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
    }

    /**
     * Serializes obj and returns the JSON in a new buffer. Classes are matched exactly with
     * equals, so a subclass of ArrayList or Vector takes the single-object branch and gets the
     * idsession key.
     */
    public StringBuffer factoryObjectServicesJson(Object obj,String idsession) throws Exception {
        ArrayList<String> pilametodos = new ArrayList<String>();
        StringBuffer sbuobj = new StringBuffer();
        StringBuffer sbujs = new StringBuffer();
        String cadena;
        try {
            // For a ValueListHandler, each element of getList is written in turn with no enclosing
            // brackets. Each element ends with its own ",", which separates it from the next.
            if (obj.getClass().equals(ValueListHandler.class)) {
                ValueListHandler valueListHandler = (ValueListHandler) obj;
                ArrayList<?> lista = valueListHandler.getList();
                if (lista != null && !lista.isEmpty()) {
                    Object varObj;
                    for (int idx = 0; idx < lista.size(); idx++) {
                        varObj = lista.get(idx);
                        // A fresh fragment list per element means setCaracter never sees the
                        // previous element, so its trailing "," is the only separator.
                        pilametodos = new ArrayList<String>();
                        bindingObjectJson(varObj, pilametodos, "object",sbujs,"Object");
                        getDeclaration(sbujs, pilametodos);
                    }
                }
                
            } else if (obj.getClass().equals(ArrayList.class)) {

                ArrayList<?> lista = (ArrayList<?>) obj;
                sbujs.append("[");
                if (lista != null && !lista.isEmpty()) {
                    Object varObj;
                    
                    for (int idx = 0; idx < lista.size(); idx++) {
                        varObj = lista.get(idx);
                        pilametodos = new ArrayList<String>();

                        // Elements use type "Object", so each ends with "}," and the final comma
                        // is trimmed below.
                        bindingObjectJson(varObj, pilametodos, "object",sbujs,"Object");
                        getDeclaration(sbujs, pilametodos);
                    }
                } else {
                    sbujs.append(",");
                }
                // Each element ends with "," so the last character is cut before closing. An empty
                // list first gets a "," above, so the cut leaves "[" and the result is "[]".
                cadena = sbujs.toString().substring(0, sbujs.toString().length() - 1);
                sbujs = new StringBuffer();
                sbujs.append(cadena);
                sbujs.append("]");

            } else if (obj.getClass().equals(Vector.class)) {
                Vector<?> lista = (Vector<?>) obj;
                sbujs.append("[");
                if (lista != null && !lista.isEmpty()) {
                    Object varObj;

                    for (int idx = 0; idx < lista.size(); idx++) {
                        varObj = lista.get(idx);
                        pilametodos = new ArrayList<String>();
                        // Same per-element handling as the ArrayList branch, with Vector elements.
                        bindingObjectJson(varObj, pilametodos, "object",sbujs,"Object");

                        getDeclaration(sbujs, pilametodos);
                    }
                } else {
                    sbujs.append(",");
                }
                // Drops the "," that follows the last serialized element, or the one appended to
                // an empty list, before the closing bracket.
                cadena = sbujs.toString().substring(0, sbujs.toString().length() - 1);
                sbujs = new StringBuffer();
                sbujs.append(cadena);
                sbujs.append("]");
            } else {
                // A single object is written, then idsession is added as one more key inside its
                // braces.
                bindingObjectJson(obj, pilametodos, "object",sbujs,"Object");
                getDeclaration(sbujs, pilametodos);
                // Cuts the final "}" and ",". {"a":"1"}, becomes {"a":"1" and then
                // {"a":"1","idsession":"X"}. An object with no fields gives "{}," and is cut to
                // "{", so no comma is added and the result is {"idsession":"X"}.
                cadena = sbujs.toString().substring(0, sbujs.toString().length() - 2);
                
                cadena=cadena+(cadena.endsWith("{")?"":",")+"\"idsession\":"+"\""+idsession+"\"}";
                sbujs = new StringBuffer();
                sbujs.append(cadena);
                
            }

            // The result goes into a separate buffer; every branch replaces or fills sbujs before
            // this point.
            sbuobj.append(sbujs.toString());
            return sbuobj;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure is printed and rethrown wrapped in a plain Exception.
            throw new Exception(ex);
        }
    }
}
