/*
 * Example JSON command. crear numbers one client or a list of clients from a shared counter.
 * getTest and saludar build fixed replies. consultar fabricates one client for each record of the
 * requested page.
 */
package org.dranolin.example;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.http.HttpServletRequestWrapper;

import org.dranolin.engine.IEngineJson;
import org.dranolin.serializer.Pager;

/**
 * Comando del ejemplo que responde en JSON (CgiJson, Cgi).
 */
public class CmdCreacionCliente implements IEngineJson {
	/**
	 * The field is static, so codes keep rising across all instances and requests. AtomicLong
	 * keeps concurrent increments from handing out the same code twice.
	 */
	private static final AtomicLong secuencia = new AtomicLong();
	private HttpServletRequestWrapper request;

	public void setRequest(HttpServletRequestWrapper request) {
		this.request = request;
	}

	public Cliente getTest() {
		Cliente cliente = new Cliente();
		cliente.setNombre("Cliente de prueba");
		cliente.setDireccion(new Direccion());
		cliente.getDireccion().setCiudad("Bogota");
		return cliente;
	}

	/**
	 * Asigna el codigo al cliente.
	 */
	public Cliente crear(Cliente cliente) {
		cliente.setCodigo(secuencia.incrementAndGet());
		return cliente;
	}

	public ArrayList crear(ArrayList clientes) {
		for (Object cliente : clientes) {
			// Each element is cast to Cliente and numbered in place; the same list is returned.
			crear((Cliente) cliente);
		}
		return clientes;
	}

	public String saludar(Cliente cliente) {
		return "Hola " + cliente.getNombre();
	}

	/**
	 * Los clientes de la pagina pedida, del registro begin al until.
	 */
	public ArrayList consultar(Cliente filtro, Pager pager) {
		ArrayList clientes = new ArrayList();
		// Both bounds are inclusive. Begin 3 and until 4 with filter name Ana give "Ana 3" and
		// "Ana 4". An until below begin gives an empty list.
		for (long idx = pager.getBegin(); idx <= pager.getUntil(); idx++) {
			Cliente cliente = new Cliente();
			cliente.setCodigo(idx);
			cliente.setNombre(filtro.getNombre() + " " + idx);
			clientes.add(cliente);
		}
		return clientes;
	}
}
