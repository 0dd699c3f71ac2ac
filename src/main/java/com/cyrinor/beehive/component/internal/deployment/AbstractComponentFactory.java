package com.cyrinor.beehive.component.internal.deployment;

import com.cyrinor.beehive.component.capi.common.ComponentConfigurationException;
import com.cyrinor.beehive.component.capi.common.ComponentContext;
import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.component.capi.common.ComponentInstantiationException;
import com.cyrinor.beehive.component.capi.common.ComponentValidationException;
import com.cyrinor.beehive.component.capi.configuration.ComponentConfiguration;
import com.cyrinor.beehive.component.capi.configuration.ComponentParameter;
import com.cyrinor.beehive.component.capi.description.ComponentImplementation;
import com.cyrinor.beehive.component.capi.require.ComponentLogger;
import com.cyrinor.beehive.component.internal.common.BenignComponentFactory;
import com.cyrinor.beehive.component.internal.common.ComponentLocator;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The Component Factory class could be used as base class for all
 * {@code ComponentFactory} implementations. Following methods has to be
 * implemented:
 * <ul>
 * <li>getConfigureMethod</li>
 * <li>getStartMethod</li>
 * <li>getStopMethod</li>
 * </ul>
 * These method has to return the specific method for the corresponding
 * implementation requirements. Existing classes:
 * <ul>
 * <li>AnnotationComponentFactory for @Inject annotation based components</li>
 * <li>JavaBeanComponentFactory for set and get method based components</li>
 * </ul>
 * 
 */
public abstract class AbstractComponentFactory implements BenignComponentFactory {
    /**
     * This is the central logger for the component framework.
     * 
     * @see ComponentLogger
     */
    protected final ComponentLogger logger;

    private final ComponentConfiguration config;
    private final ComponentContext context;
    /**
     * Read only by fulFill: when set, a null value there is logged as a warning and skipped
     * instead of throwing.
     */
    private boolean isTest;

    /**
     * Reference to the context implementation specific plattform object graph.
     */
    @Inject
    protected ObjectGraph objectGraph;

    /**
     * Creates Component Factory
     * 
     * @param engine
     *            {@code ComponentEngine} for logger
     * @param config
     *            {@code ComponentConfiguration} configuration for component
     * @param context
     *            {@code ComponentContext} corresponding context for component
     */
    public AbstractComponentFactory(ComponentEngine engine, ComponentConfiguration config, ComponentContext context) {
        // The engine must not be null; its logger is read once here and kept for the factory's
        // lifetime.
        this.logger = engine.getLogger();
        this.context = context;
        this.config = config;
        isTest = false;
    }

    /**
     * Activates the test mode: an empty parameter value is only logged as a
     * warning instead of failing the configuration.
     */
    @Override
    public void activateTestMode() {
        isTest = true;
    }

    /**
     * Getter method for the {@link ComponentConfiguration} of the component.
     * 
     * @return ComponentConfiguration The configuration of the component.
     */
    protected ComponentConfiguration getConfig() {
        return config;
    }

    /**
     * Getter method to get the location of requirements.
     * 
     * @param element The requirement.
     * @return String The location of this requirement.
     */
    private String getLocationMessage(Object element) {
        // The element must not be null. A ComponentLocator reports its own location, anything else
        // its class name, and the text starts on a new line, e.g. "\nlocation: java.lang.String".
        return "\nlocation: "
                       + ((element instanceof ComponentLocator) ? ((ComponentLocator)element).getLocation() : element
                                       .getClass().getName());
    }

    /**
     * The method returns an object that is an instance of the class specified in
     * the configuration.
     * 
     * @return The created component instance.
     * @throws ComponentInstantiationException
     *             if something goes wrong.
     */
    @Override
    public Object createComponent() throws ComponentInstantiationException {
        ComponentImplementation descr = getConfig().getImplementation();
        if (descr == null) {
            throw new ComponentInstantiationException("Factory requires an implementation for instance '"
                            + getConfig().getName() + "'." + getLocationMessage(getConfig().getInstance()));
        }

        Class<?> c = descr.getImplementationClass();
        if (c == null) {
            throw new ComponentInstantiationException("Factory requires an implementation class for instance "
                            + getConfig().getName() + getLocationMessage(descr));
        }
        try {
            // Only a public no-argument constructor is found. Members are injected after
            // construction, so the constructor cannot use injected fields, and objectGraph must
            // already be set on this factory.
            Constructor<?> con = c.getConstructor();
            Object object = con.newInstance();
            objectGraph.injectMembers(object);
            return object;
        }
        catch (SecurityException | ReflectiveOperationException | IllegalArgumentException e) {
            throw new ComponentInstantiationException("Create component '" + getConfig().getName() + "' failed."
                            + getLocationMessage(descr), e);
        }

    }

