package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the PlusOperation expression
 *
 */
public class PlusOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public PlusOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public PlusOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// The static type PlusOperation selects visit(PlusOperation, ...) rather than the generic
		// SimpleNode fallback.
		return visitor.visit(this, data);
	}
}
