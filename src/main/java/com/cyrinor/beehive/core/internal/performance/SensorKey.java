package com.cyrinor.beehive.core.internal.performance;

/**
 * This is the descriptor of a performance sensor by means of type, package and
 * class.
 */
public class SensorKey
{
	private final String applicationID;
    private final String applicationSiteName;
	private final String contextName;
	private final String type;
	private final String clazz;

	/**
	 * Create a sensor key by means of the sensor-type, the parent
	 * sensor and the class. The application ID and application-site name are
	 * taken from the key of the parent sensor.
	 * 
	 * @param type SensorType.
	 * @param parent Parent sensor.
	 * @param clazz Used as the contextName if the PerformanceMgr has no root context.
	 */
	public SensorKey(String type, RuntimeSensorImpl parent, String clazz)
	{
		// parent must be non-null; its key supplies the application ID and site name.
		this(type, parent.getKey().getApplicationID(), parent.getKey().getApplicationSiteName(), clazz);
	}

	/**
	 * Create a sensor key by means of the sensor-type, application-site name and
	 * the class.
	 * 
	 * @param type SensorType.
	 * @param applicationID
	 * @param applicationSiteName
	 * @param clazz Used as the contextName if the optional root context parameter of the
     * PerformanceMgr is not set.
	 */
	public SensorKey(String type, String applicationID, String applicationSiteName, String clazz)
	{
		this(type, applicationID, applicationSiteName, clazz, null);
	}

	/**
	 * Create a sensor key by means of the sensor-type, application-site name,
	 * context and the class. The context can be used to separate the application-site name
	 * in sub-names.
	 * 
	 * @param type SensorType.
	 * @param applicationID
	 * @param applicationSiteName
	 * @param clazz Sensored class name.
	 * @param contextName Context name.
	 */
	public SensorKey(String type, String applicationID, String applicationSiteName, String clazz, String contextName)
	{
		// Type, site name and class are required; applicationID may be null, which equals,
		// hashCode and toString all handle.
		if (type == null)
		{
			throw new IllegalArgumentException("SensorType can not be null"); //$NON-NLS-1$
		}

		if (applicationSiteName == null)
		{
			throw new IllegalArgumentException("Sensor application site name can not be null"); //$NON-NLS-1$
		}

		if (clazz == null)
		{
			throw new IllegalArgumentException("Sensor ClassName can not be null"); //$NON-NLS-1$
		}

		this.type = type;
		this.applicationID = applicationID;
		this.applicationSiteName = applicationSiteName;
		this.clazz = clazz;
		
		// The context falls back to the manager's root context, then to the class name, so
		// contextName is never null. equals and hashCode rely on that.
		if (contextName == null)
		{
			contextName = ((PerformanceMgrImpl)PerformanceMgrImpl.getInstance()).getRootContext();
			if (contextName == null)
			{
				contextName = clazz;
			}		
		}
		
		this.contextName = contextName;
	}

	/**
	 * Implementation of the default equals-method.
	 * 
	 * @param other Object to compare.
	 * @return the value is true in the case of the object are equal,
	 * otherwise the result is false;
	 */
	@Override
	public boolean equals(Object other)
	{
		if (other == null || !other.getClass().equals(this.getClass()))
		{
			return false;
		}

		SensorKey k = (SensorKey) other;

		// Two null application IDs count as equal; all other fields are non-null and are compared
		// with equals.
		return ((k.applicationID == null && this.applicationID == null) || (k.applicationID != null
				&& this.applicationID != null && k.applicationID.equals(this.applicationID)))
				&& k.applicationSiteName.equals(applicationSiteName) 
				&& k.contextName.equals(contextName) 
				&& k.type.equals(type) && k.clazz.equals(clazz);
	}

	/**
	 * Implementation of the default hashCode-method.
	 * 
	 * @return Hash-code
	 */
	@Override
	public int hashCode()
	{
		// A XOR of the field hashes, covering the same fields as equals; a null applicationID
		// contributes nothing.
		int hash = 0;
		if (applicationID != null) {
			hash ^= applicationID.hashCode();
		}
		hash ^= applicationSiteName.hashCode();
		hash ^= contextName.hashCode();
		hash ^= type.hashCode();
		hash ^= clazz.hashCode();
		return hash;
	}

	/**
	 * Implementation of the default toString-method.
	 * 
	 * @return String representation of the object.
	 */
	@Override
	public String toString()
	{
		return new StringBuilder()
			.append("application=")
			.append((applicationID == null) ? "-" : applicationID)
			.append("@")
			.append(applicationSiteName)
			.append(";context=").append(contextName)
			.append(";type=").append(type)
			.append(";clazz=").append(clazz).toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Gets the application ID of this sensor key.
	 * 
	 * @return application ID
	 */
	public String getApplicationID()
	{
		return applicationID;
	}

	/**
	 * Gets the application site name of this sensor key.
	 * @return application site name
	 */
	public String getApplicationSiteName()
	{
		return applicationSiteName;
	}

	/**
	 * Gets the context name of this sensor key.
	 * @return context name
	 */
	public String getContextName()
	{
		return contextName;
	}

	/**
	 * Gets the type of this sensor key.
	 * 
	 * @return The name of the type.
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * Gets the class name of this sensor key.
	 * 
	 * @return The class name.
	 */
	public String getClassName()
	{
		return clazz;
	}
}
