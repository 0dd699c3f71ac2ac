/*
 * Builds the values of a property group for an owner in three steps: getConfiguration follows the
 * chain of fallback scopes, readValue takes the value stored at each scope, and createProxy wraps
 * the values in a dynamic proxy of the group interface. At each scope, the first persistence
 * handler provider that supplies a handler answers, and fallback strategy providers are asked the
 * same way. Each getter call on the proxy is resolved by lookup, which asks the locale provider on
 * every call. Writes and removals go to the handler findHandler picks, and each write is checked
 * by validate first. Descriptors are cached per interface in a concurrent map, so concurrent
 * lookups need no lock.
 */
package com.cyrinor.platform.property.capi;

import com.cyrinor.beehive.core.internal.property.ValidationMode;
import com.cyrinor.platform.property.capi.fallback.FallbackStrategy;
import com.cyrinor.platform.property.capi.fallback.FallbackStrategyProvider;
import com.cyrinor.platform.property.capi.model.PropertyDescriptor;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.platform.property.capi.persistence.PersistenceHandler;
import com.cyrinor.platform.property.capi.persistence.PersistenceHandlerProvider;
import com.cyrinor.platform.property.capi.validation.ConstraintViolation;
import com.cyrinor.platform.property.capi.validation.ConstraintViolationException;
import com.cyrinor.platform.property.capi.validation.MessageRenderer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of property engines. Subclasses give the persistence handler providers, the fallback strategy
 * providers and the locales.
 * <p>
 * The value of a property for an owner is the value stored at the owner; where none is stored, the value
 * stored at its fallback scope, and so on. A localized value is taken for the first locale of the
 * {@link LocaleFallbackProvider} that has one, else the value for every locale. Values read by handlers of a
 * provider that validates them and break a constraint are logged and skipped.
 */
public abstract class AbstractPropertyEngine implements PropertyEngine
{
    /**
     * The message templates of the constraints checked.
     */
    private static final String MSG_TYPE = "{property.constraint.type}";
    /**
     * Used when an element of a multi-valued property is not of the property's element type.
     */
    private static final String MSG_ELEMENT_TYPE = "{property.constraint.elementType}";
    /**
     * Used alone when a value carries no group descriptor, because its properties cannot then be
     * checked.
     */
    private static final String MSG_UNKNOWN_GROUP = "{property.constraint.propertyGroup}";

    /**
     * Caps the scopes one getConfiguration call visits; a chain longer than 64 scopes is cut off,
     * while the identity map separately stops cycles.
     */
    private static final int MAX_FALLBACK_DEPTH = 64;

    /**
     * Logs the constraint violations of values read.
     */
    public interface ConstraintViolationLogger
    {
        void log(ConstraintViolationException constraintViolation);
    }

    /**
     * May be null; then violations of values read are dropped without a trace, and the value still
     * counts as absent.
     */
    private final ConstraintViolationLogger violationLogger;
    /**
     * Handed to every ConstraintViolation this engine creates.
     */
    private final MessageRenderer messageRenderer;
    /**
     * Keyed by the interface class.
     */
    private final Map<Class<?>, PropertyGroupDescriptor> descriptors = new ConcurrentHashMap<>();

    protected AbstractPropertyEngine(ConstraintViolationLogger violationLogger, MessageRenderer messageRenderer)
    {
        this.violationLogger = violationLogger;
        this.messageRenderer = messageRenderer;
    }

    /**
     * @return the locales localized values are looked up in, may be null
     */
    protected abstract LocaleFallbackProvider getLocalFallbackProvider();

    /**
     * @return the java extensions of the extension point in the current application
     */
    public abstract <T> List<T> getJavaExtensions(Class<T> extensionClass, String extensionPointID);

    /**
     * @return the persistence handler providers, the first one first asked
     */
    protected abstract List<PersistenceHandlerProvider> getPersistenceHandlerProviders();

    /**
     * @return the fallback strategy providers, the first one first asked
     */
    protected abstract List<FallbackStrategyProvider> getFallbackStrategyProviders();

    @Override
    public PropertyGroupDescriptor getPropertyGroupDescriptor(Class<?> propertyGroupInterface)
                    throws IllegalArgumentException
    {
        PropertyGroupDescriptor descriptor = descriptors.get(propertyGroupInterface);
        if (descriptor == null)
        {
            // Built only on the first request for an interface; if the constructor throws, nothing
            // is cached, so the next call tries again.
            descriptor = new PropertyGroupDescriptor(propertyGroupInterface);
            descriptors.put(propertyGroupInterface, descriptor);
        }
        return descriptor;
    }

    @Override
    public <T> T getConfiguration(Object owner, Class<T> propertyGroupInterface) throws IllegalArgumentException
    {
        // The proxy implements the descriptor's type, so the cast succeeds when that type is the
        // requested interface or a subtype of it.
        return propertyGroupInterface.cast(getConfiguration(owner, getPropertyGroupDescriptor(propertyGroupInterface)));
    }

