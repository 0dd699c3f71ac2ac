package com.cyrinor.beehive.core.pipelet.crypt;

import com.cyrinor.beehive.core.capi.encryption.EncryptionHandler;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.util.Iterator;

import javax.inject.Inject;

/**
 * This class reencrypt data out of objects. In order to do this a handler instance is used which
 * extract the parameters for the re-encryption with specific knowledge about the data location in
 * objects and the way how this data is stored.
 */
public class ReencryptObjectsData extends Pipelet
{
    /*
     * @IS_CLASS_INSTANCE true
     */
    @Inject
    private ORMMgr ormMgr;

    /**
     * Configuration name for the class name of the encryption handler.
     * The handler class must implement the {@link EncryptionHandler} interface.
     *
     * Pipelet configuration Name: Handler
     */
    public static final String CN_HANDLER = "Handler";

    /**
     * Class name of the handler which extracts the parameters for the reencrypting of the
     * current object.
     * Initialized by pipelet configuration key 'Handler'.
     */
    private String cfg_handler = "";

    /**
     * Pipelet parameter: Objects
     * Dictionary key providing the objects for reencryption data
     */
    public static final String DN_OBJECTS = "Objects";

    /**
     * Pipelet configuration name: ProcessedRowsPerTransaction
     */
    public static final String CN_PROCESSED_ROWS_PER_TRANSACTION = "ProcessedRowsPerTransaction";

    /**
     * Shows the number of processed rows before committing data to the database.
     */
    private int cfg_processedRowsPerTransaction = 0;

    /**
     * Dictionary key which can also be used to set number of processed rows per transaction
     */
    public static final String DN_PROCESSED_ROWS_PER_TRANSACTION = "ProcessedRowsPerTransaction";
    
    /*
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // A dictionary value overrides the configured ProcessedRowsPerTransaction; a configured
        // value of 0 counts as unset.
        Integer processedRowsPerTransaction = (Integer) dict.get(DN_PROCESSED_ROWS_PER_TRANSACTION);
        // This fails only when neither source gives a value. A dictionary value of 0 or 1 passes
        // and commits after every object.
        if (processedRowsPerTransaction == null && cfg_processedRowsPerTransaction == 0)
        {
            throw new PipeletExecutionException("Either the input pipelet param or the config value for 'ProcessedRowsPerTransaction' should be set!");
        }
        
        if (processedRowsPerTransaction == null)
        {
            processedRowsPerTransaction = cfg_processedRowsPerTransaction;
        }

        Iterator<?> objects = (Iterator<?>) dict.get(DN_OBJECTS);
        
        // Without an Objects iterator nothing is done, not even loading the handler, and the
        // pipelet returns PIPELET_NEXT.
        if (objects != null)
        {
            Class<?> encryptionHandlerClass = null;
            EncryptionHandler encryptionHandler = null;
            
            try
            {
                // The handler is loaded by this pipelet's class loader and created through its
                // no-argument constructor on every execution. A class that does not implement
                // EncryptionHandler fails the cast and ends in the general catch below.
                encryptionHandlerClass = getClass().getClassLoader().loadClass(cfg_handler);
                encryptionHandler = (EncryptionHandler)encryptionHandlerClass.newInstance();
            }
            catch (ClassNotFoundException cnf)
            {
                Logger.error(this, "The handler with class name {} couldn't be found.", encryptionHandlerClass);
                return PIPELET_ERROR;
            }
            // Cyrinor or JRE exception
            catch (Exception e)
            {
                Logger.error(this, "The handler with class name {} couldn't be instantiated.", encryptionHandlerClass);
                return PIPELET_ERROR;
            }
            
            int rowCount = 0;
            Transaction transaction = null;
            try
            {
                while (objects.hasNext())
                {
                    // A transaction is begun at the first object of each batch.
                    if (rowCount == 0)
                    {
                        transaction = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
                        transaction.begin();
                    }
                    
                    Object objectWithEncryptedData = objects.next(); 
                    
                    encryptionHandler.reencryptData(objectWithEncryptedData);
                    
                    rowCount++;
                    
                    // The batch boundary is reached when the count hits the limit or the iterator
                    // runs out. For example, with 100 per transaction and 250 objects, commits
                    // happen after objects 100, 200 and 250.
                    if (rowCount < processedRowsPerTransaction && objects.hasNext())
                    {
                        continue;
                    }
                    
                    rowCount = 0;
                    transaction.commit();
                    
                }
                
            }
            catch (Throwable ex)
            {
                // Any failure, including Errors, ends the run at the error exit; the batches
                // committed before it stay re-encrypted.
                Logger.error(this, "An error occurred during re-encrypting data.", ex);
                return PIPELET_ERROR;
            }
            finally
            {
                // Rollback is attempted for a transaction that is still active. A failing
                // rollback is logged so that closing resources still runs.
                if (transaction != null && transaction.isActive())
                {
                	try
                	{
                		transaction.rollback();
                	}
                	catch (Throwable rex)
                	{
                		Logger.error(this, "Transaction rollback failed.", rex);
                	}
                }

                // Reached on every path once an Objects iterator was given, including after
                // failures.
                ormMgr.closeCurrentResources();
            }
        }
        return PIPELET_NEXT;
    }
    
    /**
     * This method retrieve the configuration keys and store these in the responding
     * fields.
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        try
        {
          // A missing value keeps 0, which execute treats as unset; a non-numeric value fails
          // initialisation.
          String stringRepresentation = (String) getConfiguration().get(CN_PROCESSED_ROWS_PER_TRANSACTION);
          if (stringRepresentation != null)
          {
            cfg_processedRowsPerTransaction = Integer.valueOf(stringRepresentation);
          }
        }
        catch (NumberFormatException e)
        {
            throw new PipelineInitializationException(e.getMessage());
        }
               
        cfg_handler = (String) getConfiguration().get(CN_HANDLER);
        
        // Only a missing Handler is rejected here; an empty name passes and fails later when the
        // class is loaded.
        if(null == cfg_handler)
        {
            throw new PipelineInitializationException("Mandatory attribute 'Handler' not found in pipelet configuration.");
        }
    }
}
