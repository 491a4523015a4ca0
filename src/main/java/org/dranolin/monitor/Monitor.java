package org.dranolin.monitor;

/**
 * Monitor configurado en aplicacion.xml: el bean IMonitorExecute de nombre name se ejecuta a diario a la hora starttime.
 */
public class Monitor
{
	private String secuence;
	private String name;
	private String starttime;
	private String nameprocess;

	public String getSecuence() {
		return secuence;
	}

	public void setSecuence(String secuence) {
		this.secuence = secuence;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getNameprocess() {
		return nameprocess;
	}

	public void setNameprocess(String nameprocess) {
		this.nameprocess = nameprocess;
	}

	public String toString() {
		return secuence + " " + name + " " + starttime + " " + nameprocess;
	}
}
