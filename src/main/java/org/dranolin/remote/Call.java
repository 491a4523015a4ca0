/*
 * Holds one remote target (host, class, operation) and opens a new Conexion for each invoke.
 */
package org.dranolin.remote;

import java.io.File;
import java.util.ArrayList;

/**
 * La clase Call coordina el llamado a un metodo remoto, retornando una cadena con el resultado.
 */
public class Call {
    private Conexion conexion = null;
    private String host, remoteObject, operation;

	public Call(String host,String remoteObject,String operation) {
		this.host=host;
		this.remoteObject=remoteObject;
		this.operation=operation;
		
	}
	/**
	 * Sends the object, disconnects, and then returns the collected response text.
	 */
	public StringBuffer   invoke(Object object) throws Throwable{
		conexion=new Conexion(this.host,this.remoteObject,this.operation,object);
		StringBuffer sbu=conexion.send();
		conexion.close();
		return sbu;
			
	}
	
	/**
	 * Multipart variant: Conexion.executeMultiPart posts the object together with the files to the
	 * multipart endpoint.
	 */
	public StringBuffer invoke(Object object,ArrayList<File> files) throws Throwable{
			conexion=new Conexion(this.host,this.remoteObject,this.operation,object);
			StringBuffer sbu=conexion.executeMultiPart(object,files);
			return sbu;
	    
	}
}
