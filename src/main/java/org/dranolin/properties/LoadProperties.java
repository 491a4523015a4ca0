/*
 * Reads an XML configuration document with JDOM and flattens it into a static Properties table
 * that every user of the singleton shares, plus a second table that holds only the parameter
 * entries. Loading starts from a file path, a ServletContext or a fixed classpath resource. Each
 * top-level child of the root is dispatched by element name to a section loader, which writes keys
 * into the shared tables. Loads add to the tables without clearing them, so a later load
 * overwrites only the keys it repeats. getMonitor rebuilds Monitor objects from the monitors.*
 * keys that loadMonitors writes.
 */
package org.dranolin.properties;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletContext;

import org.dranolin.monitor.Monitor;
import org.dranolin.token.Token;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;

public class LoadProperties {
	private static LoadProperties instance;
	/**
	 * Static, created on the first load and never cleared; every later load and setProperties
	 * write into this same table.
	 */
	private static Properties      properties = null;
	/**
	 * Receives only entries from the parameters section, which are copied here in addition to
	 * properties; it stays null until a load runs.
	 */
	private static Properties      parameter  = null;

	/**
	 * Synchronized so that concurrent first calls cannot build two instances.
	 */
	public static synchronized LoadProperties getInstance() {
		if (instance == null) {
			instance = new LoadProperties();
			return instance;
		}
		return instance;
	}

	/**
	 * Returns the live shared table rather than a copy, and null before any load.
	 */
	public Properties get() {
		return properties;
	}

	public void load(String path) throws Exception {
		loadAll(path);
	}
	
	public void loadClassPath(String path) throws Exception {
		loadAllClassPath(path);
	}
	
