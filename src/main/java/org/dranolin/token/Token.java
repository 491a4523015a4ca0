/*
 * Provides string helpers used across the program: null and blank defaulting, splitting and
 * joining on separators, padding, numeric checks, literal replacement, query parameter
 * substitution, stream reading and Base64 conversion. Base64 decoding of a string hands its result
 * to CharEspecial.charOutDecode, and CharEspecial in turn calls base64Encode, so both classes rely
 * on Base64 over UTF-8 text. Many helpers substitute a default for null input, while the padding
 * and alphanumeric checks wrap failures in a plain Exception.
 */
package org.dranolin.token;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.codec.binary.Base64;

/**
* Clase que presta utilidades de String.
*/

public class Token {
	/**
	 * Funcion que devuelve una cadena, convirtiendo 
	 * la primera en mayuscula
	 * @param dato String
	 * @return String
	 */
	public static String toFirstUpperCase(String dato){
		// Empty input throws StringIndexOutOfBoundsException, since charAt(0) needs a first
		// character.
		return String.valueOf(dato.charAt(0)).toUpperCase()+ dato.substring(1);
	}
	
	public static String toFirstLowerCase(String dato){
		return String.valueOf(dato.charAt(0)).toLowerCase()+ dato.substring(1);
	}
	
	public static boolean isNull(String val){
		// Blank counts as null: "  " gives true, as do null and "".
		if(val == null || val.trim().length()<=0)
			return true;
		return false;
	}
	
	public static boolean isNull(String[] val){
		if(val == null || val.length<=0)
			return true;
		return false;
	}
	
	/**
	 * Maps null and the literal text "null" to ""; anything else is returned unchanged.
	 */
	public static String Null(String strCadena){
		String strConvertido = new String();
		if(strCadena == null)
			strConvertido = "";
		else if(strCadena.equals("null"))
				strConvertido = "";
			else
				strConvertido = strCadena;
		return strConvertido;
	}
	
	public static String[] Null(String[] strCadena){
		String strConvertido[] = new String[1];
		
		if(strCadena == null) { strConvertido[0] = ""; return strConvertido; }
		return strCadena;
	}
	
	/**
	 * A String[] comes back as is. A String is wrapped in a one-element array, with "null" mapped
	 * to "". Any other type, or null, gives null.
	 */
	public static String[] isArray(Object obj){
		String[] array = null; 
		if(obj != null){
			if(obj instanceof String[]){
				array = new String[1];
				return (String[])obj;
			}else{
				if(obj instanceof String){
					array = new String[1];
					array[0] = Null(obj.toString());
				}
			}
		}
		return array;	
	}
	
	/**
	 * True when the array is null, has no elements, or every element is null or blank; the loop
	 * stops at the first non-blank element.
	 */
	public static boolean isEmpty(String strCadena[]) throws ParseException, Exception{	
		boolean vacio = true;
		String strConvertido = new String();
		
		if(strCadena == null) 
			vacio = true;
		else{ 
			if (strCadena.length >0){
				for (int idx=0;idx<strCadena.length;idx++){
					if (!isNull(strCadena[idx])){
						vacio=false;
						break;
					}
				}
			}else
				vacio = true;
		}
		return vacio;
	}
	
	/**
	 * Turns only the empty string into null; a blank string such as " " is returned unchanged.
	 */
	public static String isEmpty(String strCadena) throws ParseException, Exception{	
		String strConvertido = new String();
		
		if(strCadena != null && strCadena.length() == 0) strConvertido = null;
		else strConvertido = strCadena;
		return strConvertido;
	}
	
	public static Object Null(Object obj){
		Object objValor = null;
		if(obj == null) objValor = new Object();
		else objValor = obj;
		return objValor;
	}
	
	public static Vector Null(Vector obj){
		Vector objValor = null;
		if(obj == null) objValor = new Vector();
		else objValor = obj;
		return objValor;
	}
	
	/**
	 * Clamps to zero: any value at or below zero, e.g. -5, gives 0, and larger values pass
	 * through; the double and long overloads do the same.
	 */
	public static int Null(int iValor){
		int iDato = 0;
		if(iValor <= 0)iDato = 0;
		else iDato = iValor;
		return iDato;
	}
	
	public static double Null(double iValor){
		double dDato = 0.00;
		if(iValor <= 0)dDato = 0.00;
		else dDato = iValor;
		return dDato;
	}
	
	public static long Null(long iValor){
		long dDato = 0;
		if(iValor <= 0)dDato = 0;
		else dDato = iValor;
		return dDato;
	}
	
