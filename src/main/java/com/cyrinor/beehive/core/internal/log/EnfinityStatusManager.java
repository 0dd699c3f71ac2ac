package com.cyrinor.beehive.core.internal.log;

import ch.qos.logback.core.status.InfoStatus;
import ch.qos.logback.core.status.Status;
import ch.qos.logback.core.status.StatusListener;
import ch.qos.logback.core.status.StatusManager;
import ch.qos.logback.core.status.WarnStatus;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Status manager that keeps the most recent status messages in a ring buffer of configurable size and counts the
 * received messages per level. The messages of the given previous status manager are taken over on creation.
 */
public class EnfinityStatusManager implements StatusManager {
    /**
     * Name of the property that defines the number of status messages that are stored.
     */
    public static final String PROPERTY_STATUS_BUFFER_SIZE = "cyrinor.logging.engine.statusbuffer.size";

    private ArrayList<StatusListener> listeners = new ArrayList<StatusListener>();
    private int errorCount = 0;
    private int warnCount = 0;
    private int infoCount = 0;
    private Date lastErrorTime;
    private Date lastWarnTime;
    private Date lastInfoTime;
    
    /**
     * Ring buffer of the most recent statuses. writePos is the slot for the next status.
     * elementCount grows up to the buffer length and then stays there, so once the buffer is full
     * the oldest entry sits at writePos. The array is also the lock for the counters, last times
     * and both positions.
     */
    private Status[] statusBuffer;
    private int writePos = 0;
    private int elementCount = 0;
    
    public EnfinityStatusManager(StatusManager manager) {
        // Either the warning about the missing property or the info about the size. It is added
        // after the taken-over statuses so it is the newest entry.
        Status logMessage = null;

        // get the size of the buffer for status messages
        String buffersizeProperty = PropertyMgr.getInstance().getProperty(PROPERTY_STATUS_BUFFER_SIZE);
        if (buffersizeProperty == null) {
            logMessage = new WarnStatus("No value for property '" + PROPERTY_STATUS_BUFFER_SIZE + "', using default 500.", 
                                        this.getClass().getName());
            buffersizeProperty = "500";
        } 
        
        int bufferSize;
        try {
            bufferSize = Integer.parseInt(buffersizeProperty);
        } catch (NumberFormatException e) {
            // A value that is not a number stops construction instead of falling back to 500.
            throw new RuntimeException(e);
        }
        
        statusBuffer = new Status[bufferSize];
        
        // keep track of status messages
        if (logMessage == null) {
            logMessage = new InfoStatus("Size of status buffer has been set to " + bufferSize + ".", this.getClass().getName());
        }

        // copy the old status manager
        List<Status> oldStatuses = manager.getCopyOfStatusList();
        // Going through add() counts the old statuses and stores their dates. No listener is
        // registered yet, so none is called. If the old manager holds more statuses than
        // bufferSize, only the last bufferSize remain.
        for (Status status : oldStatuses) {
            add(status);
        }
        
        add(logMessage);
    }

    @Override
    public void add(Status status) {
        // call all listeners
        synchronized (listeners) {
            // Listeners run before the level check and outside the buffer lock, so they also see a
            // status that is then rejected below.
            for (StatusListener listener : listeners) {
                listener.addStatusEvent(status);
            }
        }

        // handle status buffer
        synchronized (statusBuffer) {
            switch (status.getLevel()) {
            case Status.INFO:
                infoCount++;
                lastInfoTime = new Date(status.getDate());
                break;
            case Status.WARN:
                warnCount++;
                lastWarnTime = new Date(status.getDate());
                break;
            case Status.ERROR:
                errorCount++;
                lastErrorTime = new Date(status.getDate());
                break;
            // The throw happens before the status is stored, so an unknown level is neither
            // counted nor buffered.
            default:
                // will not happen
                throw new RuntimeException("Unknown status message level: "+status.getLevel());
            }
    
            // Example with capacity 3 after adding s1 to s4: the array holds [s4, s2, s3],
            // writePos is 1 and elementCount is 3.
            statusBuffer[writePos++] = status;
            if (writePos >= statusBuffer.length) {
                writePos = 0;
            }
            if (elementCount < statusBuffer.length) {
                elementCount++;
            }
        }
    }

    @Override
    public boolean add(StatusListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        
        synchronized (listeners) {
            return listeners.add(listener);
        }
    }

