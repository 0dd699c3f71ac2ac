package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * Base class of all nodes of the syntax tree. Besides its children a node carries the text of
 * its token ({@link SuperNode#image}, e.g. the name of an identifier or function) and a value
 * that the interpreter sets while it evaluates the tree.
 */
public class SimpleNode extends SuperNode implements Node
{
	protected Node parent;
	protected Node[] children;
	protected int id;
	protected Object value;
	protected OPExpressionParser parser;

	/**
	 * Constructor
	 * 
	 * @param i the node type, one of the constants of OPExpressionParserTreeConstants
	 */
	public SimpleNode(int i)
	{
		id = i;
	}

	/**
	 * @param p the parser that creates the node
	 * @param i the node type
	 */
	public SimpleNode(OPExpressionParser p, int i)
	{
		this(i);
		parser = p;
	}

	public void jjtOpen()
	{
	}

	public void jjtClose()
	{
	}

	public void jjtSetParent(Node n)
	{
		parent = n;
	}

	public Node jjtGetParent()
	{
		return parent;
	}

	public void jjtAddChild(Node n, int i)
	{
		if (children == null)
		{
			children = new Node[i + 1];
		}
		else if (i >= children.length)
		{
			Node c[] = new Node[i + 1];
			System.arraycopy(children, 0, c, 0, children.length);
			children = c;
		}
		children[i] = n;
	}

	public Node jjtGetChild(int i)
	{
		// Out of range yields null, so callers can probe for optional arguments.
		if (children == null || i < 0 || i >= children.length)
		{
			return null;
		}
		return children[i];
	}

	public int jjtGetNumChildren()
	{
		return (children == null) ? 0 : children.length;
	}

	/**
	 * @param value the value of the node
	 */
	public void jjtSetValue(Object value)
	{
		this.value = value;
	}

	/**
	 * @return the value of the node
	 */
	public Object jjtGetValue()
	{
		return value;
	}

	/**
	 * @return the node type, one of the constants of OPExpressionParserTreeConstants
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * Accept method of the visitor pattern. Subclasses pass themselves with their own type.
	 */
	public Object jjtAccept(OPExpressionParserVisitor visitor, Object data)
	{
		return visitor.visit(this, data);
	}

	/**
	 * Accepts the visitor on all children.
	 *
	 * @param visitor the visitor
	 * @param data the data handed through the visit
	 * @return the data
	 */
	public Object childrenAccept(OPExpressionParserVisitor visitor, Object data)
	{
		if (children != null)
		{
			for (int i = 0; i < children.length; ++i)
			{
				children[i].jjtAccept(visitor, data);
			}
		}
		return data;
	}

	@Override
	public String toString()
	{
		String name = OPExpressionParserTreeConstants.jjtNodeName[id];
		return (image == null) ? name : name + "[" + image + "]";
	}

	/**
	 * @param prefix the indentation
	 * @return the tree below this node, one node a line
	 */
	public String dump(String prefix)
	{
		StringBuilder sb = new StringBuilder(prefix).append(toString()).append('\n');
		if (children != null)
		{
			for (int i = 0; i < children.length; ++i)
			{
				SimpleNode n = (SimpleNode)children[i];
				if (n != null)
				{
					sb.append(n.dump(prefix + " "));
				}
			}
		}
		return sb.toString();
	}
}
