/*
 * A thread that runs one job per day at a fixed clock time. It sleeps until the next occurrence of
 * tiempoEjecucion, then gets the bean named like the thread from SpringLoad's bean factory. It
 * calls that bean's execute with the stored parameters, and loops forever.
 */
package org.dranolin.monitor;

import java.util.Calendar;
import java.util.Map;

import org.dranolin.properties.LoadProperties;
import org.dranolin.spring.SpringLoad;

public class MgrMonitor extends Thread
{
	private  String nombre;
	private Map<String,String> parameter;
	private  String tiempoEjecucion;
	private static long MILIS_DAY = 1000 * 60 * 60 * 24;
	private boolean ejecutando = true;
		
	public MgrMonitor(String nombreClase,Map parametros,String tiempoEjecucion) {		
		super(nombreClase);
		parameter = parametros;
		nombre = nombreClase;
		this.tiempoEjecucion = tiempoEjecucion;				
	}

	public void run(){
		// Expects three colon-separated numbers. Anything else throws here and ends the thread
		// before the loop.
		String []vectortiempo = tiempoEjecucion.split(":");
		int hora = Integer.parseInt(vectortiempo[0].trim());
		int minutos = Integer.parseInt(vectortiempo[1].trim());
		int segundos = Integer.parseInt(vectortiempo[2].trim());
		while(true){
		
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY,hora); 		
			calendar.set(Calendar.MINUTE, minutos);	 
			calendar.set(Calendar.SECOND, segundos);	 
			calendar.set(Calendar.MILLISECOND,0);

			long wakeupTime = calendar.getTime().getTime();
			long currentMilisegundos = System.currentTimeMillis();
		
			long tiempoEspera = wakeupTime - currentMilisegundos;
			// time already passed today: wait until the same time tomorrow
			if(tiempoEspera<=0){
				currentMilisegundos = System.currentTimeMillis();			
				tiempoEspera = wakeupTime - currentMilisegundos;
				// For a target of 02:00:00 at 03:00, the wait is -3,600,000 ms plus one day, which
				// is 23 hours.
				tiempoEspera =MILIS_DAY+tiempoEspera;
			}		


			// Throwable is caught, so a failed lookup or job, or an interrupted sleep, only skips
			// that run.
			try{				

				LoadProperties loadProperties =  LoadProperties.getInstance();				
				sleep(tiempoEspera);				
				IMonitorExecute monitorExecute = (IMonitorExecute)SpringLoad.getBeanFactory().getBean(nombre);
				monitorExecute.execute(parameter);
			}catch (Throwable ex) {
				ex.printStackTrace();
			}		
		}
	}
    

}
