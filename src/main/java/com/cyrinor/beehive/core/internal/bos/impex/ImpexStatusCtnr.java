package com.cyrinor.beehive.core.internal.bos.impex;

import java.io.Serializable;

/**
 * The Class ImpexStatusCtnr provides a container for the status information of a running impex operation.
 */
@SuppressWarnings("serial")
public class ImpexStatusCtnr implements Serializable
{
	/** An indicator, if the process can be aborted. */
	public boolean abortable = false;
	
	/** The current action which will be run. */
	public String currentAction = null;
	
	/** The current processed number. */
	public long currentCount = -1;
	
	/** The current pipelet being processed. */
	public String currentPipelet = null;
	
	/** The total count. */
	public long totalCount = -1;
}
