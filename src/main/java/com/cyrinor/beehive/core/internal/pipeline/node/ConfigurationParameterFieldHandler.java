package com.cyrinor.beehive.core.internal.pipeline.node;

import com.google.common.primitives.Primitives;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.pipeline.capi.PipelineElementReference;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This class handles different possibilities for a pipeline node to declare
 * a configuration parameter.
 * <p>
 * Currently {@link String} parameter, {@link Class} parameter, primitive values and all primitive wrappers are
 * supported.
 */
public abstract class ConfigurationParameterFieldHandler
{
    /**
     * List of all available configuration field handlers.
     */
    private static List<ConfigurationParameterFieldHandler> handlers = new LinkedList<ConfigurationParameterFieldHandler>();

    /*
     * Static definition of field handlers, evaluated in this order.
     */
    static
    {
        // The first handler whose canHandle accepts the type is used, so this order decides any
        // overlap.
        handlers.add(new StringHandler());
        handlers.add(new PrimitiveHandler());
        handlers.add(new PrimitiveWrapperHandler());
        handlers.add(new EnumHandler());
        handlers.add(new ClassHandler());
        handlers.add(new PipelineElementReferenceHandler());
    }

    /**
     * Tests whether this handler is able to handle fields of the given type.
     * @param type the field type
     * @return the result of the test
     */
    abstract boolean canHandle(Class<?> type);

    /**
     * Returns the fields value. The 'type' parameter is the same as the type parameter of
     * {@link ConfigurationParameterFieldHandler#canHandle(Class)}, which returned true.
     * @param type the field type
     * @param s the string value
     * @return the field value
     * @throws PipelineInitializationException thrown if decoding the value fails for any reason
     */
    abstract Object getValue(Class<?> type, String s) throws PipelineInitializationException;

    /**
     * Restores the given 'value' based on the 'type' of 'f'.
     * @param f the field which represents the configuration parameter
     * @param value the string based value(s)
     * @return the decoded object
     * @throws PipelineInitializationException thrown if the decoding process fails for any reason
     */
    static Object getObjectValue(Field f, List<String> value) throws PipelineInitializationException
    {
        Class<?> type = f.getType();
        boolean isMultipleParameter = isMultipleParameter(type);
        // For a List field the element type selects the handler, e.g. List<Integer> uses the
        // wrapper handler for Integer.
        type = isMultipleParameter ? getElementType((ParameterizedType) f.getGenericType()) : type;

        ConfigurationParameterFieldHandler handler = getHandler(type);

        if (handler == null)
        {
            String msg = String.format("The type '%s' of pipeline node configuration parameter '%s' is not supported.",
                                       type, f.getName());
            throw new PipelineInitializationException(msg);
        }

        if (isMultipleParameter)
        {
            // Every string is decoded, e.g. ["1","2"] for List<Integer> gives an unmodifiable [1,
            // 2].
            List<Object> result = new LinkedList<Object>();
            for (String stringValue : value)
            {
                result.add(handler.getValue(type, stringValue));
            }
            return Collections.unmodifiableList(result);
        }

        // A single-valued field uses only the first string. An empty list makes get(0) throw.
        return handler.getValue(type, value.get(0));
    }

    /*
     * Tests whether this configuration parameters type is a list.
     */
    private static boolean isMultipleParameter(Class<?> type)
    {
        // Only a field declared exactly as List counts; ArrayList or Collection fields are looked
        // up as their own type.
        return (type == List.class);
    }

    /*
     * Gets the configuration field handler which can deal with the given 'type'
     */
    private static ConfigurationParameterFieldHandler getHandler(Class<?> type)
    {
        for (ConfigurationParameterFieldHandler handler : handlers)
        {
            if (handler.canHandle(type))
            {
                return handler;
            }
        }

        return null;
    }

    /*
     * Derives the underlying list element type.
     */
    private static Class<?> getElementType(ParameterizedType type) throws PipelineInitializationException
    {
        Type[] typeArguments = type.getActualTypeArguments();
        // List always declares exactly one type argument.
        if (typeArguments.length != 1)
        {
            throw new PipelineInitializationException("The pipeline node parameter type '" + type
                                                      + "' has more than one type argument.");
        }

        Type typeArgument = typeArguments[0];
        if (typeArgument instanceof Class<?>)
        {
            return (Class<?>) typeArgument;
        }

        if (typeArgument instanceof WildcardType)
        {
            // "? extends Number" resolves to Number. A bare "?" resolves to Object, which no
            // handler accepts, so it ends in the unsupported-type error.
            Type[] upperBounds = ((WildcardType) typeArgument).getUpperBounds();
            if (upperBounds.length != 1)
            {
                throw new PipelineInitializationException("The list configuration parameter of type '" + type
                                                          + "' has more than one type arguments.");
            }

            if ((upperBounds[0] instanceof Class<?>))
            {
                return (Class<?>) upperBounds[0];
            }
        }

        if (typeArgument instanceof ParameterizedType)
        {
            // E.g. List<Class<?>> resolves to the raw Class, which ClassHandler accepts.
            Type t = ((ParameterizedType) typeArgument).getRawType();
            if (t instanceof Class<?>)
            {
                return (Class<?>) t;
            }
        }

        // Type variables and generic array types end up here.
        throw new PipelineInitializationException("Cannot derive a concrete class type from '" + type + "'.");
    }

