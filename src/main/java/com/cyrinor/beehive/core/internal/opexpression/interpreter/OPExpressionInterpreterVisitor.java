package com.cyrinor.beehive.core.internal.opexpression.interpreter;

import com.cyrinor.beehive.core.internal.opexpression.parser.OPExpressionParserVisitor;
import com.cyrinor.beehive.core.internal.opexpression.parser.SimpleNode;

/**
 * A template visitor which provides template interpretation functionality. The transitive
 * node methods does nothing. All relevant methods are overridden in the
 * implementation.
 *
 */
public interface OPExpressionInterpreterVisitor extends OPExpressionParserVisitor {

    /**
     * This method initiates the interpretation of the given node tree.
     * A valid tree must have a <strong>Start</strong> node as root node
     * 
     * <strong>Important!
     * After interpretation, the values of the node tree will be deleted.</strong> 
     * 
     * @param node
     * @param config
     * @return Result of the expression represented by the given node tree.
     */
    public Object interpret(SimpleNode node, OPExpressionInterpreterConfiguration config);
    
    
}
