package com.cyrinor.beehive.core.internal.series;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.series.BasicSeriesGenerator;
import com.cyrinor.beehive.core.capi.series.BasicSeriesGeneratorFactory;
import com.cyrinor.beehive.core.capi.series.NumberSeriesProvider;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * A component providing methods to add, access and generate entries in the
 * Basic Number series.
 * <p>The next value in the series is obtained from the database view of that value.
 */
public class BasicNumberSeriesProviderImpl implements NumberSeriesProvider
{
    /** Definition of sequence related property names and modes. */
    private static final String SEQUENCE_MODIFYMODE = "cyrinor.sequence.modifyMode";
    /**
     * Modify modes, compared ignoring case: "all" applies both the formula and pre/suffix, the FIX
     * value applies only pre/suffix, and "calc" applies only the formula.
     */
    private static final String SEQUENCE_MODIFYMODE_ALL = "all";
    private static final String SEQUENCE_MODIFYMODE_FIX = "*fix";
    private static final String SEQUENCE_MODIFYMODE_CALC = "calc";
    private static final String SEQUENCE_CALC_FORMULA = "cyrinor.sequence.calcFormula";
    private static final String SEQUENCE_SUFFIX = "cyrinor.sequence.suffix";
    private static final String SEQUENCE_PREFIX = "cyrinor.sequence.prefix";

    @Inject
    private ORMMgr ormMgr;
    @Inject
    private PropertyMgr propertyMgr;

    @Inject
    private BasicSeriesGeneratorFactory generatorFactory;

    /**
     * Map used as cache for number series formats.
     */
    private final Map<String, DecimalFormat> seriesNumberFormats =
            Collections.synchronizedMap(new HashMap<String, DecimalFormat>());

    /**
     * Map used as cache for number series generators.
     */
    private final Map<String, BasicSeriesGenerator> seriesNumberGenerators =
            Collections.synchronizedMap(new HashMap<String, BasicSeriesGenerator>());
    @Inject
    private BasicSeriesEntryPOFactory bseFactory;

    /**
     * Properties are read on every call and default to empty. For example, prefix "A-" and suffix
     * "-X" turn "00421" into "A-00421-X".
     */
    private String getPrefixedAndSuffixedIdentifier(String identifier)
    {
        String returnIdentifier = identifier;
        String modifyMode = propertyMgr.getProperty(SEQUENCE_MODIFYMODE, "");

        if (modifyMode.equalsIgnoreCase(SEQUENCE_MODIFYMODE_FIX)
                || modifyMode.equalsIgnoreCase(SEQUENCE_MODIFYMODE_ALL))
        {
            String prefix = propertyMgr.getProperty(SEQUENCE_PREFIX, "");
            String suffix = propertyMgr.getProperty(SEQUENCE_SUFFIX, "");

            returnIdentifier = prefix + identifier + suffix;

            Logger.debug(this, "Series identifier pre/suffixing identifier: {} ", returnIdentifier);
        }

        return returnIdentifier;
    }

