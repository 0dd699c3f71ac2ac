package com.cyrinor.beehive.core.capi.pipeline;

import java.util.Hashtable;

/**
 * This class represents a pipelet within a pipeline. Every individual pipelets hold their business logic.
 * The TransactionModes define if this pipelet must have a transaction context or if it can be executed without.
 * <p>
 * In the Realtime IDE
 * A pipelet is a pipeline snippet treated as a reusable and configurable modular component which is usually responsible
 * for control of work flow or control of specific tasks, e.g.
 * access to databases or to other external resources, encryption,
 * authentication, format transformation etc. Cyrinor provides many pre- defined pipelets (usually shipped with the
 * technical shop framework) and offers a well-defined API to implement own specific pipelet implementations.
 * </p>
 * <p>
 * This API Documentation lists all pre-defined pipelet representations at realtime compile time. Contrary to the
 * concept of pipelines which are compounded by pipeline nodes,
 * pipelets do not have associated specific node types but nodes are instantiated from the pipelet representation
 * (implemented as Java classes). Such pipelets are
 * also called pipeline-node-pipelets.
 * </p>
 * 
 */
public abstract class Pipelet
{

    /**
     * The pipelet executes the application logic.
     * 
     * In the Realtime IDE
     * The pipelet executed successfully and the connected pipeline node at the <em>next
     * </em>domain of the node has been processed next
     * in the pipeline flow.
     * </p>
     */
    public static final int PIPELET_NEXT = 1;

    /**
     * The pipelet failed during application logic execution.
     * 
     * In the Realtime IDE
     * The pipelet encountered a problem and the nodes associated with the <em>error</em> domain
     * of the node has been processed next in the pipeline flow.
     * </p>
     */
    public static final int PIPELET_ERROR = 2;

    /**
     * The pipelet took its second exit, and the nodes connected to it are processed next. It shares
     * output code 2 with {@link #PIPELET_ERROR}.
     */
    public static final int PIPELET_NEXTNODE = 2;

    /**
     * Stays null until setPipeletName is called.
     */
    private String pipeletName = null;
    /**
     * Stays null until setPipelineName is called.
     */
    private String pipelineName = null;
    /**
     * The default 1 is PipeletTransactionModes.TRANSACTION_SUPPORTED, so a pipelet runs with or
     * without a transaction context unless a mode is set.
     */
    private int transactionMode = 1;
    /**
     * Raw Hashtable, null until setConfiguration is called.
     */
    private Hashtable configuration = null;

    /**
     * Sets the name of this Pipelet.
     * 
     * @param name
     *            the name of this Pipelet.
     */
    public void setPipeletName(String name)
    {
        // Stored as given; null and empty names are accepted.
        pipeletName = name;
    }

    /**
     * Sets the name of the Pipeline executing this Pipelet.
     * 
     * @param name
     *            the name of the Pipeline executing this Pipelet.
     */
    public void setPipelineName(String name)
    {
        pipelineName = name;
    }

    /**
     * Convenience method to set the current transaction mode of this Pipelet.
     * 
     * @param mode
     *            the mode this Pipelet should participate in the current transaction context.
     */
    public void setTransactionMode(int mode)
    {
        // Not validated. Any int is stored, including values that are neither TRANSACTION_REQUIRED
        // (0) nor TRANSACTION_SUPPORTED (1).
        transactionMode = mode;
    }

    /**
     * Sets the Configuration of this Pipelet (overrides the default configuration set in the Pipeline)
     * 
     * @param conf
     *            the configuration of this Pipelet.
     */
    public void setConfiguration(Hashtable conf)
    {
        // Keeps the caller's Hashtable instance itself. Later changes by the caller show through
        // getConfiguration, and null clears it.
        configuration = conf;
    }

    /**
     * Initialize this Pipelet.
     * 
     * Objects needed during the execution (like a Service) should be declared as class members, because this methods is
     * called only once.
     * @throws PipelineInitializationException
     *             if the Pipelet could not be initialized
     */
    public void init() throws PipelineInitializationException
    {
    }

    /**
     * Hook executed before the core execute method.
     * 
     * This method is used to do some preparations that have to be done in every execute before the execute method is
     * called.
     * If you want to change the execution logic of a Pipelet you just have to override this methods and a postExecute()
     * method.
     */
    public void preExecute()
    {
    }

    /**
     * This is the core business logic of a pipelet which is implemented by a subclass of this class.
     * 
     * All the business logic should be implemented in this execute method. If all local information is requested from
     * the PipelineDictionary and written to this PipelineDictionary, instances of this Pipelet thread safe.
     * @param aPipelineDictionary
     *            dictionary which should be used to send and receive parameters.
     * @return constant to define the following pipeline flow.
     * @exception PipeletExecutionException
     *                is thrown if an error occurs during the Pipelet execution.
     */
    public abstract int execute(PipelineDictionary aPipelineDictionary) throws PipeletExecutionException;

    /**
     * Hook executed after the core execute method.
     * 
     * This method is used to do some cleanups that have to be done in every execute after the execute method has been
     * called.
     * If you want to change the execution logic of a Pipelet you just have to override the preExecute() method and this
     * method.
     */
    public void postExecute()
    {
    }

    /**
     * The commit method is called by the execution framework during a commit call at the transaction context that is
     * responsible for this request, when all resources added explicitly to the transaction context, before. This method
     * is only called once at the end of a request.
     * 
     * To add the resources enroll the pipelet for the commit call with
     * <code>Context.getTransactionContext().addTransactionParticipant(aResource)</code> within their execute or init
     * methods.
     * 
     * @param aPipelineDictionary
     *            dictionary that contains the the current dictionary containing the key-value pairs
     */
    public void commit(PipelineDictionary aPipelineDictionary)
    {
    }

    /**
     * The rollback method is called by the execution framework during a rollback call at the transaction context that
     * is responsible for this request, when all resources added explicitly to the transaction context, before. This
     * method is only called once at the end of a request.
     * 
     * To add the resources enroll the pipelet for the rollback call with
     * <code>Context.getTransactionContext().addTransactionParticipant(aResource)</code> within their execute or init
     * methods.
     * 
     * @param aPipelineDictionary
     *            dictionary that contains the the current dictionary containing the key-value pairs
     */
    public void rollback(PipelineDictionary aPipelineDictionary)
    {
    }

    /**
     * Return the name of the pipeline in which the Pipelet is used. It is the concrete implementation Pipeline, a
     * subclass of the Pipeline containing this Pipelet, without the cartridge name.
     * 
     * @return the name of the <code>Pipeline</code> that uses this <code>Pipelet</code>
     */
    public String getPipelineName()
    {
        // Null if setPipelineName was never called.
        return pipelineName;
    }

    /**
     * Convenience method to get the name of the current Pipelet to be executed.
     * 
     * @return the name of the <code>Pipelet</code> that uses this <code>Pipelet</code>
     */
    public String getPipeletName()
    {
        // Null if setPipeletName was never called.
        return pipeletName;
    }

    /**
     * Return the default mode how the pipelet instance wants to participate on the transaction context.
     * 
     * @return the default mode the <code>Pipelet</code> wants to participate on the transaction context.
     */
    public int getTransactionMode()
    {
        // Returns 1 (TRANSACTION_SUPPORTED) unless setTransactionMode changed it.
        return transactionMode;
    }

    /**
     * Return the Configuration of this Pipelet.
     * 
     * @return the configuration of this pipelet.
     */
    public Hashtable getConfiguration()
    {
        // Returns the stored table itself, not a copy, so changes made through it affect this
        // pipelet.
        return configuration;
    }
}
