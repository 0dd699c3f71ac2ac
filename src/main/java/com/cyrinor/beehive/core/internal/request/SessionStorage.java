/*
 * Saves and reloads per-session state as database records keyed by the unique session ID and the
 * domain ID: the user ID, the authentication state, the personalization group and a serialized
 * dictionary. storeState writes only when the session's dataChanged or dictChanged flag is set,
 * doing the work on a SessionWriter thread that it joins. restoreState loads a record and rebuilds
 * the dictionary, removeState deletes one record, and cleanUp deletes records whose expiry time
 * has passed. The two change flags are shared with the session, and each successful store, restore
 * or remove clears them. Dictionary bytes are a run of independent object-stream segments, one per
 * entry, so the serializer and deserializer must keep the same value, key, id order.
 */
package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ServerConfiguration;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.storage.StorageException;
import com.cyrinor.beehive.core.internal.storage.StorageImpl;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

/**
 * Implementation class for session state storage. For pushing the session state to the persistent
 * storage a separate thread is used. In addition, the persistent storage access will not be done
 * at all, when no session data is changed.
 * 
 */
public class SessionStorage extends StorageImpl
{
    /**
     * When false, restoreState refuses records whose stored expiry time has passed; configure sets
     * it from configuration and it defaults to false.
     */
    private boolean restoreExpiredSessionsEnabled;

    /**
     * Source of session records, their transactions and the JDBC manager used by every storage
     * operation here.
     */
    @Inject
    private SessionInformationPOFactory factory;

    /**
     * Reads the restore-expired flag once at injection, defaulting to false when the property is
     * absent, so a later change to the property is not seen.
     */
    @Inject
    protected void configure(@ServerConfiguration
    Configuration config)
    {
        restoreExpiredSessionsEnabled = config.getBoolean(
            "cyrinor.session.RestoreExpiredSessions", Boolean.valueOf(false));
        Logger.debug(this, "Restoring expired sessions is {}",
            (restoreExpiredSessionsEnabled ? "enabled" : "disabled"));
    }

    /**
     * Removes persistent data of a given session (defined by sessionID). 
     * Persistent data is identified by table and record key.
     * It will be done synchronously.
     */
    @Override
    public boolean removeState(final SessionImpl aSession) throws StorageException
    {
        if (aSession == null)
        {
            throw new StorageException("Session argument is null.");
        }

        boolean rtn = false;

        // Locking the session keeps a concurrent store or restore of the same session from
        // interleaving with the delete and the flag reset.
        synchronized (aSession)
        {
            Transaction txn = null;

            try
            {
                Logger.debug(this, "Removing session state from database for session: {}",
                    aSession.getSessionID());

                String domainID = aSession.getDomainID();

                // Records are keyed by both IDs, so a session without a domain ID has nothing to
                // remove and reports false.
                if (domainID == null)
                {
                    return false;
                }

                SessionInformationPO info =
                                factory.getObjectByPrimaryKey(new SessionInformationPOKey(aSession
                                                .getUniqueSessionID(), domainID));

                if (info != null)
                {
                    // The transaction is fetched only once a record exists, so a missing record
                    // never begins or rolls back a transaction.
                    txn = factory.getEngine().getTransactionManager().getCurrentTransaction();
                    txn.begin();
                    info.remove();
                    info = null;
                    txn.commit();
                    rtn = true;

                    // reset the change flags of the session
                    aSession.dataChanged = false;
                    // With the persistent copy gone, clearing both flags means storeState writes
                    // nothing until the session changes again.
                    aSession.dictChanged = false;
                }
                else
                {
                    rtn = false;
                }
                return rtn;
            }
            catch (Exception e)
            {
                // txn stays null when the lookup itself fails, so there is no transaction to roll
                // back; any rollback error is only logged so the original exception is the one
                // rethrown.
                if (txn != null)
                {
                    try
                    {
                        txn.rollback();
                    }
                    catch (Exception exc)
                    {
                        Logger.debug(this, "[core] Exception", exc);
                    }
                }

                throw new StorageException(e);
            }
        }
    }

    /**
     * A thread for writing encoded session data from a specific session to the
     * persistent storage.
     * 
     */
    private class SessionWriter extends Thread
    {
        /**
         * The session whose state is written; the caller holds its lock for the whole run.
         */
        private SessionImpl session;
        /**
         * Set only when the write fails, so the joining caller can rethrow it after the thread
         * ends.
         */
        private Exception exception;