    /**
     * This method is used to configure the supplied component instance.
     * 
     * @param instance
     *            The instance to configure.
     * @see ComponentConfiguration
     */
    @Override
    public void configureComponent(Object instance) {
        // Parameters are applied in the order the configuration returns them; the first failure
        // stops the remaining ones.
        for (ComponentParameter parameter : getConfig().getParameters()) {
            configureComponent(instance, parameter);
        }

    }

    /**
     * Configure a single component parameter
     * 
     * @param instance
     *            to be configured
     * @param parameter
     *            configuration
     * @throws ComponentInstantiationException
     *             Some value is wrong
     * @throws ComponentValidationException
     *             No Value
     */
    protected void configureComponent(Object instance, ComponentParameter parameter) {
        // A null value means the parameter has neither a string value nor a wiring. This path
        // throws even in test mode.
        Object value = getValue(parameter);
        if (value == null) {
            throw new ComponentInstantiationException("Create component '" + getConfig().getName()
                            + "' failed. Value for parameter '" + parameter.getPropertyName() + "' is empty."
                            + getLocationMessage(parameter));
        }
        fulFill(instance, parameter, value);
    }

    /**
     * Resolves the value of a parameter: a configured string value is converted
     * to the parameter class, otherwise the wired instance is looked up in the
     * context.
     * 
     * @param parameter
     *            the component parameter
     * @return the resolved value or null if neither value nor wiring is given
     */
    protected Object getValue(ComponentParameter parameter) throws ComponentConfigurationException,
                                                           ComponentValidationException, ComponentInstantiationException {
        // A string value takes precedence, so a wiring on the same parameter is not used.
        String value = parameter.getValue();
        if (value == null) {
            if ((parameter.getWiringTo()) == null) {
                return null;
            }
            return context.getInstance(parameter.getWiringTo());
        }

        logger.debug(this, "Configuring instance '{}' property {} with {}.", getConfig().getName(),
                        parameter.getPropertyName(), value);
        return convertValue(parameter, value);
    }

    /**
     * Keys are matched by exact class, so only the listed wrapper classes match. A primitive type
     * or a subclass falls through to the enum and String-constructor steps. Parse failures from
     * these converters propagate unwrapped as NumberFormatException or IllegalArgumentException.
     */
    private static Map<Class<?>, Convertable> converters = new HashMap<>();

    static {
        converters.put(BigDecimal.class, new Convertable() {
            @Override
            public Object convert(String stringValue) {
                return new java.math.BigDecimal(stringValue);
            }
        });

        converters.put(Boolean.class, new Convertable() {
            @Override
            public Object convert(String stringValue) {
                Boolean result = java.lang.Boolean.parseBoolean(stringValue);
                // parseBoolean yields true only for "true" in any case, so the lowercased input
                // must be exactly "true" or "false": "TRUE" gives true, "False" gives false, and
                // "yes" or "" are rejected.
                if (!stringValue.toLowerCase().equals(result.toString())) {
                    throw new IllegalArgumentException("Couln't convert parameter to Boolean value: '" + stringValue
                                    + "'");
                }
                return result;
            }
        });

        converters.put(Byte.class, new Convertable() {
            @Override
            public Object convert(String stringValue) {
                // Out-of-range input throws, e.g. "128" for a Byte, whose range is -128 to 127.
                return java.lang.Byte.parseByte(stringValue);
            }
        });

        converters.put(Character.class, new Convertable() {
            @Override
            public Object convert(String stringValue) {
                // Only the first character is kept, so "abc" gives 'a'; an empty string throws
                // StringIndexOutOfBoundsException.
                return stringValue.charAt(0);
            }
        });

        converters.put(Double.class, new Convertable() {
            @Override
            public Object convert(String stringValue) {
                return java.lang.Double.parseDouble(stringValue);
            }
        });

        converters.put(Float.class, new Convertable() {
            @Override
            public Object convert(String stringValue) {
                return java.lang.Float.parseFloat(stringValue);
            }
        });

        converters.put(Integer.class, new Convertable() {
            @Override
            public Object convert(String stringValue) {
                // Decimal digits only with no surrounding spaces; "2147483648" exceeds the int
                // range and throws NumberFormatException.
                return java.lang.Integer.parseInt(stringValue);
            }
        });

        converters.put(Long.class, new Convertable() {
            @Override
            public Object convert(String stringValue) {
                return java.lang.Long.parseLong(stringValue);
            }
        });

        converters.put(Short.class, new Convertable() {
            @Override
            public Object convert(String stringValue) {
                return java.lang.Short.parseShort(stringValue);
            }
        });

        converters.put(String.class, new Convertable() {
            @Override
            public Object convert(String stringValue) {
                return stringValue;
            }
        });
    }

