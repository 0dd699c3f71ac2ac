package com.cyrinor.beehive.core.internal.bos.pxi;

import com.cyrinor.beehive.core.bos.util.CoreService;

import java.rmi.RemoteException;

/**
 * The interface for all pipeline management / debugging methods to be performed on live systems.
 */
@SuppressWarnings("nls")
public interface PXIService extends CoreService
{
	/**
	 * Every operation except registerClient and unregisterAllClients takes the handle returned by
	 * registerClient. Registration and handle problems are reported as PXIBORegisterException.
	 * State conflicts, such as a node name mismatch or a break level that is already set, are
	 * reported as PXIBOHandlingException. Every method declares RemoteException because the
	 * interface is called remotely. For that reason all values crossing it are serializable
	 * containers, not engine objects. In PXIServiceImpl, catchException and ignoreException accept
	 * their arguments and do nothing, and getHaltedPipelineException always returns null. Callers
	 * should not rely on those operations having any effect.
	 */
	public final static String SERVICE_NAME = "PXIService";
	
// -------------------------------------------------------------------
// operations and entry points 
// -------------------------------------------------------------------

	/**
	 * The remote entry point for <bI>registerClient</bI> operations.
	 * 
	 * If the current user has permission to debug a live system, the
	 * <bi>registerClient</bi> operation returns a reference handle for the
	 * current user session. This read only handle is used for the management
	 * of clients. The referenced clients are identified in the internal client
	 * registry. The result of this operation is the reference. If a client was
	 * registered with this operation, all breakpoint definition of this client
	 * are saved in a cache pool and are returned for any further debugging 
	 * sessions of <bi>all</bi> clients.
	 * 
	 * @param clientName	the name of the referenced client
	 * @param heartbeatRate heartbeat interval for this client in sec. No heartbeat check if value = 0
	 * 
	 * @return	the client reference handle
	 * @throws	PXIBORegisterException is thrown in any error case.
	 */
	public int registerClient( String clientName, int heartbeatRate ) throws PXIBORegisterException, RemoteException;
	
	/**
	 * The <bi>unregisterClient</bI> operation clears all breakpoint in all
	 * pipelines for the given client reference. After this procedure the
	 * given client is disconnected from the pipeline engine.
	 * 
	 * @param clientId	the client reference handle for the client to unregister
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case.
	 */
	public void unregisterClient(int clientId) throws PXIBORegisterException, RemoteException;

	/**
	 * The <bi>unregisterAllClients</bI> operation clears all breakpoint in all pipelines and
	 * disconnect all clients from the pipeline engine.
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case.
	 */
	public void unregisterAllClients() throws PXIBORegisterException, RemoteException;

	/**
	 * The <bi>getBreakpoints</bI> operation returns all pipeline specific breakpoint values.
	 * 
	 * @param clientId	receive breakpoints for that client only
	 * 
	 * @return	an array of breakpoint containers, one container for every pipeline 
	 * 			in the system containing valid breakpoints.
	 * @throws	PXIBORegisterException is thrown in any error case.
	 * 
	 */
	public BreakpointCtnr[] getBreakpoints(int clientId) throws PXIBORegisterException, RemoteException;
	
	/**
	 * The <bi>setBreakpoints</bI> operations sets one or moe breakpoints.
	 * 
	 * @param clientId		must be valid client identifier
	 * @param breakpoints	Contains the breakpoint conatiners to set.
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case.
	 * @throws	PXIBOHandlingException is thrown in case of a node name mismatch in a pipeline but
	 * 				only after all specified breakpoints have been checked first.
	 */
	public void setBreakpoints(int clientId, BreakpointCtnr[] breakpoints) 
		throws PXIBORegisterException, PXIBOHandlingException, RemoteException;
	
	/**
	 * The <bi>clearBreakpoints</bI> operations clears one or moe breakpoints.
	 * If there was no such breakpoint set, the call will be ignored.
	 * 
	 * @param clientId		must be valid client identifier
	 * @param breakpoints	Contains the breakpoint containers to clear.
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case.
	 */
	public void clearBreakpoints(int clientId, BreakpointCtnr[] breakpoints) 
		throws PXIBORegisterException, RemoteException;

	/**
	 * The <bi>clearAllBreakpoints</bI> operations clears all breakpoints in all pipelines.
	 * 
	 * @param clientId		must be valid client identifier
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case.
	 */
	public void clearAllBreakpoints(int clientId) 
		throws PXIBORegisterException, RemoteException;

	/**
	 * The <bi>enableAllBreakpoints</bI> operations sets all breakpoints in all pipelines
	 * to enabled (breakpoint active).
	 * 
	 * @param clientId		must be valid client identifier
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case.
	 */
	public void enableAllBreakpoints(int clientId) 
		throws PXIBORegisterException, RemoteException;
	
	/**
	 * The <bi>disableAllBreakpoints</bI> operations sets all breakpoints in all pipelines
	 * to disabled (breakpoint inactive).
	 * 
	 * @param clientId		must be valid client identifier
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case.
	 */
	public void disableAllBreakpoints(int clientId) 
		throws PXIBORegisterException, RemoteException;
	
