package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the StringConcatOperation expression
 *
 */
public class StringConcatOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public StringConcatOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public StringConcatOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// The static type StringConcatOperation selects visit(StringConcatOperation, ...) instead
		// of the SimpleNode fallback.
		return visitor.visit(this, data);
	}
}
