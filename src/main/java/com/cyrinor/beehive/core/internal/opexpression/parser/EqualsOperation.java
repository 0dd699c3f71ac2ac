package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the EqualsOperation expression
 *
 */
public class EqualsOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public EqualsOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public EqualsOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// The static type EqualsOperation routes this to visit(EqualsOperation, ...) and not the
		// SimpleNode fallback.
		return visitor.visit(this, data);
	}
}