	/**
	 * The <bi>catchException</bI> operation adds the given exception to the list of exceptions
	 * which will handled as a break condition and will halt pipeline execution, when thrown.
	 * 
	 * The correct exception name has to include the full package prefix.
	 * 
	 * @param clientId			must be valid client identifier
	 * @param	pipelineName	for pipeline filter
	 * @param	exceptionClassName	for exception class to filter
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case.
	 */
	public void catchException(int clientId, String pipelineName, String exceptionClassName) 
		throws PXIBORegisterException, RemoteException;

	/**
	 * The <bi>ignoreException</bI> operation removes the given exception from the the list of
	 * exceptions which will handled as a break condition and will halt pipeline execution.
	 * 
	 * @param clientId			must be valid client identifier
	 * @param	pipelineName	for pipeline filter
	 * @param	exceptionClassName	for exception class to filter
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case.
	 */
	public void ignoreException(int clientId, String pipelineName, String exceptionClassName) 
		throws PXIBORegisterException, RemoteException;
	
	/**
	 * The <b>break on toplevel pipeline execution (setBreakOnToplevelPipeline)</b> operation
	 * sets an internal toplevel pipeline break counter for the given client. On every
	 * new pipeline execution this counter is increased and the pipeline engine checks,
	 * if this counter is the same as the internal debugging break level. If this evaluation
	 * is true, the pipeline processor will break the pipeline execution at the current position.
	 * 
	 * @param clientId		must be valid client identifier
	 * @param flag			boolean flag set or reset
	 * 
	 * @throws	PXIBOHandlingException is thrown in case of invalid session or already set break level.
	 * @throws	PXIBORegisterException is thrown in any error case. 
	 */
	public void setBreakOnToplevelPipeline(int clientId, boolean flag) 
		throws PXIBORegisterException, PXIBOHandlingException, RemoteException;
	
	/**
	 * The <b>break on exception (setBreakOnException)</b> operation will set the break flag on
	 * break on exception.  (internal usage)
	 * 
	 * @param clientId		must be valid client identifier
	 * @param	flag		value to set for break level
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case. 
	 */
	public void setBreakOnException(int clientId, boolean flag) 
		throws PXIBORegisterException, PXIBOHandlingException, RemoteException;
	
	/**
	 * The <b>getBreakOnException</b> operation will return the current state
	 * of the break on exception level of the pipeline engine. (internal usage)
	 * 
	 * @param clientId		must be valid client identifier
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case. 
	 */
	public boolean getBreakOnException( int clientId ) throws PXIBORegisterException, RemoteException;
	
	/**
	 * The <b>getBreakOnToplevelPipeline</b> operation will return the current state
	 * of the break on toplevel pipeline level of the pipeline engine. (internal usage)
	 * 
	 * @param clientId		must be valid client identifier
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case. 
	 */
	public boolean getBreakOnToplevelPipeline( int clientId ) throws PXIBORegisterException, RemoteException;
	
	/**
	 * The <bi>stepNext</bI> operation executes <i>one</i> step. A <i>step</i>
	 * is defined by solving the next pipeline dictionary item.
	 * 
	 * @param clientId		must be valid client identifier
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case. 
	 */
	public void stepNext(int clientId) throws PXIBORegisterException, RemoteException;
	
	/**
	 * The <bi>stepInto</bI> operation executes <i>one</i> step and sets a breakpoint
	 * on the following pipeline position. A <i>step</i>
	 * is defined by solving the next pipeline dictionary item.
	 * 
	 * @param clientId		must be valid client identifier
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case. 
	 */
	public void stepInto(int clientId) throws PXIBORegisterException, RemoteException;
	
	/**
	 * The <bi>stepOver</bI> operation is usable if the current position
	 * in the pipeline is an subpipeline call. All nodes in the sub pipeline
	 * will be ignored. The next node after the subpipeln call will halt the pipeline.
	 * 
	 * @param clientId		must be valid client identifier
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case. 
	 */
	public void stepOver(int clientId) throws PXIBORegisterException, RemoteException;
		
	/**
	 * The <bi>stepNode</bI> operation places a temporary breakpoint at the
	 * given position. A <i>step</i> is a waiting operation until the 
	 * given breakpoint will be reached by the pipeline engine.
	 * 
	 * @param clientId				must be valid client identifier
	 * @param targetPipelineName	specifies the target pipeline for the next stop
	 * @param targetNodeId			the nodeId in the given pipeline for the next breakpoint
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case. 
	 */
	public void stepNode(int clientId, String targetPipelineName, String targetNodeId) 
		throws PXIBORegisterException, RemoteException;
	
	/**
	 * The <bi>stepOut</bI> operations sets a result breakpoint on the current position
	 * plus one on the next node after the current pipeline to leave.
	 * 
	 * @param clientId		must be valid client identifier
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case. 
	 */
	public void stepOut(int clientId)
		throws PXIBORegisterException, RemoteException;
	
