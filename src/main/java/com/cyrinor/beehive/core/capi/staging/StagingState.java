/*
 * Defines a named staging state whose type is built from flag values, plus a marker for whether it
 * acts on the live or the editing system. Predefined constants cover the start, completion, undo
 * and error outcomes. Types combine PROCESS (0), ERROR (1) and FINAL (2) by addition, and
 * isFinalState and isErrorState test those bits. A state's identity is its name alone, which also
 * lets a state equal its name string.
 */
package com.cyrinor.beehive.core.capi.staging;

public class StagingState 
{
    public static final boolean LIVE_SYSTEM_STATE = true;
    public static final boolean EDITING_SYSTEM_STATE = false;

    public static final int STATE_TYPE_PROCESS = 0;
    public static final int STATE_TYPE_ERROR = 1;
    public static final int STATE_TYPE_FINAL = 2;

    /**
     * START is the only predefined state of type 0, so it is neither an error nor final. It and
     * ERROR_INTERNAL are the only predefined states marked as editing-system states.
     */
    public static final StagingState START = new StagingState("StartingStagingProcess", StagingState.STATE_TYPE_PROCESS, EDITING_SYSTEM_STATE);
    public static final StagingState ERROR_INTERNAL = new StagingState("ErrorInternal", StagingState.STATE_TYPE_ERROR + StagingState.STATE_TYPE_FINAL, EDITING_SYSTEM_STATE); 
    public static final StagingState COMPLETED = new StagingState("StagingProcessCompleted", StagingState.STATE_TYPE_PROCESS + StagingState.STATE_TYPE_FINAL, LIVE_SYSTEM_STATE);
    public static final StagingState ERROR_COMPLETED = new StagingState("ErrorCompletingStagingProcess", StagingState.STATE_TYPE_ERROR + StagingState.STATE_TYPE_FINAL, LIVE_SYSTEM_STATE);
    public static final StagingState REPLICATION_COMPLETED = new StagingState("ReplicationProcessCompleted", StagingState.STATE_TYPE_PROCESS + StagingState.STATE_TYPE_FINAL, LIVE_SYSTEM_STATE);
    public static final StagingState UNDO = new StagingState("StagingUndoCompleted", StagingState.STATE_TYPE_PROCESS + StagingState.STATE_TYPE_FINAL, LIVE_SYSTEM_STATE);
    public static final StagingState ERROR_UNDO = new StagingState("ErrorUndoStaging", StagingState.STATE_TYPE_ERROR + StagingState.STATE_TYPE_FINAL, LIVE_SYSTEM_STATE);

    private String name = null;
    private int type = StagingState.STATE_TYPE_PROCESS;
    private String contentType = null;
    private boolean isLiveSystemState = StagingState.LIVE_SYSTEM_STATE;

    public StagingState(String name, int type, boolean liveSystem)
    {
        super();
        if (name == null)
        {
            throw new IllegalArgumentException("Mandatory input parameter 'name' is not available.");
        }
        // Allowed types run from 0 to 3, the sum of all three flags; a negative value or 4 and
        // above is rejected.
        if (type < 0 || type > (StagingState.STATE_TYPE_PROCESS + StagingState.STATE_TYPE_ERROR + StagingState.STATE_TYPE_FINAL))
        {
            throw new IllegalArgumentException("Mandatory input parameter 'type' contains an invalid value.");
        }
        this.name = name;
        this.type = type;
        this.isLiveSystemState = liveSystem;
    }

    public String toString()
    {
        return name;
    }

    public boolean equals(Object obj)
    {
        // A String argument matches when it equals the name, so a state compares equal to stored
        // names such as StagingProcessState.getState(). String.equals, in contrast, never accepts
        // a StagingState.
        if (obj instanceof String)
        {
            return ((String) obj).equals(this.name);
        }
        if (obj instanceof StagingState)
        {
            return ((StagingState) obj).name.equals(this.name);
        }
        return false;
    }
    
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// The hash depends on the name only, matching equals; the constructor guarantees the name
		// is not null.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

    
    public boolean isFinalState()
    {
        // Bit test on the type. COMPLETED (0+2=2) gives 2&2=2, so it is final; START (0) gives 0,
        // so it is not. ERROR_INTERNAL (1+2=3) is final and also passes isErrorState.
        return (StagingState.STATE_TYPE_FINAL & this.type) == StagingState.STATE_TYPE_FINAL;
    }

    public boolean isErrorState()
    {
        return (StagingState.STATE_TYPE_ERROR & this.type) == StagingState.STATE_TYPE_ERROR;
    }

    public String getContentType()
    {
        return contentType;
    }

    /**
     * This attribute is used to determine, whether the state
     * is acting on editing source or live system machines.
     * 
     * @return true, if the state acts on the live system
     */
    public boolean isLiveSystemState()
    {
        return this.isLiveSystemState;
    }

    public String getName()
    {
        return name;
    }

    public int getType()
    {
        return type;
    }

}