    @Override
    public Object getConfiguration(Object owner, PropertyGroupDescriptor propertyGroup) throws IllegalArgumentException
    {
        List<PropertyGroupValue> values = new ArrayList<>();
        // Compares scopes by reference, so equal but distinct owners are visited separately, while
        // reaching the same object twice ends the walk.
        Map<Object, Boolean> visited = new IdentityHashMap<>();
        Object scope = owner;
        // Example: O falls back to S and S back to O. O and S are read, then O is found in visited
        // and the walk stops with values [O's, S's], nearest first.
        while (scope != null && !visited.containsKey(scope) && visited.size() < MAX_FALLBACK_DEPTH)
        {
            visited.put(scope, Boolean.TRUE);
            // A scope with no stored value (or a rejected one) adds nothing, but the walk still
            // goes on to its fallback.
            PropertyGroupValue value = readValue(scope, propertyGroup);
            if (value != null)
            {
                values.add(value);
            }
            scope = getFallbackScope(scope, propertyGroup);
        }
        // The proxy is created even if no scope had a value; every getter then returns the default
        // of its return type.
        return createProxy(propertyGroup, values);
    }

    private PropertyGroupValue readValue(Object scope, PropertyGroupDescriptor propertyGroup)
    {
        // Only the first provider that yields a handler is consulted; if that handler returns
        // null, later providers are not asked.
        for (PersistenceHandlerProvider provider : providers(getPersistenceHandlerProviders()))
        {
            PersistenceHandler<Object> handler = handler(provider, scope, propertyGroup);
            if (handler == null)
            {
                continue;
            }
            PropertyGroupValue value = handler.getValue(scope, propertyGroup);
            // Only values from providers in VALIDATE mode are checked; others pass through as
            // read.
            if (value != null && provider.getReadValidationMode() == ValidationMode.VALIDATE)
            {
                List<ConstraintViolation> violations = validate(value);
                if (!violations.isEmpty())
                {
                    if (violationLogger != null)
                    {
                        violationLogger.log(new ConstraintViolationException(value, violations));
                    }
                    // A rejected value counts as absent at this scope, so getConfiguration falls
                    // back to the next scope.
                    return null;
                }
            }
            return value;
        }
        return null;
    }

    private static <T> List<T> providers(List<T> providers)
    {
        // Lets subclasses return null for "no providers".
        return providers == null ? Collections.<T>emptyList() : providers;
    }

    @SuppressWarnings("unchecked")
    private static PersistenceHandler<Object> handler(PersistenceHandlerProvider provider, Object owner,
                    PropertyGroupDescriptor propertyGroup)
    {
        return (PersistenceHandler<Object>)provider.getPersistenceHandler(owner, propertyGroup);
    }

    private PersistenceHandler<Object> findHandler(Object owner, PropertyGroupDescriptor propertyGroup)
    {
        for (PersistenceHandlerProvider provider : providers(getPersistenceHandlerProviders()))
        {
            PersistenceHandler<Object> handler = handler(provider, owner, propertyGroup);
            if (handler != null)
            {
                return handler;
            }
        }
        // Unlike reads, which just yield null, writes and removals with no handler fail loudly.
        throw new IllegalArgumentException("No persistence handler for " + propertyGroup + " at " + owner);
    }

    @SuppressWarnings("unchecked")
    private Object getFallbackScope(Object scope, PropertyGroupDescriptor propertyGroup)
    {
        for (FallbackStrategyProvider provider : providers(getFallbackStrategyProviders()))
        {
            // The first provider that offers a strategy decides; a strategy returning null makes
            // this scope the last.
            FallbackStrategy<Object> strategy = (FallbackStrategy<Object>)provider.getFallbackStrategy(scope, propertyGroup);
            if (strategy != null)
            {
                return strategy.getFallbackScope(scope);
            }
        }
        return null;
    }

    @Override
    public PropertyGroupValue getConfigurationAtOwner(Object owner, PropertyGroupDescriptor propertyGroup)
    {
        // There is no fallback here, but validation applies as in reads, so a stored value that
        // breaks a constraint comes back as null.
        return readValue(owner, propertyGroup);
    }

    @Override
    public void setConfigurationAtOwner(Object owner, PropertyGroupValue value) throws ConstraintViolationException
    {
        // Validation runs before a handler is sought, so an invalid value fails with
        // ConstraintViolationException even where no handler exists.
        List<ConstraintViolation> violations = validate(value);
        if (!violations.isEmpty())
        {
            throw new ConstraintViolationException(value, violations);
        }
        findHandler(owner, value.getPropertyGroup()).setValue(owner, value);
    }

    @Override
    public void removeConfigurationAtOwner(Object owner, PropertyGroupDescriptor propertyGroup)
    {
        findHandler(owner, propertyGroup).removeValue(owner, propertyGroup);
    }

