package com.cyrinor.beehive.core.pipelet.database;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

/**
 * Simple pipelet which tries to acquire a lock within a specified period of time.
 * On success the pipelet continues with the next branch and the caller has to unlock
 * the object afterwards; if the lock could not be acquired in time the error branch is taken.
 *
 * @pipelet TryLock
 */
public class TryLock extends Pipelet
{
    /** Name of the configuration attribute holding the timeout of this operation in seconds. */
    public static final String CN_TIMEOUT = "Timeout";

    /** Timeout of the lock operation in milliseconds. An negative number means "infinite". */
    private long cfg_timeout = 0;

    /** Structure key to retrieve the object to lock. A ORMObject is expected. */
    public static final String DN_LOCK_OBJECT = "LockObject";

    /**
     * Executes the lock operation. If the operation fails the pipelet returns with {@link #PIPELET_ERROR},
     * otherwise with {@link #PIPELET_NEXT}. If the lock operation was successful is the caller responsible
     * to unlock the ORM object at the correct time.
     */
    @Override
    public int execute( PipelineDictionary dict ) throws PipeletExecutionException
    {
        //
        // Retrieve the object to lock. A ORMObject is expected.
        //

        ORMObject lockObject = (ORMObject) dict.get( DN_LOCK_OBJECT );
        // A missing LockObject is a pipeline setup error, so it throws rather than taking the
        // error branch.
        if ( null == lockObject )
        {
            throw new PipeletExecutionException( "Mandatory input parameter 'LockObject' not available in pipeline dictionary." );
        }

        // A negative configured timeout blocks until the lock is held. Zero or positive values
        // wait at most that many milliseconds.
        if ( cfg_timeout < 0 )
        {
            // Both successful paths leave the object locked, and the caller must unlock it.
            lockObject.lock();
        }
        else if ( !lockObject.tryLock( cfg_timeout ) )
        {
            // Timing out is an expected outcome and is reported through the error branch, not by
            // an exception.
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;
    }

    /**
     * Called during pipeline initialization.
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        try
        {
            // Timeout is mandatory and must parse as an int, e.g. "30" gives 30000 ms and "-1"
            // gives an unbounded wait.
            String stringRepresentation = (String) getConfiguration().get( CN_TIMEOUT );
            if ( null == stringRepresentation )
            {
                throw new PipelineInitializationException( "Mandatory attribute '" + CN_TIMEOUT + "' is invalid." );
            }

            // configuration is in seconds, but tryLock expects milliseconds
            this.cfg_timeout = ( Integer.valueOf( stringRepresentation ).longValue() ) * 1000L;
        }
        catch ( NumberFormatException e )
        {
            // A non-numeric Timeout fails pipeline initialization instead of failing later at
            // execute time.
            throw new PipelineInitializationException( e.getMessage() );
        }
    }

}
