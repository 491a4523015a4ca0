/*
 * Splits a dotted class name with Token.getTokenHash and returns either its last segment or the
 * part before it.
 */
package org.dranolin.serializer;

import java.util.HashMap;

import org.dranolin.token.Token;

public class IOObject {
	/**
	 * Returns the entry keyed by the token count; since getPathClase reads keys from 1, for a.b.C
	 * this is C.
	 */
	public static String getClase(String clase)throws Exception{
    	String clas="";
    	try {
    		HashMap tabla=Token.getTokenHash(clase,".");
    		clas=(String)tabla.get(Integer.toString(tabla.size()));
    		return clas;
    	}catch (Exception ex) {
    		ex.printStackTrace();
    		throw new Exception(ex);
		}
    }
    
	/**
	 * Joins the entries keyed 1 up to count minus one with dots, so a.b.C gives a.b, and a single
	 * token gives an empty string.
	 */
	public static String getPathClase(String clase)throws Exception{
	    String pathClass="";
	    try {
	    	HashMap tabla=Token.getTokenHash(clase,".");
	    	int longi=tabla.size();
	    	for (int id=1;id<longi;id++){
	    		if (id==(longi-1))
	    			pathClass=pathClass+(String)tabla.get(Integer.toString(id));	    			
	    		else
	    			pathClass=pathClass+(String)tabla.get(Integer.toString(id))+".";    		
	    	}
	    	return pathClass;
	    }catch (Exception ex) {
	    		ex.printStackTrace();
	    		throw new Exception(ex);
		}	
    }
}
