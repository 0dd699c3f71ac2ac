package com.cyrinor.beehive.emf.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Visibility Kind</b></em>'.
 */
public enum VisibilityKind implements Enumerator
{
	PUBLIC(0, "PUBLIC", "public"),
	PRIVATE(1, "PRIVATE", "private"),
	PROTECTED(2, "PROTECTED", "protected"),
	CARTRIDGE(3, "CARTRIDGE", "cartridge");

	/**
	 * The '<em><b>PUBLIC</b></em>' literal value.
	 */
	public static final int PUBLIC_VALUE = 0;

	/**
	 * The '<em><b>PRIVATE</b></em>' literal value.
	 */
	public static final int PRIVATE_VALUE = 1;

	/**
	 * The '<em><b>PROTECTED</b></em>' literal value.
	 */
	public static final int PROTECTED_VALUE = 2;

	/**
	 * The '<em><b>CARTRIDGE</b></em>' literal value.
	 */
	public static final int CARTRIDGE_VALUE = 3;

	private static final VisibilityKind[] VALUES_ARRAY = new VisibilityKind[] { PUBLIC, PRIVATE, PROTECTED, CARTRIDGE };

	/**
	 * A public read-only list of all the '<em><b>Visibility Kind</b></em>' enumerators.
	 */
	public static final List<VisibilityKind> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Visibility Kind</b></em>' literal with the specified literal value, or null.
	 */
	public static VisibilityKind get(String literal)
	{
		for (VisibilityKind result : VALUES_ARRAY)
		{
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Visibility Kind</b></em>' literal with the specified name, or null.
	 */
	public static VisibilityKind getByName(String name)
	{
		for (VisibilityKind result : VALUES_ARRAY)
		{
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Visibility Kind</b></em>' literal with the specified integer value, or null.
	 */
	public static VisibilityKind get(int value)
	{
		for (VisibilityKind result : VALUES_ARRAY)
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

	private VisibilityKind(int value, String name, String literal)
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