    /**
     * ConfigurationParameter annotations handler which is able to deal with pipeline node configuration parameters of
     * Enum type.
     */
    static class EnumHandler extends ConfigurationParameterFieldHandler
    {
        @Override
        boolean canHandle(Class<?> type)
        {
            return type.isEnum();
        }

        @Override
        Enum<?> getValue(Class<?> type, String s)
        {
            @SuppressWarnings("rawtypes")
            Class<Enum> et = (Class<Enum>) type;
            // The name must match a constant exactly, case included. An unknown name throws
            // IllegalArgumentException, which is unchecked and passes through unwrapped.
            return Enum.valueOf(et, s);
        }
    }

    /**
     * ConfigurationParameter annotations handler which is able to deal with pipeline node configuration parameters
     * of String type.
     */
    static class StringHandler extends ConfigurationParameterFieldHandler
    {
        @Override
        boolean canHandle(Class<?> type)
        {
            return type == String.class;
        }

        @Override
        Object getValue(Class<?> type, String s) throws PipelineInitializationException
        {
            return s;
        }
    }

    /**
     * ConfigurationParameter annotations handler which is able to deal with pipeline node configuration parameters of
     * primitive types (like int) whereas primitive wrappers are handled by {@link PrimitiveWrapperHandler}.
     */
    static class PrimitiveHandler extends ConfigurationParameterFieldHandler
    {
        @Override
        boolean canHandle(Class<?> type)
        {
            return type.isPrimitive();
        }

        @Override
        Object getValue(Class<?> type, String s) throws PipelineInitializationException
        {
            // Maps e.g. int to Integer, so the value is parsed with Integer.valueOf(String) and
            // returned boxed.
            Class<?> wrapper = Primitives.wrap(type);
            try
            {
                if (wrapper == Character.class)
                {
                    Method m = wrapper.getMethod("valueOf", type);
                    // Character has no valueOf(String), so only the first character is used: "xyz"
                    // gives 'x'. An empty string fails and is wrapped below.
                    return m.invoke(null, s.charAt(0));
                }

                Method m = wrapper.getMethod("valueOf", new Class<?>[] { String.class });
                // Number parse errors are wrapped below. Boolean.valueOf does not fail; any text
                // other than "true", ignoring case, gives false.
                return m.invoke(null, s);
            }
            catch (Exception e)
            {
                throw new PipelineInitializationException("Could not restore object from pipeline node configuration value: '"
                                                          + s + "'.", e);
            }
        }
    }

    /**
     * ConfigurationParameter annotations handler which is able to deal with pipeline node configuration parameters
     * of types like java.lang.Integer and java.lang.Long.
     */
    static class PrimitiveWrapperHandler extends ConfigurationParameterFieldHandler
    {
        @Override
        boolean canHandle(Class<?> type)
        {
            return Primitives.isWrapperType(type);
        }

        @Override
        Object getValue(Class<?> type, String s) throws PipelineInitializationException
        {
            try
            {
                if (type == Character.class)
                {
                    Method m = type.getMethod("valueOf", new Class<?>[] { char.class });
                    return m.invoke(null, s.charAt(0));
                }

                Method m = type.getMethod("valueOf", new Class<?>[] { String.class });
                return m.invoke(null, s);
            }
            catch (Exception e)
            {
                throw new PipelineInitializationException("Could not restore object from pipeline node configuration value: '"
                                                          + s + "'.", e);
            }
        }
    }

    /**
     * ConfigurationParameter annotations handler which is able to deal with pipeline node configuration parameters
     * of {@link java.lang.Class} type.
     */
    static class ClassHandler extends ConfigurationParameterFieldHandler
    {
        @Override
        boolean canHandle(Class<?> type)
        {
            // Class is final, so this accepts only Class itself.
            return Class.class.isAssignableFrom(type);
        }

        @Override
        Object getValue(Class<?> type, String s) throws PipelineInitializationException
        {
            try
            {
                // Loads with the class loader that defined this class.
                return Class.forName(s);
            }
            catch (ClassNotFoundException e)
            {
                throw new PipelineInitializationException("Could not load class referenced by pipeline node configuration parameter.", e);
            }
        }
    }

    /**
     * ConfigurationParameter annotations handler which is able to deal with pipeline node configuration parameters
     * of {@link com.cyrinor.beehive.pipeline.capi.PipelineElementReference} type.
     */
    static class PipelineElementReferenceHandler extends ConfigurationParameterFieldHandler
    {
        @Override
        boolean canHandle(Class<?> type)
        {
            return PipelineElementReference.class.isAssignableFrom(type);
        }

        @Override
        Object getValue(Class<?> type, String s) throws PipelineInitializationException
        {
            // A new reference instance is obtained from the object graph for each value, and only
            // afterwards is its reference string set.
            PipelineElementReference<?> reference = (PipelineElementReference<?>) NamingMgr.getObjectGraph().getInstance(type);
            reference.setReferenceString(s);
            return reference;
        }
    }
}
