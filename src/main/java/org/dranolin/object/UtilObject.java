/*
 * Copies state between objects by reflection and converts values into the types their setters
 * take. copy pairs each source getter with the destination setter of the same suffix. It skips
 * values that isNull counts as empty, converts the rest with createArgument and recurses into
 * property types that isObject does not list. The DataMap copy moves every key of one map into
 * another, and createArgumentString builds typed values from text.
 */
package org.dranolin.object;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.dranolin.map.DataMap;
import org.dranolin.token.Token;

/**
 * La clase <b>UtilObject</b> provee de metodos usados frecuentemente en el manejo
 * de objetos Vo y otros
 * <p>
 *
 */
public class UtilObject {

    /**
     * Copies each getter-exposed property of objOrigen into objDestino by reflection. Each "getX"
     * is read on the source and written through "setX" on the destination, which must declare that
     * setter with exactly the getter's return type. Any failure is rethrown as a plain Exception.
     */
    public static void copy(Object objOrigen,Object objDestino)throws Exception{
        // Getters are keyed "1", "2", and so on in the order getMethods returns them, and the
        // second loop reads them back by those keys, so properties are copied in that order.
        HashMap map = new HashMap();
        String att="";
        try{
            Method [] method = objOrigen.getClass().getMethods();
            int idx=1;
            for(int cont=0;cont<method.length;cont++)
            {
                String metodo = method[cont].getName();
                if(metodo.startsWith("get")&&!metodo.equals("getClass")&&metodo.length()>3)
                {
                    map.put(Integer.toString(idx),method[cont]);
                    idx++;
                }
            }
            int length = map.size();
            for(int cont=1;cont<=length;cont++)
            {
                Method metodo = (Method)map.get(Integer.toString(cont));
                String atributo = metodo.getName().substring(3);
                att=atributo;
                // Both names are rebuilt from the suffix with its first letter upper-cased:
                // getName gives the suffix Name, then getName and setName.
                String getter = new StringBuilder().append("get").append(atributo.substring(0,1).toUpperCase()).append(atributo.substring(1,atributo.length())).toString();
                String seter = new StringBuilder().append("set").append(atributo.substring(0,1).toUpperCase()).append(atributo.substring(1,atributo.length())).toString();
                Object valor =objOrigen.getClass().getMethod(getter,new Class[0]).invoke(objOrigen);
                // A value that isNull reports as empty is not written, so null or a numeric zero
                // such as a Double 0.0 leaves the destination's value as it was, while 2.5 is
                // converted and set.
                if(!isObject(metodo.getReturnType())){
                    if(!isNull(metodo.getReturnType(),valor)){
                        Class []class_args = new Class []{metodo.getReturnType()};
                        // getMethod matches parameter types exactly, so the destination needs a
                        // setter taking the getter's own return type; otherwise
                        // NoSuchMethodException stops the copy.
                        Method setter =objDestino.getClass().getMethod(seter,class_args);
                        Object []args = new Object[]{createArgument(metodo.getReturnType(),valor)};
                        setter.invoke(objDestino,args);
                    }
                }
                else{
                  // A null nested source is skipped, and an existing destination object is filled
                  // in place.
                  if (valor!=null){
                    Object valorDes =objDestino.getClass().getMethod(getter,new Class[0]).invoke(objDestino);
                    if (valorDes!=null){
                      copy(valor,valorDes);
                    }
                    else{
                      // Otherwise the declared return type is instantiated through its no-argument
                      // constructor, set on the destination, then filled through the same
                      // reference.
                      Object obj = Class.forName(metodo.getReturnType().getName()).newInstance();
                      objDestino.getClass().getMethod(seter,new Class[]{metodo.getReturnType()}).invoke(objDestino,obj);
                      copy(valor,obj);
                    }
                  }
                }
            }
        }
        catch(Exception ex){
            // Any failure, including one inside a recursive copy, is printed and replaced by an
            // Exception that names only the property in att and does not carry the original as
            // cause. Properties copied before the failure stay copied.
            ex.printStackTrace();
            throw new Exception("Error copiando objeto, el objeto no contiene metodos set y get "+att);
        }
    }

