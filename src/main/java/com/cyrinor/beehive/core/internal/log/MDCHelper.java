package com.cyrinor.beehive.core.internal.log;

import com.cyrinor.beehive.foundation.util.ConHashMap;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.codehaus.commons.compiler.CompileException;
import org.codehaus.janino.ExpressionEvaluator;
import org.slf4j.MDC;

/**
 * This class manages {@link org.slf4j.MDC MDC} (Mapped Diagnostic Context) data on the basis
 * of java properties.
 * Mapped Diagnostic Context is a feature of the logger slf4j (logback) that allows to add specific data
 * to all log messages in a thread. Configuration of MDC data for Enfinity is done
 * as follows (example for a pipelet context):
 * 
        #+++++++++++++++++++++
        # additional logging context mdc information
        #+++++++++++++++++++++
        
        # types that will be evaluated for additional information put into the MDC
        cyrinor.logging.mdc.types=pipecontext
        
        cyrinor.logging.mdc.pipecontext.class=com.cyrinor.beehive.core.pi.PipelineContext
        cyrinor.logging.mdc.pipecontext.attr.applicationName=(com.cyrinor.sellside.foundation.config.ConfigurationManager.getInstance().lookup("system.environment")).getAttribute("EnvironmentName")
        cyrinor.logging.mdc.pipecontext.attr.pipeline=getCurrentPipelineName()
        cyrinor.logging.mdc.pipecontext.attr.startnode=getCurrentStartNodeName()
        cyrinor.logging.mdc.pipecontext.attr.failurehandler=getCurrentErrorHandlerName()
        cyrinor.logging.mdc.pipecontext.attr.user=getCurrentUser().getName()

  
 * Expressions are supported: Any public object or static field or method defined
 * in the classes at runtime can be used.
 * Constant strings are supported in the restricted way that different parts must
 * be joined by the '+' sign. Expressions don't have to refer to the special context
 * object (here of type PipelineContext), but this is strongly recommended (otherwise the
 * mechanism could not be used for non-static entries).
 * All parts of expressions must not cause errors; a failing expression raises a RuntimeException.
 *
 */
public class MDCHelper
{

    public static final String PROPERTY_LOGGING_MDC_BASE = "cyrinor.logging.mdc"; //$NON-NLS-1$
    public static final String PROPERTY_LOGGING_MDC_EXTENDED_TYPES = PROPERTY_LOGGING_MDC_BASE + ".types"; //$NON-NLS-1$
    public static final String PROPERTY_LOGGING_MDC_CLASS_DECLARATION = "class"; //$NON-NLS-1$
    public static final String PROPERTY_LOGGING_MDC_ATTRIBUTE_DECLARATION = "attr"; //$NON-NLS-1$

    public static final String MDC_EXPRESSION_ROOTOBJECT = "Value"; //$NON-NLS-1$

    /**
     * Maps an MDC key to the derived keys put under it, so remove can clear them; entries are only
     * ever added, never dropped.
     */
    private Map<String, Set<String>> extensionKeys = new ConHashMap<String, Set<String>>();
    @SuppressWarnings("all")
    private Map<Class<?>, Map<String, ExpressionEvaluator>> extendedTypes;

    /**
     * Creates the helper that has its definition derived from the
     * given properties.
     * Properties with naming convention prefix are the base of the setup.
     * See class comment for a detailed description.
     *
     * @param props      properties with MDC definitions
     */
    public MDCHelper(Properties props)
    {
        // Configured class to attribute name to compiled expression; filled only while the
        // constructor runs.
        extendedTypes = new ConHashMap<Class<?>, Map<String, ExpressionEvaluator>>();

        // With no types property the split yields one empty token, skipped below; leading
        // whitespace also gives an empty first token, e.g. " a b" gives "", "a", "b".
        String typeNames = props.getProperty(PROPERTY_LOGGING_MDC_EXTENDED_TYPES, ""); //$NON-NLS-1$

        // +++ get types to be checked
        for (String typeName : typeNames.split("\\s+")) //$NON-NLS-1$
        {
            if (typeName.length() > 0)
            {
                readTypeConfig(props, typeName);
            }
        }

    }

