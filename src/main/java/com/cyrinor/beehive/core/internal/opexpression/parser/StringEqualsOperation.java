package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the StringEqualsOperation expression
 *
 */
public class StringEqualsOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public StringEqualsOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public StringEqualsOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// Typing this as StringEqualsOperation routes it to its own visit overload, not the
		// SimpleNode fallback.
		return visitor.visit(this, data);
	}
}
