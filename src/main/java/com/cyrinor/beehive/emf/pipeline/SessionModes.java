package com.cyrinor.beehive.emf.pipeline;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Session Modes</b></em>'.
 */
public enum SessionModes implements Enumerator
{
	TRANSIENT(0, "TRANSIENT", "transient"),
	PERSISTENT(1, "PERSISTENT", "persistent"),
	VOLATILE(2, "VOLATILE", "volatile");

	public static final int TRANSIENT_VALUE = 0;

	public static final int PERSISTENT_VALUE = 1;

	public static final int VOLATILE_VALUE = 2;

	private static final SessionModes[] VALUES_ARRAY = new SessionModes[] { TRANSIENT, PERSISTENT, VOLATILE };

	/**
	 * A public read-only list of all the '<em><b>Session Modes</b></em>' enumerators.
	 */
	public static final List<SessionModes> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the literal with the specified literal value, or null.
	 */
	public static SessionModes get(String literal)
	{
		for (SessionModes result : VALUES_ARRAY)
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
	public static SessionModes getByName(String name)
	{
		for (SessionModes result : VALUES_ARRAY)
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
	public static SessionModes get(int value)
	{
		for (SessionModes result : VALUES_ARRAY)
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

	private SessionModes(int value, String name, String literal)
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
} // SessionModes
