package com.cyrinor.beehive.core.internal.opexpression.interpreter;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.opexpression.OPExpressionException;
import com.cyrinor.beehive.core.capi.opexpression.OPFunctionProcessor;
import com.cyrinor.beehive.core.internal.opexpression.function.AbstractOPFunction;
import com.cyrinor.beehive.core.internal.opexpression.lookup.AbstractLookupMethod;
import com.cyrinor.beehive.core.internal.opexpression.lookup.AbstractLookupStrategy;
import com.cyrinor.beehive.core.internal.opexpression.lookup.ConstructorLookupMethod;
import com.cyrinor.beehive.core.internal.opexpression.lookup.ContainsLookupMethod;
import com.cyrinor.beehive.core.internal.opexpression.lookup.LookupMgr;
import com.cyrinor.beehive.core.internal.opexpression.lookup.ReflectionLookupMethod;
import com.cyrinor.beehive.core.internal.opexpression.parser.AndOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.ConstructorLiteral;
import com.cyrinor.beehive.core.internal.opexpression.parser.DivOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.DoubleQuotedStringLiteral;
import com.cyrinor.beehive.core.internal.opexpression.parser.EqualsOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.GreaterEqualsOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.GreaterThanOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.LesserEqualsOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.LesserThanOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.MinusOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.ModOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.MultOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.NotEqualsOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.NotOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.NumberLiteral;
import com.cyrinor.beehive.core.internal.opexpression.parser.OPFunction;
import com.cyrinor.beehive.core.internal.opexpression.parser.ObjectPathIdentifier;
import com.cyrinor.beehive.core.internal.opexpression.parser.ObjectPathOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.OrOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.PlusOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.SimpleNode;
import com.cyrinor.beehive.core.internal.opexpression.parser.SingleQuotedStringLiteral;
import com.cyrinor.beehive.core.internal.opexpression.parser.Start;
import com.cyrinor.beehive.core.internal.opexpression.parser.StringConcatOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.StringEqualsOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.StringNotEqualsOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.XorOperation;

/**
 * A template visitor which provides template interpretation functionality. The transitive
 * node methods does nothing. All relevant methods are overridden in the
 * implementation.
 *
 */
public class OPExpressionInterpreterVisitorImpl implements OPExpressionInterpreterVisitor {
    
    /**
     * use lookupmethod filter
     */
    public static final int USE_LOOKUP_METHOD_FILTER = 0;
    /**
     * don't use lookupmethod filter
     */
    public static final int DONT_USE_LOOKUP_METHOD_FILTER = 1;

    /**
     * Specifies if lookup EL looks up functions and constructors only
     */
    private int filterMode;

    /**
     * Restricts the used lookupmethods during a function call or a constructor call
     * when the lookup method filter is active.
     */
    private static final Class<? extends AbstractLookupMethod>[] FUNCTIONLOOKUPMETHODS;
    private static final Class<? extends AbstractLookupMethod>[] CONSTRUCTORLOOKUPMETHODS;

    static {
        // With filtering on, a function called after a path step is resolved only by reflection or
        // contains lookup, and a constructor literal only by constructor lookup.
        FUNCTIONLOOKUPMETHODS = new Class[]{ReflectionLookupMethod.class, ContainsLookupMethod.class};
        CONSTRUCTORLOOKUPMETHODS = new Class[]{ConstructorLookupMethod.class};
    }

    /**
     * Creates instance which behaves like USE_LOOKUP_METHOD_FILTER was set. 
     * 
     */
    public OPExpressionInterpreterVisitorImpl() {
        this(USE_LOOKUP_METHOD_FILTER);
    }

    /**
     * Creates instance according the specified mode (filter or non-filter).
     * 
     * @param filterMode can be either USE_LOOKUP_METHOD_FILTER or DONT_USE_LOOKUP_METHOD_FILTER
     */
    public OPExpressionInterpreterVisitorImpl(int filterMode) {
        // Only USE_LOOKUP_METHOD_FILTER enables filtering; the checks compare against it, so any
        // other number behaves like DONT_USE_LOOKUP_METHOD_FILTER.
        this.filterMode = filterMode;
    }

    /**
     * Simple nodes needs no processing.
     * 
     * @param node
     * @param data
     * @return Object
     * 
     */
    public Object visit(SimpleNode node, Object data) {
        // Fallback for node types without their own overload; it sets no value.
        return data;
    }