        SessionWriter(final SessionImpl aSession)
        {
            session = aSession;
        }

        @Override
        public void run()
        {
            // Without a domain ID no record key can be formed, so the writer ends without touching
            // the database or recording an exception.
            String domainID = session.getDomainID();

            if (domainID == null)
            {
                return;
            }

            Transaction txn = null;

            try
            {
                SessionInformationPO info =
                                factory.getObjectByPrimaryKey(new SessionInformationPOKey(session
                                                .getUniqueSessionID(), domainID));

                Logger.debug(this, "Storing session state in database for session: {}",
                    session.getSessionID());

                txn = factory.getEngine().getTransactionManager().getCurrentTransaction();
                txn.begin();

                // A missing record is created here and both flags are forced on, so a new record
                // gets every field and the dictionary, not just what changed.
                if (info == null)
                {
                    info =
                                    factory.create(session.getUniqueSessionID(), session
                                                    .getDomainID());

                    // a newly created item gets all session data written
                    session.dataChanged = true;
                    session.dictChanged = true;
                }

                // Only the fields guarded by a flag are rewritten, so a dictionary-only change
                // leaves the user, authentication and group columns as they were.
                if (session.dataChanged)
                {
                    info.setUserID(session.getUser().getID());
                    info.setAuthenticationState(session.getAuthenticationState());
                    info.setPersonalizationGroupID(session.getPersonalizationGroupID());
                }

                if (session.dictChanged)
                {
                    // The whole dictionary is re-serialized even if only one entry changed;
                    // entries that cannot be serialized are left out of the bytes.
                    byte[] blob = serializeDictionary(session.dictionary);

                    if (blob == null)
                    {
                        info.setDictionaryNull(true);
                    }
                    else
                    {
                        info.setDictionary(blob);
                    }
                }

                // Session expires after max inactive and an additional 3 secs.
                session.setDBExpires(System.currentTimeMillis() + session
                                .getMaxInactiveInterval() + 3000);
                // Example: writing at 1,000,000 ms with a max inactive interval of 1,800,000 ms
                // stores 2,803,000 ms, which is later used by restoreState and by cleanUp's
                // EXPIRES comparison.
                info.setExpires(session.getDBExpires());

                // The flags are cleared only after the commit succeeds, so a failed write leaves
                // them set and the next storeState tries again.
                txn.commit();
                session.dictChanged = false;
                session.dataChanged = false;
            }
            catch (Exception ex)
            {
                if (txn != null)
                {
                    try
                    {
                        txn.rollback();
                    }
                    catch (Exception exc)
                    {
                        Logger.debug(this, "[core] Exception", exc);
                    }
                }

                exception = ex;
            }
            finally
            {
                // Runs after both success and failure, closing the JDBC connection this write
                // used.
                factory.getEngine().getJDBCManager().closeCurrentConnection();
            }
        }

        /**
         * Did the thread finish with an exception.
         */
        boolean finishedWithException()
        {
            // True only after run caught an exception; a run that ended early for lack of a domain
            // ID reports false.
            return (exception != null);
        }

        /**
         * If the thread finished with an exception returns the exception. Otherwise, returns null.
         */
        Exception getException()
        {
            return exception;
        }
    }

    /**
     * Does the synchronized write of a given session to the persistent storage.
     */
    @Override
    public void storeState(final SessionImpl aSession) throws StorageException
    {
        if (aSession == null)
        {
            throw new StorageException("SessionImpl argument is null.");
        }

        // The lock is held while the writer thread runs, so other users of this session wait until
        // the write has finished.
        synchronized (aSession)
        {
            // store session immediate if something has changed
            if (aSession.dataChanged || aSession.dictChanged)
            {
                // A fresh thread is started for each write, and join makes the call synchronous
                // for the caller even though the database work runs on the writer thread.
                SessionWriter writer = new SessionWriter(aSession);
                writer.start();

                try
                {
                    writer.join();
                }
                catch (InterruptedException e)
                {
                    // interruption is ignored
                }

                // The writer's exception is rethrown wrapped, so a failed database write reaches
                // the caller as a StorageException.
                if (writer.finishedWithException())
                {
                    throw new StorageException(writer.getException());
                }
            }
        }
    }

