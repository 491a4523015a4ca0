package org.dranolin.example;

import java.util.Date;
import java.util.Map;

import org.dranolin.monitor.IMonitorExecute;

/**
 * Monitor del ejemplo (monitors en aplicacion.xml): anota cada ejecucion diaria.
 */
public class MonitorDepuracion implements IMonitorExecute {
	private Date ultimaEjecucion;

	public void execute(Map<String, String> parametros) {
		ultimaEjecucion = new Date();
		System.out.println("MonitorDepuracion ejecutado " + ultimaEjecucion);
	}

	public Date getUltimaEjecucion() {
		return ultimaEjecucion;
	}
}