    /**
     * Start node processing. This node contains the AST of the whole template, therefore
     * the result of the whole template is in on the child node. The result will be copied
     * to this start node from the first child.
     * 
     * @param node
     * @param data
     * @return data
     */
    public Object visit(Start node, Object data) {
        // A Start without children keeps a null value, so interpret then returns null.
        if (node.jjtGetNumChildren() > 0) {
            node.jjtSetValue(((SimpleNode) node.jjtGetChild(0)).jjtGetValue());
        }
        return data;
    }

    /**
     * Perform logical not on the first child.
     *
     * @param node
     * @param data
     * @return data
     */
    public Object visit(NotOperation node, Object data) {
        // Every operator delegates to a named function. Post-order traversal has already set the
        // child values, which become the arguments unless the mapped function is reevaluating.
        node.jjtSetValue(invokeFunction("b_not", node, data));
        return data;
    }

    /**
     * Perform logical and on the first and second child.
     *
     * @param node
     * @param data
     * @return data
     */
    public Object visit(AndOperation node, Object data) {
        // Under lazy evaluation the second child may not have been visited in this run; b_and then
        // sees whatever value that node holds, normally null after cleanup.
        node.jjtSetValue(invokeFunction("b_and", node, data));
        return data;
    }

    /**
     * Perform logical or on the first and second child.
     *
     * @param node
     * @param data
     * @return data
     */
    public Object visit(OrOperation node, Object data) {
        // As with and, the second child is visited only when the first yields Boolean.FALSE.
        node.jjtSetValue(invokeFunction("b_or", node, data));
        return data;
    }

    /**
     * Perform logical xor on the first and second child.
     *
     * @param node
     * @param data
     * @return data
     */
    public Object visit(XorOperation node, Object data) {
        node.jjtSetValue(invokeFunction("b_xor", node, data));
        return data;
    }

