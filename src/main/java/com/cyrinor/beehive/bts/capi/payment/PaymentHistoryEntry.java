package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.util.HashMap;
import java.util.Map;

/**
 * Is used to create a new payment history entry for a specified transaction.
 *
 */
public class PaymentHistoryEntry
{
    private PaymentTransaction transaction;
    private String eventID;

    /**
     * Collected until store() is called. Putting the same name twice keeps only the last value.
     */
    private Map<String, String> stringValues = new HashMap<>();

    /**
     * Creates an instance of this class for the specified transaction and idetifying the event
     * with the given event key.
     *
     *
     * @param transaction the related transaction
     * @param eventID the eventID to attach to the created payment log entry object
     */
    public PaymentHistoryEntry(PaymentTransaction transaction, String eventID)
    {
        this.transaction = transaction;
        this.eventID = eventID;
    }

    /**
     * Associates the given value with the given name
     *
     * @param name the name for the value to append to the history log entry
     * @param value the value
     */
    public void putString(String name, String value)
    {
        stringValues.put(name, value);
    }

    /**
     * Sets the event's identifier keyed on the event.
     *
     * @param eventID the event's identifier keyed on the event
     */
    public void setEventID(String eventID)
    {
        this.eventID = eventID;
    }

    /**
     * Stores the entry created so far.
     */
    public void store()
    {
        // write the entry in a separate thread and wait for it to finish
        WriterThread t = new WriterThread();
        // Values put before start() are visible to the writer thread, because Thread.start orders
        // earlier writes before the new thread runs.
        t.start();
        try
        {
            // The caller blocks until the writer finishes. If the caller is interrupted, store
            // returns without waiting and the entry may not be written yet.
            t.join();
        }
        catch (InterruptedException e1)
        {
            // ignore
        }
    }


    private class WriterThread extends Thread
    {
        public WriterThread()
        {
            super("Create Payment History Log Entry");
        }

        public void run()
        {
            // Runs on the new thread, so the transaction fetched below belongs to this thread and
            // not to the thread calling store().
            ORMMgr mgr = NamingMgr.getManager(ORMMgr.class);
            Transaction tx = null;

            try
            {
                // get the transaction of this thread
                tx = mgr.getORMEngine().getTransactionManager().getCurrentTransaction();
                tx.begin();
                //create and store transaction object
                PaymentHistory logEntry = transaction.addToPaymentHistory(eventID);
                for (Map.Entry<String, String> valueEntry : stringValues.entrySet())
                {
                    logEntry.putString(valueEntry.getKey(), valueEntry.getValue());
                }
                // Any failure is logged and not rethrown, so store() never tells the caller
                // whether the entry was written.
                tx.commit();
            }
            catch (Throwable ex)
            {
                Logger.error(this, "An error occuered during writing a payment history log entry.", ex);
            }
            finally
            {
                // A rollback happens only when the transaction is active and marked rollback-only.
                // A failed commit that leaves neither state causes no rollback.
                if (tx != null && tx.isActive() && tx.isRollbackOnly())
                {
                    try
                    {
                        tx.rollback();
                    }
                    catch (Throwable ex)
                    {
                        Logger.error(this, "Transaction rollback failed.", ex);
                    }
                }

                // Runs on every path, so resources opened by the writer thread are closed even
                // after an error.
                mgr.closeCurrentResources();
            }
        }
    }

}
