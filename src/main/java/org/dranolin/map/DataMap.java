/*
 * A HashMap with String keys that writes itself out as flat JSON-like text, either as one string
 * through toString or as tokens through toJson. Both paths pass each key and converted value
 * through CharEspecial.charOut and quote every value, so numbers and booleans come out as strings.
 * createArgumentString picks the text form by the value's exact class and reads its date, time and
 * separator settings from the LoadProperties singleton.
 */
package org.dranolin.map;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.dranolin.exception.SerializarException;
import org.dranolin.properties.LoadProperties;
import org.dranolin.token.CharEspecial;

public class DataMap extends HashMap<String, Object> {

    /**
     * Used by every BigDecimal conversion. The pattern has no grouping, so 1234.5 formats as
     * 1234.50.
     */
    private DecimalFormat decimal = new DecimalFormat("##0.00");
	private static final long serialVersionUID = 575773603948945059L;
	private String remote;	

	/**
	 * Returns the runtime class, so a subclass reports its own name rather than DataMap.
	 */
	public String getName(){

		return getClass().getName();
	}

	public void setRemote(String remote){

		this.remote=remote;
	}

	public String Nameobject(){

		return remote;
	}
	/**
	 * Entries come out in HashMap iteration order, which is unspecified. An empty map yields {}
	 * because the last character is then { and nothing is deleted. On an exception the trace goes
	 * to standard output and the text built so far is returned, possibly without the closing
	 * brace.
	 */
	public String toString (){
		StringBuilder builder  = new StringBuilder();
		builder.append("{");
		try{
			for(Map.Entry<String, Object> entry : entrySet()){
				if(entry.getValue()==null){

					builder.append(new StringBuilder().append("\"").append(CharEspecial.charOut(entry.getKey())).append("\":\"\"").toString());
				}else{
						
					builder.append(new StringBuilder().append("\"").append(CharEspecial.charOut(entry.getKey())).append("\":\"").append(CharEspecial.charOut(createArgumentString(entry.getValue().getClass(), entry.getValue()))).append("\"").toString());
					
				}
				builder.append(",");

			}
			// drop the trailing comma, if any
			int size = builder.length()-1;
			if(builder.charAt(size)==','){
				builder.deleteCharAt(size);
			}
			builder.append("}");

		}catch(Exception exception){

			exception.printStackTrace(System.out);
		}
		return builder.toString();
	}


	/**
	 * Appends tokens to the caller's list: {, one token per entry, a comma after each, then }. For
	 * one entry a=1 on an empty list, the comma before } is dropped by setCaracter, leaving {,
	 * "a":"1" and }.
	 */
	public void toJson (ArrayList<String> pilametodos){
		try{
			setCaracter("{",pilametodos);
			for(Map.Entry<String, Object> entry : entrySet()){
				if(entry.getValue()==null){

					pilametodos.add(new StringBuilder().append("\"").append(CharEspecial.charOut(entry.getKey())).append("\":\"\"").toString());
					setCaracter(",",pilametodos);
				}else{
					pilametodos.add(new StringBuilder().append("\"").append(CharEspecial.charOut(entry.getKey())).append("\":\"").append(CharEspecial.charOut(createArgumentString(entry.getValue().getClass(), entry.getValue()))).append("\"").toString());
					setCaracter(",",pilametodos);
				}
			}
			setCaracter("}",pilametodos);

		}catch(Exception exception){

			exception.printStackTrace(System.out);
		}
	}

	/**
	 * The class is matched exactly, so subclasses of the listed types fall through to
	 * value.toString(). An exception in any branch is printed and also ends in value.toString().
	 */
	public String createArgumentString(Class<?> type,Object value)throws SerializarException{
		LoadProperties loadProperties = LoadProperties.getInstance();
		try {
			if(value==null){

				return "";
			}			

			if(type.equals(Date.class))
			{
				String formato = loadProperties.getProperties("format_date");
				String fecha = toString((Date)value,formato);
				return fecha;
			}
			else if(type.equals(java.sql.Date.class))
			{
				String formato = loadProperties.getProperties("format_date");
				String fecha = toString((java.sql.Date)value,formato);
				return fecha;
			}
			else if(type.equals(Timestamp.class))
			{
				String formato = loadProperties.getProperties("format_hora");
				String fecha = toString((Timestamp)value,formato);
				return fecha;
			}
			else if(type.equals(Long.class))
			{
				return Long.toString(((Long)value).longValue());
			}
			else if(type.equals(Integer.class))
			{
				return Integer.toString(((Integer)value).intValue());
			}
			else if(type.equals(BigDecimal.class)){
				String separator = loadProperties.getProperties("separatordecimal");
				// "##0.00" always keeps two decimals: 12.5 becomes "12.50" and 0.5 becomes "0.50".
				// A comma produced by the locale is swapped for the configured separator.
				return decimal.format((BigDecimal)value).replace(",", separator);
			}
			else if(type.equals(Double.class))
			{
				return Double.toString(((Double)value).doubleValue());
			}
			else if(type.equals(Float.class))
			{
				return Float.toString(((Float)value).floatValue());
			}
			else if(type.equals(Boolean.class))
			{
				return Boolean.toString(((Boolean)value).booleanValue());
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return value.toString();
	}

	public String toString(Date date,String dateFormatPattern) {
		// A new formatter is built on each call, since SimpleDateFormat keeps mutable state and
		// must not be shared between threads.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatPattern);
		String newDate = simpleDateFormat.format(date);
		return newDate;
	}


	/**
	 * Decides by the last character of the last token. After }, a comma is added as is, and a {
	 * gets a comma first. A comma directly before } is removed. Anything else is appended. For
	 * example, a second toJson call on a list ending in } adds a comma and then {, so the two
	 * objects are separated.
	 */
	private void setCaracter(String carcater, ArrayList<String> pila){
		int idx = pila.size()-1;
		if(idx>=0){
			String dato = pila.get(idx);
			dato = dato.substring(dato.length()-1,dato.length());
			if(dato.equals("}") && carcater.equals(",")){
				pila.add(carcater);
			}else if(dato.equals("}") && carcater.equals("{")){
				pila.add(",");
				pila.add(carcater);
			}else if(dato.equals(",") && carcater.equals("}")){
				pila.remove(idx);
				pila.add(carcater);
			}else{
				pila.add(carcater);
			}
		}else{
			pila.add(carcater);
		}
	}
}
