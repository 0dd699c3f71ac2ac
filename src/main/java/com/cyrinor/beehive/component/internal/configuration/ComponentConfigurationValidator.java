/*
 * Checks one component configuration against its implementation's requirements and the container
 * it belongs to, reporting problems through the inherited error method. validate first checks that
 * each required requirement has at least one parameter, then checks that every parameter wired to
 * another instance names a configuration present in the container. Only requirements the
 * implementation declares are examined, so parameters for other property names are not checked
 * here.
 */
package com.cyrinor.beehive.component.internal.configuration;

import com.cyrinor.beehive.component.capi.common.ComponentValidationException;
import com.cyrinor.beehive.component.capi.configuration.ComponentConfiguration;
import com.cyrinor.beehive.component.capi.configuration.ComponentConfigurationContainer;
import com.cyrinor.beehive.component.capi.configuration.ComponentParameter;
import com.cyrinor.beehive.component.capi.description.ComponentRequirement;
import com.cyrinor.beehive.component.internal.common.AbstractComponentValidator;
import com.cyrinor.beehive.component.internal.common.ComponentEngineImpl;
import com.cyrinor.beehive.component.internal.common.ComponentLocator;

import java.util.Iterator;

import javax.inject.Inject;

public class ComponentConfigurationValidator extends AbstractComponentValidator
{
    
    @Inject
    public ComponentConfigurationValidator(ComponentEngineImpl engine)
    {
        super(engine);
    }
    
    @Override
    public void validate(final ComponentConfiguration config,
            final ComponentConfigurationContainer container) throws ComponentValidationException
    {
            validateRequirements(config);
            validateWiredInstances(config, container);
    }
    
    private void validateRequirements(final ComponentConfiguration config)
            throws ComponentValidationException
    {
        for (ComponentRequirement requirement : config.getImplementation().getRequirements())
        {
            // A requirement passes if it is not required or has any parameter for its property;
            // when there are several parameters, one is enough.
            if (requirement.isRequired() && null == config.getParameter(requirement.getPropertyName()))
            {
                error("Can't find fulfillment of instance '" + config.getName() + "' for requirement '"
                        + requirement.getPropertyName() + "' of implementation '"
                        + config.getImplementation().getImplementationClass().getName() + "'.");
            }
        }
    }
    
    private String getLocationMessage(final Object element)
    {
        // Starts on a new line so the location sits below the main message; elements without a
        // location show their class name instead.
        return "\nlocation: "
                + (element instanceof ComponentLocator ? ((ComponentLocator) element).getLocation() : element
                        .getClass().getName());
    }
    
    private void validateWiredInstances(final ComponentConfiguration config,
            final ComponentConfigurationContainer container) throws ComponentValidationException
    {
        for (ComponentRequirement requirement : config.getImplementation().getRequirements())
        {
            for (final Iterator<ComponentParameter> i = config.getParameters(requirement.getPropertyName())
                    .iterator(); i.hasNext();)
            {
                final ComponentParameter parameter = i.next();
                final String depInstance = parameter.getWiringTo();
                
                // Parameters with no wiring target, such as plain values, are skipped; only wiring
                // targets are looked up in the container.
                if (depInstance != null && !container.existsConfiguration(depInstance))
                {
                    final StringBuilder msg = new StringBuilder("Can't find instance '" + depInstance
                            + "' to fulfill requirement '" + parameter.getPropertyName() + "' of instance '"
                            + config.getName() + "'");
                    // Example: instance 'cache' renamed to 'cache2', with missing target 'db' for
                    // 'store', gives "Can't find instance 'db' to fulfill requirement 'store' of
                    // instance 'cache2' (original name: 'cache')." followed by the location line.
                    if (!config.getName().equals(config.getInstance().getInstanceName()))
                    {
                        msg.append(" (original name: '").append(config.getInstance().getInstanceName())
                                .append("').");
                    }
                    msg.append(getLocationMessage(parameter));
                    error(msg.toString());
                }
            }
        }
    }
}
