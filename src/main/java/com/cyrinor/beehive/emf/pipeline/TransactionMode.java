package com.cyrinor.beehive.emf.pipeline;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Transaction Mode</b></em>'.
 */
public enum TransactionMode implements Enumerator
{
	NONE(0, "NONE", "none"),
	BEGIN(1, "BEGIN", "begin"),
	COMMIT(2, "COMMIT", "commit"),
	ROLLBACK(3, "ROLLBACK", "rollback"),
	SAVEPOINT(4, "SAVEPOINT", "savepoint"),
	STORE(5, "STORE", "store"),
	FLUSH(6, "FLUSH", "flush");

	public static final int NONE_VALUE = 0;

	public static final int BEGIN_VALUE = 1;

	public static final int COMMIT_VALUE = 2;

	public static final int ROLLBACK_VALUE = 3;

	public static final int SAVEPOINT_VALUE = 4;

	public static final int STORE_VALUE = 5;

	public static final int FLUSH_VALUE = 6;

	private static final TransactionMode[] VALUES_ARRAY = new TransactionMode[] { NONE, BEGIN, COMMIT, ROLLBACK, SAVEPOINT, STORE, FLUSH };

	/**
	 * A public read-only list of all the '<em><b>Transaction Mode</b></em>' enumerators.
	 */
	public static final List<TransactionMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the literal with the specified literal value, or null.
	 */
	public static TransactionMode get(String literal)
	{
		for (TransactionMode result : VALUES_ARRAY)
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
	public static TransactionMode getByName(String name)
	{
		for (TransactionMode result : VALUES_ARRAY)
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
	public static TransactionMode get(int value)
	{
		for (TransactionMode result : VALUES_ARRAY)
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

	private TransactionMode(int value, String name, String literal)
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
} // TransactionMode