	/**
	 * Null or empty (but not blank) input is replaced with strValorRemplazo.
	 */
	public static String Null(String strCadena, String strValorRemplazo){
		String strConvertido = new String();
		if(strCadena != null && strCadena.length() != 0)
		strConvertido = strCadena;
		else strConvertido = strValorRemplazo;

		return strConvertido;
	}
	
	public static char Null(char strCadena,char strValorRemplazo){
		char strConvertido;
		Character car = new Character(strCadena);
		if(car == null) strConvertido = strValorRemplazo;
		else strConvertido = strCadena;
		return strConvertido; 		
	}
	
	/**
	 * Also substitutes the default when the input equals strComparar, e.g. Null("0", "0", "N/A")
	 * gives N/A.
	 */
	public static String Null(String strCadena, String strComparar, String strValorRemplazo){
		String strConvertido = new String();
		if(strCadena != null && strCadena.length() != 0 && !strCadena.equals(strComparar)) 
			strConvertido = strCadena;
		else strConvertido = strValorRemplazo;		
		return strConvertido;
	}
	
	/**Descompone un String 
	 * 
	 * @param token (String) 
	 * @param separador (String)
	 * @return devuelve un Map una cadena
	 */
	public static HashMap getTokenHash(String token, String separador){
		HashMap vecDatos = new HashMap();
		try{
			// Doubled separators get a blank inserted between them so that an empty field still
			// yields a token; one pass of replace skips overlapping matches, hence two passes.
			// Example with ",": a,,,b becomes a, ,,b and then a, , ,b, giving keys 1 to 4 mapped
			// to a, "", "" and b after trimming. A leading or trailing separator still yields no
			// token.
			StringTokenizer oToken = new StringTokenizer(replace(replace(token,separador+separador, separador+" "+separador),separador+separador, separador+" "+separador),separador);
			int idx = 1;
			while(oToken.hasMoreElements()){
					String dato = oToken.nextToken();
					vecDatos.put(Integer.toString(idx), dato.trim());
					idx++;
			}
		}catch(Exception ex){
			System.err.println("getToken "+ex.toString());
		}
		return vecDatos;
	}
	
	/**Descompone un String 
	 * 
	 * @param token (String) 
	 * @param separador (String)
	 * @return devuelve un Vector con cada separacion por cadena
	 */
	public static Vector getToken(String token, String separador){
		Vector vecDatos = new Vector();
		try{
			// Uses the same blank-filling split as getTokenHash, but tokens are not trimmed, so an
			// empty field appears as " ".
			StringTokenizer oToken = new StringTokenizer(replace(replace(token,separador+separador, separador+" "+separador),separador+separador, separador+" "+separador),separador);
			while(oToken.hasMoreElements()){
					String dato = oToken.nextToken();
					vecDatos.add(dato);
			}
		}catch(Exception ex){
			System.err.println("getToken "+ex.toString());
		}
		return vecDatos;
	}
	
	/**
	 * Funcion que Concatena una cadena de string con separador
	 * @param cadena
	 * @param separador
	 * @return
	 */
	public static String cadenaXseparador(String[] cadena, String separador){
		// Puts the separator only between elements; null or empty arrays give "", and a null
		// element is written as null.
		String vlr = "";
		int i=0;
		if(!isNull(cadena)){
				for(i=0; i< cadena.length;i++){
					if(i==(cadena.length-1))
						vlr +=cadena[i];
					else
						vlr +=cadena[i]+separador;
				}
			return vlr;
		}
		return vlr;
	}
	
	/**
	 * Descompoenr una cadena con un delimitador dado.
	 * @param strValor
	 * @param strSeparador
	 * @return
	 * @throws Exception
	 */
	public ArrayList descomponerCadena(String strValor, String strSeparador) throws Exception{
		// Each character of strSeparador is a delimiter and runs of delimiters collapse, so empty
		// fields are dropped; the appended separator adds no token.
		StringTokenizer stoToquen = new StringTokenizer(strValor + strSeparador,strSeparador);
		ArrayList vecDatos = new ArrayList();
		String strDato;
		int iIndx = 0;
		
		while(stoToquen.hasMoreTokens()){
			strDato = stoToquen.nextToken();
			iIndx = vecDatos.size();
			vecDatos.add(iIndx, strDato);
			
		}
		return vecDatos;
	} 

	public String modificarString(String strToChange, char charOld, char charNew) {
	  return strToChange.replace(charOld,charNew);
	}