    public void remove(StatusListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void clear() {
        synchronized (statusBuffer) {
            errorCount = 0;
            warnCount = 0;
            infoCount = 0;
            lastErrorTime = null;
            lastWarnTime = null;
            lastInfoTime = null;
            
            elementCount = 0;
            writePos = 0;
            // Nulling the slots drops the references to the old statuses. Registered listeners are
            // kept.
            Arrays.fill(statusBuffer, null);
        }
    }

    @Override
    public List<Status> getCopyOfStatusList() {
        List<Status> result;
        synchronized (statusBuffer) {
            Status[] buffer = new Status[elementCount];
            // This branch is taken only while the buffer has not wrapped, when writePos equals
            // elementCount. Otherwise the oldest part runs from writePos to the end. For [s4, s2,
            // s3] with writePos 1, the result is s2, s3, s4.
            if (elementCount <= writePos) {
                System.arraycopy(statusBuffer, 0, buffer, 0, elementCount);
            } else {
                System.arraycopy(statusBuffer, writePos, buffer, 0, elementCount-writePos);
                System.arraycopy(statusBuffer, 0, buffer, elementCount-writePos, writePos);
            }
            // Fixed-size list over a fresh array, so later adds do not change it.
            result = Arrays.asList(buffer);
        }
        
        return result;
    }

    public List<StatusListener> getCopyOfStatusListenerList() {
        synchronized (listeners) {
            return new ArrayList<StatusListener>(listeners);
        }
    }

    public int getCount() {
        // Counts every status since creation or the last clear, including those already pushed out
        // of the buffer.
        return errorCount + warnCount + infoCount;
    }

    public int getLevel() {
        return 0;
    }
    
    /**
     * Get the capacity of the status message buffer.
     * 
     * @return Capacity of the status message buffer.
     */
    public int getCapacity() {
        return statusBuffer.length;
    }
    
    /**
     * Get a snapshot of the current state of the status manager.
     * 
     * @return Current state of the status manager.
     */
    public StatusData getStatusData() {
        return new StatusData();
    }
    
    /**
     * The {@link StatusData} implements a snapshot of the current state of the status
     * manager. It contains the status messages, error counts and the date of the last
     * status messages.
     *
     */
    public class StatusData {
        private List<Status> messages;
        private int errorCount;
        private int warnCount;
        private int infoCount;
        private Date lastErrorTime;
        private Date lastWarnTime;
        private Date lastInfoTime;
        
        public StatusData() {
            // The same lock covers the copy and the counters, so they describe one moment.
            // getCopyOfStatusList re-enters that lock, which Java allows. The Date objects are
            // shared, but add() replaces them rather than changing them.
            synchronized(statusBuffer) {
                messages = getCopyOfStatusList();
                errorCount = EnfinityStatusManager.this.errorCount;
                warnCount = EnfinityStatusManager.this.warnCount;
                infoCount = EnfinityStatusManager.this.infoCount;
                lastErrorTime = EnfinityStatusManager.this.lastErrorTime;
                lastWarnTime = EnfinityStatusManager.this.lastWarnTime;
                lastInfoTime = EnfinityStatusManager.this.lastInfoTime;
            }
        }
        
        /**
         * Get the last status messages stored in the buffer.
         * 
         * @return Status messages.
         */
        public List<Status> getMessages() {
            return messages;
        }
        
        /**
         * Get the count of error messages buffered.
         * 
         * @return Count of error messages buffered.
         */
        public int getErrorCount() {
            return errorCount;
        }
        
        /**
         * Get the count of warn messages buffered.
         * 
         * @return Count of warn messages buffered.
         */
        public int getWarnCount() {
            return warnCount;
        }
        
        /**
         * Get the count of info messages buffered.
         * 
         * @return Count of info messages buffered.
         */
        public int getInfoCount() {
            return infoCount;
        }
        
        /**
         * Get the date of the last error message.
         * 
         * @return Date of the last error message.
         */
        public Date getLastErrorTime() {
            return lastErrorTime;
        }
        
        /**
         * Get the date of the last warn message.
         * 
         * @return Date of the last warn message.
         */
        public Date getLastWarnTime() {
            return lastWarnTime;
        }
        
        /**
         * Get the date of the last info message.
         * 
         * @return Date of the last info message.
         */
        public Date getLastInfoTime() {
            return lastInfoTime;
        }
    }
}
