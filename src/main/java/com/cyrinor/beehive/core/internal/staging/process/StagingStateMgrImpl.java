/*
 * Keeps a registry of staging states keyed by name, filled in the constructor with predefined and
 * named progress and error states. registerStagingStates passes each array element to
 * registerStagingState, which refuses a name already present, so a name never maps to more than
 * one state. More states can be registered after construction, lookups go by exact name, and
 * getStagingStates exposes the current contents.
 */
package com.cyrinor.beehive.core.internal.staging.process;

import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.process.StagingStateMgr;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Manager for states that may occur during a staging process.
 */
public class StagingStateMgrImpl implements StagingStateMgr
{
    /**
     * Name to state. The key is always the state's own getName() value, so a later lookup with
     * that exact, case-sensitive string finds it.
     */
    private final Map<String,StagingState> states = new HashMap<String,StagingState>();

    public StagingStateMgrImpl()
    {
        // Registers the built-in set in one pass. Registration rejects duplicates, so if any name
        // appeared twice in this list, including the names of the predefined StagingState
        // constants, the constructor would throw IllegalStateException.
        registerStagingStates(new StagingState[]{

                StagingState.START,
                StagingState.COMPLETED,
                StagingState.ERROR_COMPLETED,
                StagingState.ERROR_INTERNAL,
                StagingState.REPLICATION_COMPLETED,
                StagingState.UNDO,
                StagingState.ERROR_UNDO,
                new StagingState("ErrorLiveStagingProcessKilled", 3, true),
                new StagingState("ErrorEditingStagingProcessKilled", 3, false),
                new StagingState("ErrorStagingProcessModeNotSupported", 3, false),
                new StagingState("ErrorNonStagedParentSites", 3, false),
                new StagingState("ErrorNonStagedDomains", 3, false),
                new StagingState("ErrorAcquiringEditingLocks", 3, false),
                new StagingState("ErrorAcquiringLiveLocks", 3, false),
                new StagingState("ErrorInitializingStagingProcessors", 3, false),
                new StagingState("ErrorCallingLivePipeline", 3, false),
                new StagingState("ErrorConnectLiveSystem", 3, false),
                new StagingState("ErrorConnectToEditingDB", 3, false),
                new StagingState("ErrorDeterminingUndoContent", 3, false),
                new StagingState("ErrorCreatingLiveStagingProcess", 3, false),
                new StagingState("ErrorExecutingEditingStagingPipeline", 3, false),
                new StagingState("StartingPreparation", 0, false),
                new StagingState("PreparationSuccessfullyFinished", 0, false),
                new StagingState("FatalErrorPreparation", 3, false),
                new StagingState("ErrorPreparation", 3, false),
                new StagingState("StartRefreshCache", 0, false),
                new StagingState("StartingRefreshCache", 0, true),
                new StagingState("RefreshCacheSuccessfullyFinished", 0, true),
                new StagingState("FatalErrorRefreshCache", 3, true),
                new StagingState("ErrorRefreshCache", 3, true),
                new StagingState("StartingReplication", 0, true),
                new StagingState("ReplicationSuccessfullyFinished", 0, true),
                new StagingState("FatalErrorReplication", 3, true),
                new StagingState("ErrorReplication", 3, true),
                new StagingState("StartingSynchronization", 0, true),
                new StagingState("SynchronizationSuccessfullyFinished", 0, true),
                new StagingState("FatalErrorSynchronization", 3, true),
                new StagingState("ErrorSynchronization", 3, true),
                new StagingState("StartingRestoreUndoContent", 0, true),
                new StagingState("RestoreUndoContentSuccessfullyFinished", 0, true),
                new StagingState("ErrorRestoreUndoContent", 3, true),
                new StagingState("FatalErrorRestoreUndoContent", 3, true),
                new StagingState("StartingSaveNoneUndoContent", 0, true),
                new StagingState("SaveNoneUndoContentSuccessfullyFinished", 0, true),
                new StagingState("ErrorSaveNoneUndoContent", 3, true),
                new StagingState("FatalErrorSaveNoneUndoContent", 3, true),
                new StagingState("StartPublication", 0, false),
                new StagingState("StartingPublication", 0, true),
                new StagingState("PublicationSuccessfullyFinished", 0, true),
                new StagingState("FatalErrorPublication", 3, true),
                new StagingState("ErrorPublication", 3, true),
                new StagingState("StartingCompletionLive", 0, true),
                new StagingState("StartCompletionLive", 0, true),
                new StagingState("StartingCompletionEdit", 0, false),
                new StagingState("StartCompletionEdit", 0, false),
                new StagingState("ErrorCompletionEdit", 3, false),
                new StagingState("ErrorCompletionLive", 3, true),
                new StagingState("FatalErrorCompletionEdit", 3, false),
                new StagingState("FatalErrorCompletionLive", 3, true),
                new StagingState("CompletionEditSuccessfullyFinished", 0, false),
                new StagingState("CompletionLiveSuccessfullyFinished", 0, true),
                new StagingState("ErrorInternalInLiveSystem", 3, true),
                new StagingState("ErrorExecutingLivePipeline", 3, true)
        });
    }

    /**
     * Plain map lookup; a name that was never registered yields null rather than an exception.
     */
    public StagingState getStagingStateByName(final String name)
    {
        return states.get(name);
    }

    /**
     * Synchronized so that the contains-check and the put act as one step when several callers
     * register at once. A second state with the same name is rejected instead of replacing the
     * first.
     */
    public synchronized void registerStagingState(final StagingState state)
    {
        if (states.containsKey(state.getName()))
        {
            // Thrown before the map is changed, so the state already stored under that name stays
            // in place.
            throw new IllegalStateException("State " + state.getName() + " already defined.");
        }
        states.put(state.getName(), state);
    }

    /**
     * The array parameter shadows the field of the same name: the loop walks the argument, and
     * each call stores into the field. Registration stops at the first duplicate. For example, a
     * duplicate at index 2 of a 5-element array leaves indexes 0 and 1 registered and skips 3 and
     * 4.
     */
    public void registerStagingStates(final StagingState[] states)
    {
        for (int i = 0; i < states.length; i++)
        {
            registerStagingState(states[i]);
        }
    }

    /**
     * Returns the HashMap's values view, which is backed by the registry, so states registered
     * later appear in it. Iteration follows hash order, not registration order.
     */
    public Collection<StagingState> getStagingStates()
    {
        return states.values();
    }
}