    /**
     * Puts every entry of objOrigen into objDestino and removes nothing. Keys are cast to String,
     * so any other key type fails with ClassCastException and is wrapped like other errors.
     */
    public static void copy(DataMap objOrigen,DataMap objDestino)throws Exception{
        try{
            Iterator it = objOrigen.keySet().iterator();
            while(it.hasNext())
            {
                String key = (String)it.next();
                objDestino.put(key,objOrigen.get(key));
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            throw new Exception("Error copiando objeto");
        }
    }

    /**
     * Parses text into the given value type. Primitive and boxed forms share a branch and yield
     * the boxed object, e.g. int.class with "42" gives Integer 42. A parse error is printed and
     * returns null, as does any unlisted type such as BigDecimal.
     */
    public static Object createArgumentString(Class type,String value)throws Exception{
        Object result = null;
        try {
            if ((type.equals(Boolean.class))|(type.equals(boolean.class)) ){
                result =Boolean.valueOf(value); return result;
            }
            if(type.equals(Short.class)|(type.equals(short.class)) ) {
                result = Short.valueOf(value); return result;
            }
            if ( type.equals(Integer.class)|(type.equals(int.class))){
                result =Integer.valueOf(value); return result;
            }
            if((type.equals(Long.class))|(type.equals(long.class))){
                result = Long.valueOf(value); return result;
            }
            if( (type.equals(Float.class))|(type.equals(float.class))) {
                result = Float.valueOf(value); return result;
            }
            if( (type.equals(Double.class))|(type.equals(double.class))) {
                result = Double.valueOf(value); return result;
            }
            if (type.equals(String.class)) {
                result = value; return result;
            }
            if(type.equals(Date.class)){
                String formato="";
                // A colon after the first character selects the pattern with hours and minutes;
                // otherwise only day, month and year are read and the result falls at midnight.
                if(value.indexOf(":")>0){
                    formato = "dd/MM/yyyy HH:m";
                }
                else{
                    formato = "dd/MM/yyyy";
                }
                DateFormat myDateFormat = new SimpleDateFormat(formato);
                return myDateFormat.parse(value);
            }
            if(type.equals(java.sql.Date.class)){
                String formato="";
                if(value.indexOf(":")>0){
                    formato = "dd/MM/yyyy HH:m";
                }
                else{
                    formato = "dd/MM/yyyy";
                }
                DateFormat myDateFormat = new SimpleDateFormat(formato);
                java.sql.Date fecha = new java.sql.Date(myDateFormat.parse(value).getTime()) ;
                return fecha;
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return result;
    }



    /**
     * Turns a getter's value into the argument for a setter of the given type. Numeric, boolean
     * and String targets parse the value's toString, and a Long target gets the value itself.
     * Errors, including a null value, are printed and give null.
     */
    public static Object createArgument(Class type,Object value)throws Exception{
        Object result = null;
        try {
            if ((type.equals(Boolean.class))|(type.equals(boolean.class)) ){
                result =Boolean.valueOf(value.toString()); return result;
            }
            if(type.equals(Short.class)|(type.equals(short.class)) ) {
                result = Short.valueOf(value.toString()); return result;
            }
            if ( type.equals(Integer.class)|(type.equals(int.class))){
                result =Integer.valueOf(value.toString()); return result;
            }
            if(type.equals(Long.class)){
                result = value; return result;
            }
            if(type.equals(long.class)) {
                result = new Long(value.toString()); return result;
            }
            if( (type.equals(Float.class))|(type.equals(float.class))) {
                result = Float.valueOf(value.toString()); return result;
            }
            if( (type.equals(Double.class))|(type.equals(double.class))) {
                result = Double.valueOf(value.toString()); return result;
            }
            if (type.equals(BigDecimal.class)) {
                result = new BigDecimal(value.toString()); return result;
            }
            if (type.equals(String.class)) {
                result = value.toString(); return result;
            }
            if(type.equals(Date.class)){
                String formato="";
                // A java.util.Date always prints a time of day and takes the pattern with seconds,
                // while a java.sql.Date prints only year-month-day and takes the date-only
                // pattern. Parsing the text back with either pattern drops milliseconds.
                if(((Date)value).toString().indexOf(":")>0){
                    formato = "dd/MM/yyyy HH:m:s";
                }
                else{
                    formato = "dd/MM/yyyy";
                }
                DateFormat myDateFormat = new SimpleDateFormat(formato);
                return myDateFormat.parse(UtilDate.toString((Date)value,formato));
            }
            if(type.equals(java.sql.Timestamp.class)){
                String formato="";
                if(((Date)value).toString().indexOf(":")>0){
                    formato = "dd/MM/yyyy HH:m:s";
                }
                else{
                    formato = "dd/MM/yyyy";
                }
                return (UtilDate.toTimeStamp((Date)value,formato));
            }
            if(type.equals(java.sql.Date.class)){
                String formato="";
                if(((Date)value).getHours()>0){
                    formato = "dd/MM/yyyy HH:m:s";
                }
                else{
                    formato = "dd/MM/yyyy";
                }
                DateFormat myDateFormat = new SimpleDateFormat(formato);
                java.sql.Date fecha = new java.sql.Date(myDateFormat.parse(UtilDate.toString((Date)value,formato)).getTime()) ;
                return fecha;
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Lists the types copy handles by value. Any other type, such as arrays, is treated by copy
     * as a nested object and copied recursively.
     */
    private static boolean isObject(Class type){
            if(!(type.equals(String.class))&&!(type.equals(int.class))&&!(type.equals(double.class))&&!(type.equals(float.class))&&!(type.equals(Float.class))&&!(type.equals(Boolean.class))&&!(type.equals(Short.class))&&!(type.equals(short.class))&&!(type.equals(long.class))&&!(type.equals(boolean.class))&&!(type.equals(Date.class))&&!(type.equals(Long.class))&&!(type.equals(Double.class))&&!(type.equals(Integer.class))&&!(type.equals(BigDecimal.class))&&!(type.equals(java.sql.Timestamp.class))&&!(type.equals(java.sql.Date.class)))
                    return true;
            return false;
    }

    /**
     * Tells copy which values to skip: null is always empty, and the short, int, long, float,
     * double and BigDecimal types are read back through their text and compared with zero. Other
     * types are empty only when null, so Boolean false is copied. A parse error is printed and
     * gives false.
     */
    public static boolean isNull(Class type,Object value)throws Exception{
        Object result = null;
        try {
            if(value==null) return true;
            if((type.equals(Short.class))|(type.equals(short.class)) ) {
                if(Short.valueOf(Token.Null(value.toString(),"0")).shortValue()==0) return true; else return false;
            }
            if ((type.equals(Integer.class))|(type.equals(int.class))){
                if(Integer.valueOf(Token.Null(value.toString(),"0")).intValue()==0) return true; else return false;
            }
            if((type.equals(Long.class))|(type.equals(long.class)) ) {
                if(Long.valueOf(Token.Null(value.toString(),"0")).longValue()==0) return true; else return false;
            }
            if( (type.equals(Float.class))|(type.equals(float.class))) {
                if(Float.valueOf(Token.Null(value.toString(),"0")).floatValue()==0) return true; else return false;
            }
            if( (type.equals(Double.class))|(type.equals(double.class))) {
                if(Double.valueOf(value.toString()).doubleValue()==0) return true; else return false;
            }
            if ((type.equals(BigDecimal.class))|(type.equals(float.class))) {
                // The BigDecimal is compared with zero only after passing through a double and
                // then a float.
                result = BigDecimal.valueOf(Double.parseDouble(Token.Null(value.toString(),"0"))).floatValue(); if(Float.valueOf(result.toString()).floatValue()==0) return true; else return false;
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

}
