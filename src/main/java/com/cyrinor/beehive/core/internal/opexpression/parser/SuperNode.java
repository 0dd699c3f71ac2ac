package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * Base class holding the image of an expression tree node.
 *
 */
public class SuperNode
{
	/**
	 * Image might be set in case of operator for example '+' in case of
	 * additive expression
	 */
	public String image = null;
}