    /**
     * Check for equality of the first and second child.
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(EqualsOperation node, Object data) {
        node.jjtSetValue(invokeFunction("b_eq", node, data));
        return data;
    }

    /**
     * Check for non-equality of the first and second child.
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(NotEqualsOperation node, Object data) {
        node.jjtSetValue(invokeFunction("b_ne", node, data));
        return data;
    }

    /**
     * Check if the first child is greater than the second child.
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(GreaterThanOperation node, Object data) {
        node.jjtSetValue(invokeFunction("b_gt", node, data));
        return data;
    }

    /**
     * Check if the first child is less than the second child.
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(LesserThanOperation node, Object data) {
        node.jjtSetValue(invokeFunction("b_lt", node, data));
        return data;
    }

    /**
     * Check if the first child is bigger than or equal to the second child.
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(GreaterEqualsOperation node, Object data) {
        node.jjtSetValue(invokeFunction("b_ge", node, data));
        return data;
    }

    /**
     * Check if the first child is less than or equal to the second child.
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(LesserEqualsOperation node, Object data) {
        node.jjtSetValue(invokeFunction("b_le", node, data));
        return data;
    }

    /**
     * Check string equality of the first and second child.
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(StringEqualsOperation node, Object data) {
        node.jjtSetValue(invokeFunction("s_eq", node, data));
        return data;
    }

    /**
     * Check string non-equality of the first and second child.
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(StringNotEqualsOperation node, Object data) {
        node.jjtSetValue(invokeFunction("s_ne", node, data));
        return data;
    }

    /**
     * Perform arithmetic plus on the first and second child.
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(PlusOperation node, Object data) {
        node.jjtSetValue(invokeFunction("a_plus", node, data));
        return data;
    }

    /**
     * Perform arithmetic multiplication on the first and second child.
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(MultOperation node, Object data) {
        node.jjtSetValue(invokeFunction("a_mult", node, data));
        return data;
    }

    /**
     * Perform arithmetic division on the first and second child.
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(DivOperation node, Object data) {
        node.jjtSetValue(invokeFunction("a_div", node, data));
        return data;
    }

    /**
     * Perform arithmetic modulo on the first and second child.
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(ModOperation node, Object data) {
        node.jjtSetValue(invokeFunction("a_mod", node, data));
        return data;
    }

    /**
     * Perform arithmetic subtraction on the first and second child.
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(MinusOperation node, Object data) {
        node.jjtSetValue(invokeFunction("a_minus", node, data));
        return data;
    }

    /**
     * Perform string concatenation on the first and second child.
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(StringConcatOperation node, Object data) {
        node.jjtSetValue(invokeFunction("s_concat", node, data));
        return data;
    }

    /**
     * Perform object path operation according to the first and second child (the
     * second child must be located within the fist child).
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(ObjectPathOperation node, Object data) {
        // Child values come from their own visits: an identifier below a path operation holds just
        // its name, a function below one holds its own node, a nested path operation holds its
        // result.
        Object op1 = ((SimpleNode) node.jjtGetChild(0)).jjtGetValue();
        Object op2 = ((SimpleNode) node.jjtGetChild(1)).jjtGetValue();
        Class<? extends AbstractLookupMethod>[] methodFilter = null;
        AbstractLookupStrategy bodyOrTailStrategy = null;
        OPExpressionInterpreterConfiguration config = (OPExpressionInterpreterConfiguration) data;

        // if operation has to be performed within the root object,
        // perform head lookup
        if (!(node.jjtGetChild(0) instanceof ObjectPathOperation)) {
            if (node.jjtGetChild(0) instanceof OPFunction) {
                SimpleNode child = (SimpleNode) node.jjtGetChild(0);
                // The function's own visit deferred this call; its arguments are ready because its
                // children were visited first.
                op1 = invokeFunction(child.image, child, data);
            }
            else {
                op1 = LookupMgr.lookupObject(config.getRootObject(), config.getStrategySet().getHeadStrategy(), op1);
            }
        }
        // if a function call is performed during operation
        // limit lookup strategy for lookup to function lookup
        if (node.jjtGetChild(1) instanceof OPFunction && (this.filterMode == USE_LOOKUP_METHOD_FILTER)) {
            methodFilter = FUNCTIONLOOKUPMETHODS;
        }

        // decide if body or tail lookup has to be used
        if (node.jjtGetParent() instanceof ObjectPathOperation ) {
            bodyOrTailStrategy = config.getStrategySet().getBodyStrategy();
        }
        else {
            bodyOrTailStrategy = config.getStrategySet().getTailStrategy();
        }

        node.jjtSetValue(LookupMgr.lookupObject(op1, bodyOrTailStrategy, op2, methodFilter));
        // Notified after the value is set, so the consumer can read the resolved object.
        if (null != config.getObjectPathOperationConsumer()) {
            config.getObjectPathOperationConsumer().accept(node);
        }
        return data;
    }

    /**
     * Copies the image of the node into the node value if this object path identifier 
     * does not have an object path operation as a parent.
     * If a parent is a object path operation the value of the identifier has to be
     * determined by the object path operation. 
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(ObjectPathIdentifier node, Object data) {
        // A standalone identifier is resolved against the root here; inside a path operation only
        // the name is stored and the parent does the lookup.
        if (!(node.jjtGetParent() instanceof ObjectPathOperation)) {
            OPExpressionInterpreterConfiguration config = (OPExpressionInterpreterConfiguration) data;
            node.jjtSetValue(LookupMgr.lookupObject(config.getRootObject(), config.getStrategySet().getHeadStrategy(), node.image));
            if (null != config.getObjectPathOperationConsumer()) {
                config.getObjectPathOperationConsumer().accept(node);
            }
        }
        else {
            node.jjtSetValue(node.image);
        }
        return data;
    }

    /**
     * Evaluates an OPFunction and sets its result as node value. If the OPFunction node
     * contains an object path operation as parent it's value is set to the OPFunction node,
     * since the operation needs to perform a lookup on the OPFunction node.
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(OPFunction node, Object data) {
        if (node.jjtGetParent() instanceof ObjectPathOperation) {
            // The node itself becomes the value; the parent path operation either invokes it as
            // the head step or passes it to the lookup against op1.
            node.jjtSetValue(node);
        }
        else {
            node.jjtSetValue(invokeFunction(node.image, node, data));
        }
        return data;
    }

    /**
     * Sets a Double value representing the number literal of this node to node value.
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(NumberLiteral node, Object data) {
        // Every number literal becomes a Double, so 3 and 3.0 yield the same value; text Double
        // cannot parse throws NumberFormatException.
        node.jjtSetValue(new Double(node.image));
        return data;
    }

    /**
     * Tries to lookup the constructor which is denoted by this node. If no valid constructor
     * can be found the string literal node will be returned.
     * Constructor denoted by quotes sorrounded string (single quoted strings are replaced by
     * double quoted strings! - "DoubleQuotedTest" and 'SingleQuotedTest' are equivalent). 
     * 
     * @param node
     * @param data
     * @return Object
     */
    public Object visit(ConstructorLiteral node, Object data) {
        Object result = null;
        // image must be set in order to perform string lookup,
        // if image is not protected by double quotes, that are added to image.
        if (node.image.startsWith("'") && node.image.endsWith("'")) {
            // The image is rewritten on the node itself, so 'Foo' becomes "Foo" and a cached tree
            // keeps the double-quoted form for later runs, which this check then skips.
            node.image = "\"" + node.image.substring(1, node.image.length() - 1) + "\"";
        } 
        
        OPExpressionInterpreterConfiguration config = (OPExpressionInterpreterConfiguration) data;
        Class<? extends AbstractLookupMethod>[] methodFilter = null;
        if (this.filterMode == USE_LOOKUP_METHOD_FILTER) {
            methodFilter = CONSTRUCTORLOOKUPMETHODS;
        }
        
        result = LookupMgr.lookupObject(config.getRootObject(), config.getStrategySet().getHeadStrategy(), node.image, methodFilter);
        
        // if no constructor at the node image, return the
        // image itself.
        if (result == null) {
            // Without a constructor the literal falls back to its text with the quotes stripped,
            // "Foo" giving Foo; escape sequences are not processed on this path.
            node.jjtSetValue(node.image.substring(1, node.image.length() - 1));
        }
        else {
            node.jjtSetValue(result);
        }
        return data;
    }

