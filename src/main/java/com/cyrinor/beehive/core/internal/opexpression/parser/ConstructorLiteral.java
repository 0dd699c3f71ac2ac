package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the ConstructorLiteral expression
 *
 */
public class ConstructorLiteral extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public ConstructorLiteral(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public ConstructorLiteral(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// Because this is typed as ConstructorLiteral, the visitor's ConstructorLiteral overload
		// is chosen at compile time.
		return visitor.visit(this, data);
	}
}
