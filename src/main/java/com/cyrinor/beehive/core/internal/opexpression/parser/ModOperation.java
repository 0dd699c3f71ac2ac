package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the ModOperation expression
 *
 */
public class ModOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public ModOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public ModOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// The static type ModOperation selects visit(ModOperation, ...) instead of the SimpleNode
		// overload.
		return visitor.visit(this, data);
	}
}
