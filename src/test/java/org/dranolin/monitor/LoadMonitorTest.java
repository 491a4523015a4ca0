/*
 * LoadMonitor.loadMonitor reads monitors entries and runs the named Spring bean at the given clock
 * time. The test sets monitors.1 two seconds ahead and waits for the MonitorDepuracion bean to
 * record a run.
 */
package org.dranolin.monitor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.dranolin.Servidor;
import org.dranolin.example.MonitorDepuracion;
import org.dranolin.properties.LoadProperties;
import org.dranolin.spring.SpringLoad;
import org.junit.Test;

public class LoadMonitorTest {

	@Test
	public void monitorBeanRunsAtItsStartTime() throws Exception {
		Servidor.base();
		MonitorDepuracion monitor = (MonitorDepuracion) SpringLoad.getBeanFactory().getBean("MonitorDepuracion");
		assertNull(monitor.getUltimaEjecucion());
		String hora = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + 2000));
		LoadProperties.getInstance().setProperties("monitors.1", "MonitorDepuracion\ufffd" + hora + "\ufffddepuracion");
		new LoadMonitor().loadMonitor();
		// Polls up to 60 times at 100 ms, about six seconds, which leaves room beyond the
		// two-second delay.
		for (int i = 0; i < 60 && monitor.getUltimaEjecucion() == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull(monitor.getUltimaEjecucion());
	}
}
