package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the MinusOperation expression
 *
 */
public class MinusOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public MinusOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public MinusOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// Typing this as MinusOperation selects visit(MinusOperation, ...) rather than the generic
		// SimpleNode fallback.
		return visitor.visit(this, data);
	}
}
