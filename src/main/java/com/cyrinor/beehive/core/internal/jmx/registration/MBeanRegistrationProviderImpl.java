/*
 * Exposes plain objects as dynamic MBeans whose attributes and operations come from annotated
 * public methods. A name is prefixed with the primary domain, any MBean already under that name is
 * unregistered, and the object is wrapped in an AnnotatedMBean that reads its methods by
 * reflection once, at wrapping time. Later attribute reads, writes and operation calls look the
 * method up in that MBean's maps and invoke it on the object. After every such call, success or
 * failure, a snapshot of the cleanup handler list runs.
 */
package com.cyrinor.beehive.core.internal.jmx.registration;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.mbean.MBeanMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.Description;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedAttribute;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedOperation;
import com.cyrinor.beehive.jmx.capi.registration.MBeanRegistrationProvider;
import com.cyrinor.beehive.jmx.capi.registration.MBeanResourceCleanupHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * Registers objects as MBeans at the MBean server of the {@link MBeanMgr}, in the domain
 * {@link MBeanMgr#PRIMARY_ENFINITY_DOMAIN}. The management interface of an object is made from its public
 * methods marked {@link ManagedAttribute} (getters, is-getters and setters) and {@link ManagedOperation},
 * described by their {@link Description}s. After each call through the MBean server, the
 * {@link MBeanResourceCleanupHandler}s free the resources the call left on the thread.
 */
public class MBeanRegistrationProviderImpl implements MBeanRegistrationProvider
{
    /**
     * The handlers called after each call of an MBean.
     */
    private final List<MBeanResourceCleanupHandler> cleanupHandlers = new ArrayList<MBeanResourceCleanupHandler>();

    /**
     * @param handler a handler called after each call of an MBean
     */
    public void addMBeanResourceCleanupHandler(MBeanResourceCleanupHandler handler)
    {
        // The lock is the list itself, the same one cleanup takes while it copies the list, so
        // adding a handler and copying the list never interleave.
        synchronized(cleanupHandlers)
        {
            cleanupHandlers.add(handler);
        }
    }

    @Override
    public void registerMBean(String name, Object mBean) throws MBeanRegistrationException
    {
        MBeanMgr mBeanMgr = NamingMgr.getManager(MBeanMgr.class);
        // Without a manager or server the call returns quietly, with only a debug log and no
        // exception, so callers can't tell a skipped registration from a done one.
        if (mBeanMgr == null || mBeanMgr.getMBeanServer() == null)
        {
            Logger.debug(this, "No MBean server; MBean {} is not registered.", name);
            return;
        }
        try
        {
            // The name is appended to the domain constant as it is, so it must carry whatever the
            // object name needs after the domain prefix; a bad result ends in the
            // MalformedObjectNameException branch below.
            ObjectName objectName = new ObjectName(MBeanMgr.PRIMARY_ENFINITY_DOMAIN + name);
            MBeanServer server = mBeanMgr.getMBeanServer();
            // a registered MBean of the same name is replaced, so refreshing an MBean is registering it again
            if (server.isRegistered(objectName))
            {
                mBeanMgr.unregisterMBean(objectName);
            }
            // The wrapper's constructor reads all annotations and builds the MBeanInfo, so a
            // change to the object's methods after this point isn't seen.
            mBeanMgr.registerMBean(new AnnotatedMBean(mBean), objectName);
        }
        catch(MBeanRegistrationException ex)
        {
            // Rethrown unchanged; this clause must stay before the catch of Exception, which would
            // wrap it a second time.
            throw ex;
        }
        catch(MalformedObjectNameException ex)
        {
            throw new MBeanRegistrationException(ex, "Invalid MBean name: " + name);
        }
        catch(Exception ex)
        {
            throw new MBeanRegistrationException(ex, "Could not register MBean " + name);
        }
    }

    /**
     * Handlers run on a copy taken under the lock, so a handler added during the loop can't
     * disturb the iteration. A RuntimeException from one handler is logged and the remaining
     * handlers still run.
     */
    private void cleanup(Object mBean)
    {
        List<MBeanResourceCleanupHandler> handlers;
        synchronized(cleanupHandlers)
        {
            handlers = new ArrayList<MBeanResourceCleanupHandler>(cleanupHandlers);
        }
        for (MBeanResourceCleanupHandler handler : handlers)
        {
            try
            {
                handler.cleanupResources(mBean);
            }
            catch(RuntimeException ex)
            {
                Logger.error(this, "Could not clean up the resources of MBean {}.", mBean, ex);
            }
        }
    }

    private static String describe(Description description, String defaultText)
    {
        // A missing Description falls back to the given text, such as the attribute or method
        // name.
        return description == null ? defaultText : description.value();
    }

    /**
     * The dynamic MBean of an annotated object.
     */
    private class AnnotatedMBean implements DynamicMBean
    {
        private final Object bean;

        /**
         * Getters and setters are keyed by the attribute name without its prefix: getCount and
         * isCount both give "Count", setCount gives "Count".
         */
        private final Map<String, Method> getters = new LinkedHashMap<String, Method>();

        private final Map<String, Method> setters = new LinkedHashMap<String, Method>();

        /**
         * Keyed by name plus signature, such as "reset(int,java.lang.String)", so overloads stay
         * apart.
         */
        private final Map<String, Method> operations = new LinkedHashMap<String, Method>();

        private final MBeanInfo info;

        AnnotatedMBean(Object bean)
        {
            this.bean = bean;
            Map<String, String> attributeDescriptions = new LinkedHashMap<String, String>();
            // getMethods yields only public methods, inherited ones included. A method marked both
            // ManagedAttribute and ManagedOperation is taken as an attribute only.
            for (Method method : bean.getClass().getMethods())
            {
                String name = method.getName();
                if (method.isAnnotationPresent(ManagedAttribute.class))
                {
                    String attribute = null;
                    // Name length above the prefix rules out a bare "get", "is" or "set". An
                    // annotated method that fits none of the three shapes is left out entirely. If
                    // both getX and isX are annotated, the one met later replaces the other.
                    if (name.startsWith("get") && name.length() > 3 && method.getParameterCount() == 0)
                    {
                        attribute = name.substring(3);
                        getters.put(attribute, method);
                    }
                    else if (name.startsWith("is") && name.length() > 2 && method.getParameterCount() == 0)
                    {
                        attribute = name.substring(2);
                        getters.put(attribute, method);
                    }
                    else if (name.startsWith("set") && name.length() > 3 && method.getParameterCount() == 1)
                    {
                        attribute = name.substring(3);
                        setters.put(attribute, method);
                    }
                    // The first accessor seen sets a default description, the attribute name. A
                    // later accessor that has a Description replaces it: setCount without one
                    // gives "Count", then getCount with "number of items" gives "number of items".
                    if (attribute != null && (method.getAnnotation(Description.class) != null || !attributeDescriptions.containsKey(attribute)))
                    {
                        attributeDescriptions.put(attribute, describe(method.getAnnotation(Description.class), attribute));
                    }
                }
                else if (method.isAnnotationPresent(ManagedOperation.class))
                {
                    operations.put(name + signature(method.getParameterTypes()), method);
                }
            }

            List<MBeanAttributeInfo> attributes = new ArrayList<MBeanAttributeInfo>();
            for (Map.Entry<String, String> entry : attributeDescriptions.entrySet())
            {
                Method getter = getters.get(entry.getKey());
                Method setter = setters.get(entry.getKey());
                // Each key here came from a getter or a setter, so when the getter is null the
                // setter is not. If both exist with different types, the getter's type is used.
                Class<?> type = getter != null ? getter.getReturnType() : setter.getParameterTypes()[0];
                attributes.add(new MBeanAttributeInfo(entry.getKey(), type.getName(), entry.getValue(), getter != null,
                                setter != null, getter != null && getter.getName().startsWith("is")));
            }
            List<MBeanOperationInfo> operationInfos = new ArrayList<MBeanOperationInfo>();
            for (Method method : operations.values())
            {
                Class<?>[] types = method.getParameterTypes();
                MBeanParameterInfo[] params = new MBeanParameterInfo[types.length];
                for (int i = 0; i < types.length; i++)
                {
                    Description description = null;
                    // Parameters are named p1, p2 and so on. If several Description annotations
                    // are found, the last one wins; none gives an empty description.
                    for (java.lang.annotation.Annotation annotation : method.getParameterAnnotations()[i])
                    {
                        if (annotation instanceof Description)
                        {
                            description = (Description)annotation;
                        }
                    }
                    params[i] = new MBeanParameterInfo("p" + (i + 1), types[i].getName(), describe(description, ""));
                }
                // The impact is always UNKNOWN, since the annotations carry no impact.
                operationInfos.add(new MBeanOperationInfo(method.getName(),
                                describe(method.getAnnotation(Description.class), method.getName()), params,
                                method.getReturnType().getName(), MBeanOperationInfo.UNKNOWN));
            }
            // No constructors and no notifications are advertised.
            info = new MBeanInfo(bean.getClass().getName(),
                            describe(bean.getClass().getAnnotation(Description.class), bean.getClass().getName()),
                            attributes.toArray(new MBeanAttributeInfo[attributes.size()]), null,
                            operationInfos.toArray(new MBeanOperationInfo[operationInfos.size()]), null);
        }

        @Override
        public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException, ReflectionException
        {
            // The lookup is exact and case-sensitive: "Count" finds getCount, "count" does not.
            Method getter = getters.get(attribute);
            if (getter == null)
            {
                throw new AttributeNotFoundException(attribute);
            }
            return call(getter);
        }

        @Override
        public void setAttribute(Attribute attribute) throws AttributeNotFoundException, InvalidAttributeValueException,
                        MBeanException, ReflectionException
        {
            Method setter = setters.get(attribute.getName());
            if (setter == null)
            {
                throw new AttributeNotFoundException(attribute.getName());
            }
            call(setter, attribute.getValue());
        }

        @Override
        public AttributeList getAttributes(String[] attributes)
        {
            AttributeList list = new AttributeList();
            for (String attribute : attributes)
            {
                try
                {
                    // A failing attribute is logged at debug level and left out, so the result may
                    // be shorter than the request.
                    list.add(new Attribute(attribute, getAttribute(attribute)));
                }
                catch(Exception ex)
                {
                    Logger.debug(this, "Could not read attribute {}.", attribute, ex);
                }
            }
            return list;
        }

        @Override
        public AttributeList setAttributes(AttributeList attributes)
        {
            AttributeList list = new AttributeList();
            for (Attribute attribute : attributes.asList())
            {
                try
                {
                    setAttribute(attribute);
                    // Only attributes that were written are returned.
                    list.add(attribute);
                }
                catch(Exception ex)
                {
                    Logger.debug(this, "Could not write attribute {}.", attribute.getName(), ex);
                }
            }
            return list;
        }

        @Override
        public Object invoke(String actionName, Object[] params, String[] signature) throws MBeanException, ReflectionException
        {
            // The caller's type names must equal Class.getName of the parameters, such as "int" or
            // "[Ljava.lang.String;". A null signature gives "()".
            Method method = operations.get(actionName + signature(signature));
            if (method == null)
            {
                throw new ReflectionException(new NoSuchMethodException(actionName), "No operation " + actionName);
            }
            // A null argument array is treated as no arguments.
            return call(method, params == null ? new Object[0] : params);
        }

        @Override
        public MBeanInfo getMBeanInfo()
        {
            return info;
        }

        private Object call(Method method, Object... args) throws MBeanException, ReflectionException
        {
            try
            {
                return method.invoke(bean, args);
            }
            catch(InvocationTargetException ex)
            {
                Throwable cause = ex.getCause();
                // An Error thrown by the target is no Exception, so the InvocationTargetException
                // itself becomes the cause instead.
                throw new MBeanException(cause instanceof Exception ? (Exception)cause : ex, cause.getMessage());
            }
            catch(IllegalAccessException | IllegalArgumentException ex)
            {
                // Arguments that don't fit the parameter types raise IllegalArgumentException and
                // land here.
                throw new ReflectionException(ex);
            }
            finally
            {
                // Runs after each getter, setter and operation call, so getAttributes cleans up
                // once per attribute it reads.
                cleanup(bean);
            }
        }
    }

    private static String signature(Class<?>[] types)
    {
        // Classes are turned into names so the keys made at wrapping time and the ones from invoke
        // have the same form.
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++)
        {
            names[i] = types[i].getName();
        }
        return signature(names);
    }

    private static String signature(String[] types)
    {
        StringBuilder builder = new StringBuilder("(");
        if (types != null)
        {
            for (int i = 0; i < types.length; i++)
            {
                // ["int", "java.lang.String"] gives "(int,java.lang.String)"; an empty or null
                // array gives "()".
                builder.append(i == 0 ? "" : ",").append(types[i]);
            }
        }
        return builder.append(')').toString();
    }
}
