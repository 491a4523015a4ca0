/*
 * Reads an XML resource of interceptor definitions and sorts them into two lists held by one
 * shared instance: one for entries whose momento is before, one for every other entry. getInstance
 * creates that instance lazily under the class lock. begin parses the resource and appends to the
 * lists, and getBefore and getAfter hand out those same lists rather than copies. Each call to
 * begin appends again without clearing, so loading a resource twice duplicates its interceptors.
 */
package org.dranolin.interceptor;

import java.util.ArrayList;
import java.util.Iterator;

import org.dranolin.exception.ExceptionInterceptor;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 *Clase que crea contenedores interceptores
 */
public class BindingInterceptor {

	private ArrayList intercetosantes = new ArrayList();//lista de interceptores definidos como antes en el recurso
	private ArrayList intercetodespues = new ArrayList();//lista de interceptores definidos como despues en el recurso
	private static BindingInterceptor instance;

	//patron singleton
	public static synchronized BindingInterceptor getInstance()
			throws ExceptionInterceptor {
		if (instance == null) {
			instance = new BindingInterceptor();
		}

		return instance;
	}

	private BindingInterceptor() throws ExceptionInterceptor {

	}

	/**
	 * @param path ruta en que se encuentran los interceptores
	 */
	public void begin(String path) throws ExceptionInterceptor {

		// Both external entity features are turned off before build, so entity references in the
		// resource are not resolved from outside it.
		SAXBuilder sbdBuilder = new SAXBuilder();
		// no se resuelven entidades externas del recurso
		sbdBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sbdBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document documentoXML;

		try {

			String xmlRecursos = path;
			documentoXML = sbdBuilder.build(xmlRecursos);

			/***************** Captura de interceptores ************************/
			Iterator listainter = documentoXML.getRootElement().getChildren(
					"interceptor").iterator();
			Element element;
			String momento = null;

			while (listainter.hasNext()) {
				element = (Element) listainter.next();
				// momento is read once here and decides the list below. Any value other than
				// before, including a misspelling, puts the interceptor in the after list. A
				// missing momento or domain attribute raises an exception that the outer handler
				// wraps as ExceptionInterceptor.
				momento = element.getAttributeValue("momento");
				Interceptor interceptor = new Interceptor();
				interceptor.setClasse(element.getAttributeValue("classe"));
				interceptor.setId(element.getAttributeValue("id"));
				interceptor.setMomento(element.getAttributeValue("momento"));
				interceptor.setDomain(element.getAttributeValue("domain"));
				
				// Only the custom domain requires child elements. Each child becomes an Ente keyed
				// by its id, so two children with the same id leave only the last one.
				if(interceptor.getDomain().equals("custom")){				
				
						if (element.hasChildren()) {
							Iterator lista = element.getChildren().iterator();
							Element elementente;
							while (lista.hasNext()) {
								elementente = (Element) lista.next();
								Ente ente = new Ente();
								ente.setClasse(elementente
										.getAttributeValue("classe"));
								ente.setId(elementente.getAttributeValue("id"));
								ente.setMethod(elementente
										.getAttributeValue("method"));
								ente.setObject(elementente
										.getAttributeValue("object"));
	
								interceptor.setEnte(elementente.getAttributeValue("id"), ente);

							}
	
						}else{
							// This is thrown inside the try, so the catch below prints it and
							// rethrows it wrapped in a new ExceptionInterceptor.
							throw new ExceptionInterceptor("Se deben definir entes al interceptor");
						}
				}
				if (momento.equals("before")) {
					intercetosantes.add(interceptor);
				} else {
					intercetodespues.add(interceptor);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new ExceptionInterceptor(e);
		}
	}

	
	public ArrayList getBefore() {
		return intercetosantes;
	}

	
	public ArrayList getAfter() {
		return intercetodespues;
	}

}
