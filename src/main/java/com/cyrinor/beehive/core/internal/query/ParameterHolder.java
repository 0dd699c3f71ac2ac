package com.cyrinor.beehive.core.internal.query;

import com.cyrinor.beehive.core.internal.opexpression.ExpressionInterpreterFactory;
import com.cyrinor.beehive.core.internal.opexpression.OPExpressionInterpreter;
import com.cyrinor.beehive.core.internal.opexpression.ObjectContainer;
import com.cyrinor.beehive.core.internal.opexpression.interpreter.OPExpressionInterpreterConfiguration;
import com.cyrinor.beehive.core.internal.opexpression.parser.Node;
import com.cyrinor.beehive.core.internal.opexpression.parser.ObjectPathIdentifier;
import com.cyrinor.beehive.core.internal.opexpression.parser.ObjectPathOperation;
import com.cyrinor.beehive.core.internal.opexpression.parser.SimpleNode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Parameter dictionary that OPExpressions read from. A child shares its parent's map and records
 * its own changes so they can be undone. The root records nothing, because its savedValues stays
 * null.
 */
public class ParameterHolder implements ObjectContainer
{
    private HashMap dict;
    private ParameterHolder child = null;
    private HashMap savedValues;
    private HashSet notExistingValues;
    private ParameterHolder parent = null;
    private String iteratorName;
    private Iterator iterator;
    private final OPExpressionInterpreter interpreter;
    private final OPExpressionInterpreterConfiguration interpreterconfig;
    private BiConsumer<String, Object> valueConsumer;

    /**
     * Create a ParameterHolder based on the original ParameterHolder and the information
     * of the iterator.
     */
    protected ParameterHolder(ParameterHolder parent, String iteratorName, Iterator iterator)
    {
        // link internal objects of the parent and the ParameterHolder
        parent.child = this;
        // The map is shared, not copied. Writes through the child are visible to the parent until
        // the child is restored.
        this.dict                     = parent.dict;
        this.savedValues              = new HashMap();
        this.notExistingValues        = new HashSet();
        this.interpreter              = parent.interpreter;
        // The interpreter is the parent's own instance. The configuration is bound to this holder,
        // so iterator lookups start here, and the parent's consumer hook is registered on it.
        this.interpreterconfig        = ExpressionInterpreterFactory.getInterpreterConfiguration(this);
        valueConsumer(parent.valueConsumer);

        this.parent                   = parent;

        this.iteratorName = iteratorName;
        this.iterator     = iterator;
    }

    public ParameterHolder(ParameterHolder parent)
    {
        this(parent, null, null);
    }

    public ParameterHolder()
    {
        this.dict              = new HashMap();

        // The root builds the interpreter, which every descendant reuses, and a configuration
        // bound to this root holder.
        this.interpreter       = ExpressionInterpreterFactory.getInterpreter(true);
        this.interpreterconfig = ExpressionInterpreterFactory.getInterpreterConfiguration(this);
    }

    public ParameterHolder(Map<String, Object> values)
    {
        this();

        // Entries are copied into the holder's own map, so put and remove never change the
        // caller's map. values must not be null.
        dict.putAll(values);
    }

    /**
     * Create and return the lower version of the current
     * ParameterHolder. This can be used for nested loops.
     */
    public ParameterHolder createChild()
    {
        return new ParameterHolder(this);
    }

    /**
     * Create and return the lower version of the current
     * ParameterHolder. This can be used for nested loops.
     * The values of the iterator are stored, which allows
     * using their values in OPExpressions.
     */
    public ParameterHolder createChild(String iteratorName, Iterator iterator)
    {
        return new ParameterHolder(this, iteratorName, iterator);
    }

    public Object getValue(String expression, Class<?> expectedType)
    {
        return getValue(expression);
    }

    /**
     * Returns the value of the parameter. The value is computed by interpreting
     * the given OPExpression.
     *
     * @param expression
     * @return the computed value of the parameter.
     */
    public Object getValue(String expression)
    {
        // Any active child is restored first, so the expression sees this holder's own state
        // rather than the child's loop values.
        detachChild();

        // dict is null only on a holder whose parent has already restored it, and such a holder
        // can no longer be read.
        if (dict == null)
        {
            throw new NullPointerException();
        }

        Object value = interpreter.interpret(interpreterconfig, expression);

        if (null != valueConsumer)
            valueConsumer.accept(expression, value);

        return value;
    }

    /**
     * Set a {@code BiConsumer} to be called for each property computed in {@link #getValue(String)}
     * @param valueConsumer the {@code BiConsumer} to be set
     * @return {@code this}
     */
    public ParameterHolder valueConsumer(BiConsumer<String, Object> valueConsumer)
    {
        this.valueConsumer = valueConsumer;
        // A null consumer registers no hook, so path operations are reported only while a consumer
        // is present.
        if (null != valueConsumer)
            this.interpreterconfig.objectPathOperationConsumer(n -> processObjectPathOperation(n));
        return this;
    }

