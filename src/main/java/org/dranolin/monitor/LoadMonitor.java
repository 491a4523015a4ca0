/*
 * Starts one MgrMonitor thread per configured monitor, with its name, its start time and a null
 * parameter map. A missing or empty list starts none, and errors are only printed.
 */
package org.dranolin.monitor;

import java.util.ArrayList;

import org.dranolin.properties.LoadProperties;

public class LoadMonitor
{

	public void loadMonitor(){
		LoadProperties loadProperties =  LoadProperties.getInstance();
		try{
			ArrayList<Monitor> lista = loadProperties.getMonitor();
			if(lista==null || lista.isEmpty()){
				return;	
			}
			for(Monitor monitor:lista){
				MgrMonitor mgrMonitor =  new MgrMonitor(monitor.getName(),null,monitor.getStarttime());                     	
				mgrMonitor.start();

			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
}
