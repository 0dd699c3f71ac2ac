package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 *  This class represents the single quoted string literal
 *
 */
public class SingleQuotedStringLiteral extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public SingleQuotedStringLiteral(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public SingleQuotedStringLiteral(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// This is typed as SingleQuotedStringLiteral, so the visitor's overload for that literal
		// is called, not the generic one.
		return visitor.visit(this, data);
	}
}
