package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * Key to the object path value, could be resolved for example through reflection
 *
 */
public class ObjectPathIdentifier extends SimpleNode
{
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public ObjectPathIdentifier(int id)
	{
		super(id);
	}

	/**
	 * 
	 * @param p
	 * @param id
	 */
	public ObjectPathIdentifier(OPExpressionParser p, int id)
	{
		super(p, id);
	}

	/**
	 * Accept method of the visitor pattern
	 */
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
		// Typing this as ObjectPathIdentifier routes it to visit(ObjectPathIdentifier, ...) rather
		// than the generic SimpleNode overload.
		return visitor.visit(this, data);
	}
}
