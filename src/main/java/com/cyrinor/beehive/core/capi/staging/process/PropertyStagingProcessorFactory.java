package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphException;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * This factory creates staging processor instances for the reserved name of the
 * corresponding <code>staging.properties</code> entries.
 */
public class PropertyStagingProcessorFactory implements StagingProcessorFactory
{
    /**
     * Decorator indices 0 to 19 are scanned. Gaps are allowed, and entries at index 20 or higher
     * are ignored.
     */
    private static final int MAX_DECORATORS = 20;

    /**
     * Name prefix for all staging processor entries.
     */
    public static final String PREFIX = "staging.processor.";

    private Properties props;

    /**
     * Instantiates a new factory instance to create <code>StagingProcessor</code> instances. Defaults to the
     * properties of the property manager.
     */
    public PropertyStagingProcessorFactory()
    {
        this(null);
    }

    /**
     * Instantiates a new factory instance to create <code>StagingProcessor</code> instances. The <code>Properties</code>
     * object passed as parameter is used in the <code>createStagingProcessor</code> method to gather configuration.
     *
     * @param properties the propertie from which the <code>StagingProcessor</code> instances are created.
     * @see StagingProcessorFactory#createStagingProcessor(String)
     */
    public PropertyStagingProcessorFactory(Properties properties)
    {
        // A null argument falls back to the property manager's properties.
        props = (properties == null)
                        ? PropertyMgr.getInstance().getProperties()
                        : properties;
    }

    /**
     * Creates a new <code>StagingProcessor</code> instance with the given name. Looks for the processor definition in
     * the properties and creates the processor with its optional decorators. Will set a name on the initialized
     * processor.
     *
     * @param name the name of the staging processor
     * @return an instance of a <code>StagingProcessor</code> implementation.
     * @throws InitializationException if the processor can not be instantiated.
     */
    @Override
    public BasicStagingProcessor createStagingProcessor(String name) throws InitializationException
    {
        // Example: name "merge" reads "staging.processor.merge.className" and decorators
        // "staging.processor.merge.decorator.0" and up.
        String clazzName = props.getProperty(PREFIX + name + ".className");

        if (clazzName == null)
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2124", name);
            // A missing definition raises IllegalArgumentException, not InitializationException.
            throw new IllegalArgumentException("Error finding staging processor with name '" + name + "' in staging.properties");
        }

        List<String> decoratorClassNames = new ArrayList<String>();

        for (int i = 0; i < MAX_DECORATORS; i++)
        {
            String currentDecoratorClassName = props.getProperty(PREFIX + name + ".decorator." + i);

            if (currentDecoratorClassName != null)
            {
                decoratorClassNames.add(currentDecoratorClassName);
            }
        }

        BasicStagingProcessor processor = instantiateStagingProcessor(clazzName);

        processor = addStagingProcessorDecorators(processor, decoratorClassNames);

        // The name is set on the outermost object, which is the last decorator if any exist.
        processor.setName(name);

        return processor;
    }

    private BasicStagingProcessor addStagingProcessorDecorators(BasicStagingProcessor processor,
                                                                List<String> decorators)
                    throws InitializationException
    {
        String clazzName = null;

        try
        {
            // create decorator chain
            for (int i = 0; decorators != null && i < decorators.size(); i++)
            {
                // Each decorator wraps the result of the previous one, so decorator.0 sits
                // innermost and the highest index outermost.
                clazzName = decorators.get(i);

                // An unknown class or a class that is not a StagingProcessorDecorator ends the
                // whole chain with InitializationException ISH-CORE-2121.
                Class<?> clazz = Class.forName(clazzName);
                try
                {
                    // First try to create the decorator using the object graph.
                    StagingProcessorDecorator decorator = 
                    		(StagingProcessorDecorator)NamingMgr.getObjectGraph().getInstance(clazz);
                    decorator.setDecoratedProcessor(processor);
                    processor = decorator;
                }
                catch (ObjectGraphException e) 
                {
                    Logger.debug(this, 
                        "Failed to create StagingProcessorDecorator using Guice-Object graph for {}. Using processor-constructor instead.", 
                        clazz);
                    // Only an ObjectGraphException leads to this fallback. It requires a public
                    // constructor taking a BasicStagingProcessor, and the new instance is injected
                    // afterwards.
                    Constructor<?> constructor = clazz.getConstructor(new Class[] { BasicStagingProcessor.class });
                    processor =
                     (StagingProcessorDecorator)constructor.newInstance(new Object[] { processor });
                    NamingMgr.inject(processor);
                }
            }

            return processor;
        }
        catch (Exception ex)
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.Exception", ex);
            throw new InitializationException("ISH-CORE-2121", ex);
        }
    }

    private BasicStagingProcessor instantiateStagingProcessor(String className) throws InitializationException
    {
        try
        {
            Logger.log(LogScope.DEBUG, "staging", this, "ISH-CORE-2123", className);
            Class<?> clazz = Class.forName(className);
            // Unlike decorators, processors are created only through the object graph, with no
            // constructor fallback.
            return (BasicStagingProcessor)NamingMgr.getObjectGraph().getInstance(clazz);
        }
        catch (Exception ex)
        {
            throw new InitializationException("ISH-CORE-2122", ex);
        }
    }
}