    protected void processObjectPathOperation(SimpleNode n)
    {
        if (n instanceof ObjectPathOperation)
        {
            String key = computeKey(n);
            if (null != key)
                valueConsumer.accept(key, n.jjtGetValue());
        }
    }

    /**
     * Computes the "key" for a given OPExpression {@code Node}. It just picks the
     * value of an {@link ObjectPathIdentifier} at the leaf of every {@link ObjectPathOperation}.
     *
     * @param n the root node
     * @return the computed key
     */
    protected String computeKey(Node n)
    {
        // Example: an operation over the identifiers Order and Items gives "Order:Items". If that
        // operation is the left side of another one with SKU, the result is "Order:Items:SKU".
        if (n instanceof ObjectPathIdentifier)
            return ((ObjectPathIdentifier) n).image;
        else if (n instanceof ObjectPathOperation)
            return computeKey(n.jjtGetChild(0)) + ':' + computeKey(n.jjtGetChild(1));
        else
            return null;
    }

    /**
     * Return the current value consumer
     * @return the current value consumer
     */
    public BiConsumer<String, Object> getValueConsumer()
    {
        return valueConsumer;
    }

    /**
     * Remove an parameter with the given name out of the parameter dictionary.
     * All removes are stored, which allows restoring the original state of
     * this dictionary at the end of a loop.
     *
     * @param name
     */
    public void remove(String name)
    {
        detachChild();

        // The first change wins. Only the value from before the child's first change is saved, so
        // a restore brings back the parent's value no matter how often the name changed.
        if (savedValues != null &&
        		! savedValues.containsKey(name)   &&
        		dict.containsKey(name))
        {
            savedValues.put(name, dict.get(name));
        }

        dict.remove(name);
    }

    /**
     * Put an parameter with the given name and the given value to the current parameter dictionary.
     * All puts on the current dictionary have to be remembered, which allows to restored the
     * original state of the dictionary after the end of the loop, which can be done by removeing
     * the newly created parameters and resetting the original values. Therefore these values
     * have to be stored.
     *
     * @param name
     * @param value
     */
    public void put(String name, Object value)
    {
        detachChild();

        // A name that was absent before its first put is marked as new, so a restore removes it
        // instead of resetting it.
        if (savedValues != null && ! savedValues.containsKey(name))
        {
            if (dict.containsKey(name))
                savedValues.put(name, dict.get(name));
            else
                notExistingValues.add(name);
        }

        dict.put(name, value);
    }

    public boolean contains(String name)
    {
        detachChild();
        return dict.containsKey(name);
    }

    /**
     * Detach the child, restoring the state of the parameter dictionary it has changed.
     */
    private void detachChild()
    {
        if (child == null)
            return;

        // The child is restored before the reference is dropped. After that its dict is null and
        // it cannot be used again.
        child.restoreOriginalState();
        child = null;
    }

    /**
     * Restore the original state of the parameter dictionary.
     */
    private void restoreOriginalState()
    {
    	// Check for child and detach if necessary
    	detachChild();

        // Grandchildren were restored just above, so this level's saved values are applied last
        // and the parent ends up with its own entries.
        Iterator i = savedValues.keySet().iterator();
        while (i.hasNext())
        {
            String name = (String)i.next();
            dict.put(name,savedValues.get(name));
        }
        // Removal runs after the reset. A name first put and then removed in the child sits in
        // both collections, so it ends up absent, as it was before.
        i = notExistingValues.iterator();
        while(i.hasNext())
        {
            String name = (String)i.next();
            dict.remove(name);
        }

        // release references to the shared dictionary
        dict = null;
        savedValues = null;
        notExistingValues = null;
    }

    /**
     * Return the object stored in this dictionary with the given key.
     *
     * @param key name of the object.
     * @return object which is mapped to the given key.
     */
    @Override
    public Object getStandardObject(String key)
    {
        // Invoke value consumer if there..
        if (null != valueConsumer && dict.containsKey(key))
            valueConsumer.accept(key, dict.get(key));

        // Fetch value and return result
    	return dict.get(key);
    }

    /**
     * Return the iterator object which is mapped to the given key. If this is
     * not possible, it searches the parent dictionary for it.
     */
    @Override
    public Object getIteratorObject(String key)
    {
        // key must not be null. An inner holder's iterator name hides the same name further up.
        // Holders made by createChild() have no iterator name and always defer to the parent.
        if (key.equals(iteratorName))
        {
            return iterator;
        } else if (parent != null)
        {
            return parent.getIteratorObject(key);
        } else
        {
            return null;
        }
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(dict).append("; ");
        sb.append(super.toString());
        return sb.toString();
    }

}
