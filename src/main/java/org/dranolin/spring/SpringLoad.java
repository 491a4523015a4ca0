/*
 * Holds one process-wide Spring BeanFactory built from a comma-separated list of XML configuration
 * files. Each bindingBean overload splits and trims the list. When the system.os property says
 * LINUX it loads the files from the classpath; otherwise it loads them as filesystem paths under a
 * base directory taken from the request, the servlet context or the caller. The result replaces
 * the static beanFactory, which getBeanFactory hands to the rest of the program. Failures are only
 * logged and leave the previous factory in place.
 */
package org.dranolin.spring;

import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.dranolin.properties.LoadProperties;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Se carga la configuracion de Spring
 */
public class SpringLoad {
	private static SpringLoad instance;
	/**
	 * Static and shared by all callers; it is null until some bindingBean call succeeds, and each
	 * later success overwrites it.
	 */
	private static BeanFactory beanFactory;
	private SpringLoad(){}
	
	/**
	 * Lazily creates the single instance on first call; the instance holds no state of its own,
	 * since the factory is static.
	 */
	public static SpringLoad getInstance(){
		if(instance==null)
			instance = new SpringLoad();
		return instance;
	}
	
	public void bindingBean(HttpServletRequest req){
		try {
			ApplicationContext appContext = null;
			LoadProperties loadProperties = LoadProperties.getInstance();
			String springFilesConfig = loadProperties.getProperties("contextConfigLocation");
			if(springFilesConfig!= null && !springFilesConfig.equals("")){
				// Example: "a.xml, b.xml" becomes {"a.xml", "b.xml"}; empty pieces between commas
				// are skipped by StringTokenizer.
				StringTokenizer stok = new StringTokenizer(springFilesConfig,",");
				String[] resource = new String[stok.countTokens()];
				int i=0;
				while(stok.hasMoreTokens()){
					String recurso = stok.nextToken().trim();
					resource[i] = recurso;
					i++;
				}
				// This is an exact, case-sensitive match on LINUX; a missing system.os property
				// throws here and lands in the catch.
				if(loadProperties.getProperties("system.os").equals("LINUX"))
					appContext = new ClassPathXmlApplicationContext(resource);
				else{
					// Each name is appended directly to the real path with no separator added.
					for(int j=0;j<resource.length;j++) resource[j] = req.getRealPath("")+resource[j];
					appContext = new FileSystemXmlApplicationContext(resource);
				}
				System.err.println("Ruta Config Spring "+req.getRealPath("")+resource[0]);
				beanFactory = appContext;
			}else{
				System.err.println("No se logro cargar Spring Object");
			}
		} catch (Exception ex) {
			System.err.println("bindingBean (req)");
			ex.printStackTrace();
		}
	}
	
	public void bindingBean(ServletContext context){
		try {
			LoadProperties loadProperties = LoadProperties.getInstance();
			ApplicationContext appContext = null;
			String springFilesConfig = loadProperties.getProperties("contextConfigLocation");
			System.err.println("springFilesConfig " + springFilesConfig);
			if(springFilesConfig!= null && !springFilesConfig.equals("")){
				StringTokenizer stok = new StringTokenizer(springFilesConfig,",");
				String[] resource = new String[stok.countTokens()];
				int i=0;
				while(stok.hasMoreTokens()){
					String recurso = stok.nextToken().trim();
					resource[i] = recurso;
					i++;
				}
				System.out.println("SO "+ loadProperties.getProperties("system.os"));
				if(loadProperties.getProperties("system.os").equals("LINUX"))
					appContext = new ClassPathXmlApplicationContext(resource);
				else{
					for(int j=0;j<resource.length;j++) resource[j] = context.getRealPath("")+resource[j];
					appContext = new FileSystemXmlApplicationContext(resource);
				}
				
				beanFactory = appContext;
			}else{
				System.err.println("No se logro cargar Spring Object");
			}
		} catch (Exception ex) {
			System.err.println("bindingBean (context)");
			ex.printStackTrace();
		}
	}
	
	
	public void bindingBean(String path,String resc){
		try {
			ApplicationContext appContext = null;
			LoadProperties loadProperties = LoadProperties.getInstance();
			if(resc!= null && !resc.equals("")){
				StringTokenizer stok = new StringTokenizer(resc,",");
				String[] resource = new String[stok.countTokens()];
				int i=0;
				while(stok.hasMoreTokens()){
					String recurso = stok.nextToken().trim();
					resource[i] = recurso;
					i++;
				}
				System.out.println("SO "+ loadProperties.getProperties("system.os"));
				// Unlike the other two overloads, this one upper-cases system.os first, so "linux"
				// also selects the classpath.
				if(loadProperties.getProperties("system.os").toUpperCase().equals("LINUX"))
					appContext = new ClassPathXmlApplicationContext(resource);
				else{
					// InitSpring passes the webapp root already ending in a slash, so a.xml
					// becomes <root>/a.xml.
					for(int j=0;j<resource.length;j++) resource[j] = path+resource[j];
					appContext = new FileSystemXmlApplicationContext(resource);
				}
				
				beanFactory = appContext;
			}else{
				System.err.println("No se logro cargar Spring Object");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @return the beanFactory
	 */
	public static BeanFactory getBeanFactory() {
		return beanFactory;
	}
}
