package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the LesserThanOperation expression
 *
 */
public class LesserThanOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public LesserThanOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public LesserThanOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// The static type LesserThanOperation routes this to visit(LesserThanOperation, ...), not
		// the generic SimpleNode overload.
		return visitor.visit(this, data);
	}
}
