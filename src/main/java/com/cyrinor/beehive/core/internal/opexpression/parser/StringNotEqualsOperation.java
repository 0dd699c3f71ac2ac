package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the StringNotEqualsOperation expression.
 *
 */
public class StringNotEqualsOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public StringNotEqualsOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public StringNotEqualsOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// The static type StringNotEqualsOperation selects visit(StringNotEqualsOperation, ...)
		// rather than the generic SimpleNode overload.
		return visitor.visit(this, data);
	}
}
