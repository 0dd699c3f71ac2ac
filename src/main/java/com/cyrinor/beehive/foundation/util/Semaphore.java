package com.cyrinor.beehive.foundation.util;

/**
 * This class can be used as a thread synchronisation device to secure operations 
 * which should be executed by a single thread only.<br>
 * 
 */
public class Semaphore 
{
    /**
     * The thread which owns the semaphore. 
     */
    private Thread owner = null;
    
    /**
     * Lock the semaphore for access by current thread.
     * If the sema-phore is not locked the current thread is set as owner.
     * If the semaphore is already locked the current thread waits until 
     * the lock is removed.
     */
    public synchronized void lock() 
    {
        // The owner is checked again after every wake-up. Interrupts are swallowed, so the thread
        // keeps waiting and its interrupt status is cleared.
        while (this.owner != null) 
        {
            try 
            {
                this.wait ();
            }
            catch (InterruptedException e) 
            {
                // nothing to be done here
            }
        }
        
        this.owner = Thread.currentThread();
    }

    /**
     * Remove the lock and free the semaphore for the next thread.
     * If the current thread is not the owner of the semaphore an
     * <b>IllegalAccessException</b> is thrown, otherwise the lock is removed.
     * @exception IllegalAccessException
     */
    public synchronized void unlock() throws IllegalAccessException 
    {
        // The lock is not reentrant. An owner that calls lock again waits forever.
        if (Thread.currentThread() != this.owner)
        {
            throw new IllegalAccessException("Current thread not owner.");
        }
        this.owner = null;
        // notify wakes only one waiter. The others keep waiting until a later unlock.
        this.notify();
    }

}
