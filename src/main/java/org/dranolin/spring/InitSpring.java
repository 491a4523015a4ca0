/*
 * Bootstraps the web application in this servlet's init step: it loads properties, builds the
 * Spring bean factory from the configured XML files, starts interceptor binding and then the
 * monitor. GET and POST are answered with nothing.
 */
package org.dranolin.spring;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dranolin.interceptor.BindingInterceptor;
import org.dranolin.monitor.LoadMonitor;
import org.dranolin.properties.LoadProperties;

public class InitSpring extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	}
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	}
	
	@Override
	public void init() throws ServletException {
		super.init();
		LoadProperties loadProperties = LoadProperties.getInstance();
		SpringLoad springLoad = SpringLoad.getInstance();
		// Properties must be loaded before any key is read. Any failure is rethrown as
		// ServletException, so the container fails this servlet's initialisation.
		try {
			loadProperties.load(getServletContext());
			// The webapp root plus a slash, used as the prefix for the interceptors file and, off
			// Linux, for each Spring file.
			String path = getServletContext().getRealPath("/") + "/";
			String configuration = loadProperties.getProperties("contextConfigLocation");
			springLoad.bindingBean(path, configuration);
			System.err.println("Init Spring "+ configuration );
			BindingInterceptor.getInstance().begin(path + loadProperties.getProperties("interceptors"));
			new LoadMonitor().loadMonitor();
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
	}
}
