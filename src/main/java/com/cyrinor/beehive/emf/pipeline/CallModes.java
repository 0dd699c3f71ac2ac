package com.cyrinor.beehive.emf.pipeline;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Call Modes</b></em>'.
 */
public enum CallModes implements Enumerator
{
	PUBLIC(0, "PUBLIC", "public"),
	INCLUDE(1, "INCLUDE", "include"),
	PRIVATE(2, "PRIVATE", "private");

	public static final int PUBLIC_VALUE = 0;

	public static final int INCLUDE_VALUE = 1;

	public static final int PRIVATE_VALUE = 2;

	private static final CallModes[] VALUES_ARRAY = new CallModes[] { PUBLIC, INCLUDE, PRIVATE };

	/**
	 * A public read-only list of all the '<em><b>Call Modes</b></em>' enumerators.
	 */
	public static final List<CallModes> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the literal with the specified literal value, or null.
	 */
	public static CallModes get(String literal)
	{
		for (CallModes result : VALUES_ARRAY)
		{
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the literal with the specified name, or null.
	 */
	public static CallModes getByName(String name)
	{
		for (CallModes result : VALUES_ARRAY)
		{
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the literal with the specified integer value, or null.
	 */
	public static CallModes get(int value)
	{
		for (CallModes result : VALUES_ARRAY)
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

	private CallModes(int value, String name, String literal)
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
} // CallModes