	/**
	 * Resolves the resource init/properties/aplicacion.xml through the thread context class loader
	 * and runs the same section dispatch as loadAll. JDOM parse errors are rethrown with only
	 * their message. Any other failure, including the NullPointerException from a missing
	 * resource, is wrapped in a plain Exception.
	 */
	private void loadAllClassPath(String path) throws Exception {
        DOMBuilder db = new DOMBuilder();
        try {
			// Both tables are created together, so parameter is non-null whenever properties is.
			if (properties == null) {
				properties = new Properties();
				parameter = new Properties();
			}
			URL url = Thread.currentThread().getContextClassLoader().getResource("init/properties/aplicacion.xml");
			InputStream im = url.openStream();
			Document doc = db.build(im);
			im.close();
			Element galileo = doc.getRootElement();
			List children = galileo.getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				Element ele = (Element) iterator.next();
				// Names are compared exactly and case-sensitively. An unknown section is skipped,
				// and a repeated section runs its loader again, overwriting matching keys.
				if (ele.getName().equals("config"))
					loadConfig(ele);
				if (ele.getName().equals("operating_system"))
					loadOperatingSistem(ele);
				if (ele.getName().equals("security_control"))
					loadSecuritySession(ele);
				if (ele.getName().equals("database"))
					loadModeDatasource(ele);
				if (ele.getName().equals("services"))
					loadServices(ele);
				if (ele.getName().equals("container"))
					loadContainer(ele);
				if (ele.getName().equals("parameters"))
					loadParameter(ele);
				if (ele.getName().equals("monitors"))
					loadMonitors(ele);
			}
		} catch (JDOMException jdomEx) {
			throw new Exception(jdomEx.getMessage());
		} catch (Throwable te) {
			throw new Exception(te);
		}
    }

	/**
	 * Static accessor for the parameters-only table; null until a load has run.
	 */
	static public Properties getParameter() {
		return parameter;
	}

	/**
	 * When the init parameter type_path equals EXTERNAL in any case, properties_galileo is used as
	 * the file path as given. Otherwise it is appended to the web application's real root path.
	 * Example: root /srv/app/ with value WEB-INF/conf.xml gives /srv/app/WEB-INF/conf.xml.
	 */
	public void load(ServletContext context) throws Exception {
		String path=context.getRealPath("/");
		String TypePath=context.getInitParameter("type_path");
		String properties_galileo =context.getInitParameter("properties_galileo");
		
		if("EXTERNAL".equalsIgnoreCase(TypePath))
			loadAll(properties_galileo);
		else
			loadAll(path+properties_galileo);
	}
	
	/**
	 * Parses the file at path and dispatches each root child to its section loader, with the same
	 * error handling as loadAllClassPath.
	 */
	private void loadAll(String path) throws Exception {
        DOMBuilder db = new DOMBuilder();
        try {
			if (properties == null) {
				properties = new Properties();
				parameter = new Properties();
			}
			File fl = new File(path);
			Document doc = db.build(fl);
			Element galileo = doc.getRootElement();
			List children = galileo.getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				Element ele = (Element) iterator.next();
				if (ele.getName().equals("config"))
					loadConfig(ele);
				if (ele.getName().equals("operating_system"))
					loadOperatingSistem(ele);
				if (ele.getName().equals("security_control"))
					loadSecuritySession(ele);
				if (ele.getName().equals("database"))
					loadModeDatasource(ele);
				if (ele.getName().equals("services"))
					loadServices(ele);
				if (ele.getName().equals("container"))
					loadContainer(ele);
				if (ele.getName().equals("parameters"))
					loadParameter(ele);
				if (ele.getName().equals("monitors"))
					loadMonitors(ele);
			}
		} catch (JDOMException jdomEx) {
			throw new Exception(jdomEx.getMessage());
		} catch (Throwable te) {
			throw new Exception(te);
		}
    }

	/**
	 * Copies the text of each id_container child into the id_container key; with several such
	 * children the last one wins.
	 */
	private void loadContainer(Element element) throws Exception {
		try {
			List children = element.getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				Element regla = (Element) iterator.next();
				if (regla.getName().equals("id_container")) properties.put("id_container", regla.getText());
			}
		} catch (Exception te) {
			// Logs only the message and rethrows the same exception, which the calling load method
			// then wraps; every section loader below does the same.
			System.err.println(te.getMessage());
			throw te;
		}
	}

	/**
	 * Copies six known child names verbatim into keys of the same name and ignores all other
	 * children.
	 */
	private void loadSecuritySession(Element element) throws Exception {
		try {
			List children = element.getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				Element regla = (Element) iterator.next();
				if (regla.getName().equals("session_attribute_name")) properties.put("session_attribute_name", regla.getText());
				if (regla.getName().equals("validate")) properties.put("validate", regla.getText());				
				if (regla.getName().equals("logincommand")) properties.put("logincommand", regla.getText());
				if (regla.getName().equals("sc.sincrinzed")) properties.put("sc.sincrinzed", regla.getText());
				if (regla.getName().equals("sc.classsincronized")) properties.put("sc.classsincronized", regla.getText());
				if (regla.getName().equals("sc.host")) properties.put("sc.host", regla.getText());
			}
		} catch (Exception te) {
			System.err.println(te.getMessage());
			throw te;
		}
	}

	/**
	 * Stores the size attribute as monitors.size. For each child, it joins the name, starttime and
	 * nameprocess attributes with the U+FFFD character under the key monitors.<secuence>. Example:
	 * secuence 2, name A, starttime 08:00 and nameprocess P give monitors.2 = A, U+FFFD, 08:00,
	 * U+FFFD, P. A missing size attribute makes put throw NullPointerException, because Properties
	 * rejects null values.
	 */
	private void loadMonitors(Element element) throws Exception {
		try {
			properties.put("monitors.size", element.getAttributeValue("size"));
			List children = element.getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				Element ele = (Element) iterator.next();
				String id=ele.getAttributeValue("secuence");
				String name= ele.getAttributeValue("name");
				String starttime=ele.getAttributeValue("starttime");
				String nameprocess=ele.getAttributeValue("nameprocess");	
				// The secuence attribute decides the key, not the child's position, and getMonitor
				// reads only the keys numbered 1 to size.
				properties.put("monitors."+id,name+"\ufffd"+ starttime+"\ufffd"+nameprocess);
			}
		} catch (Exception te) {
			System.err.println(te.getMessage());
			throw te;
		}
	}
	
	/**
	 * Stores the text of an os child under system.os.
	 */
	private void loadOperatingSistem(Element element) throws Exception {
		try {
			List children = element.getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				Element regla = (Element) iterator.next();
				if (regla.getName().equals("os")) properties.put("system.os", regla.getText());
			}
		} catch (Exception te) {
			System.err.println(te.getMessage());
			throw te;
		}
	}

	/**
	 * Each child becomes one endpoint entry through loadConfigEndPoint; child names are not
	 * checked at this level.
	 */
	private void loadServices(Element element) throws Exception {
		try {
			List children = element.getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				Element ele = (Element) iterator.next();
				loadConfigEndPoint(ele);

			}
		} catch (Exception te) {
			System.err.println(te.getMessage());
			throw te;
		}
	}
	
	/**
	 * Each child becomes one parameter entry through loadParam; child names are not checked at
	 * this level.
	 */
	private void loadParameter(Element element) throws Exception {
		try {
			List children = element.getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				Element ele = (Element) iterator.next();
				loadParam(ele);
			}
		} catch (Exception te) {
			System.err.println(te.getMessage());
			throw te;
		}
	}

	/**
	 * Each child's id attribute names a key, and the value is the text of that child's path
	 * element.
	 */
	private void loadConfig(Element element) throws Exception {
		try {
			List children = element.getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				Element ele = (Element) iterator.next();
				loadConfigAttribute(ele);
			}
		} catch (Exception te) {
			System.err.println(te.getMessage());
			throw te;
		}
	}

	/**
	 * Reads only datasource children, whose jndi and factrydao values are stored under
	 * DATASOURCE.jdbc and factrydao.
	 */
	private void loadModeDatasource(Element element) throws Exception {
		try {
			List children = element.getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				Element ele = (Element) iterator.next();
				if (ele.getName().equals("datasource"))
					loadJndi(ele);
			}
		} catch (Exception te) {
			System.err.println(te.getMessage());
			throw te;
		}
	}
	
	private void loadJndi(Element element) throws Exception {
		try {
			List children = element.getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				Element regla = (Element) iterator.next();
				if (regla.getName().equals("jndi"))	properties.put("DATASOURCE.jdbc", regla.getText());
				if (regla.getName().equals("factrydao"))	properties.put("factrydao", regla.getText());
			}
		} catch (Exception te) {
			System.err.println(te.getMessage());
			throw te;
		}
	}
	
	/**
	 * Keyed by the parent element's id attribute, so several path children under one element leave
	 * only the last text.
	 */
	private void loadConfigAttribute(Element element) throws Exception {
		try {
			List children = element.getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				Element regla = (Element) iterator.next();
				if (regla.getName().equals("path")) properties.put(element.getAttributeValue("id"), regla.getText());
			}
		} catch (Exception te) {
			System.err.println(te.getMessage());
			throw te;
		}
	}
	
	/**
	 * Follows the same scheme as loadConfigAttribute but takes the text of the endpoint child.
	 */
	private void loadConfigEndPoint(Element element) throws Exception {
		try {
			List children = element.getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				Element regla = (Element) iterator.next();
				if (regla.getName().equals("endpoint")) properties.put(element.getAttributeValue("id"), regla.getText());
			}
		} catch (Exception te) {
			System.err.println(te.getMessage());
			throw te;
		}
	}

	/**
	 * Writes the text of the value child under the element's id in both properties and parameter,
	 * so a parameter can be read through either table.
	 */
	private void loadParam(Element element) throws Exception {
		try {
			List children = element.getChildren();
			Iterator iterator = children.iterator();

			while (iterator.hasNext()) {
				Element regla = (Element) iterator.next();
				if (regla.getName().equals("value")) {
					properties.put(element.getAttributeValue("id"), regla.getText());
					parameter.put(element.getAttributeValue("id"), regla.getText());
				}
			}
		} catch (Exception te) {
			System.err.println(te.getMessage());
			throw te;
		}
	}

	/**
	 * Returns the empty string only before any load, and null when the table exists but lacks the
	 * key, so callers see two kinds of absent value.
	 */
	public String getProperties(String key) {
		String prop = "";
		if (properties != null) prop = properties.getProperty(key);
		return prop;
	}

	/**
	 * Writes straight into the shared table; before any load, properties is null and this call
	 * throws NullPointerException.
	 */
	public void setProperties(String key, String value) {
		properties.put(key, value);
	}
	
	/**
	 * Builds one Monitor for each index from 1 to monitors.size by splitting the joined entries. A
	 * size of zero or less yields an empty list. If any exception occurs, such as a non-numeric
	 * size or a missing field, it is printed and the monitors built so far are returned.
	 */
	public ArrayList<Monitor> getMonitor() {
		ArrayList<Monitor> lista = new ArrayList<Monitor>();
		String numeroMonitores=getProperties("monitors.size");
		try {
			if(Integer.parseInt(Token.Null(numeroMonitores,"0"))>0){
				System.out.println("Numero de Monitores a activar:"+numeroMonitores);
				int maxmonitores=Integer.parseInt(numeroMonitores);
				for(int idx=1;idx<=maxmonitores;idx++){
					Monitor monitorob = new Monitor();
					String  monitor = getProperties("monitors."+idx);
					Vector<String> param=Token.getToken(monitor, "\ufffd");
					monitorob.setName(param.get(0));
					monitorob.setStarttime(param.get(1));
					monitorob.setNameprocess(param.get(2));
					// The sequence comes from the loop index, matching the monitors.<n> key that
					// the entry was read from.
					monitorob.setSecuence(idx+"");
					lista.add(monitorob);
				}
				return lista;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return lista;
	}

	/**
	 * Loads a local configuration file directly and prints the resulting monitor list.
	 */
	public static void main(String[] args) {
		try {
			LoadProperties configGalileo = LoadProperties.getInstance();
			configGalileo.loadAll("C:/Arcangel/aplicacion.xml");
			System.err.println(configGalileo.getMonitor());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
