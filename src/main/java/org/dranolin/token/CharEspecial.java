/*
 * Escapes text for embedding in JSON string literals, optionally Base64-encoding the result
 * through Token. It also turns numeric character references back into characters. The two static
 * tables are parallel: especiales[i] is the reference that charOutDecode replaces with
 * caracteres[i].
 */
package org.dranolin.token;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharEspecial {
	private static String[] caracteres =  { "@","`","'","\u00a8","\u00b6","\u00e1","\u00e9","\u00ed","\u00f3",
		"\u00fa","\u00c1","\u00c9","\u00cd","\u00d3","\u00da","\u00d1","\u00f1","\u00dc","\u00fc",
		"\u00f2","\u00d2","\u00e0","\u00c0","\u00c8","\u00e8","\u00ec","\u00cc","\u00d9","\u00f9" };
	private static String[] especiales = { "&#64;","&#96;","&#39;","&#168;","&#182;","&#225;","&#233;","&#237;","&#243;","&#250;","&#193;","&#201;","&#205;","&#211;","&#218;",
		"&#209;","&#241;","&#220;","&#252;","&#242;","&#210;","&#224;","&#192;","&#200;","&#232;","&#236;","&#204;","&#217;","&#249;" };
	
	/**
	 * Convertir caracteres especiales '" para Json
	 * @param cadena
	 * @return
	 */
	public static String charOut(String cadena){
		// Backslashes become slashes before quotes are escaped; in the other order, the backslash
		// added before each quote would itself turn into a slash. Example: a"b\c yields a\"b/c.
		// Null input throws here.
		if(cadena.indexOf("\\")>=0){
			Pattern patron = Pattern.compile("\\\\");
	        Matcher encaja = patron.matcher(cadena);
	        cadena = encaja.replaceAll("/");
		}
		if(cadena.indexOf("\"")>=0){
			Pattern patron = Pattern.compile("\"");
	        Matcher encaja = patron.matcher(cadena);
	        cadena = encaja.replaceAll("\\\\\"");
		}
		// Line breaks become the two-character sequences \n and \r, so the text stays on one JSON
		// line.
		cadena = cadena.replace("\n", "\\n").replace("\r", "\\r");
		return cadena;
	}
	
	/**
	 * Decodificar caracterers acentuados para la vista
	 * @param cadena
	 * @return
	 */
	public static String charOutDecode(String cadena){
		if(cadena!=null){
			for(int id=0;id<especiales.length;id++){
				// The references contain no regex metacharacters, so compiling them as patterns
				// matches them literally.
				Pattern patron = Pattern.compile(especiales[id]);
		        Matcher encaja = patron.matcher(cadena);
		        cadena = encaja.replaceAll(caracteres[id]);
			}
			return cadena;
		}return cadena;
	}
	
	/**
	 * Codificar caracterers acentuados y app.
	 * @param cadena
	 * @param encode
	 * @return
	 * @throws IOException
	 */
	public static String charOut(String cadena, boolean encode) throws IOException{
		if(cadena!=null){
			if(!encode)
				cadena = charOut(cadena);
			else{
				// Escaping happens before encoding, so the Base64 text decodes to already-escaped
				// JSON.
				cadena = charOut(cadena);
				cadena = Token.base64Encode(cadena) ;
			}
		}
		return cadena;
	}
	
	/**
	 * Valida y remplaza el caracter &
	 * @param cadena
	 * @return
	 */
	public static String charValid(String cadena){
		// Replacement runs only when the marker is found after the first character; then every
		// occurrence becomes &.
		if(cadena!=null && cadena.indexOf("\ufffd#38")>0){
			for(int id=0;id<caracteres.length;id++){
				Pattern patron = Pattern.compile("\ufffd#38");
		        Matcher encaja = patron.matcher(cadena);
		        cadena = encaja.replaceAll("&");
			}
			return cadena;
		}return cadena;
	}
	
	public static void main(String [] a){
		try{
			System.err.println( charOut("\ufffdo\ufffdo") );
			System.err.println( charOutDecode("&#209;o&#241;o") );
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

}
