package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the DivOperation expression
 *
 */
public class DivOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public DivOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public DivOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// The static type DivOperation selects visit(DivOperation, ...) instead of the generic
		// SimpleNode overload.
		return visitor.visit(this, data);
	}
}
