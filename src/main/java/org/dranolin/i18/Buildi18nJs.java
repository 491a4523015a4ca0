/*
 * Builds a JavaScript response that defines a Resource type and a global XResourceBundle, fills
 * the bundle with labels, then adds helpers that write each label into the page element with the
 * same id. process emits the shared "general"/"label" entries before the module's own, so a module
 * label with the same code replaces the general one. Labels come from the Language stored in
 * Configuration, and es_CO is used when the requested locale is absent.
 */
package org.dranolin.i18;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class Buildi18nJs {
	/**
	 * Instancia que contiene la clase.
	 */
	private static Buildi18nJs instance;

	private Buildi18nJs() {
		super();
	}

	/**
	 * Obtiene la instance, retorna el objeto de tipo singleton.
	 * 
	 * @return la instancia unica de esta clase.
	 */
	public static Buildi18nJs getInstance() {
		if (instance == null) {
			instance = new Buildi18nJs();
		}
		return instance;
	}

	/**
	 * Defines the client-side Resource object whose setters are called by the script lines that
	 * factoryResourceBundle produces.
	 */
	private String factoryResource() {
		StringBuffer sbu = new StringBuffer();
		sbu.append("XResourceBundle = new Array();");
		sbu.append("var Resource = function(){};\n");

		// SETTES
		sbu.append("Resource.prototype.setCodigoLabel = function(codigolabel){\n");
		sbu.append("this.codigolabel=codigolabel;\n");
		sbu.append("}\n");

		sbu.append("Resource.prototype.setValorLabel = function(valorlabel){\n");
		sbu.append("this.valorlabel=valorlabel;\n");
		sbu.append("}\n");

		sbu.append("Resource.prototype.setModulo = function(modulo){\n");
		sbu.append("this.modulo=modulo;\n");
		sbu.append("}\n");

		sbu.append("Resource.prototype.setOpcion = function(opcion){\n");
		sbu.append("this.opcion=opcion;\n");
		sbu.append("}\n");

		// GETTES
		sbu.append("Resource.prototype.getCodigoLabel = function(){\n");
		sbu.append("return this.codigolabel;\n");
		sbu.append("}\n");
		sbu.append("Resource.prototype.getValorLabel = function(){\n");
		sbu.append("return this.valorlabel;\n");
		sbu.append("}\n");
		sbu.append("Resource.prototype.getModulo = function(){\n");
		sbu.append("return this.modulo;\n");
		sbu.append("}\n");
		sbu.append("Resource.prototype.getOpcion = function(){\n");
		sbu.append("return this.opcion;\n");
		sbu.append("}\n");
		return sbu.toString();
	}

	/**
	 * Returns the labels of the given module and option as a Properties map from code to value,
	 * falling back to es_CO. A later duplicate code overwrites an earlier one, and a null value
	 * makes put throw.
	 */
	public Properties getLanguaje(final String modulo, final String opcion, final String idioma) throws Exception {
		Properties idiomas = new Properties();
		
		try {
			Language lang = Configuration.getInstance().getLanguage(idioma);
			if (lang == null) {
				lang = Configuration.getInstance().getLanguage("es_CO");
			}
			List list = lang.labelsModulo(modulo, opcion);
			Resource res = null;
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				res = (Resource) iterator.next();
				idiomas.put(res.getCodigoLabel(), res.getValorLabel());
			}
			return idiomas;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * Emits one script block per label. Each block creates a Resource, sets its four fields and
	 * files it in XResourceBundle under its code. For example, a value it's is written as 'it\'s'.
	 */
	private String factoryResourceBundle(String modulo, String opcion, String idioma) throws Exception {
		StringBuffer sbu = new StringBuffer();

		try {
			System.err.println("Idioma configurado Inicial "+idioma);
			if (Configuration.getInstance().getLanguage(idioma) == null) {
				idioma = "es_CO";
			}
			Language lang = Configuration.getInstance().getLanguage(idioma);
			List list = lang.labelsModulo(modulo, opcion);
			Resource res = null;
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				res = (Resource) iterator.next();
				sbu.append("var resource = new Resource();\n");
				sbu.append(" resource.setCodigoLabel('" + res.getCodigoLabel() + "');\n");
				// Backslashes are doubled first; doing this later would also double the
				// backslashes just added before quotes and line breaks.
				sbu.append(" resource.setValorLabel('" + res.getValorLabel().replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "');\n");
				sbu.append(" resource.setModulo('" + res.getModulo() + "');\n");
				sbu.append(" resource.setOpcion('" + res.getOpcion() + "');\n");
				sbu.append(" XResourceBundle['" + res.getCodigoLabel() + "']=resource;\n");
			}
		} catch (Exception ex) {		
			throw ex;
		}
		return sbu.toString();
	}
	
	/**
	 * showXi18n sets innerHTML of each element whose id is a label code and sets an alt attribute
	 * when that throws. getI18nMessage returns '' for an unknown code. Two getters return the
	 * language and country. showXi18n runs as soon as the script loads.
	 */
	private String factoryFunction(final String unload, final String idioma, final String pais) {
		StringBuffer sbu = new StringBuffer();
		sbu.append("function showXi18n(){\n");
		sbu.append("try{\n");
		sbu.append("for (var key in XResourceBundle){\n");
        sbu.append("var resource = XResourceBundle[key];\n");
        sbu.append("label = document.getElementById(resource.getCodigoLabel());\n");
        sbu.append("if(label!=null && label!=undefined){\n");
        sbu.append(" try{label.innerHTML = resource.getValorLabel();}catch(e){label.setAttribute('alt', resource.getValorLabel());}\n");
        sbu.append("}\t \n");
        sbu.append("}\n");
        sbu.append("}catch(e){\n");
        sbu.append("alert('Show tag->'+e.message);\n");
		sbu.append("}\n");
		sbu.append("}\n");
		sbu.append("function getI18nMessage(id){\n");
		sbu.append("\tvar message = '';\n");
		sbu.append("\ttry{\n");
		sbu.append("\t\tvar resource = XResourceBundle[id];\n");
		sbu.append("\t\tif(resource!=null && resource!=undefined){\n");
		sbu.append("\t\t\tmessage=resource.getValorLabel();\n");
		sbu.append("\t\t}\n");
		sbu.append("\t}catch(e){\n");
		sbu.append("\t\talert('getMessage->'+e.message);\n");
		sbu.append("\t}\n");
		sbu.append("\treturn message;\n");
		sbu.append("}\n");
		sbu.append("function getI18nLanguaje(){\n");
		sbu.append("    return '"+idioma+"';");
		sbu.append("}\n");
		sbu.append("function getI18nCountry(){\n");
		sbu.append("    return '"+pais+"';");
		sbu.append("}\n");
		sbu.append("showXi18n();\n");
		// unload is appended as a call only when it is a dotted name followed by empty
		// parentheses, such as app.init(); a value with arguments or other characters is dropped.
		if (unload != null && unload.matches("[\\w$.]+\\(\\)")) {
			sbu.append(unload + ";\n");
		}
		return sbu.toString();
	}
	
	/**
	 * idioma selects the label set, while languaje and country only feed getI18nLanguaje and
	 * getI18nCountry.
	 */
	public StringBuffer process(final String modulo, final String opcion, final String idioma, final String unload, final String languaje, final String country) throws Exception {
		StringBuffer sbu = new StringBuffer();

		try {
			sbu.append(factoryResource());
			sbu.append(factoryResourceBundle("general", "label", idioma));
			sbu.append(factoryResourceBundle(modulo, opcion, idioma));
			sbu.append(factoryFunction(unload, languaje, country));
			return sbu;
		} catch (Exception ex) {
			throw ex;
		}
	}
}
