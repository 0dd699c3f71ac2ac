package com.cyrinor.beehive.core.capi.process.xml;

import com.cyrinor.beehive.core.capi.process.ProcessChainTask;

/**
 * This interface must be implemented for every class that can be 
 * converted from and to an XML object.
 */
public interface XmlProcessChainConvertable 
{
	/**
	 * This method converts a process chain task to a corresponding XML object.
	 *
	 * @param task		The task to be converted.
	 * @return			The XML object.
	 */
	ProcessChainTask convert(ProcessChainTask task);
}