    /**
     * This uses the JavaScript engine to evaluate the calcFormula property.
     * The property 'calcFormula' may have the placeholder {0}
     * for the actual value.
     * 
     * 
     * @param identifier  calculate an identifier associated with the identifier
     * @return return the identifier as stored in Sequence
     */
    private long getCalculatedIdentifier(long identifier)
    {
        // Returns the input unchanged unless the mode is calc or all and a formula is set.
        long returnIdentifier = identifier;
        String modifyMode = propertyMgr.getProperty(SEQUENCE_MODIFYMODE, "");

        if (modifyMode.equalsIgnoreCase(SEQUENCE_MODIFYMODE_CALC)
                || modifyMode.equalsIgnoreCase(SEQUENCE_MODIFYMODE_ALL))
        {
            String calcFormulaProperty = propertyMgr.getProperty(SEQUENCE_CALC_FORMULA, "");
            String calcFormula = null;
            if (calcFormulaProperty != null && calcFormulaProperty.length() > 0)
            {
                ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
                ScriptEngine jsEngine = scriptEngineManager.getEngineByName("JavaScript");

                try
                {
                    // The value is passed as a String so MessageFormat inserts it without locale
                    // grouping. A Long would print 1234 as "1,234" and break the script.
                    // MessageFormat also treats single quotes in the formula as quoting.
                    Object[] params = { Long.toString(identifier) };
                    calcFormula = MessageFormat.format(calcFormulaProperty, params);
                    // For example, the formula "{0}*10+1" with 42 becomes "42*10+1" and evaluates
                    // to 421.
                    Object result = jsEngine.eval(calcFormula);
                    // The script result must be a Number. The fractional part is truncated, so
                    // "{0}/5" with 42 gives 8.4, which becomes 8.
                    Long longResult = new Long(((Number)result).longValue());
                    if (longResult != null)
                    {
                        returnIdentifier = longResult;
                        Logger.debug(this,
                                "Series identifier calculation by java script engine, identifier: {}, "
                                        + "given calculation formula: {}, replaced calculation formula: {}",
                                returnIdentifier, calcFormulaProperty, calcFormula);
                    }
                }
                catch (ScriptException ex)
                {
                    // Only ScriptException is caught here. In that case the uncalculated value is
                    // returned.
                    Logger.error(this, "Series identifier calculation error by java script engine, "
                            + "given calculation formula: " + calcFormulaProperty
                            + ", replaced calculation formula: " + calcFormula, ex);
                }
            }
        }

        return returnIdentifier;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.series.NumberSeriesProvider#nextValueInSeries(java.lang.String)
     */
    public String nextValueInSeries(final String identifier)
    {
        // Uses pre/suffix according to the modify mode.
        return nextValueInSeries(identifier, false);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.series.NumberSeriesProvider#nextValueInSeries(java.lang.String, boolean)
     */
    public String nextValueInSeries(final String identifier, final boolean ignoreSequencePreSuffix)
    {
        // Obtain a BasicSeriesGenerator for the given identifier, returning null
        // if the identifier is not available as BasicSeriesEntryPO
        BasicSeriesGenerator generator = obtainSeriesGenerator(identifier);
        // An unknown identifier yields null, and no sequence number is consumed.
        if (generator == null)
        {
            return null;
        }

        // Obtain the next value for the number series
        long nextVal = generator.getNextSeriesNumber();
        
        // calculate an identifier and use the 
        // calculated value from data base.
        nextVal = getCalculatedIdentifier(nextVal);

        // Apply format stored in the DecimalFormat instance associated with
        // that identifier - if the instance is available
        String nextValue;
        // The format is cached together with the generator in obtainSeriesGenerator, so it is
        // present whenever the generator came from there.
        DecimalFormat format = seriesNumberFormats.get(identifier);
        if (format != null)
        {
            synchronized (format)
            {
                nextValue = format.format(nextVal);
            }
        }
        else
        {
            nextValue = String.valueOf(nextVal);
        }

        if (!ignoreSequencePreSuffix)
        {
             nextValue = getPrefixedAndSuffixedIdentifier(nextValue);
        }

        // Return next value in the number series
        return nextValue;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.series.NumberSeriesProvider#createSeriesEntry(String, String, String, long, long, long, long, boolean, boolean,
     *      long)
     */
    public void createSeriesEntry(final String identifier, final String numberPattern, final String sequenceName,
                                  final long startWith, final long minValue, final long maxValue,
                                  final long incrementBy, final boolean cycleFlag, final boolean orderFlag, 
                                  final long cacheSize)
    {
        // Synchronize to avoid multiple threads attempting to create Database Sequences in a concurrent fashion
        synchronized (this)
        {
            // Check for exitence of BasicSeriesGenerator for the given identifier: we shall only attempt
            // to create sequences and entries for new identifiers - if an entry with the given identifier
            // already exists, we shall log a message and return.
            if (obtainSeriesGenerator(identifier) != null)
            {
                // An existing entry is not an error, so a repeated create is a silent no-op.
                Logger.debug(this,
                             "A Series Entry already exists for identifier '{}' - a new one may not be created",
                             identifier);
                return;
            }

            // Create the BasicSeriesEntryPO and its Database Sequence in a separate thread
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
            thread.start();
            try
            {
                // join is needed so the worker's fields (reason, generator, format) are read only
                // after it has finished, and their writes are visible here.
                thread.join();
            }
            catch (InterruptedException ex)
            {
                // do nothing - InterruptedException has unclear origin and impact
            }

            // If the database sequence creation thread has passed back a reason, then
            // throw this on, else add the values calculated by that thread to the caches.
            if (thread.reason != null)
            {
                // A failure in the worker surfaces here, and the caches are left unchanged.
                throw new RuntimeException("Error creating basic series entry: " + thread.reason);
            }

            // The caches are filled only after the worker committed without error.
            seriesNumberGenerators.put(identifier, thread.generator);
            seriesNumberFormats.put(identifier, thread.format);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.series.NumberSeriesProvider#removeSeriesEntry(java.lang.String)
     */
    public void removeSeriesEntry(String identifier)
    {
        // obtain a BasicSeriesGenerator for the given identifier and drop the
        // associated Database Sequence
        BasicSeriesEntryPO bse = null;
        // The entry row is removed only if dropping the database sequence reports success. An
        // unknown identifier does nothing.
        BasicSeriesGenerator generator = obtainSeriesGenerator(identifier);
        if (generator != null && generator.removeDatabaseSequence())
        {
            BasicSeriesEntryPOKey key = new BasicSeriesEntryPOKey(identifier);
            bse = bseFactory.getObjectByPrimaryKey(key);
            if (bse != null)
            {
                bse.remove();
            }
            else
            {
                Logger.error(this,"No Series bound in database ({})", identifier);
            }

            // The caches are cleared even when no entry row was found.
            seriesNumberGenerators.remove(identifier);
            seriesNumberFormats.remove(identifier);
        }
    }

    /**
     * Obtains and returns a BasicSeriesGenerator for the sequence associated with
     * the given identifier. The given identifier must denote a stored BasicSeriesEntryPO.
     * The method tries to find the generator in the cache first. If it has to be
     * created it is cached and returned.
     * 
     * @param identifier the identifier to obtain a BasicSeriesGenerator for
     * @return a BasicSeriesGenerator created by the generator factory.
     *         If no such instance can be obtained, then null will be returned.
     */
    private BasicSeriesGenerator obtainSeriesGenerator(String identifier)
    {
        // Try to find a BasicSeriesGenerator instance in the cache for the given identifier
        // If no generator instance can be found in the cache, create and cache it by fetching
        // the appropriate BasicSeriesEntryPO from the Database and then creating a
        // BasicSeriesGenerator instance which is then cached by identifier.
        // If either the BasicSeriesEntryPO cannot be obtained or there is no sequence in the
        // database based on the name defined in the BasicSeriesEntry, we shall
        // return without having added anything to the generator cache.
        BasicSeriesGenerator generator = seriesNumberGenerators.get(identifier);
        // Misses are not cached, so each call for an unknown identifier queries the database
        // again.
        if (generator == null)
        {
            // Create BasicSeriesEntryPOKey from the given identifier
            // and try to get the associated BasicSeriesEntryPO from the database
            BasicSeriesEntryPOKey key = new BasicSeriesEntryPOKey(identifier);
            BasicSeriesEntryPO entry = bseFactory.getObjectByPrimaryKey(key);
            if (entry != null)
            {
                // Retrieve name of sequence and definition of associated PATTERN (NumberFormat)
                // from the BasicSeriesEntry:
                String sequenceName = entry.getSequenceName();
                String numberPattern = entry.getNumberPattern();

                // Call method sequenceExists() of BasicSeriesGenerator to check for the presence of a
                // Database Sequence of the name specified in the BasicSeriesEntry
                BasicSeriesGenerator g = generatorFactory.createGenerator(sequenceName);
                // An entry whose database sequence is missing is treated as absent.
                if (g.sequenceExists())
                {
                    generator = g;

                    // Set the DecimalFormat matching the PATTERN (NumberFormat) into the format instance
                    // cache for the given identifier
                    DecimalFormat format = new DecimalFormat(numberPattern);
                    seriesNumberFormats.put(identifier, format);
                    seriesNumberGenerators.put(identifier, generator);
                }
                else
                {
                    Logger.debug(this,
                                 "No Database Sequence exists with name '{}' as defined by BasicSeriesEntryPO with identifier '{}'",
                                 sequenceName,
                                 identifier);
                }
            }
            else
            {
                Logger.debug(this,
                             "No BasicSeriesEntryPO available under identifier '{}'",
                             identifier);
            }
        }
        return generator;
    }

    /**
     * Private helper class used to create a Database Sequence and its associated BasicSeriesEntry
     * in a separate thread with its own transaction.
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
            // txn stays null if obtaining it fails, hence the null check before rollback.
            Transaction txn = null;
            try
            {
                // Begin and execute standard transaction
                txn = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
                // Begins the transaction that is current for this worker thread, not the caller's.
                txn.begin();

                bseFactory.create(identifier, numberPattern, sequenceName);

                format = new DecimalFormat(numberPattern);

                // Create a generator through the generator factory.
                // Then call its createDatabaseSequence() method passing in all required parameters
                generator = generatorFactory.createGenerator(sequenceName);
                generator.createDatabaseSequence(startWith,
                                                 incrementBy,
                                                 minValue,
                                                 maxValue,
                                                 cacheSize,
                                                 cycleFlag,
                                                 orderFlag);

                // Commit standard transaction
                txn.commit();
            }
            catch (Throwable e)
            {
                // Any Throwable is kept for the waiting caller. The rollback undoes the entry row
                // created in this transaction.
                reason = e;

                // On error, rollback standard transaction
                try
                {
                    if (txn != null)
                    {
                        txn.rollback();
                    }
                }
                catch (Exception ex)
                {
                    Logger.error(this, "Error rolling transaction back!", ex);
                }
            }
            finally
            {
                // Always runs, releasing the ORM resources held by this worker thread before it
                // ends.
                ormMgr.closeCurrentResources();
            }
        }
    }

    /**
     * Returns true if the sequence exists.
     * @return true if the sequence is defined in the database.
     */
    public boolean seriesExist(String identifier)
    {
        // Has the side effect of loading and caching the generator and format.
        BasicSeriesGenerator generator = obtainSeriesGenerator(identifier);
        if (generator == null)
        {
            return false;
        }
        return true;
    }
}