    /**
     * Sets the string literal found in the node to node value.
     * 
     * @param SingleQuotedStringLiteral node
     * @param data
     * @return Object
     */
    public Object visit(SingleQuotedStringLiteral node, Object data) {
        // The image still includes its enclosing quotes; only the inner text is unescaped.
        String image = node.image.substring(1, node.image.length() - 1);
        node.jjtSetValue(replaceEscapings(image, '\''));
        return data;
    }

    /**
     * Sets the string literal found in the node to node value.
     * 
     * @param DoubleQuotedStringLiteral node
     * @param data
     * @return Object
     */
    public Object visit(DoubleQuotedStringLiteral node, Object data) {
        String image = node.image.substring(1, node.image.length() - 1);
        node.jjtSetValue(replaceEscapings(image, '"'));
        return data;
    }

    /**
     * Unescape literal
     * 
     * @param input a string literal (i.e. containing escapings)
     * @param quote The quotation character according to the quotation mask.
     *        Other quotation characters are allowed withing the string literal but must be
     *        escaped with \. Single and Double quotes can sometimes be used w/o escapings. 
     * @return The string with unescaped content
     */
    private String replaceEscapings(String input, char quote) {
        // Backslash escapes are b, t, n, f, r, quote, apostrophe, s for apostrophe, d for quote,
        // and backslash; any other character throws. A doubled quote character stands for one, so
        // with quote ' the input it''s becomes it's.
        StringBuilder r = new StringBuilder(input.length());
        for (int t=0; t<input.length(); t++) {
            char c = input.charAt(t);
            try {
                if (c == '\\') {
                    // Skip to the escaped character; a trailing backslash runs past the end and is
                    // reported as an incomplete escape below.
                    t++;
                    char c1 = input.charAt(t);
                    switch(c1) {
                        case 'b': 
                            r.append('\b');
                            break;
                        case 't':
                            r.append('\t');
                            break;
                        case 'n':
                            r.append('\n');
                            break;
                        case 'f':
                            r.append('\f');
                            break;
                        case 'r':
                            r.append('\r');
                            break;                            
                        case '"':
                            r.append('"');
                            break;
                            
                        // 's' and 'd' are alternative escapes for
                        // single and double quotes
                        case '\'':
                        case 's':
                            r.append('\'');
                            break;
                        case 'd':
                            r.append('"');
                            break;
                            
                        case '\\':
                            r.append('\\');
                            break;
                            
                        default:
                            throw new RuntimeException("Illegal escape character in string: '" + input + "' at " + t);
                    }
                }
                else if (c == quote) {
                    // Consumes the following character as well; a quote character at the very end
                    // runs past the input and is reported as incomplete.
                    t++;
                    if (input.charAt(t) == quote) {
                        r.append(quote);
                    }
                }
                else {
                    r.append(c);
                }
            }
            catch (IndexOutOfBoundsException ex) {
                throw new RuntimeException("Incomplete escape sequence in string: '" + input + "'");
            }
        }
        return r.toString(); 
    }

    /**
     * @see com.cyrinor.beehive.core.internal.opexpression.interpreter.OPExpressionInterpreterVisitor#interpret(com.cyrinor.beehive.core.internal.opexpression.parser.SimpleNode, OPExpressionInterpreterConfiguration)
     * 
     * @param node
     * @param config interpreter configuration
     * @return Object
     */
    public Object interpret(SimpleNode node, OPExpressionInterpreterConfiguration config) {
        // The result is taken before cleanup, which nulls every node value, the root's included.
        Object result = visitPostOrder(node, config);
        cleanup(node);
        return result;
    }