	/**
	*Funcion que completa una cadena con un caracter a caracter hasta alcanzar  la
	luitud
	*deseada por el usuario
	*@param strCadena, crcValor, iLongitud
 	*@return String
 	*/
	public static String rPad(String strCadena,char chValor,int iLongitud) throws Exception{
	   int iInd = 1;
	   String strValor = strCadena;
	   try{
	       // Appends one pad character per missing character. A value already at or over iLongitud
	       // comes back unchanged, and a null strCadena is rethrown as an Exception.
	       while(iInd<=(iLongitud-strCadena.length())){
	       strValor += chValor;
	       iInd++;
	      }
	    return strValor;
	    }catch(Exception e){
	    	throw new Exception("rPad() "+e.toString());
		}

	}
	
	/**
	*Funcion que completa una cadena con un caracter a caracter hasta alcanzar la luitud
	*deseada por el usuario
	*@param strCadena, crcValor, iLongitud
 	*@return String
 	*/
	public static String rPad(String strCadena,String chValor,int iLongitud) throws Exception{
	   int iInd = 1;
	   String strValor = strCadena;
	   try{
	       // Appends the whole pad string once per missing character, so a multi-character pad
	       // overshoots: rPad("ab", "xy", 5) gives abxyxyxy.
	       while(iInd<=(iLongitud-strCadena.length())){
	       strValor +=chValor;
	       iInd++;
	      }
	    return strValor;
	    }catch(Exception e){
	    	throw new Exception("rPad() "+e.toString());
		}

	}

	/**
	*Funcion que completa un caracter a caracter hasta alcanzar  la luitud
	*deseada por el usuario
	*@param strCadena, crcValor, iLongitud
 	*@return String
 	*/
	public static String lPad(String strCadena, char chValor, int iLongitud) throws Exception  { 
	   int iInd = 1;
	   String strValor = "";

	   try{ 
	      // Builds the prefix first and then prepends it: lPad("7", '0', 3) gives 007.
	      while(iInd<=(iLongitud-strCadena.length())){
		     strValor = strValor + chValor;
	      iInd++;	
	      }	
	    return strValor+strCadena;
	   }catch(Exception e){ throw new Exception("lPad() "+e.toString()); }	 
   
	 }

	/**
	*Funcion que completa un caracter a caracter hasta alcanzar la luitud
	*deseada por el usuario
	*@param strCadena, crcValor, iLongitud
 	*@return String
 	*/
	public static String lPad(String strCadena, String chValor, int iLongitud) throws Exception  { 
	   int iInd = 1;
	   String strValor = "";

	   try{
	      while(iInd<=(iLongitud-strCadena.length())){
		     strValor = strValor + chValor;
	      iInd++;	
	      }	
	    return strValor+strCadena;
	   }catch(Exception e){ throw new Exception("lPad() "+e.toString()); }
	}   
   
	/**
	*Funcion que determina si la cadena es un tipo de dato double
	*@param strCadena
 	*@return bError
 	*/
	public static boolean isNumber(String strCadena){
		boolean bError = true;
		try{
			// An empty string skips parsing and counts as a number; null or unparsable text, such
			// as 1,5, returns false.
			if (!strCadena.equals("") || strCadena.length() > 0)
				Double.parseDouble(strCadena);
		}catch(Exception e){
			bError = false;
		}
		return bError;
	}
   
	/**
	*Funcion que determina si la cadena es un tipo de dato entero
	*@param strCadena
 	*@return bError
 	*/
	public static boolean isDigit(String strCadena){
		boolean bError = true;
		try{
			// Follows the same rules with Integer.parseInt, so values beyond int range, such as
			// 2147483648, also give false.
			if (!strCadena.equals("") || strCadena.length() > 0)
				Integer.parseInt(strCadena);
		}catch(Exception e){
			bError = false;
		}
		return bError;
	}

	/**
	*Funcion que determina si la cadena es de tipo alfanumerica
	*@param strCadena
 	*@return boolean
 	*/
	public static boolean isAlphaNumeric(String strCadena) throws Exception{
		int iInd = 0;
		Character chDato = null;
		boolean bError = false;

		try{
			char[] cCadena = strCadena.toCharArray();
			for(;iInd<cCadena.length && !bError;iInd++){
				chDato = new Character(cCadena[iInd]);
				// Letters, digits and spaces pass; any other character, such as -, stops the loop
				// and makes the result false. An empty string gives true.
				if(!Character.isLetterOrDigit(cCadena[iInd]) && cCadena[iInd] != ' ' )
					bError = true;
			}
			if(!bError) return true;
			else return false;
		}catch(Exception e){ throw new Exception("isAlfanumeric() "+e.toString()); }
	}
	/**
	 * Reemplazar texto por una cadena en otra.
	 * @param source
	 * @param pattern
	 * @param replace
	 * @return
	 */
	public static String replace (String source, String pattern, String replace){
		if(source!=null){
			final int len = pattern.length ();
			final StringBuffer sb = new StringBuffer ();
			int found = -1;
			int start = 0;

			// Performs literal, non-regex, left-to-right replacement of non-overlapping matches:
			// replace("aaa", "aa", "b") gives ba. A null source gives "".
			while ( (found = source.indexOf (pattern, start) ) != -1){
				sb.append (source.substring (start, found));
				sb.append (replace);
				start = found + len;
			}

			sb.append (source.substring (start));

			return sb.toString ();
		}else return "";
	}
	
