package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the GreaterEqualsOperation expression
 *
 */
public class GreaterEqualsOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public GreaterEqualsOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public GreaterEqualsOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// Typing this as GreaterEqualsOperation picks its own visit overload, not the generic
		// SimpleNode one.
		return visitor.visit(this, data);
	}
}
