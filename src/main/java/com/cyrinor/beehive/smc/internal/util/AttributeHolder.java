package com.cyrinor.beehive.smc.internal.util;

/**
 * Holds one attribute of an extensible object for display: its name, its value as text and the
 * name of its type.
 */
public class AttributeHolder
{
	private final String name;
	private final String value;
	private final String type;

	public AttributeHolder(String name, String value, String type)
	{
		this.name = name;
		this.value = value;
		this.type = type;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public String getType()
	{
		return type;
	}
}
