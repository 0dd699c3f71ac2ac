package com.cyrinor.beehive.core.internal.messenger;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.messenger.Messenger;
import com.cyrinor.beehive.core.capi.messenger.MessengerException;
import com.cyrinor.beehive.core.capi.messenger.MessengerFactory;
import com.cyrinor.beehive.core.capi.messenger.MessengerPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Bounds the number of messengers handed out at once to poolSize. circulatingMessengerAmount
 * counts messengers out of the pool, and messengerPool holds idle ones for reuse. Both change only
 * while holding this object's lock.
 */
public class MessengerPoolImpl implements MessengerPool
{
    /**
     * The identifier of this pool.
     */
    private String poolIdentifier;

    /**
     * The messenger factory of this pool.
     */
    private MessengerFactory messengerFactory;

    /**
     * The size of this messenger pool.
     */
    protected final int poolSize;

    /**
     * The timeout value for this messenger pool.
     */
    protected final long poolTimeout;

    /**
     * The amount of Messengers that has been emitted but not checkedin again.
     */
    volatile int circulatingMessengerAmount = 0;


    /**
     * The pool of messengers.
     */
    List<Messenger> messengerPool = new ArrayList<Messenger>();

    /**
     * Constructor.
     *
     * @param poolIdentifier
     * @param messengerFactory
     * @param poolSize
     * @param poolTimeout
     */
    public MessengerPoolImpl(String poolIdentifier, MessengerFactory messengerFactory, int poolSize, long poolTimeout)
    {
        this.poolIdentifier = poolIdentifier;
        this.messengerFactory = messengerFactory;
        this.poolSize = poolSize;
        this.poolTimeout = poolTimeout;
    }

    /**
     * Get the messenger pool id.
     *
     * @return the pool identifier
     */
    public String getMessengerPoolID()
    {
        return poolIdentifier;
    }

    /**
     * Gets a messenger from the messengerpool.
     *
     *  @return messenger The messenger instance.
     *  @exception MessengerException
     */
    public synchronized Messenger checkout()
                                           throws MessengerException
    {
        // Order of preference: reuse an idle messenger, then create a new one while fewer than
        // poolSize are out. With poolTimeout 0 it fails at once; otherwise it waits.
        while(true)
        {
            // there is an available messenger
            if (messengerPool.size() > 0)
            {
                Logger.debug(this, "Pool: checkout return existing");
                // Idle messengers are reused oldest first.
                Messenger messenger = messengerPool.remove(0);
                circulatingMessengerAmount++;

                return messenger;
            }
            else if (circulatingMessengerAmount < poolSize)
            {   // create additional messenger
                Logger.debug(this,"Pool: checkout create()");
                // If creation throws, the counter is left unchanged, so a failed attempt does not
                // use up a slot.
                Messenger messenger = messengerFactory.createMessenger();
                // All messengers must have a reference to the pool. It must be identified.
                messenger.setMessengerPoolID(getMessengerPoolID());
                circulatingMessengerAmount++;

                return messenger;
            }
            else if (poolTimeout == 0)
            {
                // no existing Messenger and no new created Messenger
                Logger.error(this,"Could not checkout a connection from pool {} throwing exception...", getMessengerPoolID());
                throw new MessengerException("No more connections available");
            }
            else
            {
                try
                {
                    Logger.error(this,"Could not checkout a connection from pool {} waiting...", getMessengerPoolID());
                    // wait releases the lock, letting checkin proceed. Each wait lasts at most
                    // poolTimeout milliseconds, after which the loop checks again, so a caller may
                    // wait several rounds. A negative poolTimeout makes wait throw
                    // IllegalArgumentException.
                    wait(poolTimeout);
                }
                catch (InterruptedException iex)
                {
                    Logger.error(this,"Could not checkout a connection from pool {} interrupted...", getMessengerPoolID());
                    throw new MessengerException("Thread interrupted", iex);
                }
            }
        }
    }

    /**
     * Gets the <code>MessengerFactory</code> used to create messengers.
     *
     * @return messengerFactory  the messenger factory instance
     */
    public MessengerFactory getMessengerFactory()
    {
        return messengerFactory;
    }

    /**
     * Returns a messenger to the messengerpool.
     *
     * @param messenger   the messenger instance to return
     * @exception MessengerException
     */
    public void checkin(Messenger messenger)
                                            throws MessengerException
    {
        Logger.debug(this, "Pool: checkin()");
        synchronized(this)
        {
            circulatingMessengerAmount--;
            messengerPool.add(messenger);
            // Wakes one caller blocked in checkout, since exactly one messenger became available.
            notify();
        }
    }

    /**
     * Drops a messenger to the messengerpool.
     *
     * @param messenger    The messenger instance being dropped
     * @exception MessengerException
     */
    public void drop(Messenger messenger)
                                         throws MessengerException
    {
        // Dropping frees a slot for a newly created messenger but adds nothing to the idle list.
        synchronized(this)
        {
            circulatingMessengerAmount--;
        }

        Logger.debug(this, "Pool: drop()");
        // Runs outside the lock, so a slow close does not block checkout or checkin on this pool.
        messengerFactory.removeMessenger(messenger);
    }

}
