/*
 * Assembles a dynamic proxy for a node's input interface, and calls on that proxy read values from
 * a pipeline dictionary. Callers set the node, interface, optional connector, definition and
 * dictionary through the chained setters and then call build. Build installs the connector's
 * bindings on the dictionary and maps each method name to a handler built from the definition's
 * parameters and parameter sets. The nested invocation handler answers toString, hashCode and
 * equals itself and forwards every other call, by method name, to its handler together with the
 * dictionary.
 */
package com.cyrinor.beehive.core.internal.pipeline.node;

import com.google.common.base.Preconditions;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnector;
import com.cyrinor.beehive.pipeline.capi.definition.ParameterDefinition;
import com.cyrinor.beehive.pipeline.capi.definition.ParameterSetDefinition;
import com.cyrinor.beehive.pipeline.capi.definition.PipelineNodeInputDefinition;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a dynamic proxy that implements the given interface. The method calls on the proxy
 * are redirected to the given <tt>PipelineDictionary</tt>. Having pipeline element
 * references in mind, bindings are considered.
 */
public class PipelineNodeInputBuilder
{
    private Object node;
    private Class<?> iface;
    private PipelineDictionaryImpl dictionary;
    /**
     * Stays empty unless connector is given a non-null connector, so a builder without a connector
     * installs empty bindings on the dictionary during build.
     */
    private PipelineDictionaryBindings bindings = PipelineDictionaryBindings.emptyBindings();
    private PipelineNodeInputDefinition definition;
    
    /**
     * @param node the pipeline node
     * @return this builder
     */
    public PipelineNodeInputBuilder node(Object node)
    {
        this.node = node;
        return this;
    }
    
    /**
     * @param iface the interface that is provided by the proxy
     * @return this builder
     */
    public PipelineNodeInputBuilder iface(Class<?> iface)
    {
        this.iface = iface;
        return this;
    }
    
    /**
     * @param connector the connector
     * @return this builder
     */
    public PipelineNodeInputBuilder connector(DPipelineNodeConnector connector)
    {
        if (null != connector)
        {
            bindings = PipelineDictionaryBindings.from(connector);
        }
        return this;
    }
    
    /**
     * @param definition the node input definition
     * @return this builder
     */
    public PipelineNodeInputBuilder definition(PipelineNodeInputDefinition definition)
    {
        this.definition = definition;
        return this;
    }


    /**
     * @param dictionary the pipeline dictionary to perform the method calls on
     * @return this builder
     */
    public PipelineNodeInputBuilder dictionary(PipelineDictionaryImpl dictionary)
    {
        this.dictionary = dictionary;
        return this;
    }
    
    /**
     * @return this dynamic proxy that implements the built interface
     * @throws PipelineExecutionException
     */
    @SuppressWarnings("unchecked")
    public Object build() throws PipelineExecutionException
    {
        // Node and interface are required in every case; dictionary and definition are checked
        // only on the non-Void path, so a Void input needs neither.
        Preconditions.checkNotNull(node);
        Preconditions.checkNotNull(iface);
        
        if (iface == Void.class)
        {
            // For a Void interface no proxy is created; the Void class object itself is returned
            // as the input and the dictionary is left untouched.
            return Void.class;
        }
        else
        {
            Preconditions.checkNotNull(dictionary);
            Preconditions.checkNotNull(definition);
            
            // The bindings are written into the passed dictionary before the proxy exists, so the
            // dictionary itself carries the connector's mapping and keeps it after build returns.
            dictionary.setBindings(bindings);
            dictionary.setNullBindings(bindings.getNullBindings());
            
            // Create method handlers.
            Map<String, InputInterfaceMethodHandler> methodHandlers = new HashMap<String, InputInterfaceMethodHandler>();
            for (ParameterDefinition parameterDefinition : definition.getParameters())
            {
                InputInterfaceMethodHandler methodHandler = 
                    new InputInterfaceMethodHandler.SingleParameter(parameterDefinition);
                methodHandlers.put(methodHandler.getMethodName(), methodHandler);
            }
            // Parameter sets are registered after single parameters, so a set whose method name
            // equals a parameter's replaces that parameter's handler; only set handlers also
            // receive the node.
            for (ParameterSetDefinition parameterSetDefinition : definition.getParameterSets())
            {
                InputInterfaceMethodHandler methodHandler = 
                    new InputInterfaceMethodHandler.ParameterMap(parameterSetDefinition, node);
                methodHandlers.put(methodHandler.getMethodName(), methodHandler);
            }
            
            // Only iface is implemented, loaded through its own class loader; the definition name
            // is kept just for the handler's toString output.
            return Proxy.newProxyInstance(iface.getClassLoader(), 
                                          new Class[] { iface }, 
                                          new PipelineDictionaryInvocationHandler(definition.getName(), dictionary, methodHandlers));
        }
    }

    /*
     * ##############################################################
     * # INNER CLASSES
     * ##############################################################
     */

    /**
     * Redirecting the method calls on the proxy to the concrete
     * pipeline dictionary.
     */
    static class PipelineDictionaryInvocationHandler implements InvocationHandler 
    {
        private String name;
        private PipelineDictionary dictionary;
        private Map<String, InputInterfaceMethodHandler> methodHandlers;
        
        PipelineDictionaryInvocationHandler(String name, PipelineDictionary dictionary, Map<String, InputInterfaceMethodHandler> methodHandlers) 
        {
            this.name = name;
            this.dictionary = dictionary;
            this.methodHandlers = methodHandlers;
        }
        
        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws PipelineExecutionException 
        {
            // Lookup uses the bare method name, so overloaded methods with the same name share one
            // handler.
            String methodName = method.getName();
            
            if (methodName.equals("toString"))
            {
                return toString();
            }
            else if (methodName.equals("hashCode"))
            {
                // The hash comes from this handler object, not from the dictionary or the values
                // it holds.
                return super.hashCode();
            }
            else if (methodName.equals("equals") && (args.length == 1))
            {
                return super.equals(args[0]);
            }
            // An unknown name throws the unchecked IllegalArgumentException, which the proxy
            // rethrows as is, while the declared PipelineExecutionException is left for handler
            // failures.
            if (!methodHandlers.containsKey(methodName))
            {
                throw new IllegalArgumentException("Cannot find method '" 
                                                   + methodName + "'.");
            }
            
            // get method information
            InputInterfaceMethodHandler methodHandler = methodHandlers.get(methodName);
            // The called Method is passed along with the dictionary, so the handler can use the
            // invoked signature when producing the value.
            return methodHandler.getValue(method, dictionary);
        }
        
        /**
         * @return the string representation with method information
         */
        @Override
        public String toString()
        {
            // Includes the handler map, so the output lists every registered method handler by
            // name.
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getName() + "[name=");
            sb.append(name);
            sb.append(", dictionary=");
            sb.append(dictionary);
            sb.append(", methodInfos=");
            sb.append(methodHandlers);
            sb.append("]");
            return sb.toString();
        }
    }
}
