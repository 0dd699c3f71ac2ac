package com.cyrinor.beehive.businessobject.capi;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds a registered {@link BusinessObjectExtensionFactory} together with the position of its first registration.
 * Two containers are equal when they hold the same factory; {@link #COMPARATOR} orders containers by
 * registration, so factories registered first come first.
 */
public class BusinessObjectExtensionFactoryContainer
{
    /**
     * Orders containers by the registration of their factories.
     */
    public static final Comparator<BusinessObjectExtensionFactoryContainer> COMPARATOR =
        new Comparator<BusinessObjectExtensionFactoryContainer>()
        {
            @Override
            public int compare(BusinessObjectExtensionFactoryContainer c1, BusinessObjectExtensionFactoryContainer c2)
            {
                return Long.compare(c1.position, c2.position);
            }
        };

    /**
     * Counts the registrations.
     */
    private static final AtomicLong REGISTRATIONS = new AtomicLong();

    /**
     * The position of each factory's first registration, so that the containers of a factory in several
     * registries share one position.
     */
    private static final Map<BusinessObjectExtensionFactory<?>, Long> POSITIONS =
        Collections.synchronizedMap(new WeakHashMap<BusinessObjectExtensionFactory<?>, Long>());

    /**
     * The factory.
     */
    private final BusinessObjectExtensionFactory<?> factory;

    /**
     * The position of the registration.
     */
    private final long position;

    /**
     * @param factory
     *            the factory, never {@code null}
     * @throws NullPointerException
     *             when {@code factory} is {@code null}
     */
    public BusinessObjectExtensionFactoryContainer(BusinessObjectExtensionFactory<?> factory)
    {
        if (factory == null)
        {
            throw new NullPointerException("The business object extension factory is null.");
        }
        this.factory = factory;
        this.position = POSITIONS.computeIfAbsent(factory, f -> REGISTRATIONS.incrementAndGet());
    }

    /**
     * @return the factory
     */
    public BusinessObjectExtensionFactory<?> getFactory()
    {
        return this.factory;
    }

    @Override
    public boolean equals(Object obj)
    {
        return (obj instanceof BusinessObjectExtensionFactoryContainer)
                        && ((BusinessObjectExtensionFactoryContainer)obj).factory == this.factory;
    }

    @Override
    public int hashCode()
    {
        return System.identityHashCode(this.factory);
    }

    @Override
    public String toString()
    {
        return "BusinessObjectExtensionFactoryContainer(" + this.factory.getClass().getName() + ")";
    }
}
