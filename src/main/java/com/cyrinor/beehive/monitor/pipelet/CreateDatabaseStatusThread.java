/*
 * Starts a database monitor run and stores the thread in the session.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.monitor.internal.util.DatabaseStatusThread;

public class CreateDatabaseStatusThread extends Pipelet
{
    public int execute(PipelineDictionary dict)
    {
        Session session = Request.getCurrent().getSession();

        DatabaseStatusThread thread = new DatabaseStatusThread();
        // Returns without waiting, so later requests read progress from the stored thread.
        thread.start();
        session.putObject("DatabaseStatusThread", thread);

        return 1;
    }
}
