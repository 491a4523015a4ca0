/*
 * Prints a DataMap through toString. The null fecha entry appears as "fecha":"", and the entries
 * follow HashMap iteration order.
 */
package org.dranolin.map;

import java.util.ArrayList;

public class Test {

	public static void main(String[] args) {		
		try{
			ArrayList pila = new ArrayList();
			DataMap persona = new DataMap();

			persona.put("codigo","01");
			persona.put("nombre","Ana Maria");
			persona.put("fecha",null);
			System.out.println(persona.toString());
		}catch(Exception ex){
			ex.printStackTrace(System.out);
		}
	}




}
