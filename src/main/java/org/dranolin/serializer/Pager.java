package org.dranolin.serializer;

/**
 * <p>
 * class: Pager <br>
 * funcion: Rango de paginacion (inicio y fin)<br>.
 * 
 */
public class Pager {

	/**
	 * Inicio de la paginacion 
	 */
	private long begin;
	
	/**
	 * Fin de la paginacion
	 */
	private long until;

	/**
	 * Nothing checks that begin stays at or below until; callers set both ends.
	 */
	public long getBegin() {
		return begin;
	}

	public void setBegin(long begin) {
		this.begin = begin;
	}

	public long getUntil() {
		return until;
	}

	public void setUntil(long until) {
		this.until = until;
	}
		
}
