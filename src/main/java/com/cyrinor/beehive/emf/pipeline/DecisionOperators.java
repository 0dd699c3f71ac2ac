package com.cyrinor.beehive.emf.pipeline;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Decision Operators</b></em>'.
 */
public enum DecisionOperators implements Enumerator
{
	DEF(0, "DEF", "def"),
	STR_EQ(1, "STR_EQ", "str-eq"),
	STR_NEQ(2, "STR_NEQ", "str-neq"),
	EQ(3, "EQ", "eq"),
	NEQ(4, "NEQ", "neq"),
	LT(5, "LT", "lt"),
	LTE(6, "LTE", "lte"),
	GT(7, "GT", "gt"),
	GTE(8, "GTE", "gte"),
	UNDEF(9, "UNDEF", "undef"),
	STR_EMPTY(10, "STR_EMPTY", "str-empty"),
	HAS_ELEMENTS(11, "HAS_ELEMENTS", "has-elements");

	public static final int DEF_VALUE = 0;

	public static final int STR_EQ_VALUE = 1;

	public static final int STR_NEQ_VALUE = 2;

	public static final int EQ_VALUE = 3;

	public static final int NEQ_VALUE = 4;

	public static final int LT_VALUE = 5;

	public static final int LTE_VALUE = 6;

	public static final int GT_VALUE = 7;

	public static final int GTE_VALUE = 8;

	public static final int UNDEF_VALUE = 9;

	public static final int STR_EMPTY_VALUE = 10;

	public static final int HAS_ELEMENTS_VALUE = 11;

	private static final DecisionOperators[] VALUES_ARRAY = new DecisionOperators[] { DEF, STR_EQ, STR_NEQ, EQ, NEQ, LT, LTE, GT, GTE, UNDEF, STR_EMPTY, HAS_ELEMENTS };

	/**
	 * A public read-only list of all the '<em><b>Decision Operators</b></em>' enumerators.
	 */
	public static final List<DecisionOperators> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the literal with the specified literal value, or null.
	 */
	public static DecisionOperators get(String literal)
	{
		for (DecisionOperators result : VALUES_ARRAY)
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
	public static DecisionOperators getByName(String name)
	{
		for (DecisionOperators result : VALUES_ARRAY)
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
	public static DecisionOperators get(int value)
	{
		for (DecisionOperators result : VALUES_ARRAY)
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

	private DecisionOperators(int value, String name, String literal)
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
} // DecisionOperators
