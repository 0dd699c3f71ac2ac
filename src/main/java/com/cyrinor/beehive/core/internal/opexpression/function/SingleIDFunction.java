package com.cyrinor.beehive.core.internal.opexpression.function;

import com.cyrinor.beehive.core.internal.opexpression.interpreter.OPExpressionInterpreterConfiguration;
import com.cyrinor.beehive.core.internal.opexpression.lookup.LookupMgr;
import com.cyrinor.beehive.core.internal.opexpression.parser.SimpleNode;

/**
 * We support a special function for ISML expressions. This function is already processed by the lookup
 * process. The first parameter to this function is a Node, the second one the interpreter configuration.
 * The first child of the node identifies the preprocessed Lookup expression.
 *
 */
public class SingleIDFunction extends AbstractOPFunction {

  /**
   * Constructor.
   */
  public SingleIDFunction() {
    super(true);
  }

  @Override
  protected Object service(Object[] arguments)
  {
    if (arguments.length != 2) {
      throw new IllegalArgumentException("Illegal argument count in SingleID function: " + arguments.length);
    }

    // The argument is a parse node, not a value. A null node, or one without children, yields
    // null.
    SimpleNode node = (SimpleNode)arguments[0];

    if (node == null || node.jjtGetNumChildren() < 1) {
      return null;
    }

    OPExpressionInterpreterConfiguration config =
      (OPExpressionInterpreterConfiguration)arguments[1];

    // Only the first child's value is used as the lookup expression. It is resolved from the
    // configured root object with the head strategy.
    SimpleNode child = (SimpleNode)node.jjtGetChild(0);
    return LookupMgr.lookupObject(
      config.getRootObject(), config.getStrategySet().getHeadStrategy(), child.jjtGetValue());
  }
}
