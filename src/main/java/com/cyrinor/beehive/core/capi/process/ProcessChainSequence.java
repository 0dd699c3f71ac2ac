package com.cyrinor.beehive.core.capi.process;

/**
 * A task list that also carries a separate error sequence of tasks.
 */
public interface ProcessChainSequence extends ProcessChainBaseSequence {

    /**
     * @return associated 'Error' object.
     */
    ProcessChainBaseSequence getErrorSequence();

    /**
     * Sets the Error sequence associated with this process chain element.
     */
    void setErrorSequence(ProcessChainBaseSequence errorSequence);

}
