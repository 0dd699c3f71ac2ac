package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.rapi.pipeline.DDictionaryKeyBinding;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelet;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletConfigProperty;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletSetIdentifier;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * A pipelet node.
 *
 */
public class PipeletNode extends AbstractPipelineNode {

    private Transition nextTransition;
    private Transition errorTransition;
    private Pipelet pipelet;

    // pipelet descriptor. This is not only a pipelet definition, but also the runtime node subsystem descriptor.
    private DPipelet descriptor;

    // name value descriptions for the pipelet's configuration parameters.
    private final Hashtable configuration = new Hashtable();

    // value map defining the value localized for acception by the pipelet.
    private final Map<String, String> inputBindings = new HashMap<>();

    // set of names which should be bound to null in the dictionary. Entries within this set should also (with other
    // values) be defined in the inputBindings Map
    private final Set<String> nullBindings = new HashSet<>();

    /**
     * Aliases equal to "NULL" in any letter case mark keys to be bound to null. Those keys are
     * also kept in inputBindings with that alias.
     */
    private static final String NULL = "NULL";


    /**
     * Instantiates a Node
     *
     * @param aPipeline the owning pipeline.
     * @param node the graph node descriptor
     */
    public PipeletNode(final Pipeline aPipeline, final DPipeletNode node) {

        super(aPipeline, node);

        DPipeletSetIdentifier setId = node.getPipeletSetIdentifier();
        // The descriptor is looked up by pipelet set and pipelet name. isValid stays false while
        // it is null.
        this.setPipeletDescriptor(PipelineMgrImpl.getInstance().getPipeletDescriptor(setId, node.getPipeletName()));

        Enumeration configProperties = node.getConfigProperties();
        while (configProperties.hasMoreElements()) {
            DPipeletConfigProperty property = (DPipeletConfigProperty) configProperties.nextElement();
            String key = property.getKey();
            String value = property.getValue();

            // A property with a null value is reported and skipped; a property with a null key is
            // skipped without a message.
            if ((key != null) && (value != null)) {
                configuration.put(key, value);
            } else if ((key != null) && (value == null)) {
                error("Null value for pipelet configuration variable '" + key + "'");
            }
        }

        Enumeration bindings = node.getKeyBindings();
        while (bindings.hasMoreElements()) {
            DDictionaryKeyBinding bindingSpec = (DDictionaryKeyBinding) bindings.nextElement();
            String key = bindingSpec.getKey();
            String alias = bindingSpec.getAlias();

            // Bindings follow the same rule: a null alias is reported, and a null key is skipped.
            if ((key != null) && (alias != null)) {
                if (NULL.equals(alias.toUpperCase())) {
                    nullBindings.add(key);
                }

                // For duplicate keys, the last alias wins.
                inputBindings.put(key, alias);
            } else if ((key != null) && (alias == null)) {
                error("Null value for pipelet alias '" + key + "'");
            }
        }
    }

    /**
     * Sets proper pipelet descriptor for this pipelet node. The descriptor describes the pipelet type, (fully
     * qualified) class name and some administrative data of the pipelet. This is not the pipelet definition, which is
     * stored as DPipeletDefinition
     *
     * @param aDescriptor the pipelet descriptor
     */
    public void setPipeletDescriptor(final DPipelet aDescriptor) {
        descriptor = aDescriptor;
    }

    /**
     * Returns the current pipelet descriptor. If the pipelet descriptor is <code>null</code>, the pipelet node is not
     * executable.
     *
     * @return the current pipelet descriptor
     */
    public DPipelet getPipeletDescriptor() {
        return descriptor;
    }

    /**
     * Returns a Hashtable with all configuration parameter of the pipelet node. The keys of this Hashtable are names of
     * configuration parameters of the pipelet. The values are the parameters values.
     *
     * @return Hashtable with pipelets configuration parameters
     */
    public Hashtable getConfiguration() {
        return configuration;
    }

    /**
     * Sets the out transition from this node with the specified action name.
     *
     * @param aConnector the Connector Name.
     * @param aTransition the out transition.
     */
    @Override
    public void setOutTransition(final String aConnector, final Transition aTransition) {
        if ("next".equals(aConnector)) {
            nextTransition = aTransition;
        } else if ("error".equals(aConnector)) {
            errorTransition = aTransition;
        } else {
            // Unknown connector names are reported through error and ignored, so construction
            // continues.
            error("Invalid connector name '" + aConnector + "'");
        }
    }

    /**
     * Gets the next transition.
     *
     * @return the next transition.
     */
    public Transition getNextTransition() {
        return nextTransition;
    }

    /**
     * Gets the error transition.
     *
     * @return the error transition
     */
    public Transition getErrorTransition() {
        return errorTransition;
    }

    /**
     * Sets the current pipelet for this pipelet node.
     *
     * @param aPipelet the current pipelet
     */
    public void setPipelet(final Pipelet aPipelet) {
        pipelet = aPipelet;
    }

    /**
     * Returns the current pipelet.
     *
     * @return the current Pipelet
     */
    public Pipelet getPipelet() {
        return pipelet;
    }

    /**
     * Returns the value of the configuration parameter with the given key.
     *
     * @param aKey the given key
     * @return the value of the configuration parameter
     */
    public String getConfigurationValue(final String aKey) {
        return (String) configuration.get(aKey);
    }

