package com.cyrinor.beehive.core.internal.storage;

import com.cyrinor.beehive.core.internal.request.SessionImpl;

/**
 * This class is abstract middle layer between {@link com.cyrinor.beehive.core.internal.storage.Storage} and the real implementation.
 *
 */
public abstract class StorageImpl implements Storage
{
    /**
     * Every method stays abstract and no behavior is added here, so subclasses must implement the
     * whole Storage contract themselves.
     */
    @Override
    public abstract boolean restoreState(SessionImpl sessionImpl) throws StorageException;

    @Override
    public abstract void storeState(SessionImpl sessionImpl) throws StorageException;
    
    @Override
    public abstract boolean removeState(SessionImpl session) throws StorageException;

    @Override
    public abstract boolean cleanUp(int maxAge) throws StorageException;
}
