package com.cyrinor.beehive.core.internal.property;

/**
 * This class is a simple wrapper for a provider, which contains priority information.
 * 
 * The entries of this class can be used within an pipelet configuration to
 * allow priority based orchestration of persistence handler providers and thus
 * priority based orchestration of persistence handlers.
 */
public class ProviderEntry
{
	/**
	 * This is a boxed Double, so it stays null until set, and such an entry breaks ordering in
	 * PropertyEngineConfiguration. Higher values are used first.
	 */
	private Double priority;
	
	/**
	 * This is untyped. It must implement the provider interface of the list it is added to, and
	 * that is checked only where the ordered list is used.
	 */
	private Object provider;

	/**
	 * Constructor.
	 */
	public ProviderEntry()
	{
	}
	
	
	/**
	 * Returns the priority be used to order entries.
	 * 
	 * @return the priority
	 */
	public Double getPriority() {
		return priority;
	}

	/**
	 * Sets the priority be used to order entries.
	 * 
	 * @param _priority
	 *            the priority to set
	 */
	public void setPriority(Double _priority) {
		this.priority = _priority;
	}

	/**
	 * Returns the referenced provider object.
	 * 
	 * @return the provider
	 */
	public Object getProvider() {
		return provider;
	}

	/**
	 * Sets the referenced provider object.
	 * 
	 * @param provider the provider to set
	 */
	public void setProvider(Object provider) {
		this.provider = provider;
	}
}