    /**
     * Set all values of the node itself and its children to null.
     * 
     * @param node
     */
    private void cleanup(SimpleNode node) {
        // Clearing lets a cached tree start each run with null values and drops references to
        // looked-up objects.
        node.jjtSetValue(null);
        int i = 0;
        while (i < node.jjtGetNumChildren()) {
            SimpleNode child = (SimpleNode)node.jjtGetChild(i);
            cleanup(child);
            i++;
        }
    }

    /**
     * Visits the nodes in a post order.
     *     
     * @param node
     * @param data
     * @return Object
     */
    private Object visitPostOrder(SimpleNode node, Object data) {
        // contains special code to handle
        // lazy or- and and-evaluation
        if (node instanceof OrOperation) {
            // Or and And nodes are dispatched before the generic loop so their second child is not
            // visited eagerly.
            return visitChilds((OrOperation) node, data);
        }
        else if (node instanceof AndOperation) {
            return visitChilds((AndOperation) node, data);
        }

        // Children first, so every visit sees its operands' values already set.
        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            SimpleNode child = (SimpleNode) node.jjtGetChild(i);
            visitPostOrder(child, data);
        }

        // Double dispatch to the visit overload for the node's concrete type.
        node.jjtAccept(this, data);

        return node.jjtGetValue();
    }

    /**
     * Special visiting routine which instead of copying the values of both
     * sub nodes to the parent again calls the and-evaluation to it so the child values of the And node 
     * are only evaluated as long as they are needed.
     * This is a lazy and-evaluation.
     * 
     * @param node the and operation node
     * @param data interpreter configuration
     * @return The result of the and operation 
     */
    private Object visitChilds(AndOperation node, Object data) {
        // Only an exact Boolean.TRUE evaluates the second operand; false, null or a non-Boolean
        // value skips it. The And node itself is always visited, so b_and computes the result.
        if (Boolean.TRUE.equals(visitPostOrder((SimpleNode) node.jjtGetChild(0), data))) {
            visitPostOrder((SimpleNode) node.jjtGetChild(1), data);
        }
        node.jjtAccept(this, data);
        return node.jjtGetValue();
    }
    
    /**
     * Special visiting routine which instead of copying the values of both
     * sub nodes to the parent again calls the or-evaluation to it so the child values of the Or node 
     * are only evaluated as long as they are needed.
     * This is a lazy or-evaluation.
     * 
     * @param node the or operation node
     * @param data interpreter configuration
     * @return The result of the or operation 
     */
    private Object visitChilds(OrOperation node, Object data) {
        // Only an exact Boolean.FALSE evaluates the second operand; true, null or a non-Boolean
        // result of the first skips it.
        if (Boolean.FALSE.equals(visitPostOrder((SimpleNode) node.jjtGetChild(0), data))) {
            visitPostOrder((SimpleNode) node.jjtGetChild(1), data);
        }
        node.jjtAccept(this, data);
        return node.jjtGetValue();
    }
    
    /**
     * Helper method which invokes functions. First tries to use the function mapper.
     * If no function is defined at the mapper it tries to use the function processsor
     * and throws an exception if the function was not found.
     * 
     * @param functionName the name of the ISML function
     * @param node
     * @param data
     * @return
     * @throws FunctionNotMappedException
     */
    private Object invokeFunction(String functionName, SimpleNode node, Object data) {
        OPExpressionInterpreterConfiguration config = (OPExpressionInterpreterConfiguration) data;
        // The mapper takes precedence over the function processor; a null mapper in the
        // configuration fails here.
        AbstractOPFunction function = config.getMapper().getFunction(functionName);
        
        Object[] arguments = null;
        // deliver node and configuration as arguments
        if (null != function && function.isReevaluating()) {
            // Exactly two arguments, whatever the node's child count.
            arguments = new Object[]{node, config};
        }
        // otherwise deliver child values as arguments
        else {
            // One argument per child in child order, so a_minus gets the left operand, then the
            // right.
            arguments = new Object[node.jjtGetNumChildren()];
            for (int i = 0; i < arguments.length; i++) {
                arguments[i] = ((SimpleNode) node.jjtGetChild(i)).jjtGetValue();
            }
        }
        
        // try function mapper
        if (null != function) {
            return function.execute(arguments);
        }
        // try function processor
        else {
            try {
                // The processor is fetched from the object graph on every call. Any
                // OPExpressionException it raises is reported as not mapped; other runtime
                // exceptions pass through unchanged.
                return NamingMgr.getObjectGraph().getInstance(OPFunctionProcessor.class).
                        computeFunction(functionName, arguments);
            } catch(OPExpressionException ex) {
                throw new FunctionNotMappedException(functionName);
            }
        }
    }
}