	/**
	 * The <bi>run</bi> operation executes the pipeline from the current position
	 * until the the next breakpoint is reached or the pipeline ends normally.
	 * 
	 * @param clientId		must be valid client identifier
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case. 
	 */
	public void run(int clientId) throws PXIBORegisterException, RemoteException;
	
	/**
	 * The <bi>stop</bi> operation sets a temporary breakpoint on the next
	 * waiting index position of the debugging pipeline.
	 * 
	 * @param clientId		must be valid client identifier
	 * 
	 * @throws	PXIBORegisterException is thrown in any error case. 
	 */
	public void stop(int clientId) throws PXIBORegisterException, RemoteException;
	
	/**
	 * The <bi>getHaltedPipelinePosition</bi> operation returns the current 
	 * halted pipeline position of the given client references. If there was
	 * no pipeline halted this method returns <b>null</b>.
	 * 
	 * @param clientId		must be valid client identifier
	 * 
	 * @return	the position of the halted pipeline in the current pipeline context
	 * @throws	PXIBORegisterException	if there is a problem to get information about the halted pipeline
	 */
	public PositionCtnr getHaltedPipelinePosition(int clientId) throws PXIBORegisterException, RemoteException;
	
	/**
	 * The <bi>getHaltedPipelineCallStack</bi> operation returns the current
	 * call stack of pipeline position info. This array contains all pipeline
	 * positions of the callstack. Note : it doesn't contain the current position. 
	 * The array is ordered.
	 * 
	 * @param clientId		must be valid client identifier
	 * 
	 * @return	an array of pipeline positions in the callstack of the pipeline context
	 * @throws	PXIBORegisterException	if there is a problem to get information about the halted pipeline
	 */
	public PositionCtnr[] getHaltedPipelineCallStack(int clientId) throws PXIBORegisterException, RemoteException;
	
	/**
	 * The <bi>getHaltedPipelineException</bi> operation returns
	 * an exception node. This exception node contains all information
	 * about the cartridge exception which halted the pipeline. That includes
	 * exception class name, exception message and a stack trace. The exception
	 * node is part of the current pipeline and the pipeline dictionary
	 * 
	 * @param clientId		must be valid client identifier
	 * 
	 * @return	an exception node	with information of the cartridge exception
	 * @throws	PXIBORegisterException	if there is a problem to get information about the halted pipeline
	 */
	public ExceptionCtnr getHaltedPipelineException(int clientId) throws PXIBORegisterException, RemoteException;

	/**
	 * The <bi>getExpressionValue</bi> operations returns the value of the given expression.
	 * 
	 * This operation tries to resolve the given expression and returns the result of the
	 * intepretor action.
	 * 
	 * @param clientId		must be valid client identifier
	 * @param expression	the expression to resolve
	 *  
	 * @return	result for the expression
	 *  
	 * @throws	PXIBORegisterException	if there is a problem to get information about the pipeline
	 */
	public ObjectMemberCtnr getExpressionValue(int clientId, String expression) throws PXIBORegisterException, RemoteException;
	
	/**
	 * The <bi>getDictionaryContents</bi> operation returns the current
	 * contents of the active pipeline dictionary. That includes input,
	 * output and dictionary vars.
	 * 
	 * @param clientId		must be valid client identifier
	 * 
	 * @return	an array of all variables in all dictionaries as propert/value pairs
	 * @throws	PXIBORegisterException	if there is a problem to get information about the pipeline
	 */
	public DictionaryItemCtnr[] getDictionaryContents(int clientId) throws PXIBORegisterException, RemoteException;

	/**
	 * The <bi>getObjectMembers</bi> operation returns the current
	 * contents of the given dictionary members all contents as propert/value pairs
	 * in the pipeline dictionary list.
	 * 
	 * @param clientId		must be valid client identifier
	 * @param expression	the expression for this requested object operation
	 * @param parents		the mode for listing the members
	 * @return an array containing properties of member (if existing) and their values
	 * @throws	PXIBORegisterException	if there is a problem to get information about the pipeline
	 * @throws	PXIBOHandlingException	if there is a problem because of an incompatible process (expression doesn't describe a  coplex object)
	 */
	public ObjectMemberCtnr[] getObjectMembers( int clientId, String expression, int parents ) throws PXIBORegisterException, PXIBOHandlingException, RemoteException;

	/**
	 * The <bi>setCurrentSite</bi> operation sets the current site. The operation has no affect,
	 * if the debug session is not running in the context of the specified site. So
	 * the operation can be safely called only, if the requested site should be debugged
	 * from an external debugger.
	 * 
	 * @param clientId		must be valid client identifier
	 * @param siteName		the site UID to be set as current site
	 * @throws	PXIBORegisterException	if there is a problem to get information about the pipeline
	 */
	public void setCurrentSite(int clientId, String siteName) throws PXIBORegisterException, RemoteException;
}