    /**
     * Any configuration error throws RuntimeException, so the constructor fails as a whole.
     */
    private void readTypeConfig(Properties props, String typeName)
    {
        Class<?> type;

        // +++ get type attributes definitions for this type
        String propNameBase = PROPERTY_LOGGING_MDC_BASE + '.' + typeName + '.';

        String className = props.getProperty(propNameBase + PROPERTY_LOGGING_MDC_CLASS_DECLARATION);

        if (className == null)
        {
            throw new RuntimeException("Invalid logging configuration. Missing property '" + propNameBase
                            + PROPERTY_LOGGING_MDC_CLASS_DECLARATION + "'.");
        }

        try
        {
            // Resolved through the loader of this class; a class it cannot see counts as an
            // invalid configuration.
            type = getClass().getClassLoader().loadClass(className);
        }
        catch (ClassNotFoundException ex)
        {
            throw new RuntimeException("Invalid logging configuration. Invalid value for property '" + propNameBase
                            + PROPERTY_LOGGING_MDC_CLASS_DECLARATION + "'.", ex);
        }

        // +++ get type attributes definitions for this type
        String attrPropNameBase = propNameBase + PROPERTY_LOGGING_MDC_ATTRIBUTE_DECLARATION + ".";

        // handle attributes for the type
        for (Object prop : props.keySet())
        {
            // Requires every key in props to be a String.
            String propName = (String)prop;

            if (propName.startsWith(attrPropNameBase))
            {
                // The remainder is the MDC attribute name, e.g.
                // "cyrinor.logging.mdc.pipecontext.attr.user" gives "user".
                String attrName = propName.substring(attrPropNameBase.length());
                String expr = props.getProperty(propName);

                // Empty expressions are skipped; a type whose expressions are all empty is not
                // registered at all.
                if (expr.length() > 0)
                {
                    // lazy initialization of type map
                    if (extendedTypes.get(type) == null)
                    {
                        Map<String, ExpressionEvaluator> m = new ConHashMap<String, ExpressionEvaluator>();
                        extendedTypes.put(type, m);
                    }
                    // Compiled once here; two type names naming the same class share one map, and
                    // a later attribute of equal name replaces the earlier one.
                    extendedTypes.get(type).put(attrName, compileExpression(type, expr));
                }
            }
        }

    }

    /**
     * Sets the data object in MDC (an expression may add additional attributes with values).
     *
     * @param key       MDC attribute name
     * @param value     MDC attribute value (for attributes of expressions this value must be the
     *                  context object, e.g. of class PipelineContext)
     */
    public void put(String key, Object value)
    {
        // Clears the derived keys of the previous value first, since the new value may not produce
        // the same ones.
        remove(key);
        putInternal(key, value);
    }

    @SuppressWarnings("unchecked")
    private void putInternal(String key, Object value)
    {
        // A null value gets no derived attributes.
        if (value == null)
        {
            MDC.put(key, null);
            return;
        }
        MDC.put(key, value.toString());
        // Every configured type the value is an instance of applies, including supertypes and
        // interfaces.
        for (Class<?> type : extendedTypes.keySet())
        {
            if (type.isInstance(value))
            {
                for (Map.Entry<String, ExpressionEvaluator> attr : extendedTypes.get(type).entrySet())
                {
                    // Key "ctx" and attribute "user" give "ctx.user"; the recursion adds nested
                    // keys such as "ctx.user.x" when the result is itself of a configured type.
                    String newKey = key + '.' + attr.getKey();
                    // An evaluation failure propagates out of put; keys set before it stay in the
                    // MDC.
                    putInternal(newKey, evaluate(value, attr.getValue()));

                    if (extensionKeys.get(key) == null)
                    {
                        extensionKeys.put(key, new HashSet<String>());
                    }
                    extensionKeys.get(key).add(newKey);
                }
            }
        }
    }

    /**
     * Removes the data object from MDC. Attributes derived from expressions
     * are removed, too.
     *
     * @param key       MDC attribute name
     */
    public void remove(String key)
    {
        // Recurses through nested derived keys before removing the key itself.
        if (extensionKeys.get(key) != null)
        {
            for (String extKey : extensionKeys.get(key))
            {
                remove(extKey);
            }
        }
        MDC.remove(key);
    }


    private ExpressionEvaluator compileExpression(Class<?> type, String expr)
    {
        @SuppressWarnings("rawtypes")
        Class EXPRESSION_TYPE = java.lang.Object.class;
        try
        {
            // The expression sees the context object as parameter "Value" of the configured class
            // and may return any Object; a compile error fails configuration.
            return (new ExpressionEvaluator(expr, EXPRESSION_TYPE,
                            new String[] {MDC_EXPRESSION_ROOTOBJECT}, new Class[] {type}));
        }
        catch (CompileException ex)
        {
            throw new RuntimeException("Error compiling MDC expression: " + expr, ex);
        }
    }


    @SuppressWarnings("all")
    private Object evaluate(Object object, ExpressionEvaluator evaluator)
    {
        try
        {
            // The object is the sole argument, matching the single parameter declared at compile
            // time.
            return (evaluator.evaluate(new Object[] {object}));
        }
        catch (InvocationTargetException ex)
        {
            throw new RuntimeException("Error evaluating MDC expression for class: " + object.getClass(), ex);
        }
    }

}
