package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.monitor.internal.util.DatabaseStatusThread;

import java.util.Vector;

/**
 * This Pipelet reads the DatabaseStatusThread from the current Session and puts its state into the dictionary.
 * The thread's StoredProcedureStatus is put into the dictionary. Via this information, the state machine of the
 * pipeline can be controlled. If the thread has an error message, it is put into the dictionary as
 * ErrorEnumeration. The thread's unique identifier is put into the dictionary as UUID.
 * @see DatabaseStatusThread
 *
 * @ig.keyDictionaryName		Current Session: DatabaseStatusThread DatabaseStatusThread
 * @ig.outputDictionaryName 		ErrorEnumeration	Enumeration     ( containing the error message )
 *
 */
public class DetermineDatabaseStatus extends Pipelet
{
	public int execute(PipelineDictionary dictionary) 
		throws SystemException, PipeletExecutionException
	{
		DatabaseStatusThread dbst = null;
		Session session = null;
		session = Request.getCurrent().getSession();
		dbst = (DatabaseStatusThread) session.getObject("DatabaseStatusThread");
		if (dbst == null)
		{
			throw new PipeletExecutionException("DatabaseStatusThread not found in the session dictionary.");
		}
		dictionary.put("StoredProcedureStatus", dbst.getStatus());
		if (dbst.getErrorMessage() != null)
		{
			Vector<String> v=new Vector<String>();
			v.add(dbst.getErrorMessage());
			dictionary.put("ErrorEnumeration", v.elements());
		}
		
		dictionary.put("UUID", dbst.getUUID()); 
		return PIPELET_NEXT;
	}
}
