package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the ObjectPathOperation expression
 *
 */
public class ObjectPathOperation extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public ObjectPathOperation(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public ObjectPathOperation(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// The static type ObjectPathOperation selects visit(ObjectPathOperation, ...) instead of
		// the SimpleNode fallback.
		return visitor.visit(this, data);
	}
}
