package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the NotOperation expression
 *
 */
public class NotOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public NotOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public NotOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// The static type NotOperation picks visit(NotOperation, ...) instead of the generic
		// SimpleNode overload.
		return visitor.visit(this, data);
	}
}
