package com.cyrinor.beehive.core.capi.search.sql;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;
import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * <p>Wraps an iterator of <code>JDBCRows</code> and resolves the UUID of
 * each row into the persistent object by means of the factory looked up
 * by name. If the factory or its primary key class cannot be resolved,
 * {@link #next()} always throws a <code>NoSuchElementException</code>.</p>
 */
public class SQLSequence implements Iterator, AutoCloseable
{
    /** This constant is used to retrieve the UUID from a <code>JDBCRow</code> */
    private final static String KEY = "uuid";

    /** For delegating calls to methods */
    private Iterator delegate;

    /** The name of the factory looked up for this sequence */
    private String factoryName;

    /** The factory for this sequence */
    private ORMObjectFactory factory;

    /** Primary key instance reused for resolving the persistent objects */
    private PersistentObjectPOKey key;

    /**
     * Initializing a sequence
     *
     * @param factoryName factory
     * @param origin origin
     */
    public SQLSequence(String factoryName, Iterator origin)
    {
        this.delegate = origin;
        this.factoryName = factoryName;

        // Problem. The PO lookup can fail
        try
        {
            // Any failure here, including an unknown factory name, is caught below. In that case
            // factory and key stay null and next() always throws, while hasNext still reports the
            // delegate's rows.
            factory = NamingMgr.getInstance().lookupFactory(this.factoryName);

            ClassDescription meta = factory.getClassDescription();
            Class keyClass = meta.getPrimaryKeyClass();

            // One key instance is reused for every row. Each next() call overwrites its UUID
            // before the lookup.
            key = (PersistentObjectPOKey) keyClass.newInstance();
        }
        catch (Exception ex)
        {
            factory = null;
            key = null;
        }
    }

    /**
     * The name of the factory belonging to this sequence
     * @return name
     */
    public String getFactoryName()
    {
        return factoryName;
    }

    /**
     * Test if this sequence has a next object.
     * @return yes/no
     */
    @Override
    public boolean hasNext()
    {
        return delegate.hasNext();
    }

    /**
     * Get the next object or throw a NoSuchElementException.
     * @return object
     */
    @Override
    public Object next()
    {
        // This check runs before the delegate is advanced, so no row is consumed when the factory
        // could not be set up.
        if ((factory == null) || (key == null))
        {
            throw new NoSuchElementException();
        }

        JDBCRow row = (JDBCRow) delegate.next();
        // Each row must carry a "uuid" column. A null UUID throws after the row has already been
        // consumed.
        String uuid = (String) row.getObject(KEY);

        if (uuid == null)
        {
            throw new NoSuchElementException();
        }

        key.setUUID(uuid);

        Object o = factory.getObjectByPrimaryKeyObject(key);

        // A UUID with no matching object also throws, which ends a plain hasNext/next loop at that
        // row.
        if (o == null)
        {
            throw new NoSuchElementException();
        }

        return o;
    }

    /**
     * Throws <code>java.lang.UnsupportedOperationException</code>.
     */
    @Override
    public void remove() throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Close the underlying delegate iterator.
     * @throws Exception error
     */
    @Override
    public void close() throws Exception
    {
        // Only a delegate that is AutoCloseable is closed. Otherwise close does nothing.
        if (delegate instanceof AutoCloseable)
        {
            ((AutoCloseable)delegate).close();
        }
    }
}
