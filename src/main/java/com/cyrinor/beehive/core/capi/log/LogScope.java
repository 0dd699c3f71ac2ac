package com.cyrinor.beehive.core.capi.log;

import java.io.Serializable;

import org.apache.log4j.Priority;

/**
 * <p> The LogScope defines the type of logging information.
 * Every log scope has a corresponding logging level (log4j Priority)
 * which is used as base of comparison for the actual log level.
 * </p>
 * <p> The construction of a log scope sets the default for the status persistence.
 * This default is used, if a persistence listener is active.
 * The Listener stores the logging information as status information
 * in a file, if this persistence status is 'true'. If the status is false
 * , the listener will not store this logging information in a file. 
 * This logging information can be found only in a corresponding log file.
 * </p>
 */
public class LogScope extends Priority implements Serializable
{
	private static final long serialVersionUID = -2511329061728751977L;

    /**
     * These shared constants can be changed through setStatusPersistent, and such a change affects
     * every user of that constant.
     */
    public static final LogScope FATAL = new LogScope("fatal");
    public static final LogScope ERROR = new LogScope("error");
    public static final LogScope WARN = new LogScope("warn");
    public static final LogScope SYSEVENT = new LogScope("sysevent");
    public static final LogScope JOB = new LogScope("job");
    public static final LogScope DEBUG = new LogScope("debug");
    public static final LogScope PERFORMANCE = new LogScope("performance");
    public static final LogScope SQL = new LogScope("sql");
    public static final LogScope MIGRATION = new LogScope("migration");
    public static final LogScope DBINIT = new LogScope("dbinit");

    protected String name;
    /**
     * Defaults to true; only the two-argument constructor or the setters turn it off.
     */
    protected boolean isStatusPersistent = true;

    /**
     * Constructs a log scope with the given Name.
     * The status persistence is set to true.
     * @param scopeName String
     */
    public LogScope(final String scopeName)
    {
        // Every scope is created with level 0 and syslog equivalent 0, so Priority level
        // comparisons cannot tell scopes apart; only the name distinguishes them.
        super(0, scopeName, 0);
        name = scopeName;
    }
    
    /**
     * Constructs a log scope with the given Name and persistence status.
     * @param scopeName String
     * @param isStatusPersistent boolean, if the status must stored as persistence data.
     */
    public LogScope(final String scopeName, final boolean isStatusPersistent)
    {
        this(scopeName);
        this.isStatusPersistent = isStatusPersistent;
    }

    /**
     * Returns the name of the log scope.
     * @return String
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns <code>true</code> if the given object is a log scope and its name is
     * equal to the name of this log scope.
     * <p>
     * @param obj log scope to check for equality
     * @return <code>true</code> if the given object is a log scope and has the same name as this one;
     *          <code>false</code> otherwise
     */
    public boolean equals(final Object obj)
    {
        // A scope with a null name equals nothing, not even itself.
        if(getName() == null)
        {
            return false;
        }

        if((obj != null) && (obj instanceof LogScope))
        {
            final LogScope aLogScope = (LogScope)obj;
            return getName().equals(aLogScope.getName());
        }
        
        return false;
    }

    /**
     * Returns a hash code for this log scope.
     * <p>
     * @return a hash code for this log scope
     */
    public int hashCode()
    {
        // Depends on the name only, matching equals; a null name gives 31 * 1 + 0 = 31.
        final int prime = 31;
        int result = 1;

        result = prime * result + ((name == null) ? 0 : name.hashCode());

        return result;
    }

    /**
     * Same as {@link #setStatusPersistent(boolean)}.
     */
    public void setStatusStoreable(final boolean isStatusStoreable)
    {
        setStatusPersistent(isStatusStoreable);
    }
    
    /**
     * Sets the log scope status as persisted.
     * @param isStatusPersistent the status of the log saved by a storable appender. 
     */
    public void setStatusPersistent(final boolean isStatusPersistent)
    {
        this.isStatusPersistent = isStatusPersistent;
    }

    /**
     * Same as {@link #isStatusPersistent()}.
     */
    public boolean isStatusStoreable()
    {
        return isStatusPersistent();
    }

    /**
     * Returns the status of the log scope as persisted.
     * A log scope will be marked as persisted, if there is 
     * an active listener for the store of log status information.
     * 
     * @return boolean
     */
    public boolean isStatusPersistent()
    {
        return isStatusPersistent;
    }
}
