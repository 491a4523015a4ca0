/*
 * Stand-in for the JCache access factory (javax.util.jcache), which no registry serves:
 * only what LoadObject calls, one Map shared by every caller, kept in memory.
 */
package javax.util.jcache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheAccessFactory {
	private static final CacheAccessFactory instance = new CacheAccessFactory();
	private final Map mapa = new ConcurrentHashMap();

	public static CacheAccessFactory getInstance() {
		return instance;
	}

	public Map getMapAccess() {
		return mapa;
	}
}
