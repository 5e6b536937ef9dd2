/*
 * Loads two classes named in the configuration when this class is first initialized, then hands
 * out one cached instance of each: a server-side proxy and a client-side stub. Both are created by
 * reflection through a no-argument constructor on first request and reused after that. A
 * configured class that cannot be found fails the static initializer. A class that cannot be
 * instantiated or does not implement the expected interface becomes an IllegalArgumentException on
 * the request.
 */
package com.obmevan.scheduler.connection;

import com.obmevan.scheduler.common.AgentIfc;
import com.obmevan.scheduler.common.ConfigReader;
import com.obmevan.scheduler.common.Proxy2SMIfc;

public class ConnectionManager {

	private static Class proxyClass = null;
	private static Class stubClass = null;
	private Proxy2SMIfc proxy;
	private AgentIfc stub;
	private int commType = 1000;
	private static ConnectionManager manager = null;

	static {

		try {
			// Both class names must resolve, or no manager is created and the
			// IllegalArgumentException escapes class initialization.
			proxyClass = Class.forName(ConfigReader.getInstance().getProxyClass());
			stubClass = Class.forName(ConfigReader.getInstance().getStubClass());
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}

		// This must follow the Class.forName calls, because the constructor and later getters
		// depend on configuration and loaded classes. It must also come after the field
		// declaration with its null initializer, since static initializers run in text order and a
		// later declaration would reset the instance to null.
		manager = new ConnectionManager();
	}

	public static ConnectionManager getInstance() {
		return manager;
	}

	private ConnectionManager() {

		commType = ConfigReader.getInstance().getCommunicationType();
	}

	public Proxy2SMIfc getServerProxy() {
		try {
			// The first successful call caches the instance. On failure the field stays null, so
			// the next call tries again.
			if(proxy == null) {
				proxy = (Proxy2SMIfc)proxyClass.newInstance();
			}
		}
		catch(InstantiationException e) {
			proxy = null;
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
		catch(IllegalAccessException e) {
			proxy = null;
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
		catch(ClassCastException e) {
			proxy = null;
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
		return proxy;
	}

	public AgentIfc getClientStub() {
		try {
			if(stub == null) {
				stub = (AgentIfc)stubClass.newInstance();
			}
		}
		catch(InstantiationException e) {
			stub = null;
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
		catch(IllegalAccessException e) {
			stub = null;
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
		catch(ClassCastException e) {
			stub = null;
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
		return stub;
	}
}
