package org.dranolin.serializer;

import java.io.File;
import java.util.Map;

import javax.util.jcache.CacheAccessFactory;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.dranolin.exception.DesserializarException;

/**
 * class:LoadObject
 *  funcion: Cargar el objeto que se persona en el patron d asignacion 
 */
public class LoadObject{
	
	/**
	 * Constructor
	 */
	public LoadObject(){
		
	}
	
	/**
	 * @param path
	 * @return Document
	 * @throws DesserializarException
	 */
	public Document loadObject(String path) throws DesserializarException{
		
		CacheAccessFactory factory = CacheAccessFactory.getInstance();
		Document document = null;
		Map map = null;
		SAXReader saxReader = new SAXReader();		
		
		try {
						
			// The parsed document is cached under one fixed key, so the first successful read is
			// returned on every later call, whatever path is passed.
			map = factory.getMapAccess();

			// Cargar el documento xml solo si no esta ya en cache
			if (map.get("zenue.ajax.richplanet.object") == null) {

				File archivo = new File(path);
				// When the file is missing, nothing is cached and null is returned, so the next
				// call tries to read it again.
				if (archivo.exists()){
					document = saxReader.read(archivo);

					// Almacenar el documento en cache
					map.put("zenue.ajax.richplanet.object", document);
				}else{
					System.err.println("Atencion : No existe ruta para la carga de objetos AJAX");
				}

			} else {
				// Recuperar el objeto en cache
				document = (Document) map.get("zenue.ajax.richplanet.object");				
			}

			return document;

		} catch (Exception e) {			
			e.printStackTrace();
			throw new DesserializarException( e);			
		}
	}
	
}