    /**
     * Checks that every value is of the type of its property, the elements of multi-valued properties of
     * their element type.
     */
    @Override
    public List<ConstraintViolation> validate(PropertyGroupValue value)
    {
        List<ConstraintViolation> violations = new ArrayList<>();
        PropertyGroupDescriptor group = value.getPropertyGroup();
        // Without a group, no property can be enumerated, so one violation with an empty path is
        // returned.
        if (group == null)
        {
            violations.add(new ConstraintViolation(new ConstraintViolation.Path(null, null), MSG_UNKNOWN_GROUP, value,
                            messageRenderer));
            return violations;
        }
        for (PropertyDescriptor<?> property : group.getProperties())
        {
            // Includes the null locale, which holds the value for every locale.
            for (Locale locale : value.getLocales(property))
            {
                Object v = value.getProperty(property, locale);
                // Null values are never violations.
                if (v == null)
                {
                    continue;
                }
                if (property.isMultiValued())
                {
                    // A non-collection gets one type violation, and its elements are not examined.
                    if (!(v instanceof Collection))
                    {
                        violations.add(violation(group, property, MSG_TYPE, v));
                        continue;
                    }
                    for (Object element : (Collection<?>)v)
                    {
                        // Null elements are allowed; each wrongly typed element yields its own
                        // violation.
                        if (element != null && !box(property.getElementType()).isInstance(element))
                        {
                            violations.add(violation(group, property, MSG_ELEMENT_TYPE, element));
                        }
                    }
                }
                else if (!box(property.getType()).isInstance(v))
                {
                    violations.add(violation(group, property, MSG_TYPE, v));
                }
            }
        }
        return violations;
    }

    private ConstraintViolation violation(PropertyGroupDescriptor group, PropertyDescriptor<?> property, String template,
                    Object value)
    {
        return new ConstraintViolation(new ConstraintViolation.Path(group, property), template, value, messageRenderer);
    }

    private static Class<?> box(Class<?> type)
    {
        // isInstance on a primitive class is always false, so primitive types are mapped to their
        // wrapper class first.
        if (!type.isPrimitive())
        {
            return type;
        }
        Object zero = defaultValue(type);
        // Takes the wrapper class from the boxed default, e.g. int.class gives 0, whose class is
        // Integer.class; void.class has no default and stays unchanged.
        return zero == null ? type : zero.getClass();
    }

    private static Object defaultValue(Class<?> type)
    {
        // Proxy getters with a primitive return type must not return null, since the proxy would
        // then throw NullPointerException; reference types get null.
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == double.class) return 0d;
        if (type == float.class) return 0f;
        if (type == short.class) return (short)0;
        if (type == byte.class) return (byte)0;
        if (type == char.class) return (char)0;
        if (type == boolean.class) return Boolean.FALSE;
        return null;
    }

    private Object createProxy(final PropertyGroupDescriptor group, final List<PropertyGroupValue> values)
    {
        InvocationHandler handler = new InvocationHandler()
        {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args)
            {
                // A proxy passes only equals, hashCode and toString from Object to its handler;
                // the default branch is therefore toString.
                if (method.getDeclaringClass() == Object.class)
                {
                    switch (method.getName())
                    {
                        // Identity equality: two proxies over the same values are still unequal.
                        case "equals": return proxy == args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        default: return group.getID() + values;
                    }
                }
                // Maps the invoked getter to its property descriptor; any other interface method
                // is rejected.
                PropertyDescriptor<?> property = group.getProperty(method);
                if (property == null)
                {
                    throw new UnsupportedOperationException(method + " is no property of " + group);
                }
                Object value = lookup(property, values);
                // An unset property yields the default of its return type; an explicitly stored
                // null gives the same result.
                return value == null ? defaultValue(method.getReturnType()) : value;
            }
        };
        // Uses the interface's own class loader, so the proxy class can see the interface.
        return Proxy.newProxyInstance(group.getType().getClassLoader(), new Class<?>[] { group.getType() }, handler);
    }

    private Object lookup(PropertyDescriptor<?> property, List<PropertyGroupValue> values)
    {
        LocaleFallbackProvider localeProvider = getLocalFallbackProvider();
        // Without a provider, only values stored for the null locale are found.
        List<Locale> locales = localeProvider == null ? Collections.<Locale>emptyList() : localeProvider.getLocales();
        // Scopes are tried nearest first, and within one scope the preferred locales come before
        // the null locale. Example: if the owner has a value for the null locale and its fallback
        // has one for a preferred locale, the owner's value wins.
        for (PropertyGroupValue value : values)
        {
            for (Locale locale : locales)
            {
                // isSet tests for the key, so a null stored for a locale ends the search here and
                // the caller substitutes the default.
                if (value.isSet(property, locale))
                {
                    return value.getProperty(property, locale);
                }
            }
            if (value.isSet(property, null))
            {
                return value.getProperty(property, null);
            }
        }
        // Nothing set in any scope; the proxy then returns the return type's default.
        return null;
    }
}
