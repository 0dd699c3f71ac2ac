package com.cyrinor.beehive.core.internal.bos.session;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class is responsible to close eMC sessions
 * with exceeded timeouts
 */
class EMCConnectionTimer extends Thread {
    /**
     * Shared with SessionMgmtServiceImpl. It maps a session ID to its expiry time in milliseconds,
     * and every access locks on this table.
     */
    private Hashtable emcSessions;

    /**
     * Initializes the timer thread
     */
    public EMCConnectionTimer(Hashtable sessions) {
        super();
        this.emcSessions = sessions;
        setName("EMCConnectionTimer"+this.hashCode());
        // As a daemon, this endless loop never keeps the JVM from exiting.
        setDaemon(true);
    }

    /**
     * Thread execution method, thread never terminates
     * regularly
     */
    public void run() {
        while (true == true) {
            try {
                // Entries are checked once a minute, so removal can lag expiry by up to 60
                // seconds.
                sleep(60000);
                checkSessions();
            }
            catch (InterruptedException e) {
            }
        }
    }

    /**
     * Removes all sessions whose expiration time has passed
     */
    public void checkSessions() {
        long now = System.currentTimeMillis();
        synchronized (emcSessions) {
            for (Enumeration e = emcSessions.keys(); e.hasMoreElements();
                 ) {
                String key = (String) e.nextElement();
                Long value = (Long) emcSessions.get(key);
                // An expiry of 0 is always in the past, which is how closeSession forces removal.
                if (value.longValue() < now) {
                    emcSessions.remove(key);
                }

            }
        }
    }
}
