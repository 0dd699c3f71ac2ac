package com.cyrinor.beehive.core.internal.opexpression.interpreter;

import com.cyrinor.beehive.core.internal.opexpression.OPExpressionInterpreter;
import com.cyrinor.beehive.core.internal.opexpression.parser.JavaCharStream;
import com.cyrinor.beehive.core.internal.opexpression.parser.OPExpressionParser;
import com.cyrinor.beehive.core.internal.opexpression.parser.OPExpressionParserTokenManager;
import com.cyrinor.beehive.core.internal.opexpression.parser.SimpleNode;
import com.cyrinor.beehive.foundation.util.ConHashMap;

import java.io.StringReader;
import java.util.Map;

/**
 * Interpreter implementation which accepts expression strings and intepretes them within the environment specified by
 * the <code>OPExpressionInterpreterConfiguration</code>
 * object.

 */
public class OPExpressionInterpreterImpl implements OPExpressionInterpreter {
    
    private OPExpressionInterpreterVisitor visitor = new OPExpressionInterpreterVisitorImpl();
    /**
     * Null when caching is off. Keys are the exact expression text, so variants differing only in
     * whitespace are parsed and stored separately.
     */
    private Map<String, SimpleNode> astCache;

    /**
     * Constructs a new instance of an expression interpreter.
     * 
     * @param useParseCache <code>true</code> if cache should be used, otherwise <code>false</code>.
     */
    public OPExpressionInterpreterImpl(boolean useParseCache) {
        if (useParseCache) {
            this.astCache = new ConHashMap<String, SimpleNode>();
        }
    }

    /**
     * Interprets the given expression in the context specified through
     * <code>OPExpressionInterpreterConfiguration</code>.
     *
     * @see OPExpressionInterpreterVisitor#interpret(com.cyrinor.beehive.core.internal.opexpression.parser.SimpleNode, OPExpressionInterpreterConfiguration)
     * 
     * @param config An {@link OPExpressionInterpreterConfiguration} object.
     * @param expression An OPExpression as a string.
     * @return The result of the expression as an object, it the expression string was valid.
     * 
     */
    public Object interpret(OPExpressionInterpreterConfiguration config, String expression) {
        // Blank input yields null without parsing or touching the cache.
        if (expression == null || expression.trim().length() == 0) {
            return null;
        }

        try {
            // get ast from cache
            SimpleNode ast = null;
            if (this.astCache != null) {
                ast = this.astCache.get(expression);
            }

            // if expression not in cache, generate ast
            if (ast == null) {
                // Positions start at line 1, column 1; 100 is the stream's initial buffer size.
                JavaCharStream is = new JavaCharStream(new StringReader(expression), 1, 1, 100);
                OPExpressionParserTokenManager ts = new OPExpressionParserTokenManager(is);
                OPExpressionParser parser = new OPExpressionParser(ts);
                ast = parser.parse();
                
                // put new ast to cache
                if (this.astCache != null) {
                    // The cached tree is reused by later calls; the visitor keeps intermediate
                    // results on its nodes and clears them after each run.
                    this.astCache.put(expression, ast);
                }
            }
            
            // A tree holds per-run values on its nodes, so one run at a time may use it.
            synchronized (ast) {
                return this.visitor.interpret(ast, config);
            }
        } catch (Exception e) {
            // Parse errors and interpretation failures, FunctionNotMappedException included, all
            // leave wrapped in this one unchecked type.
            throw new OPExpressionInterpreterException(e);
        }
    }
}
