package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the NotEqualsOperation expression
 *
 */
public class NotEqualsOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public NotEqualsOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public NotEqualsOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// The static type NotEqualsOperation selects its own visit overload rather than the
		// SimpleNode fallback.
		return visitor.visit(this, data);
	}
}
