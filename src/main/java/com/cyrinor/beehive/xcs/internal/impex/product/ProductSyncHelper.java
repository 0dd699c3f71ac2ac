package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This helper prevents the same products simultaneously processing.
 * It is aimed for other helpers that process {@link ElementProduct}s.
 *
 */
public class ProductSyncHelper {
    /**
     * All access to guardedProducts in acquire, release and cleanUp happens while holding this
     * lock.
     */
    private final Lock lock = new ReentrantLock();
    private final Condition aProductProcessedCondition = lock.newCondition();
    private final Set<String> guardedProducts = new HashSet<String>();

    /**
     * Insures that other {@link Thread}s won't try
     * to process any of the product IDs listed in the
     * <code>productIDs</code> argument.
     * @param productIDs list of product IDs to be protected
     * @throws InterruptedException
     */
    public void acquireProducts( List<String> productIDs ) throws InterruptedException {
        // An empty list passes the wait at once and guards nothing.
        Objects.requireNonNull(productIDs, "The productIDs can't be null!");

        Logger.debug(this, "Starting to acquire products: {}.",
            new Object[] { Arrays.toString(productIDs.toArray()) });
        lock.lock();
        try {
            // All-or-nothing: a thread waits until none of its IDs is guarded and then claims them
            // all at once. No thread ever holds part of a set while waiting for the rest. The loop
            // re-checks after every wake-up, because signalAll wakes waiters for unrelated IDs
            // too.
            while ( containsAtLeastOne(productIDs) ) {
                aProductProcessedCondition.await();
            }
            // Duplicates collapse in the set. Guarded IDs are not tied to the acquiring thread, so
            // any caller can release them.
            guardedProducts.addAll(productIDs);
        } finally {
            // If await is interrupted, nothing has been added and the finally block still releases
            // the lock.
            lock.unlock();
        }

        Logger.debug(this, "The products are acquired now: {}.",
            new Object[] { Arrays.toString(productIDs.toArray()) });
    }

    /**
     * Notifies that the products listed by parameter <code>productIDs</code> are processed.
     * After calling of this method other {@link Thread}s won't be required to wait until they can proceed to process these products.
     * @param productIDs list of processed product IDs
     */
    public void releaseProducts(List<String> productIDs) {
        Objects.requireNonNull(productIDs, "The productIDs can't be null!");

        Logger.debug(this, "Starting to release products: {}.",
            new Object[] { Arrays.toString(productIDs.toArray()) });
        lock.lock();
        try {
            guardedProducts.removeAll(productIDs);
            // signalAll rather than signal, because each waiter waits on its own set of IDs and
            // only it can tell whether it may proceed.
            aProductProcessedCondition.signalAll();
        } finally {
            lock.unlock();
        }

        Logger.debug(this, "The products are released now:  {}.",
            new Object[] { Arrays.toString(productIDs.toArray()) });
    }

    /**
     * Checks some system resources that can be left after successful/unsuccessful processing of guarded products and then cleans them.
     * @return <code>true</code> if all components of the system are in working state after the clean up.
     */
    public boolean cleanUp() {
        lock.lock();
        boolean result = true;
        try {
            if ( !guardedProducts.isEmpty() ) {
                Logger.error(this, "There are some products that were not released.", new Object[0]);
                result = false;
            }
            // The set is cleared and waiters are woken even when unreleased IDs were found, so
            // blocked threads can continue.
            guardedProducts.clear();
            aProductProcessedCondition.signalAll();
            Logger.debug(this, "All products are released successfully now.", new Object[0]);
        } finally {
            lock.unlock();
        }
        return result;
    }

    /**
     * Checks if the given <code>productIDs</code> contain any product ID that has been added for protection.
     * @param productIDs the product IDs to check
     * @return <code>true</code> if the given product ids contain any previously stored ID
     * @see ProductSyncHelper#acquireProducts(List)
     * @see ProductSyncHelper#releaseProducts(List)
     */
    public boolean containsAtLeastOne( List<String> productIDs ) {
        // This method takes no lock itself. acquireProducts calls it while holding the lock.
        Objects.requireNonNull(productIDs, "The productIDs can't be null!");

        for ( String productID : productIDs ) {
            if ( guardedProducts.contains(productID) ) {
                return true;
            }
        }
        return false;
    }
}
