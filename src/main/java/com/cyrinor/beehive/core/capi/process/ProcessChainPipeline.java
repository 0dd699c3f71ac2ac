/*
 * Declares the settings of a pipeline task in a process chain: single and multi parameters, start
 * node, login, password and pipeline name. ProcessChainMgr.createPipelineTask creates such tasks
 * under a parent task.
 */
package com.cyrinor.beehive.core.capi.process;

public interface ProcessChainPipeline extends ProcessChainTask
{
    void putParameter (String name, String value);
    void removeParameter (String name);
    void clearParameter ();

    void putMultiParameter (String name, String value);
    void removeMultiParameter (String name);
    void clearMultiParameter ();

    String getStartNode ();
    void setStartNode (String value);
    /**
     * Start node, login and password each pair their value with a separate null flag, but the
     * pipeline name has none.
     */
    boolean getStartNodeNull ();
    void setStartNodeNull (boolean value);

    String getLogin ();
    void setLogin (String value);
    boolean getLoginNull ();
    void setLoginNull (boolean value);

    String getPassword ();
    void setPassword (String value);
    boolean getPasswordNull ();
    void setPasswordNull (boolean value);

    String getPipelineName ();
    void setPipelineName (String value);
}
