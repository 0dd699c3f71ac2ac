package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the double quoted string literal
 *
 */
public class DoubleQuotedStringLiteral extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public DoubleQuotedStringLiteral(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public DoubleQuotedStringLiteral(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// This is typed as DoubleQuotedStringLiteral, so the visitor's overload for that literal
		// is called, not the generic one.
		return visitor.visit(this, data);
	}
}
