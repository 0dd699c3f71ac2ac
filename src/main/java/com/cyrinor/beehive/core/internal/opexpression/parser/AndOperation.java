package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the AndOperation expression 
 *
 */
public class AndOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public AndOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public AndOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// Passing this as AndOperation selects the matching visit overload at compile time.
		return visitor.visit(this, data);
	}
}
