/*
 * Declares one visit overload for each expression node class. Each node's jjtAccept calls
 * visitor.visit(this, data), and because this has the node's own static type, Java picks the
 * matching overload at compile time.
 */
package com.cyrinor.beehive.core.internal.opexpression.parser;

@SuppressWarnings("all")
public interface OPExpressionParserVisitor
{
  /**
   * This is the catch-all for nodes whose static type is plain SimpleNode. The subclasses shown
   * never reach it, because each passes itself with its own type.
   */
  public Object visit(SimpleNode node, Object data);
  /**
   * jjtAccept hands data through unchanged and returns whatever visit returns. A new node class
   * needs a new overload here, which every implementation must then provide.
   */
  public Object visit(Start node, Object data);
  public Object visit(OrOperation node, Object data);
  public Object visit(XorOperation node, Object data);
  public Object visit(AndOperation node, Object data);
  public Object visit(EqualsOperation node, Object data);
  public Object visit(NotEqualsOperation node, Object data);
  public Object visit(GreaterThanOperation node, Object data);
  public Object visit(LesserThanOperation node, Object data);
  public Object visit(GreaterEqualsOperation node, Object data);
  public Object visit(LesserEqualsOperation node, Object data);
  public Object visit(StringEqualsOperation node, Object data);
  public Object visit(StringNotEqualsOperation node, Object data);
  public Object visit(PlusOperation node, Object data);
  public Object visit(MinusOperation node, Object data);
  public Object visit(StringConcatOperation node, Object data);
  public Object visit(MultOperation node, Object data);
  public Object visit(DivOperation node, Object data);
  public Object visit(ModOperation node, Object data);
  public Object visit(ObjectPathOperation node, Object data);
  public Object visit(OPFunction node, Object data);
  public Object visit(ObjectPathIdentifier node, Object data);
  public Object visit(NotOperation node, Object data);
  public Object visit(NumberLiteral node, Object data);
  public Object visit(ConstructorLiteral node, Object data);
  public Object visit(SingleQuotedStringLiteral node, Object data);
  public Object visit(DoubleQuotedStringLiteral node, Object data);
}
