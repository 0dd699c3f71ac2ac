/*
 * Defines a task that runs a named pipeline from a start node in the task's target domain, with
 * optional login and password, and with single-valued and multi-valued parameters. run copies the
 * parameters into a Hashtable, with multi-valued entries as arrays. It then hands everything to
 * ProcessChainPipelineExecutor and converts the pipeline result into a status. storeData writes
 * the same configuration into the process attributes. The password passes through
 * EncryptionUtils.encryptString first, and each parameter gets its own key with a prefix.
 */
package com.cyrinor.beehive.core.internal.process;

import com.cyrinor.beehive.core.capi.process.ProcessChainPipeline;
import com.cyrinor.beehive.core.capi.process.ProcessChainProcess;
import com.cyrinor.beehive.core.capi.process.ProcessChainTask;
import com.cyrinor.beehive.foundation.crypt.EncryptionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class TaskPipelineImpl extends TaskImpl implements ProcessChainPipeline {

    /**
     * process attribute for pipeline name
     */
    public static final String ATTRIBUTE_PROCESS_PIPELINE = "Pipeline";

    /**
     * process attribute for start node
     */
    public static final String ATTRIBUTE_PROCESS_STARTNODE = "StartNode";

    /**
     * process attribute for login
     */
    public static final String ATTRIBUTE_PROCESS_LOGIN = "Login";

    /**
     * process attribute for password, stored encrypted
     */
    public static final String ATTRIBUTE_PROCESS_PASSWORD = "Phrase";

    /**
     * process attribute for pipeline parameters
     */
    public static final String ATTRIBUTE_PROCESS_PARAMETER = "PipelineParameter";

    /**
     * process attribute for pipeline multi parameters
     */
    public static final String ATTRIBUTE_PROCESS_PARAMETERMULTI = "PipelineMuliParameter";

    /**
     * process type
     */
    public static final String PROCESS_TYPE = "ProcessChainPipeline";

    /**
     * This holds single-valued pipeline parameters; putting an existing key replaces its value.
     */
    private final Map<String, String> parameter;

    /**
     * This holds multi-valued parameters as an ordered list per key.
     */
    private final Map<String, List<String>> multi;

    /**
     * name of the pipeline to execute
     */
    private String pipelineName = null;
    /**
     * pipelet node to start
     */
    private String startNode = null;
    /**
     * login to use for session creation.
     */
    private String login = null;
    /**
     * password to use for session creation.
     */
    private String password = null;

    /**
     * Create a pipeline instance.
     *
     * @param parent parent process
     */
    public TaskPipelineImpl(ProcessChainTask parent) {
        super(parent);
        parameter = new HashMap<String, String>();
        multi = new HashMap<String, List<String>>();
    }

    public void putParameter(String key, String value) {
        parameter.put(key, value);
    }

    public void removeParameter(String key) {
        parameter.remove(key);
    }

    public void clearParameter() {
        parameter.clear();
    }

    public void putMultiParameter(String key, String value) {
        // Values are appended, so duplicates are kept. Putting "a" then "b" under key k gives [a,
        // b].
        List<String> list = multi.get(key);
        if (list == null) {
            list = new ArrayList<String>();
            multi.put(key, list);
        }
        list.add(value);
    }

    public void removeMultiParameter(String key) {
        // This drops every value collected for the key at once.
        multi.remove(key);
    }

    public void clearMultiParameter() {
        multi.clear();
    }

    /**
     * Set start node.
     *
     * @param startNode pipelet node to start
     */
    public void setStartNode(String startNode) {
        this.startNode = startNode;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.process.ProcessChainPipeline#getPipelineName()
     */
    public String getPipelineName() {
        return pipelineName;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.process.ProcessChainPipeline#setPipelineName(java.lang.String)
     */
    public void setPipelineName(String value) {
        this.pipelineName = value;
    }

    public String getStartNode() {
        return startNode;
    }

    public boolean getStartNodeNull() {
        // An empty string counts as null here, but setStartNodeNull only clears the field when it
        // is passed true.
        return (startNode == null) || (startNode.isEmpty());
    }

    public void setStartNodeNull(boolean flag) {
        // Passing false does nothing; it does not restore an earlier value.
        if (flag) {
            this.startNode = null;
        }
    }

    public String getLogin() {
        return login;
    }

    public boolean getLoginNull() {
        return (login == null) || (login.isEmpty());
    }

    public void setLogin(String value) {
        this.login = value;
    }

    public void setLoginNull(boolean flag) {
        if (flag) {
            this.login = null;
        }
    }

    public String getPassword() {
        return password;
    }

    public boolean getPasswordNull() {
        return (password == null) || (password.isEmpty());
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public void setPasswordNull(boolean flag) {
        if (flag) {
            this.password = null;
        }
    }

    /** @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#run(com.cyrinor.beehive.core.capi.process.ProcessChainProcess) */
    public Integer run(ProcessChainProcess process) {
        // Hashtable.put throws NullPointerException on a null key or value, so any parameter with
        // a null value makes run fail here.
        Hashtable params = new Hashtable<>();
        parameter.entrySet().forEach(e -> params.put(e.getKey(), e.getValue()));
        // Multi-valued parameters are passed as Object[] arrays. They are added after the
        // single-valued ones, so a key present in both maps ends up with the array.
        multi.entrySet().forEach(e -> params.put(e.getKey(), e.getValue().toArray()));

        // This dictionary is passed to the executor empty.
        Hashtable dictValues = new Hashtable<>();
        // The executor's pipeline result is converted into a process status by
        // mapPipelineResult2Status.
        return ProcessChainPipelineExecutor.mapPipelineResult2Status(ProcessChainPipelineExecutor.executePipeline(process.getProcess(),
                getPipelineName(), getStartNode(), getProcessName(), getLogin(), getPassword(), getTargetDomain(),
                dictValues, params));
    }

    @Override
    public String getProcessName() {
        // The superclass returns the set name, or the process type when no name is set.
        String name = super.getProcessName();
        if (name != null) {
            return name;
        }
        return getPipelineName() + "." + getStartNode() + "@" + getTargetDomain().getDomainName();
    }

    public String getProcessType() {
        return PROCESS_TYPE;
    }

    @Override
    protected void storeData(ProcessChainProcess process) {
        super.storeData(process);
        // The pipeline name and start node are passed as they are, including null.
        process.putString(ATTRIBUTE_PROCESS_PIPELINE, pipelineName);
        process.putString(ATTRIBUTE_PROCESS_STARTNODE, startNode);
        // Login and password are stored as process strings like the other attributes, the password
        // encrypted, and are null when unset.
        process.putString(ATTRIBUTE_PROCESS_LOGIN, login);
        // The password passes through EncryptionUtils.encryptString before it is stored.
        process.putString(ATTRIBUTE_PROCESS_PASSWORD, EncryptionUtils.encryptString(password));
        // Each parameter key gets a prefix; for example, key lang is stored as
        // PipelineParameter_lang.
        parameter.entrySet().forEach(
                e -> process.putString(ATTRIBUTE_PROCESS_PARAMETER + "_" + e.getKey(), e.getValue()));
        // Multi-valued parameters use their own prefix, so a key present in both maps does not
        // collide with its single-valued counterpart.
        multi.entrySet().forEach(
                e -> process.putMultipleStrings(ATTRIBUTE_PROCESS_PARAMETERMULTI + "_" + e.getKey(), e.getValue()
                        .iterator()));
    }
}
