/*
 * Pairs one fulfillment, which supplies the property name and either a value or a wiring, with the
 * requirement it fulfills, which supplies the contract name, multiplicity, required flag and
 * method; every getter reads straight from one of the two.
 */
package com.cyrinor.beehive.component.internal.configuration;

import com.cyrinor.beehive.component.capi.configuration.ComponentParameter;
import com.cyrinor.beehive.component.capi.description.ComponentFulfillment;
import com.cyrinor.beehive.component.capi.description.ComponentRequirement;
import com.cyrinor.beehive.component.internal.common.ComponentLocator;

import java.lang.reflect.Method;

public class ComponentParameterImpl implements ComponentParameter, ComponentLocator
{
    private final ComponentRequirement requirement;

    private final ComponentFulfillment fulfillment;

    public ComponentParameterImpl(final ComponentFulfillment fulfillment,
            final ComponentRequirement requirement)
    {
        this.fulfillment = fulfillment;
        this.requirement = requirement;
    }

    @Override
    public String getPropertyName()
    {
        return fulfillment.getPropertyName();
    }

    @Override
    public String getValue()
    {
        return fulfillment.getValue();
    }

    @Override
    public String getWiringFrom()
    {
        return fulfillment.getWiringFrom();
    }

    @Override
    public String getWiringTo()
    {
        return fulfillment.getWiringTo();
    }

    @Override
    public String getContractName()
    {
        return requirement.getContractName();
    }

    @Override
    public boolean isMany()
    {
        return requirement.isMany();
    }

    @Override
    public boolean isRequired()
    {
        return requirement.isRequired();
    }

    @Override
    public Method getMethod()
    {
        return requirement.getMethod();
    }

    @Override
    public String toString()
    {
        final StringBuilder b = new StringBuilder(getClass().getSimpleName());
        b.append(":").append(getPropertyName()).append("=");
        // Example: property 'store' with no value, wired to 'db', prints
        // ComponentParameterImpl:store=<db>; value '30' for 'timeout' prints
        // ComponentParameterImpl:timeout="30".
        if (isWired())
        {
            b.append("<").append(getWiringTo()).append(">");
        }
        else
        {
            b.append("\"").append(getValue()).append("\"");
        }
        return b.toString();
    }

    private boolean isWired()
    {
        // A parameter counts as wired whenever its value is null, whether or not a wiring target
        // is set.
        return getValue() == null;
    }

    @Override
    public String getLocation()
    {
        // Same fallback as the configuration's location: the fulfillment's own location if it has
        // one, otherwise its class name.
        return fulfillment instanceof ComponentLocator ? ((ComponentLocator) fulfillment).getLocation()
                : fulfillment.getClass().getName();
    }
}
