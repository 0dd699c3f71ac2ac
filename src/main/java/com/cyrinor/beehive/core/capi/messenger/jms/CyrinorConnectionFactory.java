package com.cyrinor.beehive.core.capi.messenger.jms;

import javax.jms.ConnectionFactory;

/**
 * JMS connection factory that reads its settings from the configuration keys under the property
 * base set here.
 */
public interface CyrinorConnectionFactory extends ConnectionFactory {
	/**
	 * Sets the propertyBase for this ConnectionFactory.
	 * 
	 * @param propertyBase
	 *          The propertyBase, eg "cyrinor.messenger.mycomProducts"
	 * 
	 */
	public void setPropertyBase(String propertyBase);

	/**
	 * @return The current property base
	 */
	public String getPropertyBase();
}
