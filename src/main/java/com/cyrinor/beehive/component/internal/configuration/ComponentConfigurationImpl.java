/*
 * Holds one configured component instance: its instance definition, its implementation, a list of
 * parameters in insertion order and a map from contract name to contract class. Parameters are
 * looked up by property name, and the last one added wins for single lookups; getParameterClass
 * joins a parameter's contract name to that map. A rename overrides the instance's own name for
 * getName, and getLocation reports where the instance was defined.
 */
package com.cyrinor.beehive.component.internal.configuration;

import com.cyrinor.beehive.component.capi.configuration.ComponentConfiguration;
import com.cyrinor.beehive.component.capi.configuration.ComponentParameter;
import com.cyrinor.beehive.component.capi.description.ComponentContract;
import com.cyrinor.beehive.component.capi.description.ComponentImplementation;
import com.cyrinor.beehive.component.capi.description.ComponentInstance;
import com.cyrinor.beehive.component.internal.common.ComponentLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ComponentConfigurationImpl implements ComponentConfiguration, ComponentLocator
{
    private final List<ComponentParameter> parameters = new ArrayList<ComponentParameter>();

    /**
     * Keyed by contract name; adding the same name again replaces the class.
     */
    private final Map<String, Class<?>> contracts = new HashMap<String, Class<?>>();

    private final ComponentImplementation implementation;

    private final ComponentInstance instanceDefinition;

    /**
     * Stays null until rename is called; after that getName returns it instead of the instance
     * name.
     */
    private String name = null;

    public ComponentConfigurationImpl(final ComponentInstance instanceDef,
            final ComponentImplementation implementation)
    {
        this.implementation = implementation;
        this.instanceDefinition = instanceDef;
    }

    @Override
    public List<ComponentParameter> getParameters()
    {
        return parameters;
    }

    @Override
    public void addParameter(final ComponentParameter fulfillment)
    {
        parameters.add(fulfillment);
    }

    @Override
    public ComponentImplementation getImplementation()
    {
        return implementation;
    }

    @Override
    public ComponentInstance getInstance()
    {
        return instanceDefinition;
    }

    @Override
    public String getName()
    {
        if (name != null)
        {
            return name;
        }
        return instanceDefinition.getInstanceName();
    }

    @Override
    public List<ComponentParameter> getParameters(final String propertyName)
    {
        final List<ComponentParameter> list = new ArrayList<ComponentParameter>();
        for (final Iterator<ComponentParameter> i = parameters.iterator(); i.hasNext();)
        {
            final ComponentParameter element = i.next();
            // Matching is a case-sensitive equals on each element's property name.
            if (element.getPropertyName().equals(propertyName))
            {
                list.add(element);
            }
        }
        return list;
    }

    @Override
    public ComponentParameter getParameter(final String propertyName)
    {
        final List<ComponentParameter> all = getParameters(propertyName);

        // Example: parameters a=1, b=2, a=3 looked up for 'a' give position 1 and return a=3; no
        // match gives position -1 and null.
        final int position = all.size() - 1;
        return position == -1 ? null : all.get(position);
    }

    public void add(final ComponentContract contract)
    {
        add(contract.getName(), contract.getContractClass());
    }

    public void add(final String contractName, final Class<?> contractClass)
    {
        contracts.put(contractName, contractClass);
    }

    @Override
    public Class<?> getParameterClass(final String propertyName)
    {
        // The contract name comes from the requirement behind the last matching parameter, and
        // that name must have been registered through add for the result to be non-null.
        return contracts.get(getParameter(propertyName).getContractName());
    }

    @Override
    public void rename(final String nameForReplaceInstance)
    {
        this.name = nameForReplaceInstance;
    }

    @Override
    public String getLocation()
    {
        // Falls back to the instance's class name when the instance carries no location.
        return instanceDefinition instanceof ComponentLocator ? ((ComponentLocator) instanceDefinition)
                .getLocation() : instanceDefinition.getClass().getName();
    }
}
