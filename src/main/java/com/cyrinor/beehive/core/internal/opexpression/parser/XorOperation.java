/*
 * Parse-tree node for an XOR operation that adds no state of its own and defers to SimpleNode and
 * the visitor.
 */
package com.cyrinor.beehive.core.internal.opexpression.parser;

public class XorOperation extends SimpleNode
{
    public XorOperation(int id)
    {
        super(id);
    }

    public XorOperation(OPExpressionParser p, int id)
    {
        super(p, id);
    }

    /*
     * (non-Javadoc)
     * 
     * @seecom.cyrinor.beehive.core.internal.opexpression.parser.SimpleNode#jjtAccept(com.cyrinor.beehive.core.
     * internal.opexpression.parser.OPExpressionParserVisitor, java.lang.Object)
     */
    @Override
    public Object jjtAccept(OPExpressionParserVisitor visitor, Object data)
    {
        // Double dispatch selects the visitor's XorOperation overload, so the visitor decides what
        // XOR evaluates to.
        return visitor.visit(this, data);
    }
}
