/*
 * Holds the log category that locking classes pass to Logger.logDebug.
 */
package com.cyrinor.beehive.core.internal.locking;

public abstract class Constants {
	protected static final String LOGCATEGORY = "locking";

}