    /**
     * Executes the pipelet node. First the pipelet input and return values are localized by the value map, localizing
     * the keys used by the pipelet to access values of the dictionary.<br>
     * Then the pipelet considers the transaction mode defined for this pipelet. If the transaction mode is the node
     * transaction mode, a transaction will be started by this method. Then the pipelet is executed. If a transaction
     * has been started, the pipelet is invoked with the value map set. It may therefore use the raw (not localized)
     * keys as well as the localized keys. When the processing of the pipelet is complete a matching next transition is
     * chosen from the pipelet result. If the transaction mode of the pipelet is the node transaction mode the
     * transaction is committed.
     *
     * @param dictionary the dictionary
     * @return the next matching transition
     * @throws PipelineExecutionException if the pipelet fails or returns an unknown status code
     */
    @Override
    public Transition executeNode(final Application currentApp, final Pipeline currentPipeline,
                    PipelineDictionary dictionary, final PipelineRequest request)
        throws PipelineExecutionException {
        PipelineDictionaryImpl dictionaryImpl = (PipelineDictionaryImpl) dictionary;
        // preExecute and beginTransaction run before the try block. If either throws, postExecute
        // is not called and the bindings are left untouched.
        pipelet.preExecute();
        int transactionMode = pipelet.getTransactionMode();

        // transaction mode 0: the node opens and commits its own transaction
        if (transactionMode == 0) {
            request.beginTransaction(this, dictionary);
        }

        Transition next = null;
        // The caller's bindings are saved here and restored in the finally block. The node's
        // aliases therefore apply only while its pipelet runs, also when it fails.
        Map<String, String> oldBindings = dictionaryImpl.getBindings();
        Set<String> oldNullBindings = dictionaryImpl.getNullBindings();

        try {
            try {
                /*
                 * prepare for execution: set the bindings and null bindings in the dictionary; execute the pipelet;
                 * commit the transaction switch back to the old bindings in the dictionary
                 */
                try (RuntimeSensor sensor = RuntimeSensors.from(pipelet.getClass())) {
                    // The bindings are set inside the sensor block, so the measured time includes
                    // them.
                    dictionaryImpl.setBindings(inputBindings);
                    dictionaryImpl.setNullBindings(nullBindings);

                    int pipeletResult = pipelet.execute(dictionary);

                    // 1: next, 2: error
                    if (pipeletResult == 1) {
                        // Status 1 selects "next" and 2 selects "error"; any other value throws
                        // and is wrapped below. The error transition may be null, since isValid
                        // does not require it.
                        next = nextTransition;
                    } else if (pipeletResult == 2) {
                        next = errorTransition;
                    } else {
                        throw new PipelineExecutionException("Unknown pipelet status code (" + pipeletResult + ")");
                    }

                    // pipeletExecuted is reported whenever a transaction is active, including one
                    // opened by an earlier node.
                    if (request.isTransactionActive()) {
                        request.pipeletExecuted(pipelet);
                    }

                    if (transactionMode == 0) {
                        // Only a transaction this node opened itself (mode 0) is committed here.
                        // After an exception the commit is skipped.
                        request.commitTransaction(dictionary);
                    }
                }
            } catch (Exception e) {
                // Every exception is wrapped, including the status-code exception above, so the
                // original is found as the cause.
                throw new PipelineExecutionException("Exception occurred while executing pipelet '"
                                                + pipelet.getPipeletName() + "'.", e);
            }
        } finally {
            // This runs on success and failure alike, before the bindings are restored.
            pipelet.postExecute();

            // restore bindings
            dictionaryImpl.setBindings(oldBindings);
            dictionaryImpl.setNullBindings(oldNullBindings);
        }

        return next;
    }

    /**
     * Checks if a node is still in a valid state.
     *
     * @return <code>true</code> if a every part of the node is set up, <code>false</code> otherwise.
     */
    @Override
    public boolean isValid() {
        // Only the descriptor and the "next" transition are required; the error transition is
        // optional.
        return ((super.isValid() && (descriptor != null)) && (nextTransition != null));
    }

    /**
     * Returns a String representation of this PipeletNode.  The API is used
     * for debugging only.
     * <p>The returned string is a list of key-value pairs describing:
     *  <ul>
     *    <li>the {@link #configuration}
     *    <li>the {@link #descriptor}
     *    <li>the {@link #nextTransition}
     *    <li>the {@link #errorTransition}
     *  </ul>
     * </p>
     * @return a String representation of this object.
     */
    @Override
    public String toString() {

        // This output is for debugging only; unset values print as "null".
        String next = (getNextTransition() != null) ? getNextTransition().toString() : "null";
        String error = (getErrorTransition() != null) ? getErrorTransition().toString() : "null";
        String pDescriptor = (descriptor != null) ? descriptor.toString() : "null";
        StringBuffer buffer = new StringBuffer();

        buffer.append("[PipeletNode]\n");
        buffer.append("id:           ").append(getNodeID()).append('\n');
        buffer.append("descriptor:   ").append(descriptor).append('\n');
        buffer.append("configuration:\n");

        Enumeration confEnum = configuration.keys();

        while (confEnum.hasMoreElements()) {
            String key = (String) confEnum.nextElement();
            String value = getConfigurationValue(key);

            buffer.append("\t\tkey: ").append(key).append(", value: ").append(value).append('\n');
        }

        buffer.append("descriptor:\n").append(pDescriptor).append('\n');
        buffer.append("next:\n").append(next).append('\n');
        buffer.append("error:\n").append(error).append('\n');

        return buffer.toString();
    }
}