    /**
     * Cleans up the persistent storage from which the session state was taken. Session states
     * which are expired are deleted, at most <code>aLimit</code> of them (-1 for no limit).
     */
    @Override
    synchronized public boolean cleanUp(final int aLimit) throws StorageException
    {
        // The method is synchronized on this storage, so two clean-ups never delete at the same
        // time; all deletions share one transaction.
        boolean rtn = false;
        Transaction txn = null;

        try
        {
            long now = System.currentTimeMillis();

            txn = factory.getEngine().getTransactionManager().getCurrentTransaction();
            txn.begin();

            // get all session states that are outdated
            Iterator it =
                            factory.getObjectsBySQLWhere("EXPIRES<?", new Long[] { new Long(now) })
                                            .iterator();

            // -1 is turned into Integer.MAX_VALUE to mean no limit; other values are used as
            // given.
            int limit = aLimit;

            if (limit == -1)
            {
                limit = Integer.MAX_VALUE;
            }

            // The result is true whenever any expired record exists, even if the limit stops
            // deletion early. For example, aLimit 2 with five expired records deletes two and
            // returns true, and aLimit 0 deletes none but still returns true.
            if (it.hasNext())
            {
                rtn = true;
                // The post-decrement checks the old value, so exactly limit records are removed
                // when that many exist.
                while (it.hasNext() && (limit-- > 0))
                {
                    ((SessionInformationPO) it.next()).remove();
                }
            }
            else
            {
                rtn = false;
            }
            txn.commit();
            return rtn;
        }
        catch (Exception ex)
        {
            if (txn != null)
            {
                try
                {
                    txn.rollback();
                }
                catch (Exception exc)
                {
                    Logger.debug(this, "[core] Exception", exc);
                }
            }
            throw new StorageException(ex);
        }
    }

    /**
     * Restores the dictionaries of a session from storage.
     */
    @Override
    public boolean restoreState(final SessionImpl aSession) throws StorageException
    {
        if (aSession == null)
        {
            throw new StorageException("Session argument is null.");
        }

        // The lock keeps a concurrent store from writing while the session's fields are being
        // replaced.
        synchronized (aSession)
        {
            try
            {
                Logger.debug(this, "Restoring session state from database for session: {}",
                    aSession.getSessionID());

                // get session state item from database
                SessionInformationPO info = null;
                String domainID = aSession.getDomainID();

                if (domainID == null)
                {
                    return false;
                }

                info =
                                factory.getObjectByPrimaryKey(new SessionInformationPOKey(aSession
                                                .getUniqueSessionID(), domainID));

                if (info == null)
                {
                    return false;
                }

                Logger.debug(this, "Found session information in database for: {}",
                    aSession.getSessionID());

                // The record is reloaded before its validity and expiry are read, so the values
                // come from the database and not from a cached copy.
                info.refresh();

                // A record reported invalid after the refresh is treated as if none were found.
                if (info.isInvalid())
                {
                    return false;
                }

                long expires = (long) info.getExpires();

                // The record counts as expired only when the current time is strictly past its
                // stored expiry; without the enabled flag such a record is not restored.
                if ((System.currentTimeMillis() - expires) > 0)
                {
                    if (!restoreExpiredSessionsEnabled)
                    {
                        Logger.debug(this, "Expired session is not restored: {}",
                            aSession.getSessionID());
                        return false;
                    }
                    else
                    {
                        Logger.debug(this, "Restoring expired session: {}", aSession.getSessionID());
                    }
                }

                // set params from priviously stored
                aSession.setUser(new User(info.getUserID()));
                // Only the user ID, the authentication state and the expiry are copied back; the
                // stored personalization group is not applied here.
                aSession.setAuthenticationState(info.getAuthenticationState());
                aSession.setDBExpires(expires);

                byte[] blob = null;

                if (!info.getDictionaryNull())
                {
                    blob = info.getDictionary();
                    // create new dictionary and fill it
                    // from stored grouped dictionaries
                    aSession.dictionary = deserializeDictionary(blob);
                }
                else
                {
                    // A record flagged as having no dictionary still leaves the session with an
                    // empty, non-null dictionary.
                    aSession.dictionary = new Hashtable();
                }

                // set mode to "restored"
                aSession.setMode(2);

                Logger.debug(this, "Session recovered from existing information for session {}",
                    aSession.getSessionID());

                // Cleared last so that setting the restored values does not cause them to be
                // written straight back on the next store.
                aSession.dataChanged = false;
                aSession.dictChanged = false;

                return true;
            }
            catch (Exception e)
            {
                throw new StorageException(e);
            }
        }
    }

