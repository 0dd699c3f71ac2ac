package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents a function call within an object path expression
 *
 */
public class OPFunction extends SimpleNode
{	
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public OPFunction(int id)
	{
		super(id);
	}

	/**
	 * @param p
	 * @param id
	 */
	public OPFunction(OPExpressionParser p, int id)
	{
		super(p, id);
	}	
	
	@Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data) 
	{
	  // ReflectionLookupMethod uses this node's image as the method name and its children's values
	  // as arguments.
	  return visitor.visit(this, data);
	}
}
