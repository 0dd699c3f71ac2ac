package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the GreaterThanOperation expression
 *
 */
public class GreaterThanOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public GreaterThanOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public GreaterThanOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// The static type GreaterThanOperation selects visit(GreaterThanOperation, ...) rather
		// than the SimpleNode fallback overload.
		return visitor.visit(this, data);
	}
}
