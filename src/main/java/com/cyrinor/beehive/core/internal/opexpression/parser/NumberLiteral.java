package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the NumberLiteral expression
 *
 */
public class NumberLiteral extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public NumberLiteral(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public NumberLiteral(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// Typing this as NumberLiteral selects visit(NumberLiteral, ...) rather than the generic
		// SimpleNode fallback overload.
		return visitor.visit(this, data);
	}
}