    /**
     * Rebuilds a dictionary from bytes made by serializeDictionary. Each entry was written by its
     * own ObjectOutputStream with its own stream header, so a new ObjectInputStream is opened on
     * the shared byte stream for every entry, and the loop ends when the bytes run out
     * (EOFException) or a segment header is unreadable.
     */
    private Hashtable<String, Object> deserializeDictionary(byte[] aBytes)
    {
        Hashtable<String, Object> dictionary = new Hashtable<String, Object>();
        // Maps each id to the first object read with it, so entries that shared one object when
        // stored share one object again after restore.
        Map<Integer, Object> objectsForIds = new HashMap<Integer, Object>();
        ObjectInputStream in = null;
        ByteArrayInputStream bin = new ByteArrayInputStream(aBytes);
        String key;
        Object obj;
        Integer id;

        while (true)
        {
            try
            {
                in = new ObjectInputStream(bin);
                // restore all key value pairs from dictionary
                try
                {
                    // The value comes first in each segment, then the key and then the id.
                    obj = in.readObject();
                }
                catch (ClassNotFoundException e)
                {
                    // The value's bytes are consumed even when its class is missing, so the key
                    // and id are still read to reach the end of the segment; the entry is skipped.
                    key = (String) in.readObject();
                    in.readObject();
                    Logger.debug(this, "Skipping session object key: {}: class not found.", key);
                    continue;
                }
                key = (String) in.readObject();
                id = (Integer) in.readObject();
                // For two keys a and b holding the same object X, the first segment read carries X
                // with id 1 and the second carries null with id 1; the second lookup finds id 1
                // and replaces the null with X.
                if (objectsForIds.containsKey(id))
                {
                    obj = objectsForIds.get(id);
                }
                else
                {
                    objectsForIds.put(id, obj);
                }

                Logger.debug(this, "Retrieved object key: {} value: {}", key, obj);

                dictionary.put(key, obj);
            }
            catch (StreamCorruptedException e)
            {
                break;
            }
            catch (EOFException e)
            {
                break;
            }
            catch (Exception e)
            {
                Logger.debug(this, "SessionStorage.deserializeDictionary: exception", e);
            }
        }

        return dictionary;
    }

    /**
     * Writes each entry as its own segment (value, key, id) in a fresh ObjectOutputStream, so a
     * failing entry can be dropped without damaging the others.
     */
    private byte[] serializeDictionary(final Hashtable aDictionary)
    {
        String key = null;
        Object obj = null;
        int count = 0;
        int id = 0;
        // Identity, not equals, decides sharing, so only the very same object is written once;
        // equal but distinct objects each get their own id.
        IdentityHashMap idsForObjects = new IdentityHashMap();
        ByteArrayOutputStream repository = new ByteArrayOutputStream(1024);
        Enumeration iterator = aDictionary.keys();

        while (iterator.hasMoreElements())
        {
            key = (String) iterator.nextElement();
            obj = aDictionary.get(key);

            ByteArrayOutputStream temp_repository = null;
            ObjectOutputStream sink = null;

            try
            {
                temp_repository = new ByteArrayOutputStream(256);
                sink = new ObjectOutputStream(temp_repository);

                // Ids start at 1 and rise by one per distinct object; a repeated object writes
                // null as its value with the id already given to it.
                if (!idsForObjects.containsKey(obj))
                {
                    id = ++count;
                    idsForObjects.put(obj, id);
                }
                else
                {
                    id = ((Integer) idsForObjects.get(obj)).intValue();
                    obj = null;
                }

                sink.writeObject(obj);
                sink.writeObject(key);
                sink.writeObject(id);
                sink.flush();
                // The entry's bytes are added to the result only after the whole segment was
                // written and flushed, so a failure part way leaves no partial segment.
                byte[] temp_buffer = temp_repository.toByteArray();
                repository.write(temp_buffer, 0, temp_buffer.length);
                Logger.debug(this, "Stored session object key: {} size: {}", key, Integer
                                .valueOf(temp_repository.size()));
            }
            catch (NotSerializableException e)
            {
                // Entries whose value cannot be serialized are only logged and are missing from
                // the result, so they are absent after a later restore.
                Logger.debug(this, "Failed writing {}({}): not serializable.", key, obj.getClass()
                                .getName());
            }
            catch (Exception e)
            {
                Logger.debug(this, "[core] Exception", e);
            }
        }
        // With an empty dictionary this returns an empty array.
        return repository.toByteArray();
    }
}
