/*
 * Assembles a dynamic proxy for a node's output interface, and setter calls on it record values
 * per thread instead of writing to a dictionary. Build turns each output parameter definition into
 * a MethodInformation that derives the setter name and expected argument class, then hands that
 * map to an invocation handler. The proxy also implements PipelineNodeOutput. Callers set values
 * through the interface, call validate to check that each mandatory parameter was set on the
 * current thread, and then call entries to take the recorded values and reset that thread's table.
 * Keys are translated through the connector's bindings before they are stored.
 */
package com.cyrinor.beehive.core.internal.pipeline.node;

import com.google.common.base.Preconditions;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.google.common.primitives.Primitives;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnector;
import com.cyrinor.beehive.pipeline.capi.definition.ParameterDefinition;
import com.cyrinor.beehive.pipeline.capi.definition.PipelineNodeOutputDefinition;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a dynamic proxy that implements the given interface. All method calls on the proxy
 * store the parameter information in a thread-local value table.
 * 
 * <p>The methods have to fulfill the following scheme:
 * <pre>
 * interface MyInterface 
 * {
 *     ...
 *     void setVariableX(type value);
 *     ...
 * }
 * </pre>
 * 
 * <p>Moreover, having pipeline element references in mind, bindings are considered.
 *
 */
public class PipelineNodeOutputBuilder<T> 
{
    /**
     * Creates a builder.
     * 
     * @param iface the interface that is implemented by the returned proxy
     * @return the builder
     */
    public static <U> PipelineNodeOutputBuilder<U> from(Class<U> iface) 
    {
        Preconditions.checkNotNull(iface);
        return new PipelineNodeOutputBuilder<U>(iface);
    }
    
    private Class<T> iface;
    private PipelineNodeOutputDefinition definition;
    
    /**
     * Stays empty unless connector receives a non-null connector; empty bindings are then used for
     * every key lookup.
     */
    private PipelineDictionaryBindings bindings = PipelineDictionaryBindings.emptyBindings();
    
    /*
     * ##############################################################
     * # CONSTRUCTORS
     * ##############################################################
     */

    private PipelineNodeOutputBuilder(Class<T> iface)
    {
        this.iface = iface;
    }
    
    /**
     * @param connector the optional connector
     * @return this builder
     */
    public PipelineNodeOutputBuilder<T> connector(DPipelineNodeConnector connector)
    {
        if (null != connector)
        {
            bindings = PipelineDictionaryBindings.from(connector);
        }
        return this;
    }

    /**
     * @param definition the node output definition
     * @return this builder
     */
    public PipelineNodeOutputBuilder<T> definition(PipelineNodeOutputDefinition definition)
    {
        this.definition = definition;
        return this;
    }
    
    /**
     * @return the proxy that implements all method calls using a thread-local value table
     */
    @SuppressWarnings("unchecked")
    public T build() 
    {
        // Only the definition is checked here, because from already rejected a null interface.
        Preconditions.checkNotNull(definition);
        
        // Keyed by derived setter name; two parameters that yield the same name leave only the
        // later one.
        Map<String, MethodInformation> methodInfos = new HashMap<String, MethodInformation>();
        for (ParameterDefinition pd : definition.getParameters())
        {
            MethodInformation methodInfo = new MethodInformation(pd);
            methodInfos.put(methodInfo.getMethodName(), methodInfo);
        }
        
        // Implementing PipelineNodeOutput as well lets callers cast the same proxy, returned as T,
        // to reach validate and entries.
        return (T) Proxy.newProxyInstance(iface.getClassLoader(), 
        								  new Class[] { iface, PipelineNodeOutput.class }, 
        								  new PipelineDictionaryInvocationHandler(definition.getName(), methodInfos, bindings));
    }
    
    /*
     * ##############################################################
     * # INNER CLASSES
     * ##############################################################
     */

    /**
     * Records the values set through the proxy per thread.
     */
    private static class PipelineDictionaryInvocationHandler implements InvocationHandler 
    {
        private String name;
        private Map<String, MethodInformation> methodInfos;
        private PipelineDictionaryBindings bindings;

