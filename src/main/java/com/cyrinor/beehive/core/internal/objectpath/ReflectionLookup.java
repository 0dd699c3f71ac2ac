package com.cyrinor.beehive.core.internal.objectpath;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.opexpression.lookup.FastReflectionHelper;

import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * Lookup Class for pathes with process a reflection lookup.
 * The reflection lookup class separates the path items into this
 * components: prefix, name and suffix.
 * The result will be the value of a method call build by
 * prefix, name and suffix and the method is invoked on the 
 * current object from context.
 * <p>
 * Because the name can be tagged with parameter information,
 * this class search for this parameterized object path item and
 * lookup value before the methods are invoked.  
 */
public class ReflectionLookup extends LookupMethod
{

    private String methodPrefix;
    private String methodSuffix;

    /**
     * Constructor for the instance created by ObjectPathMgrImpl.
     * 
     * @param methodPrefix
     * @param methodSuffix
     */
    public ReflectionLookup(String methodPrefix, String methodSuffix)
    {
        super();
        setPrefix(methodPrefix);
        setSuffix(methodSuffix);
    }

    /**
     * Method to change the prefix from a reflective method call.
     * 
     * @param methodPrefix
     *            prefix to change
     */
    public void setPrefix(String methodPrefix)
    {
        this.methodPrefix = methodPrefix;
    }

    /**
     * Method to get the actual prefix from the reflective method call.
     * 
     * @return actual prefix
     */
    public String getPrefix()
    {
        return this.methodPrefix;
    }

    /**
     * Method to change the suffix from the reflective method call.
     * 
     * @param methodSuffix
     *            suffix to change
     */
    public void setSuffix(String methodSuffix)
    {
        this.methodSuffix = methodSuffix;
    }

    /**
     * Method to get the actual suffix from the reflective method call.
     * 
     * @return actual suffix
     */
    public String getSuffix()
    {
        return this.methodSuffix;
    }

    /**
     * Entry point from the object path lookup vector to perform the reflective method call.
     * The method name is built from prefix, name and suffix; arguments of the path
     * are looked up before the method is invoked.
     */
    @Override
    public LookupContext lookupObject(LookupContext context, ObjectPath path)
    {
        if (path == null)
        {
            return context;
        }

        String name = path.getName();
        StringBuffer buf = null;
        
        // The prefix is added only if the name does not already start with it, so prefix "get"
        // turns "Name" into "getName" but leaves "getName" unchanged.
        if (this.methodPrefix != null && !name.startsWith(this.methodPrefix))
        {
            buf = new StringBuffer();
            buf.append(this.methodPrefix);
            buf.append(name);
        }
        // The suffix follows the same rule. With prefix "create" and suffix "Iterator", "Items"
        // becomes "createItemsIterator".
        if (this.methodSuffix != null && !name.endsWith(this.methodSuffix))
        {
            if (buf == null)
            {
                buf = new StringBuffer();
                buf.append(name);
            }
            buf.append(this.methodSuffix);
        }

        // A null buffer means neither part was added, so the path name is used unchanged.
        String methodName = buf != null ? buf.toString() : name;
        Method method = null;
        Object[] args = null;
        
        Object current = context.getCurrent();
        int n = path.getArgumentCount();
        // Without arguments only a public method with exactly no parameters fits. If none exists,
        // this is logged at debug level only, and the method stays null.
        if (n == 0)
        {
            try
            {
                method = current.getClass().getMethod(methodName, (Class[]) null);
            }
            catch (NoSuchMethodException mex)
            {
                Logger.debug(this, mex.getMessage(), mex);
            }
        }
        else
        {
            args = new Object[n];
            int i = 0;
            Iterator argPaths = path.getArguments();
            while (argPaths.hasNext())
            {
                ObjectPath argPath = (ObjectPath) argPaths.next();
                // Argument paths are resolved from the root with the root strategy, not from the
                // current object. The first argument that resolves to null marks the context
                // failed and clears the current object.
                args[i] = ObjectPathMgrImpl.getInstance().lookupObject(context.getRoot(), context.getRootStrategy(), argPath);
                if (args[i] == null)
                {
                    // failed
                    context.setFailed();
                    context.setCurrent(null);
                    return context;
                }
                i++;
            }
            
            // try to decide which method to call
            method = getMatchingMethod(current, methodName, args);
        }
        
        Object result = null;
        // When no method matched, the result stays null and the current object is cleared, but the
        // context is not marked failed.
        if (method != null)
        {
            try
            {
                result = invoke(method, current, args);
            }
            catch (Exception e)
            {
                Logger.error(this, "[core] Exception", e);
            }
            // A null return value counts as failure, including after an exception in the invoked
            // method.
            if (result == null)
            {
                context.setFailed();
            }
        }
        context.setCurrent(result);
        // The method is recorded only for calls without arguments.
        if (n == 0)
        {
            context.setMethod(method);
        }
        return context;
    }
    
