package com.cyrinor.beehive.core.internal.storage;

import com.cyrinor.beehive.core.internal.request.SessionImpl;

/**
 * This interface allows to store and restore state data off heap to minimize session memory usage.
 *
 */
public interface Storage
{ 
    /**
     * This method restores state data that was previously offloaded to an
     * external storage.
     * Not found data is no exceptional case, in this case the method returns <code>false</code> immediately.
     * If an error occurs an exception will be thrown. State data can be restored only for the same
     * HTTP session.
     * Implementations restoring state data must make sure to clean any remnants of this state data
     * that was maybe stored in the # SessionImpl.
     * @param sessionImpl session HTTP session implementation
     * @return <code>true</code> if state data is successfully restored. <code>false</code> if no
     * state data is found
     * @exception StorageException
     */
    public boolean restoreState(SessionImpl sessionImpl) throws StorageException;
    
    /**
     * This method stores state data off heap. Exceptions will be thrown if any problems occurred while storing.
     * For successful storage the implementation calls 
     * ({@link com.cyrinor.beehive.core.internal.request.SessionImpl#removeStoredState()}
     * and ({@link com.cyrinor.beehive.core.internal.request.SessionImpl#setStoredState(com.cyrinor.beehive.core.internal.storage.SessionStorageDataContainer)}.
     * Implementations storing state data must make sure to clean any remnants of this state data
     * that was maybe stored in the # SessionImpl. SessionImpl.removeStoredState()
     * must be called to be sure remnants are gone.
     * On any exception the storing is considered to be successful and the call comes with no errors.<br />
     * This method must only be called at the end of an HTTPRequest as soon as all responses are processed.
     * @param sessionImpl session HTTP session implementation
     * @exception StorageException
     */
    public void storeState(SessionImpl sessionImpl) throws StorageException;
    
    /**
     * The method has to make sure no stored state remnants are available after this call.
     * This method has to be called if a session gets invalidated due to an logout.
     * Exceptions will be logged, but ignored.
     * @param session session implementation
     * @return whether the stored state of this session was found at all.
     * @exception StorageException
     */
    public boolean removeState(SessionImpl session) throws StorageException;

    /**
     * Has to remove all stored state data that is older than maxAge seconds. A return value
     * of <code>false</code> indicates that this operation is temporarily not available and
     * <code>true</code> indicates that cleanup could be processed successfully.
     * This method is intended to be called by implementations of Request Manager
     * in case of successful removal of sessions state data.
     * @param maxAge age in seconds
     * @return <code>true</code> if cleanUp operation is successfully processed and 
     * <code>false</code> if cleanUp operation is temporarily not available.
     * @exception StorageException
     */
    public boolean cleanUp(int maxAge) throws StorageException;
}