        /**
         * The value table with the parameters and values 
         * set within the methods.
         */
        private ThreadLocal<Table<String, String, Object>> valueTable;
        
        private PipelineDictionaryInvocationHandler(String name, Map<String, MethodInformation> methodInfos, PipelineDictionaryBindings bindings) 
        {
        	this.name = name;
        	this.methodInfos = methodInfos;
        	this.bindings = bindings;
        	
        	// Each handler owns its own ThreadLocal, so values are isolated both per proxy and per
        	// thread, and a thread's first access lazily creates an empty table. The row key is
        	// the definition name and the column key is the bound dictionary key.
        	valueTable = new ThreadLocal<Table<String, String, Object>>() 
        	{
        	    @Override
				protected Table<String, String, Object> initialValue() 
				{
					return HashBasedTable.<String, String, Object>create();
				}
			};
        }
        
        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws PipelineExecutionException 
        {
            // Dispatch is by bare name, so the checks below apply to whichever overload was
            // called.
            String methodName = method.getName();
            
            if (methodName.equals("toString"))
            {
                return toString();
            }
            else if (methodName.equals("hashCode"))
            {
                return super.hashCode();
            }
            else if (methodName.equals("equals") && (args.length == 1))
            {
                return super.equals(args[0]);
            }
            else if (methodName.equals("validate"))
            {
            	// validate and entries are answered before the setter lookup, so an interface
            	// method with either name is never treated as a setter.
            	validate();
            	
            	return null;
            }
            else if (methodName.equals("entries"))
            {
            	return entries();
            }
            else if (!methodInfos.containsKey(methodName))
            {
                // Unlike the input builder, an unknown name raises the checked
                // PipelineExecutionException declared by invoke.
                throw new PipelineExecutionException("Cannot find method '" 
                                                     + methodName + "'.");
            }
            
            // get method information
            MethodInformation methodInfo = methodInfos.get(methodName);

            // Setters must return void and take exactly one argument; a mismatch is detected only
            // when the method is called, not when the proxy is built.
            Class<?> returnType = method.getReturnType();
            if (returnType != void.class)
            {
            	throw new PipelineExecutionException("Only methods without return value are allowed: " + returnType.getName() + " " + methodName);
            }
            
            Class<?>[] parameterTypes = method.getParameterTypes();
            if(parameterTypes.length != 1)
            {
            	throw new PipelineExecutionException("Only methods with a single parameter are allowed.");
            }

            Class<?> parameterType = parameterTypes[0];
            Class<?> methodInfoParameterType = methodInfo.getParameterClass();
            
            // Type matching is exact, with one allowance for primitives. For a definition of type
            // int, parameterClass is Integer: setX(int) compares int with the unwrapped Integer,
            // setX(Integer) compares Integer with Integer, and both pass. A supertype such as
            // setX(Object) for a String parameter fails.
            if (parameterType.isPrimitive() && Primitives.isWrapperType(methodInfoParameterType) ? 
            		parameterType != Primitives.unwrap(methodInfoParameterType) : 
            		parameterType != methodInfoParameterType)
            {
                throw new PipelineExecutionException("Invalid argument type: " + parameterType.getName());
            }
            
            // The value is stored under the bound key, so entries returns bound keys rather than
            // property names; calling the same setter again on a thread overwrites the earlier
            // value.
            getValueTable().put(name, getDictionaryKey(methodInfo.getPropertyName()), args[0]);
            
            return null;
        }
        
        /**
         * @return the string representation with method information
         */
        @Override
        public String toString()
        {
        	StringBuilder builder = new StringBuilder();
        	builder.append(getClass().getName() + "[name=");
        	builder.append(name);
        	builder.append(", methodInfos=");
        	builder.append(methodInfos);
        	builder.append(", bindings=");
        	builder.append(bindings);
        	builder.append("]");
            
        	return builder.toString();
        }
        
        /**
         * Returns the thread local table.
         * 
         * @return the thread local table
         */
        private Table<String, String, Object> getValueTable()
        {
        	return valueTable.get();
        }
        
