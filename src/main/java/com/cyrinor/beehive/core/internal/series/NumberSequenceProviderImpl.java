/*
 * Hands out numbers from database sequences, each bound to a string identifier by a persisted
 * entry that records the database sequence name and a DecimalFormat pattern. getSeriesGenerator is
 * the one lookup path: it checks the in-memory maps first and, on a miss, loads the persisted
 * entry and caches a generator and format if the database sequence exists. nextValue takes a raw
 * number, optionally runs a calculator over it, formats it with the cached pattern and optionally
 * passes the string to a modifier. createSequence persists an entry and creates the database
 * sequence on a worker thread before caching both; removeSequence undoes all three.
 */
package com.cyrinor.beehive.core.internal.series;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.series.BasicSeriesGenerator;
import com.cyrinor.beehive.core.capi.series.BasicSeriesGeneratorFactory;
import com.cyrinor.beehive.core.capi.series.NumberSequenceCalculator;
import com.cyrinor.beehive.core.capi.series.NumberSequenceModifier;
import com.cyrinor.beehive.core.capi.series.NumberSequenceProvider;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.NoSuchElementException;

import javax.inject.Inject;

/**
 * Provides number sequences backed by database sequences and their persistent
 * {@link BasicSeriesEntryPO} definitions.
 */
public class NumberSequenceProviderImpl implements NumberSequenceProvider
{
    @Inject
    private ORMMgr ormMgr;
    /**
     * Obtained in the constructor from NamingMgr; used for lookups here and for creating entries
     * inside the worker thread.
     */
    private BasicSeriesEntryPOFactory bseFactory;
    @Inject
    private BasicSeriesGeneratorFactory generatorFactory;
    
    /**
     * Both maps are keyed by sequence identifier and filled and cleared together; every access to
     * them is in a method or block synchronized on this, because HashMap itself is not
     * thread-safe.
     */
    private HashMap<String,DecimalFormat> sequenceNumberFormats;
    private HashMap<String,BasicSeriesGenerator> sequenceNumberGenerators;
    
    
    /**
     * CTOR
     */
    public NumberSequenceProviderImpl()
    {
        sequenceNumberFormats = new HashMap<>();
        sequenceNumberGenerators = new HashMap<>();
        bseFactory = (BasicSeriesEntryPOFactory)NamingMgr.getInstance().lookupFactory(BasicSeriesEntryPO.class);
    }

    @Override
    public Long unformattedNextValue(String sequenceId) throws NoSuchElementException, SystemException
    {
        // A null identifier, an unknown identifier and a persisted entry whose database sequence
        // is missing all yield a null generator and therefore this exception.
        BasicSeriesGenerator generator = getSeriesGenerator(sequenceId);
        if (generator == null)
        {
            throw new NoSuchElementException("Sequence not supported");
        }
        return generator.getNextSeriesNumber();
    }
    
    @Override
    public String nextValue(String sequenceId) throws NoSuchElementException, SystemException
    {
        return nextValue(sequenceId, null, null);
    }

    @Override
    public String nextValue(String sequenceId, NumberSequenceCalculator calculator, NumberSequenceModifier modifier) throws NoSuchElementException,SystemException
    {
        // The calculator sees the raw number before formatting. For example, if a calculator
        // doubles 41 to 82 and the pattern is "000000", the result is "000082", which the modifier
        // then receives.
        Long nextValue = unformattedNextValue(sequenceId);
        if (nextValue == null)
        {
            return null;
        }
        if (calculator != null)
        {
            nextValue = calculator.apply(nextValue);
        }
        DecimalFormat format;
        // The map is read under the lock on this, and the format is then locked on its own,
        // because one DecimalFormat instance is shared by all callers of an identifier and
        // DecimalFormat is not thread-safe.
        synchronized (this)
        {
            format = sequenceNumberFormats.get(sequenceId);
        }
        String next;
        if (format != null)
        {
            synchronized (format)
            {
                next = format.format(nextValue);
            }
        } 
        else
        {
            // With no cached format the plain decimal string is used, so 82 becomes "82".
            next = nextValue.toString();
        }
        if (modifier != null)
        {
            return modifier.apply(next);
        }
        return next;
    }

    @Override
    public synchronized void createSequence(String identifier, String numberPattern, String sequenceName, long startWith, long minValue,
                                            long maxValue, long incrementBy, boolean cycleFlag, boolean orderFlag, long cacheSize)
                    throws SystemException
    {
        // This check goes through getSeriesGenerator, so an identifier whose entry is persisted
        // but not yet cached also counts as existing. A duplicate is logged and ignored rather
        // than treated as an error.
        if (getSeriesGenerator(identifier) != null)
        {
            // A Sequence already exists for this ID
            // A new one may not be created
            Logger.debug(this, "A Sequence Entry already exists for identifier '{}' - a new one may not be created", identifier);
            return;
        }
        // Run the ORM stuff in a Thread, so that no ORM stuff is affected outside this
        // Transaction boundaries
        CreateSeriesEntryThread thread = new CreateSeriesEntryThread();
        thread.identifier = identifier;
        thread.numberPattern = numberPattern;
        thread.sequenceName = sequenceName;
        thread.startWith = startWith;
        thread.minValue = minValue;
        thread.maxValue = maxValue;
        thread.incrementBy = incrementBy;
        thread.cycleFlag = cycleFlag;
        thread.orderFlag = orderFlag;
        thread.cacheSize = cacheSize;
        
        // Starting and then joining makes the call synchronous for the caller, while the ORM work
        // runs on the worker's own thread.
        thread.start();
        try
        {
            thread.join();
        } 
        catch (InterruptedException e) {}
        // reason is set only in the worker's catch block, after the worker has rolled back. On
        // success, the new generator and format are cached at once, so later calls skip the
        // database lookup.
        if (thread.reason == null)
        {
            sequenceNumberGenerators.put(identifier, thread.generator);
            sequenceNumberFormats.put(identifier, thread.format);
        } 
        else
        {
            throw new RuntimeException("Error creating basic sequence entry: " + thread.reason);
        } 
    }

