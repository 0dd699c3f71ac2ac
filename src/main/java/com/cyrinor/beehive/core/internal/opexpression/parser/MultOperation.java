package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the MultOperation expression
 *
 */
public class MultOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public MultOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public MultOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// Typing this as MultOperation routes this to visit(MultOperation, ...), not the generic
		// SimpleNode fallback.
		return visitor.visit(this, data);
	}
}
