package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * Start entry point of the expression.
 *
 */
public class Start extends SimpleNode
{
	public Start(int id)
	{
		super(id);
	}

	public Start(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// The root node type dispatches to visit(Start, ...) through the statically typed this.
		return visitor.visit(this, data);
	}
}