    @Override
    public synchronized void removeSequence(String sequenceId) throws SystemException
    {
        BasicSeriesEntryPO bse = null;
        BasicSeriesGenerator generator = getSeriesGenerator(sequenceId);
        if (generator != null)
        {
            // The persisted entry and the cache are cleared only when the generator reports the
            // database sequence as removed. Unknown identifiers, or a failed removal, leave
            // everything as it was.
            if (generator.removeDatabaseSequence())
            {
                BasicSeriesEntryPOKey key = new BasicSeriesEntryPOKey(sequenceId);
                // Unlike creation, this lookup and removal run on the calling thread and not in a
                // separate worker.
                bse = bseFactory.getObjectByPrimaryKey(key);
                if (bse != null)
                {
                    bse.remove();
                }
                else
                {
                    Logger.error(this, "No Sequence bound in database ({})", sequenceId);
                }
                sequenceNumberGenerators.remove(sequenceId);
                sequenceNumberFormats.remove(sequenceId);
            }
        }
    }

    @Override
    public boolean sequenceExists(String sequenceId)
    {
        BasicSeriesGenerator generator = getSeriesGenerator(sequenceId);
        if (generator == null)
        {
            return false;
        }
        return true;
    }

    /**
     * Lazily fills the cache from the persisted entry. The generator is cached only if its
     * database sequence exists, so a missing sequence is looked up again on every call.
     */
    private synchronized BasicSeriesGenerator getSeriesGenerator(String identifier)
    {
        if (identifier == null)
        {
            return null;
        }
        BasicSeriesGenerator generator = sequenceNumberGenerators.get(identifier);
        if (generator == null)
        {
            BasicSeriesEntryPOKey key = new BasicSeriesEntryPOKey(identifier);
            BasicSeriesEntryPO entry = bseFactory.getObjectByPrimaryKey(key);
            if (entry != null)
            {
                String sequenceName = entry.getSequenceName();
                String numberPattern = entry.getNumberPattern();
                BasicSeriesGenerator g = generatorFactory.createGenerator(sequenceName);
                if (g.sequenceExists())
                {
                    generator = g;
                    // An invalid stored pattern makes the DecimalFormat constructor throw
                    // IllegalArgumentException, and nothing is cached in that case.
                    DecimalFormat format = new DecimalFormat(numberPattern);
                    sequenceNumberFormats.put(identifier, format);
                    sequenceNumberGenerators.put(identifier, generator);
                } // if
                 else
                {
                    Logger.debug(this, "No Database Sequence exists with name '{}' as defined by BasicSeriesEntryPO with identifier '{}'", sequenceName,
                                 identifier);
                }
            } // if
             else
            {
                Logger.debug(this, "No BasicSeriesEntryPO available under identifier '{}'", identifier);
            }
        } // if
        return generator;
    }
    
    
    /**
     * The outer class sets the input fields before start() and reads the result fields after
     * join(); join() gives the visibility needed for these plain fields.
     */
    private class CreateSeriesEntryThread extends Thread
    {
        private String identifier;
        private long startWith;
        private long incrementBy;
        private long minValue;
        private long maxValue;
        private long cacheSize;
        private boolean cycleFlag;
        private boolean orderFlag;
        private String numberPattern;
        private String sequenceName;
        
        private DecimalFormat format;
        private BasicSeriesGenerator generator;
        private Throwable reason;
        @Override
        public void run()
        {
            Transaction txn = null;
            try
            {
                // The entry is created, the format is built and the database sequence is created
                // in one transaction, so an invalid pattern or a failed sequence creation rolls
                // back the entry. The finally block releases this thread's ORM resources either
                // way.
                txn = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
                txn.begin();
                bseFactory.create(identifier, numberPattern, sequenceName);
                format = new DecimalFormat(numberPattern);
                generator = generatorFactory.createGenerator(sequenceName);
                generator.createDatabaseSequence(startWith, incrementBy, minValue, maxValue, cacheSize, cycleFlag, orderFlag);
                txn.commit();
            }
            catch (Throwable e)
            {
                reason = e;
                try
                {
                    if (txn != null)
                        txn.rollback();
                }
                catch (Exception ex)
                {
                    Logger.error(this, "Error rolling transaction back!", ex);
                }
            }
            finally
            {
                ormMgr.closeCurrentResources();
            }
        }
    }
}
