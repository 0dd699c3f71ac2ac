/*
 * Each method gets the current transaction from the ORM transaction manager, which is looked up
 * once at construction. begin starts that transaction only if it is not already active.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

/**
 * Helper for beginning, committing and storing the current ORM transaction.
 * 
 * @deprecated Obsolete.
 *
 */
@Deprecated
public class TransactionHelper {
    
    private TransactionManager transactionManager;
    
    public TransactionHelper() 
    {
        transactionManager = NamingMgr.getManager(ORMMgr.class).getORMEngine().getTransactionManager();
    }
    
    public boolean begin() {
        Transaction txn = transactionManager.getCurrentTransaction();
        // Returns true only when this call started the transaction; false means one was already
        // active and was left as it was.
        if (!txn.isActive()) {
            txn.begin();
            return true;
        }
        return false;
    }
    
    public void commit() {
        // Commits whatever transaction is current, whether or not begin started it.
        Transaction txn = transactionManager.getCurrentTransaction();
        txn.commit();
    }

    public void store()
    {
        Transaction txn = transactionManager.getCurrentTransaction();
        txn.store();
    }
}
