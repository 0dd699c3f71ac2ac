package com.cyrinor.beehive.core.capi.staging.process;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;

/**
 * Decorator for the database staging processor adds JDBC specific features to the
 * StagingProcessorDecorator class. When extending this class, you should override the
 * onHook methods where necessary and use the protected field _dbProcessor to query the
 * class stateful informations.
 */
public abstract class DatabaseStagingProcessorDecorator extends StagingProcessorDecorator
{
	/** a reference to the database staging processor to be decorated */
	protected DatabaseStagingProcessor _dbProcessor;


	/**
	 * Create a new staging processor decorator.
	 */
	public DatabaseStagingProcessorDecorator()
	{
		super();
	}

	/**
	 * Create a new staging processor decorator for the given processor.
	 *
	 * @param processor The decorated underlying staging processor.
	 */
	public DatabaseStagingProcessorDecorator(BasicStagingProcessor processor)
	{
		super(processor);
	}

	/**
	 * Set the underlying staging processor.
	 */
	@Override
	public void setDecoratedProcessor(BasicStagingProcessor processor)
	{
	    // A processor that is not a DatabaseStagingProcessor must be a decorator directly wrapping
	    // one. Only one level is unwrapped, and any other type ends in IllegalArgumentException.
	    if(!(processor instanceof DatabaseStagingProcessor))
	    {
	    	try
	    	{
				_dbProcessor = (DatabaseStagingProcessor) ((StagingProcessorDecorator) processor).getStagingProcessor();
				// A decorator that wraps nothing is rejected.
				if (null == _dbProcessor)
				{
					throw new IllegalStateException(processor.toString());
				}
	    	}
	    	catch (ClassCastException ex)
	    	{
				throw new IllegalArgumentException("This decorator supports only decoration of DatabaseStagingProcessors!");
	    	}
	    }
	    else
	    {
	    	_dbProcessor = (DatabaseStagingProcessor) processor;
	    }
		// When a decorator was passed, _dbProcessor is the processor inside it, while the
		// superclass records the decorator itself.
		super.setDecoratedProcessor(processor);
	}

    /**
	 * Return the underlying decorated database staging processor
	 */
	public DatabaseStagingProcessor getDatabaseStagingProcessor()
	{
		return _dbProcessor;
	}


    /**
     * @see DatabaseStagingProcessor#getConnection()
     */
	public Connection getConnection()
	{
		// Delegates to the underlying processor, so this is its thread's connection or its shared
		// one.
		return _dbProcessor.getConnection();
	}

	/**
     * @see DatabaseStagingProcessor#openConnection()
     * @throws NamingException
     * @throws SQLException
	 */
	public void openConnection() throws SQLException, NamingException
	{
		_dbProcessor.openConnection();
	}

	/**
	 * @see DatabaseStagingProcessor#closeConnection()
	 */
	public void closeConnection()
	{
		_dbProcessor.closeConnection();
	}

	/**
	 * @see DatabaseStagingProcessor#getEntityParallelism()
	 */
	public int getEntityParallelism()
	{
		return _dbProcessor.getEntityParallelism();
	}

}
