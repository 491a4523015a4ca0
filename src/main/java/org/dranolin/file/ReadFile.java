/*
 * Turns each delimited line of a text file into a new instance of the class named by pathObj and
 * fills its properties by reflection. The param list maps a column position to a lower-case
 * property name. For each name, bindingObject finds the getter, builds the setter name, converts
 * the column text with createArgument to the getter's return type and invokes the setter.
 * setPathObj and setParam must be called before load. Every row uses the same pathObj and param
 * list. Date patterns are read through LoadProperties.
 */
package org.dranolin.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.dranolin.properties.LoadProperties;
import org.dranolin.token.Token;

public class ReadFile
{

	/**
	 * ArrayList.add(index, value) inserts and shifts later entries, so ids must be added in the
	 * order 0, 1, 2…, as main does. An id beyond the current size throws
	 * IndexOutOfBoundsException.
	 */
	public void setParam(int id, String property) {
		this.param.add(id, property);
	}

	/**
	 * Position i holds the lower-case property name that receives column i of each line.
	 */
	private ArrayList param = new ArrayList();

	private String pathObj;

	/**
	 * Contructor de la clase
	 */
	public ReadFile() {
	}

	/**
	 * Metodo para cargar archivo con separador especifico
	 * y armar de manera relacional un objeto de tipo java.
	 * Definido en el atributo 'pathObj'
	 * @param path Ruta del archivo
	 * @param separador Separador del archivo
	 * @return
	 */
	public ArrayList load(String path,String separador)throws Exception
	{
		ArrayList lista =new ArrayList(); 
		BufferedReader reader =null;
		FileReader file =null;
		try
		{
			file = new FileReader(path);
			reader = new BufferedReader(file);
			// This first line is never tokenized, because the loop reads again before parsing, so
			// it is treated as a header and skipped.
			String linea = reader.readLine();
			Object obj = null;

			while(linea != null)
			{
				// On the last pass linea is null and is still handed to Token.getToken; a row is
				// kept only when a non-null, non-empty Vector comes back.
				linea=reader.readLine();
				Vector datos = Token.getToken(linea,separador);
				if (datos != null && !datos.isEmpty()) {
				obj = bindingObject(datos);
				lista.add(obj);
				}
			}
			return lista;
		}	
		catch (Exception ex)
		{
			ex.printStackTrace();
			// A failure on any row discards the whole list and replaces the cause with a
			// message-only exception.
			throw new Exception("Cargando archivo");
		}
		finally
		{
			if (file != null)
				file.close();
			if (reader != null)
				reader.close();
		}
	}
	/**
	 * Metodo para cargar archivo con separador especifico
	 * y armar de manera relacional un objeto de tipo java.
	 * Definido en el atributo 'pathObj'
	 * @param fileLoad Archivo a cargar
	 * @param separador Separador del archivo
	 * @return
	 */
	public ArrayList load(File  fileLoad,String separador)throws Exception
	{
		// Works the same way as the path overload: the header line is skipped, and the same row
		// and error rules apply.
		ArrayList lista =new ArrayList(); 
		BufferedReader reader =null;
		FileReader file =null;
		try
		{
			file = new FileReader(fileLoad);
			reader = new BufferedReader(file);
			String linea = reader.readLine();
			Object obj = null;

			while(linea != null)
			{
				linea=reader.readLine();
				Vector datos = Token.getToken(linea,separador);
				if (datos != null && !datos.isEmpty()) {
				obj = bindingObject(datos);
				lista.add(obj);
				}
			}
			return lista;
		}	
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new Exception("Cargando archivo");
		}
		finally
		{
			if (file != null)
				file.close();
			if (reader != null)
				reader.close();
		}
	}

	/**
	 * Metodo para crear objeto en tiempo de ejecucion.
	 * @param datos
	 * @return
	 */
	private Object bindingObject (Vector datos)throws Exception
	{
		Object obj =null;
		HashMap map = new HashMap();
		try
		{
			// A fresh instance is built for every row through the no-argument constructor of the
			// class named in pathObj.
			obj = (Class.forName(pathObj)).newInstance();
			final Method[] method = obj.getClass().getMethods();
			for (int cont = 0; cont < method.length; cont++)
			{
				String metodo = method[cont].getName();
				// Keys are getter names without "get", in lower case; for example, getNmOrden
				// becomes "nmorden". This is why param names must be lower case. Boolean isXxx
				// getters are not indexed.
				if (metodo.substring(0,3).equals("get") &&!metodo.equals("getClass") && metodo.length()>3)
				{
					map.put((metodo.substring(3,metodo.length()).toLowerCase()), method[cont]);
				}
			}
			for (int id = 0; id < param.size(); id++) {
			String attributo = (String)param.get(id);
			if (map.get(attributo) == null) {
				throw new Exception("Atributo configurado no esta contenido en el objeto "+pathObj+"["+attributo+"]");
			}
			final Method metodo = (Method)map.get(attributo);
			// The setter is looked up with exactly one parameter of the getter's return type.
			// getMethod throws if no public method matches that name and type.
			String seter= "set"+Token.toFirstUpperCase(attributo);
            // If a line has fewer columns than configured params, this get throws and the whole
            // load fails.
            final Object valor = datos.get(id);
            final Class[] clase = new Class[1];
            clase[0] = metodo.getReturnType();
            final Method setter = obj.getClass().getMethod(seter,clase);
	    	final Object[] args = new Object[1];     	
            // createArgument can return null. If the setter takes a primitive, invoke then throws
            // IllegalArgumentException.
            args[0] = createArgument(metodo.getReturnType(),valor);
            setter.invoke(obj,args);
			}
			return obj;
		}

		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new Exception("Cargando archivo");
		}
	}
	/**
	 * Convierte el valor al tipo indicado; devuelve null si no se puede.
	 */
	public static Object createArgument (final Class type, final Object value)throws Exception
	{
		// Checks the target type in a fixed order and returns on the first match, treating
		// primitives and their wrappers alike. A parse failure or a null value is caught by the
		// outer block and yields null. Any type that is not listed, such as BigDecimal, falls
		// through to null.
		Object result = null;
		try 
		{
			// This is fetched before any type check, so if it fails, even a String conversion
			// returns null.
			final LoadProperties loadProperties = LoadProperties.getInstance();
			/**
			 * Boolean.
			 */
			if (type.equals(Boolean.class)| type.equals(boolean.class)) {
				result = Boolean.valueOf(value.toString());
				return result;
			}
			/**
			 * Short.
			 */
			if (type.equals(Short.class) | type.equals(short.class))  {
				result = Short.valueOf(value.toString());
				return result;
			}
			/**
			 * Integer.
			 */
			if (type.equals(Integer.class) | type.equals(int.class))  {
				result = Integer.valueOf(value.toString());
				return result;
			}
			/**
			 * Long.
			 */
			if (type.equals(Long.class) )  {
				result = Long.valueOf(value.toString());
				return result;
			}
			if (type.equals(long.class) )  {
				result = new Long(value.toString());
				return result;
			}
			/**
			 * Float.
			 */
			if (type.equals(Float.class) | type.equals(float.class))  {
				result = Float.valueOf(value.toString());
				return result;
			}
			/**
			 * Double.
			 */
			if (type.equals(Double.class) | type.equals(double.class))  {
				result = Double.valueOf(value.toString());
				return result;
			}
			/**
			 * String.
			 */
			if (type.equals(String.class))  {
				result = value.toString();
				return result;
			}
			/**
			 * Date.
			 */
			if (type.equals(Date.class))  
				try {
					DateFormat myDateFormat;
					java.util.Date fechaDate;
					String formato = "";
					// A colon after the first character selects format_hora, otherwise
					// format_date; for example, "18/05/2010 16:55" uses format_hora and
					// "18/05/2010" uses format_date.
					if(value.toString().indexOf(":") > 0){
						formato = loadProperties.getProperties("format_hora");	
					}else{
						formato = loadProperties.getProperties("format_date");
					}
					// Creacion del objeto formateador con el formato espanol				
					myDateFormat = new SimpleDateFormat(formato);
					// Se parsea la fechaEnviar String con el mascara definida
					fechaDate = myDateFormat.parse(value.toString());
					result = fechaDate;
					return result;
				}catch (Exception excepcion) {
					excepcion.printStackTrace();
					return result;
				}
			/**
			 * java.sql.Date.
			 */
			if (type.equals(java.sql.Date.class))  
				try {
					DateFormat myDateFormat;
					java.util.Date fechaDate;
					java.sql.Date fecha;
					String formato = "";
					if(value.toString().indexOf(":") > 0){
						formato = loadProperties.getProperties("format_hora");	
					}else{
						formato = loadProperties.getProperties("format_date");
					}
					// Creacion del objeto formateador con el formato espanol				
					myDateFormat = new SimpleDateFormat(formato);
					// Se parsea la fechaEnviar String con el mascara definida
					fechaDate = myDateFormat.parse(value.toString());
					// Converted through epoch milliseconds, keeping the parsed date and time.
					fecha = new java.sql.Date(fechaDate.getTime());
					result = fecha;
					return result;
				}catch (Exception excepcion) {
					excepcion.printStackTrace();
					return result;
				}
		}catch(Exception ex) {
			ex.printStackTrace();
			return result;
		}
		// Reached only when no type branch matched.
		return result;
	}

	public String getPathObj() {
		return pathObj;
	}

	public void setPathObj(String pathObj) {
		this.pathObj = pathObj;
	}


	/**
	 * Método main de la clase.
	 */
	public static void main (String[] args)
	{
		// Sample wiring: six semicolon-separated columns mapped in order onto properties of the
		// named class.
		try
		{
			ReadFile file = new ReadFile();
			file.setPathObj("prueba.TccData");
			file.setParam(0,"remision");
			file.setParam(1,"nmorden");
			file.setParam(2,"dsalmacen");
			file.setParam(3,"refcaja");
			file.setParam(4,"refproducto");
			file.setParam(5,"cantidad");
			file.load("C:/Documents and Settings/usuario.EMPRESA/Escritorio/ANAINV_AnalisisInventarioTemporal_1_20100518/TCC05112009165500.csv",";");
		} 
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
