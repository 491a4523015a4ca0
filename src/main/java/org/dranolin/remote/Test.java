/*
 * Makes one blocking remote call with a null payload through RemoteServices and prints either the
 * response or the stack trace.
 */
package org.dranolin.remote;

import org.dranolin.exception.RemoteException;

public class Test {
    public static void main(String[]args){
        try{
            RemoteServices remoteServices= new RemoteServices("http://localhost:8080/LaboratorioDranolin","org.sc.servicios.CmdCreacionCliente","getTest");
            System.out.println("Respuesta ->"+remoteServices.invoke(null));
        } catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }
}
