/*
 * Daily job that MgrMonitor looks up by name and runs.
 */
package org.dranolin.monitor;

import java.util.Map;

public interface IMonitorExecute
{
	public void execute(Map<String,String> parametros);
}
