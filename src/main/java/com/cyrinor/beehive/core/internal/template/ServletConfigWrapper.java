package com.cyrinor.beehive.core.internal.template;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * A delegating implementation of the ServletConfig class that allows to set
 * additional init parameters. Init parameters set on this wrapper take
 * precedence; all other parameters are delegated to the wrapped config.
 * 
 */

class ServletConfigWrapper implements ServletConfig {

	private ServletConfig delegate;
	private HashMap initParameters;

	public ServletConfigWrapper(ServletConfig delegate) {
		this.delegate = delegate;
		this.initParameters = new HashMap();
	}

	/**
	 * Only affects getInitParameter; the names enumeration and all other calls come from the
	 * wrapped config.
	 */
	public void setInitParameter(String name, String value) {
		initParameters.put(name, value);
	}

	@Override
	public String getInitParameter(String name) {
		// A local value wins. A name that is unset locally, or mapped to null, falls back to the
		// wrapped config.
		String value = (String) initParameters.get(name);
		if (value == null) {
			value = delegate.getInitParameter(name);
		}

		return value;
	}

	@Override
	public Enumeration getInitParameterNames() {
		return delegate.getInitParameterNames();
	}

	@Override
	public ServletContext getServletContext() {
		return delegate.getServletContext();
	}

	@Override
	public String getServletName() {
		return delegate.getServletName();
	}
}