	public static String replaceParams(String consulta, HashMap hmParametros ){
		// Keys are visited in descending order, so a longer key is replaced before a shorter key
		// it starts with: ?:id10 is filled before ?:id1 could consume its prefix. Keys must be
		// non-null Strings for the TreeMap and the casts.
		Iterator it = new java.util.TreeMap(hmParametros).descendingKeySet().iterator();
		String tmp = "";
		while ( it.hasNext() ){
			 tmp = (String)it.next();
			 System.err.println( "datos del hashmap: " + tmp );
			 String valor = (String)hmParametros.get(tmp);
			 // se escapan las comillas simples para que el valor quede dentro del literal
			 if(valor != null) valor = replace(valor, "'", "''");
			 // Each placeholder ?:key is replaced by its value inside single quotes; a null value
			 // is written as 'null'.
			 consulta = replace(consulta, "?:"+tmp, "'"+valor+"'");
		}
		System.out.println("Consulta: " + consulta);
		return consulta;
	}
	
	public static  String getStringFromInputStream(InputStream es){
 
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
 
		String linea = "";
 
		try {
 
			// Lines are joined without their line breaks and are read in the platform default
			// charset.
			br = new BufferedReader(new InputStreamReader(es));
			while ((linea = br.readLine()) != null) {
				System.err.println("Entro a leer "+linea);
				sb.append(linea);
			}
 
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
 
		return sb.toString();
 
	}
	
	public static String  base64toString(InputStream is) throws IOException{
		String texto = ""; 
		if(is!=null){
			Writer writer = new StringWriter();
		    char[] buffer = new char[1024];
		    try {
		        // Reads the Base64 text as UTF-8, decodes it, and reads the decoded bytes as UTF-8
		        // again; the stream is closed even if reading fails.
		        Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		        int n;
		        while ((n = reader.read(buffer)) != -1) {
		            writer.write(buffer, 0, n);
		        }
		    } finally {
		            is.close();
		    }

			byte[] bites = Base64.decodeBase64(writer.toString().getBytes());
		    texto = new String(bites, "UTF-8");
			return texto;
		}else return "";
	}
	
	public static String  base64toString(String is) throws IOException{
		String texto = ""; 
		// The decoded text also has numeric character references turned back into characters
		// through CharEspecial.charOutDecode.
		byte[] bites = Base64.decodeBase64(is.getBytes());
		texto = new String(bites, "UTF-8");
		texto = CharEspecial.charOutDecode(texto);
		return texto;
	}
	
	public static String  base64Encode(String is) throws IOException{
		String texto = ""; 
		// Encodes the UTF-8 bytes, so decoding with base64toString restores the same text.
		byte[] bites = Base64.encodeBase64(is.getBytes("UTF-8"));
		texto = new String(bites);
		return texto;
	}
	
	public static String  InputStreamtoString(InputStream is) throws IOException{
		String texto = ""; 
		if(is!=null){
			Writer writer = new StringWriter();
		    char[] buffer = new char[1024];
		    try {
		        Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		        int n;
		        while ((n = reader.read(buffer)) != -1) {
		            writer.write(buffer, 0, n);
		        }
		    } finally {
		            is.close();
		    }
		    // The collected text is round-tripped through the platform default charset before
		    // being returned.
		    byte[] bites = writer.toString().getBytes();
		    texto = new String(bites);
			return texto;
		}else return "";
	}
	
	public static int randInt(int min, int max) {

	    Random rand = new Random();

	    // The range is inclusive at both ends: randInt(1, 6) calls nextInt(6), giving 0 to 5, and
	    // then adds 1. A max below min makes the bound non-positive, and nextInt throws
	    // IllegalArgumentException.
	    int randomNum = rand.nextInt((max - min) + 1) + min;

	    return randomNum;
	}
	
	public static void main(String [] a){
		try{
			System.err.println( randInt(20000,10000000) );
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
