package com.cyrinor.beehive.pipeline.internal;

import com.cyrinor.beehive.pipeline.capi.PipelineElementReference;
import com.cyrinor.beehive.pipeline.capi.annotation.Attribute;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeOutput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeParameter;
import com.cyrinor.beehive.pipeline.capi.definition.ParameterDefinition;
import com.cyrinor.beehive.pipeline.capi.definition.ParameterSetDefinition;
import com.cyrinor.beehive.pipeline.capi.definition.PipelineNodeDefinition;
import com.cyrinor.beehive.pipeline.capi.definition.PipelineNodeInputDefinition;
import com.cyrinor.beehive.pipeline.capi.definition.PipelineNodeOutputDefinition;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Reads the definition of a pipeline node class from its annotations.
 *
 * <ul>
 * <li>The class carries {@link PipelineNode}: its name (default: the simple class name), kind,
 * attributes and transaction flag.</li>
 * <li>Each method annotated with {@link PipelineNodeInput} is an input connector. If it takes an
 * argument, the argument's interface declares the values read from the pipeline dictionary:
 * <code>getX()</code> (or <code>isX()</code> for a boolean) reads X. A getter returning a
 * <code>java.util.Map</code> whose name X is a configuration parameter of a
 * {@link PipelineElementReference} type reads the parameter set of the referenced element.</li>
 * <li>Each field annotated with {@link PipelineNodeOutput} is an output connector. Its interface
 * declares the values written: <code>setX(value)</code> writes X.</li>
 * <li>Each field annotated with {@link PipelineNodeParameter} is a configuration parameter.</li>
 * </ul>
 *
 * A value or parameter is optional when its getter, setter (or the setter's argument) or field is
 * annotated with {@link Nullable}. Connectors are listed by name, so the order does not depend on
 * the order of reflection.
 */
public final class PipelineNodeDefinitionReader
{
    private PipelineNodeDefinitionReader()
    {
    }

    /**
     * @param nodeClass a pipeline node class
     * @return the definition, or <code>null</code> if the class carries no {@link PipelineNode}
     *         annotation
     */
    public static PipelineNodeDefinition read(Class<?> nodeClass)
    {
        PipelineNode node = nodeClass.getAnnotation(PipelineNode.class);
        if (node == null)
        {
            return null;
        }

        String name = node.name().isEmpty() ? nodeClass.getSimpleName() : node.name();

        Map<String, String> attributes = new LinkedHashMap<String, String>();
        for (Attribute attribute : node.attributes())
        {
            attributes.put(attribute.name(), attribute.value());
        }

        List<ParameterDefinition> configurationParameters = new ArrayList<ParameterDefinition>();
        Map<String, Field> referenceParameters = new LinkedHashMap<String, Field>();
        List<PipelineNodeOutputDefinition> outputs = new ArrayList<PipelineNodeOutputDefinition>();
        for (Field field : sortedFields(nodeClass))
        {
            PipelineNodeParameter parameter = field.getAnnotation(PipelineNodeParameter.class);
            if (parameter != null)
            {
                String parameterName = parameter.name().isEmpty() ? field.getName() : parameter.name();
                configurationParameters.add(new ParameterDefinition(parameterName, field.getGenericType().getTypeName(),
                                isNullable(field.getAnnotations())));
                if (PipelineElementReference.class.isAssignableFrom(field.getType()))
                {
                    referenceParameters.put(parameterName, field);
                }
            }

            PipelineNodeOutput output = field.getAnnotation(PipelineNodeOutput.class);
            if (output != null)
            {
                String outputName = output.name().isEmpty() ? field.getName() : output.name();
                outputs.add(new PipelineNodeOutputDefinition(outputName, field.getName(), field.getType().getName(),
                                readSetters(field.getType())));
            }
        }

        List<PipelineNodeInputDefinition> inputs = new ArrayList<PipelineNodeInputDefinition>();
        for (Method method : sortedMethods(nodeClass))
        {
            PipelineNodeInput input = method.getAnnotation(PipelineNodeInput.class);
            if (input == null || method.getParameterTypes().length > 1)
            {
                continue;
            }
            String inputName = input.name().isEmpty() ? method.getName() : input.name();
            if (method.getParameterTypes().length == 0)
            {
                inputs.add(new PipelineNodeInputDefinition(inputName, "", new ArrayList<ParameterDefinition>(),
                                new ArrayList<ParameterSetDefinition>()));
            }
            else
            {
                Class<?> iface = method.getParameterTypes()[0];
                List<ParameterDefinition> parameters = new ArrayList<ParameterDefinition>();
                List<ParameterSetDefinition> parameterSets = new ArrayList<ParameterSetDefinition>();
                readGetters(iface, referenceParameters, parameters, parameterSets);
                inputs.add(new PipelineNodeInputDefinition(inputName, iface.getName(), parameters, parameterSets));
            }
        }

        return new PipelineNodeDefinition(name, nodeClass.getName(), node.type(), node.transactional(), attributes,
                        inputs, outputs, configurationParameters);
    }

    private static void readGetters(Class<?> iface, Map<String, Field> referenceParameters,
                    List<ParameterDefinition> parameters, List<ParameterSetDefinition> parameterSets)
    {
        for (Method getter : sortedInterfaceMethods(iface))
        {
            if (getter.getParameterTypes().length != 0)
            {
                continue;
            }
            String methodName = getter.getName();
            Class<?> type = getter.getReturnType();
            boolean isBoolean = (type == Boolean.TYPE || type == Boolean.class);
            String property;
            if (methodName.startsWith("is") && methodName.length() > 2 && isBoolean)
            {
                property = methodName.substring(2);
            }
            else if (methodName.startsWith("get") && methodName.length() > 3 && !isBoolean)
            {
                property = methodName.substring(3);
            }
            else
            {
                continue;
            }

            if (Map.class.isAssignableFrom(type) && referenceParameters.containsKey(property))
            {
                parameterSets.add(new ParameterSetDefinition(property, property));
            }
            else
            {
                parameters.add(new ParameterDefinition(property, getter.getGenericReturnType().getTypeName(),
                                isNullable(getter.getAnnotations())));
            }
        }
    }

    private static List<ParameterDefinition> readSetters(Class<?> iface)
    {
        List<ParameterDefinition> parameters = new ArrayList<ParameterDefinition>();
        for (Method setter : sortedInterfaceMethods(iface))
        {
            String methodName = setter.getName();
            if (setter.getParameterTypes().length == 1 && methodName.startsWith("set") && methodName.length() > 3)
            {
                boolean optional = isNullable(setter.getAnnotations()) || isNullable(setter.getParameterAnnotations()[0]);
                parameters.add(new ParameterDefinition(methodName.substring(3),
                                setter.getGenericParameterTypes()[0].getTypeName(), optional));
            }
        }
        return parameters;
    }

    private static boolean isNullable(Annotation[] annotations)
    {
        for (Annotation annotation : annotations)
        {
            if (annotation.annotationType() == Nullable.class)
            {
                return true;
            }
        }
        return false;
    }

    private static List<Field> sortedFields(Class<?> clazz)
    {
        List<Field> fields = new ArrayList<Field>(Arrays.asList(clazz.getDeclaredFields()));
        fields.sort(Comparator.comparing(Field::getName));
        return fields;
    }

    private static List<Method> sortedMethods(Class<?> clazz)
    {
        List<Method> methods = new ArrayList<Method>(Arrays.asList(clazz.getDeclaredMethods()));
        methods.sort(Comparator.comparing(Method::getName));
        return methods;
    }

    private static List<Method> sortedInterfaceMethods(Class<?> iface)
    {
        List<Method> methods = new ArrayList<Method>();
        for (Method method : iface.getMethods())
        {
            if (!Modifier.isStatic(method.getModifiers()) && !method.isDefault())
            {
                methods.add(method);
            }
        }
        methods.sort(Comparator.comparing(Method::getName));
        return methods;
    }
}