    /**
     * Converts a configured string value to the class of the parameter, using a
     * known converter, the enum constant or a constructor taking a string.
     * 
     * @param parameter
     *            the component parameter
     * @param stringValue
     *            the configured value
     * @return the converted value
     */
    protected Object convertValue(ComponentParameter parameter, String stringValue) {
        ComponentConfiguration componentConfig = getConfig();
        // The target type comes from the configuration by property name, not from the parameter
        // itself.
        Class<?> parameterClass = componentConfig.getParameterClass(parameter.getPropertyName());
        if (parameterClass == null) {
            throw new ComponentConfigurationException("No class definition found for property '"
                            + parameter.getPropertyName() + "' of instance '" + componentConfig.getName() + "'"
                            + getLocationMessage(parameter));
        }

        // Lookup order: exact converter, then enum constant, then a public constructor taking a
        // String.
        Convertable convertable = converters.get(parameterClass);
        if (convertable != null) {
            return convertable.convert(stringValue);
        }

        if (parameterClass.isEnum()) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            Enum res = java.lang.Enum.valueOf((Class)parameterClass, stringValue);
            return res;
        }

        // Constructors with string as single argument
        try {
            // Only a public constructor taking exactly one String qualifies, e.g. java.io.File. A
            // missing one surfaces as NoSuchMethodException in the catch below.
            Constructor<?> constructor = parameterClass.getConstructor(new Class[] {String.class});
            if (constructor != null) {
                return constructor.newInstance(new Object[] {stringValue});
            }
        }
        catch (SecurityException | NoSuchMethodException | InstantiationException | IllegalAccessException
                        | InvocationTargetException e) {
            throw new ComponentConfigurationException("Can't call constructor of parameter class parameter '"
                            + parameter.getPropertyName() + "' of instance '" + componentConfig.getName() + "'.", e);
        }

        throw new ComponentConfigurationException("Can't convert configuration value '" + stringValue
                        + "' for instance '" + componentConfig.getName() + "' property '" + parameter.getPropertyName()
                        + "' to required type '" + parameter.getContractName() + "'" + getLocationMessage(parameter));
    }

    /**
     * Starts the component after its creation and configuration.
     * 
     * @param component
     *            The instance of the component that should be started.
     * @see ComponentConfiguration
     */
    @Override
    public void startComponent(Object component) {
        // A null method means the component has no start step. An exception thrown by the start
        // method is wrapped as the cause of a ComponentException.
        Method m = getStartMethod(component);
        if (m != null) {
            try {
                m.invoke(component);
            }
            catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                throw new ComponentException("Can't call start method of instance '" + getConfig().getName() + "'."
                                + getLocationMessage(getConfig().getInstance()), e);
            }
        }
    }

    /**
     * Stops the component. The method is typically called instance has been
     * created and configured earlier.
     * 
     * @param component
     *            The component that should be stopped.
     * @see ComponentConfiguration
     */
    @Override
    public void stopComponent(Object component) {
        // Same contract as startComponent: a null method means there is nothing to stop.
        Method m = getStopMethod(component);
        if (m != null) {
            try {
                m.invoke(component);
            }
            catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                throw new ComponentException("Can't call stop method of instance '" + getConfig().getName() + "'."
                                + getLocationMessage(getConfig().getInstance()), e);
            }
        }
    }

    /**
     * Fulfill the component requirement with the corresponding value of the
     * parameter
     * 
     * @param component
     *            to be fulfilled
     * @param parameter
     *            with name and other information
     * @param value
     *            of the parameter
     * @throws ComponentException
     *             if some try to inject something wrong
     */
    protected void fulFill(Object component, ComponentParameter parameter, Object value) {
        String configName = getConfig().getName();
        if (value == null) {
            String msg = "Can't configure instance '" + configName + "' with an empty parameter."
                            + getLocationMessage(parameter);
            // In test mode the component is left unconfigured for this parameter, and no exception
            // is thrown.
            if (isTest) {
                logger.warn(this, msg);
                return;
            }
            throw new ComponentException(msg);
        }

        try {
            // The method is invoked with the single value, whose runtime type must fit the
            // method's parameter. Otherwise the resulting IllegalArgumentException is wrapped
            // below.
            Method m = getConfigureMethod(component, parameter);
            logger.debug(this, "invoke {} method {}.", configName, m.getName());
            m.invoke(component, value);
            return;
        }
        catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            throw new ComponentException("Can't call configure method for requirement '"
                            + parameter.getPropertyName() + "' of instance '" + configName + "'."
                            + getLocationMessage(parameter), e);
        }
    }

    private interface Convertable {
        Object convert(String stringValue);
    }

    @Override
    public boolean isComponentClassNameRequired() {
        return true;
    }

    /**
     * Must return a public method taking one argument; a null result fails at m.getName() in
     * fulFill.
     */
    abstract protected Method getConfigureMethod(Object instance, ComponentParameter parameter);

    /**
     * May return null, which means the component has no start method.
     */
    abstract protected Method getStartMethod(Object instance);

    /**
     * May return null, which means the component has no stop method.
     */
    abstract protected Method getStopMethod(Object instance);
}
