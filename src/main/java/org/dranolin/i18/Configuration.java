package org.dranolin.i18;

import java.util.HashMap;
import java.util.Map;

public class Configuration {
	/**
	 * Objeto singleton.
	 */
	private static Configuration configuration = null;
	
	/**
	 * Variable es un MAP para guardar los datos del Singleton.
	 */
	private Map appParameters = new HashMap();
	
	/**
	 * Constructor.
	 *
	 */
	private Configuration()
	{
		super();
	}
	
	/**
	 * Responde a la clase a nivel de estatica instanciado.
	 * 
	 * @return Configuration retorna el unico objeto de esta clase.
	 */
	public synchronized static Configuration getInstance()
	{
		if ( configuration==null )
		{
			configuration = new Configuration();
		}
		return configuration;
	}
	
	public void init(final Map appParameters){
		this.appParameters = appParameters;
	}
	
	public Object get(final String clave) {
		return this.appParameters.get(clave);
	}
	
	public void put(final String clave, final Object valor) {
		this.appParameters.put(clave, valor);
	}
	
	public Language getLanguage(final String language) {
		Language found = null;
		Map languages = (Map) this.appParameters.get("resourceLanguage");
		found = (Language)languages.get(language);
		return found;
	}
}