    /**
     * Try to find the best method, to perform the reflection method call.
     * 
     * @param current
     *            current object
     * @param methodName
     *            method name to use
     * @param args
     *            arguments to handle by the method
     * @return reflective method to invoke
     */
    private Method getMatchingMethod(Object current, String methodName, Object[] args)
    {
        // The first method in this array that has the same name and arity and accepts every
        // argument wins. With several compatible overloads, the array order decides.
        Method[] methods = FastReflectionHelper.getMethods(current.getClass());
        for (int i = 0; i < methods.length; i++)
        {
            if (methods[i].getName().equals(methodName))
            {
                Class[] types = methods[i].getParameterTypes();
                boolean match = false;
                if (types.length == args.length)
                {
                    match = true;
                    for (int j = 0; j < types.length; j++)
                    {
                        if (!types[j].isAssignableFrom(args[j].getClass()))
                        {
                            // A primitive parameter also accepts its wrapper, so an int parameter
                            // matches an Integer argument.
                            if (types[j].isPrimitive())
                            {
                                Class<?> wrapper = PrimitiveWrapperHelper.wrap(types[j]);
                                if (wrapper.isAssignableFrom(args[j].getClass()))
                                {
                                    continue;
                                }
                            }
                            match = false;
                            break;
                        }
                    }
                }
                if (match)
                {
                    return methods[i];
                }
            }
        }
        return null;
    }

    /**
     * Do a really reflective call from a method and handle
     * the problems with invoking by superclass or interface.
     * 
     * @param method
     *            method to invoke
     * @param object
     *            base object
     * @param args
     *            array of methods arguments
     * @return result of method call
     * @throws Exception
     *             exception handling from method invocation
     */
    private Object invoke(Method method, Object object, Object[] args) throws Exception
    {
        try
        {
            return method.invoke(object, args);
        }
        catch (IllegalAccessException ex)
        {
            String methodName = method.getName();
            Class[] parameterTypes = method.getParameterTypes();
            
            for (Class currentClass = object.getClass(); currentClass != null; currentClass = currentClass.getSuperclass())
            {
                try 
                {
                    Method m = currentClass.getMethod(methodName, parameterTypes);
                    // Skips the method that just failed, so the same call is not repeated.
                    if(!method.equals(m))
                    {
                        return m.invoke(object, args);
                    }
                } 
                catch(NoSuchMethodException ex2)
                {
                    //Object owerwritten the method 'method'
                    Logger.debug(this, ex2.getMessage(), ex2);
                }
                catch(IllegalAccessException ex2)
                {
                    //Object owerwritten the method 'method'
                    Logger.debug(this, ex2.getMessage(), ex2);
                }
                
                Class[] interfaces = currentClass.getInterfaces();
                for (int i = 0; i < interfaces.length; i++) 
                {
                    try 
                    {
                        Method m = interfaces[i].getMethod(methodName, parameterTypes);
                        return m.invoke(object, args);
                    } 
                    catch(NoSuchMethodException ex2)
                    {
                        //interface didn't implement the method
                        Logger.debug(this, ex2.getMessage(), ex2);
                    }
                    catch(IllegalAccessException ex2)
                    {
                        Logger.debug(this, ex2.getMessage(), ex2);
                        continue;
                    }
                }
            }
            // The original access exception is rethrown only when no class or interface gave a
            // usable method.
            throw ex;
        }
    }

}
