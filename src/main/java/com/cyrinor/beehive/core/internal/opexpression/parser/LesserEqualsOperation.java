package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the LesserEqualsOperation expression
 *
 */
public class LesserEqualsOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public LesserEqualsOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public LesserEqualsOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// Typing this as LesserEqualsOperation picks its own visit overload instead of the
		// SimpleNode fallback.
		return visitor.visit(this, data);
	}
}
