package com.cyrinor.beehive.core.internal.template;

/**
 * logging interface (a facade) used from within template utilities
 * 
 * 
 */
public interface UtilLogger {
	/**
	 * Facade for template utilities: errors as text or throwable, and debug text only.
	 */
	public void logError(String msg);

	public void logError(Throwable ex);

	public void logDebug(String msg);
}
