package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the OrOperation expression
 *
 */
public class OrOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public OrOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public OrOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// Typing this as OrOperation picks visit(OrOperation, ...) and not the generic SimpleNode
		// overload.
		return visitor.visit(this, data);
	}
}
