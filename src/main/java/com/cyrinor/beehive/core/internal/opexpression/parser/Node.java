package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * A node of the syntax tree that the OPExpressionParser builds. Each node knows its parent and
 * its children, in the order in which they appear in the expression.
 */
public interface Node
{
	/**
	 * Called after the node has been made the current node: children will be added next.
	 */
	public void jjtOpen();

	/**
	 * Called after all the children of the node have been added.
	 */
	public void jjtClose();

	/**
	 * @param n the parent of this node
	 */
	public void jjtSetParent(Node n);

	/**
	 * @return the parent of this node, or null for the root
	 */
	public Node jjtGetParent();

	/**
	 * Adds a child at the given index.
	 *
	 * @param n the child
	 * @param i the index
	 */
	public void jjtAddChild(Node n, int i);

	/**
	 * @param i the index
	 * @return the child at the index, or null if there is none
	 */
	public Node jjtGetChild(int i);

	/**
	 * @return the number of children
	 */
	public int jjtGetNumChildren();

	/**
	 * Accept method of the visitor pattern.
	 *
	 * @param visitor the visitor
	 * @param data the data handed through the visit
	 * @return the result of the visit
	 */
	public Object jjtAccept(OPExpressionParserVisitor visitor, Object data);
}
