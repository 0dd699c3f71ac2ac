package com.cyrinor.beehive.emf.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Overridable Mode</b></em>'.
 */
public enum OverridableMode implements Enumerator
{
	REPLACE(0, "REPLACE", "replace"),
	INHERIT(1, "INHERIT", "inherit");

	/**
	 * The '<em><b>REPLACE</b></em>' literal value.
	 */
	public static final int REPLACE_VALUE = 0;

	/**
	 * The '<em><b>INHERIT</b></em>' literal value.
	 */
	public static final int INHERIT_VALUE = 1;

	private static final OverridableMode[] VALUES_ARRAY = new OverridableMode[] { REPLACE, INHERIT };

	/**
	 * A public read-only list of all the '<em><b>Overridable Mode</b></em>' enumerators.
	 */
	public static final List<OverridableMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Overridable Mode</b></em>' literal with the specified literal value, or null.
	 */
	public static OverridableMode get(String literal)
	{
		for (OverridableMode result : VALUES_ARRAY)
		{
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Overridable Mode</b></em>' literal with the specified name, or null.
	 */
	public static OverridableMode getByName(String name)
	{
		for (OverridableMode result : VALUES_ARRAY)
		{
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Overridable Mode</b></em>' literal with the specified integer value, or null.
	 */
	public static OverridableMode get(int value)
	{
		for (OverridableMode result : VALUES_ARRAY)
		{
			if (result.getValue() == value)
			{
				return result;
			}
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private OverridableMode(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue()
	{
		return value;
	}

	public String getName()
	{
		return name;
	}

	public String getLiteral()
	{
		return literal;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 */
	@Override
	public String toString()
	{
		return literal;
	}
}
