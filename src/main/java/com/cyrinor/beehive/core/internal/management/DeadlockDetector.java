/*
 * Runs a background loop that polls the JVM's ThreadMXBean for deadlocked threads, by default once
 * per second. On each detection it asks the management instance to stop the application server
 * with an error, then logs the stack of every live thread whose name matches a deadlocked one.
 * After three detections it sets its own finish flag, so the loop ends and logging stops.
 * shutdown() ends the loop the same way from another thread.
 */
package com.cyrinor.beehive.core.internal.management;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.management.EnfinityManagement;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * this class implements the detecting of deadlocks and stops the application
 * server if deadlocks were detected. It prevents logging too much error data by
 * stopping the detection after detecting 3 deadlocks.
 * 
 * 
 */
class DeadlockDetector implements Runnable
{
    /**
     * Volatile, so a shutdown() call made from another thread is seen by the loop on its next
     * check.
     */
    private volatile boolean finish = false;
    private int delay = 1;
    /**
     * Counts down once per detection, and at zero the loop is told to finish. For example, it goes
     * 3, 2, 1, 0 across three deadlock detections.
     */
    private int remainingDetectLogs = 3;

    /**
     * no init necessary.
     */
    public void init()
    {
        // nothing to do.
    }

    /**
     * 
     * 
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        while (!finish)
        {
            detectDeadlock();
            try
            {
                // Rechecked so that a detector that has just reached its limit exits at once
                // instead of sleeping for another delay.
                if (!finish)
                {
                    Thread.sleep(delay * 1000);
                }
            }
            catch (InterruptedException exc)
            {
                // ignore
            }
        }
    }

    /**
     * 
     * Checks for deadlocked threads, stops the application server and logs their stacks.
     */
    protected void detectDeadlock()
    {
        ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
        // findDeadlockedThreads returns null, not an empty array, when no thread is deadlocked.
        long[] threadIDs = threadBean.findDeadlockedThreads();
        if (null != threadIDs)
        {
            EnfinityManagement.getInstance().stopErrorAppServer();
            Vector<String> threadNames = new Vector<String>(5);
            for (long l : threadIDs)
            {
                ThreadInfo ti = threadBean.getThreadInfo(l);
                threadNames.add(ti.getThreadName());
            }
            displayDeadlockThreads(threadNames);
            this.remainingDetectLogs--;
            if (this.remainingDetectLogs <= 0)
            {
                shutdown();
            }
        }
    }

    private void displayDeadlockThreads(Vector<String> threadNames)
    {
        Map<Thread, StackTraceElement[]> stacks = Thread.getAllStackTraces();

        StringBuffer sb = new StringBuffer(1000);
        sb.append("Dead lock detected on following threads:\n");

        for (Thread thread : stacks.keySet())
        {
            // Threads are matched by name, so the stack of each live thread carrying one of the
            // collected names is written.
            if (threadNames.contains(thread.getName()))
            {
                sb.append(thread.getName());
                sb.append("\n");
                StackTraceElement[] ste = stacks.get(thread);
                for (StackTraceElement st : ste)
                {
                    sb.append(st.getClassName()).append(".");
                    sb.append(st.getMethodName()).append(":");
                    // Each frame is written as class.method:line on its own line, with a blank
                    // line after each thread.
                    sb.append(st.getLineNumber()).append("\n");
                }
                sb.append("\n");
            }
        }

        Logger.error(this, sb.toString());
    }

    /**
     * stops the detection loop.
     */
    public void shutdown()
    {
        this.finish = true;
    }

}