        /**
         * Checks the mandatory parameter.
         * 
         * @throws PipelineExecutionException if no current value is present
         */
        private void validate() throws PipelineExecutionException
        {
        	// Reads only the current thread's row for this definition, so values set on another
        	// thread do not count; the table is left intact so entries can still be called
        	// afterwards.
        	Map<String, Object> valueMap = getValueTable().row(name);
        	
        	for (MethodInformation methodInfo : methodInfos.values())
        	{
        		String dictionaryKey = getDictionaryKey(methodInfo.getPropertyName());
        		// Optional parameters are skipped, and the first missing mandatory one aborts with
        		// its bound key in the message.
        		if (!methodInfo.getDefinition().isOptional())
        		{
        			if (!valueMap.containsKey(dictionaryKey))
        			{
        				throw new PipelineExecutionException("No value available for mandatory parameter '" + dictionaryKey + "'.");
        			}
        		}
        	}
        }
        
        /**
         * Returns the current map of parameter name and value
         * and clears the table
         * 
         * @return the parameters with value
         */
        private Map<String, Object> entries()
        {
        	// The row view is taken before the ThreadLocal is removed. It stays backed by the old
        	// table, which is no longer reachable from the ThreadLocal, so the next call on this
        	// thread starts with a fresh empty table.
        	Map<String, Object> entryMap = getValueTable().row(name);
        	valueTable.remove();
        	return entryMap;
        }
        
        /**
         * Gets the dictionary key for this property name.
         * 
         * @param propertyName the property name
         * @return the dictionary key
         */
        private String getDictionaryKey(String propertyName)
        {
            // Setters and validate both go through this mapping, so they always agree on the key
            // of a property.
            return bindings.getDictionaryKey(propertyName);
        }
    }

    /**
     * Inner class to store the method information.
     */
    private static class MethodInformation
    {
        private ParameterDefinition definition;
        private String methodName;
        private Class<?> parameterClass;
        
        MethodInformation(ParameterDefinition definition)
        {
            this.definition = definition;
            
            // The parameter name is appended unchanged, e.g. name Count gives setCount while count
            // gives setcount, and the interface's setter must match exactly.
            methodName = "set" + definition.getName();
            
            // A primitive type literal maps to its wrapper, e.g. int gives Integer, which invoke
            // unwraps when the setter declares the primitive.
            if (PrimitiveTypes.isPrimitive(definition.getTypeLiteral()))
            {
                Class<?> wrapperClass = PrimitiveTypes.getWrapper(definition.getTypeLiteral());
                parameterClass = wrapperClass;
            }
            else
            {
                try
                {
                    String className = definition.getTypeLiteral();
                    // Generic arguments are cut off before loading, e.g. java.util.List<String>
                    // becomes java.util.List; because of idx > 0, a literal that starts with '<'
                    // is left unchanged.
                    int idx = className.indexOf('<');
                    className = idx > 0 ? className.substring(0, idx) : className;

                    parameterClass = Class.forName(className);
                }
                catch (ClassNotFoundException cnfx)
                {
                    // An unloadable type fails when build creates the MethodInformation, not later
                    // when the setter is called.
                    throw new IllegalArgumentException("Illegal type of pipeline node output parameter.", cnfx);
                }
            }
        }
        
        public ParameterDefinition getDefinition()
        {
            return definition;
        }
        
        public String getMethodName()
        {
            return methodName;
        }
        
        public Class<?> getParameterClass()
        {
            return parameterClass;
        }
        
        public String getPropertyName()
        {
            return definition.getName();
        }
        
        /**
         * @return the string representation with definition and class
         */
        @Override
        public String toString()
        {
            StringBuilder builder = new StringBuilder();
            builder.append(getClass().getName() + "[definition=");
            builder.append(definition);
            builder.append(", methodName=");
            builder.append(methodName);
            builder.append(", parameterClass=");
            builder.append(parameterClass);
            builder.append("]");
            
            return builder.toString();
        }
    }
}
