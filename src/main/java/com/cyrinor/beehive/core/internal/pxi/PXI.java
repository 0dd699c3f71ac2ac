package com.cyrinor.beehive.core.internal.pxi;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineAbortException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.bos.pxi.ObjectMemberCtnr;
import com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNode;
import com.cyrinor.beehive.core.internal.pipeline.AbstractStartNode;
import com.cyrinor.beehive.core.internal.pipeline.CallNode;
import com.cyrinor.beehive.core.internal.pipeline.CallStackEntry;
import com.cyrinor.beehive.core.internal.pipeline.Debugger;
import com.cyrinor.beehive.core.internal.pipeline.DebuggingService;
import com.cyrinor.beehive.core.internal.pipeline.EndNode;
import com.cyrinor.beehive.core.internal.pipeline.InteractionNode;
import com.cyrinor.beehive.core.internal.pipeline.JumpNode;
import com.cyrinor.beehive.core.internal.pipeline.Pipeline;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.pipeline.PipelineRequest;
import com.cyrinor.beehive.core.internal.pipeline.Transition;
import com.cyrinor.beehive.core.internal.pxi.util.XHashtable;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class PXI implements Debugger, Runnable
{

  /**
   * The holder class defers creation to the first getInstance call. Class initialisation makes the
   * creation happen only once across threads.
   */
  private static class SingletonHolder
  {
    private static final PXI INSTANCE = new PXI();
  }

  public static PXI getInstance()
  {
    return SingletonHolder.INSTANCE;
  }

  Thread timerThread = null;
  private XHashtable registeredClients = null;
  private XHashtable pipelineBreakpoints = null;
  private XHashtable debuggedPipelines = null; // pipelines currently being
                                              // debugged, mapped to their client
  private XHashtable breakToplevelPipelines = null;
  private int lastClientId = 0;
  private PXIClient breakOnExceptionClient = null;
  private PXIClient breakOnToplevelPipelineClient = null;
  private DebuggingService debuggingService = null;

  private HashMap memberGetters = new HashMap();

  SessionMgr sessionMgr = null;
  private PropertyMgr propertyMgr = null;


  public static final int CMD_NONE = 0;
  public static final int CMD_STOP = 1;
  public static final int CMD_RUN = 2;
  public static final int CMD_STEPNODE = 3;
  public static final int CMD_STEPOVER = 4;
  public static final int CMD_STEPINTO = 5;
  public static final int CMD_STEPOUT = 6;
  public static final int CMD_STEPNEXT = 7;

  public static final int SECOND = 1000;
  private static final String MULTI_DELIMITER = ";";

  /**
   * Constructor.
   */
  private PXI()
  {
    this.registeredClients = new XHashtable();
    this.pipelineBreakpoints = new XHashtable();
    this.debuggedPipelines = new XHashtable();
    this.breakToplevelPipelines = new XHashtable();
    this.lastClientId = 0;

    // The session manager is needed by registerClient to read the current user's domain.
    sessionMgr = (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr");
    propertyMgr = PropertyMgr.getInstance();

  }

  public synchronized int registerClient(String clientName, int timeout)
      throws PXIRegisterException
  {
    User user = sessionMgr.getCurrentSession().getUser();
    Domain userDomain = user.getProfile().getDomain();

    if(!validateUserDomain(userDomain))
    {
      throw new PXIRegisterException("Invalid user credentials!");
    }

    if(clientName == null)
    {
      throw new PXIRegisterException("Empty client name");
    }
    if(this.registeredClients.containsValue(clientName))
    {
      throw new PXIRegisterException("Client is already registered");
    }

    // Ids increase by one per registration and are never reused until all clients have left.
    this.lastClientId++;

    long timestamp = System.currentTimeMillis();

    PXIClient client = new PXIClient(clientName, this.lastClientId, timeout, timestamp);

    this.registeredClients.put(this.lastClientId, client);

    // The debugger joins the debugging service only with the first client. Until then the engine
    // makes no callbacks.
    if(this.debuggingService == null)
    {
      this.debuggingService = DebuggingService.getInstance();
      this.debuggingService.registerDebugger(this);
    }

    // A timeout of 0 means the client never expires, and it alone does not start the timer thread.
    if(timeout != 0)
    {
      if(this.timerThread == null)
      {
        this.timerThread = new Thread(this);
        this.timerThread.start();
      }
    }

    return this.lastClientId;
  }

  private boolean validateUserDomain(Domain userDomain) throws PXIRegisterException
  {
    // A missing or blank property disables the domain check, and every user is accepted.
    String domainsProperty = propertyMgr.getProperty("cyrinor.pipelines.debugger.userDomain", "");

    if(domainsProperty != null && !domainsProperty.trim().equals(""))
    {
      // The list is separated by ";" and compared by exact, case-sensitive equality. Entries are
      // not trimmed one by one, so "A; B" allows "A" and " B".
      final String[] allowedDomains = domainsProperty.trim().split(MULTI_DELIMITER);
      // check if user domain is in allowed domains.
      for(String domainName : allowedDomains)
      {
        if(domainName.equals(userDomain.getDomainName()))
        {
          return true;
        }
      }
    }
    else
    {
      Logger.debug(this,"PXI: Domain check disabled");
      return true;
    }

    Logger.error(this, "PXI: Invalid access with domain {}", userDomain.getDomainName() );
    return false;

  }

  public synchronized void unregisterClient(int clientId) throws PXIRegisterException
  {

    PXIClient client = checkClientId(clientId);

    // stop current pipeline
    String pipelineName = client.getCurrentPipelineName();

    if(pipelineName != null)
    {
      try
      {
        // The halted request must be released with CMD_STOP before the client's state goes away.
        // Failures are only logged, so the unregistration continues.
        this.stop(clientId);
      }
      catch(PXIException pe)
      {
        Logger.debug(this, pe.getMessage(), pe);
      }
      catch(PXIRegisterException pe)
      {
        Logger.debug(this, pe.getMessage(), pe);
      }
    }

    // clear breakpoints
    this.clearAllBreakpoints(clientId);

    this.registeredClients.remove(Integer.valueOf(clientId));

    // remove debugged pipelines
    this.removeDebuggedPipelinesOfClient(client);

    // unset breakOnException
    if(this.breakOnExceptionClient != null && this.breakOnExceptionClient.getClientId() == clientId)
    {
      this.breakOnExceptionClient = null;
    }

    // unset breakOnToplevelPipeline
    if(this.breakOnToplevelPipelineClient != null
        && this.breakOnToplevelPipelineClient.getClientId() == clientId)
    {
      this.breakOnToplevelPipelineClient = null;
    }

    // After the last client leaves, the engine stops calling this debugger, and ids start again at
    // 1 on the next registration.
    if(this.registeredClients.isEmpty())
    {
      this.debuggingService.unregisterDebugger(this);
      this.debuggingService = null;
      if(this.timerThread != null)
      {
        this.timerThread.interrupt();
      }
      this.lastClientId = 0;
    }
    else
    {
      // check if there are clients which still have timeouts set
      // if not and if there is a timer thread, stop it
      boolean timerSet = false;
      Enumeration enumClients = this.registeredClients.elements();

      while(enumClients.hasMoreElements())
      {
        PXIClient cl = (PXIClient)enumClients.nextElement();
        if(cl.getTimeout() > 0)
        {
          timerSet = true;
        }
      }
      // The timer thread is only needed while some client has a positive timeout.
      if(!timerSet && this.timerThread != null)
      {
        this.timerThread.interrupt();
      }
    }

  }

  public synchronized void unregisterAllClients()
  {
    if(registeredClients.size() > 0)
    {
      // The clients are copied to an array first, because unregisterClient removes entries from
      // the table being walked.
      PXIClient[] pxiClient = (PXIClient[])registeredClients.toElementArray(PXIClient.class);
      for(int i = 0; i < pxiClient.length; i++)
      {
        try
        {
          unregisterClient(pxiClient[i].getClientId());
        }
        catch(Exception pe)
        {
          Logger.debug(this, pe.getMessage(), pe);
        }
      }
    }

    // interrupt timer thread
    if(this.timerThread != null)
    {
      this.timerThread.interrupt();
    }

    // The tables are cleared even when single unregistrations failed, so no stale breakpoints or
    // debugged pipelines survive.
    this.registeredClients.clear();
    this.pipelineBreakpoints.clear();
    this.debuggedPipelines.clear();

    if(this.debuggingService != null)
    {
      this.debuggingService.unregisterDebugger(this);
      this.debuggingService = null;
    }
    this.breakOnExceptionClient = null;
    this.breakOnToplevelPipelineClient = null;

    this.lastClientId = 0;
  }

  public synchronized void setCurrentSite(int clientId, String siteName) throws PXIRegisterException
  {
    PXIClient client = checkClientId(clientId);
    client.setCurrentSiteName(siteName);
  }

  public synchronized void setBreakOnException(int clientId, boolean doBreak)
      throws PXIRegisterException, PXIHandlingException
  {
    PXIClient client = getClient(clientId);
    if(client == null)
    {
      return;
    }
    updateTimestamp(client);
    // Only one client can own break on exception. Any other client gets an exception, even one
    // that passes false. The owner passing false releases it. An unknown client id is ignored
    // silently.
    if(breakOnExceptionClient != null && client != breakOnExceptionClient)
    {
      throw new PXIHandlingException("Only one client can register for 'break on exception'.");
    }
    breakOnExceptionClient = doBreak ? client : null;
  }

  /**
   * Set or unset the "break at beginning of first pipeline" attribute for an
   * individual client.
   * 
   * @param clientId
   * @param doBreak
   * @throws PXIRegisterException
   */
  public synchronized void setBreakOnToplevelPipeline(int clientId, boolean doBreak)
      throws PXIRegisterException, PXIHandlingException
  {
    PXIClient client = getClient(clientId);
    if(client == null)
    {
      return;
    }
    updateTimestamp(client);

    // The same single-owner rule as break on exception. Ownership is released only by the owner
    // passing false or by unregistering.
    if(breakOnToplevelPipelineClient != null && client != breakOnToplevelPipelineClient)
    {
      throw new PXIHandlingException(
          "Only one client can register for 'break on top-level pipeline'.");
    }
    breakOnToplevelPipelineClient = doBreak ? client : null;
  }

  /**
   * Always returns false.
   * 
   * @param clientId
   * @return
   * @throws PXIRegisterException
   */
  public boolean getBreakOnToplevelPipeline(int clientId) throws PXIRegisterException
  {
    return false;
  }

  /**
   * Always returns false.
   * 
   * @param clientId
   * @return
   * @throws PXIRegisterException
   */
  public boolean getBreakOnException(int clientId) throws PXIRegisterException
  {
    return false;
  }

  public synchronized void setBreakpoint(int clientId, String qPipelineName, String nodeId,
      int state) throws PXIRegisterException, PXIHandlingException
  {
    PXIClient client = checkClientId(clientId);
    updateTimestamp(client);

    // look if breakpoint can be set by client, i.e. pipeline is not just
    // debugged by an other client
    checkBreakpointPermission(client, qPipelineName);

    // check if pipeline is already in hashtable
    BreakpointsPerPipeline bpsPipeline = getBreakpointsPerPipeline(qPipelineName);
    if(bpsPipeline == null)
    {
      // add new pipeline to hashtable
      bpsPipeline = new BreakpointsPerPipeline(qPipelineName, client);
      this.pipelineBreakpoints.put(qPipelineName, bpsPipeline);
    }
    else
    {
      // check if client is pipeline editing client
      if(client != bpsPipeline.getPXIClient())
      {
        throw new PXIHandlingException(
            "The pipeline is already being debugged by another client.\nYou cannot set breakpoints in this pipeline.");
      }
    }
    bpsPipeline.addBreakpoint(nodeId, new Breakpoint(nodeId, qPipelineName, client, state));
  }

  /**
   * Always returns null.
   * 
   * @param clientId
   * @return
   */
  public synchronized Breakpoint[] getAllBreakpoints(int clientId) throws PXIRegisterException
  {
    return null;
  }

  /**
   * Does nothing.
   * 
   * @param clientId
   * @param qPipelineName
   * @param nodeId
   * @throws PXIException
   */
  public synchronized void clearBreakpoint(int clientId, String qPipelineName, String nodeId)
      throws PXIRegisterException, PXIException
  {
  }

  /**
   * Does nothing.
   * 
   * @param clientId
   * @param qPipelineName
   * @throws PXIException
   */
  public synchronized void clearAllBreakpointsInPipeline(int clientId, String qPipelineName)
      throws PXIRegisterException, PXIException
  {
  }

  /**
   * Clear all breakpoints for all pipelines for this client.
   * 
   * @param clientId
   */
  public synchronized void clearAllBreakpoints(int clientId) throws PXIRegisterException
  {

    PXIClient client = checkClientId(clientId);
    updateTimestamp(client);

    // look through all pipelineBreakpoints and delete all breakpoints which
    // are set by the client

    Collection pipelineCollection = this.pipelineBreakpoints.values();
    Iterator pipelineIterator = pipelineCollection.iterator();
    BreakpointsPerPipeline bpsPipeline = null;

    while(pipelineIterator.hasNext())
    {
      bpsPipeline = (BreakpointsPerPipeline)pipelineIterator.next();
      // check if client is pipeline editing client
      if(client == bpsPipeline.getPXIClient())
      {
        // delete pipeline
        pipelineIterator.remove();
        this.pipelineBreakpoints.remove(bpsPipeline.getPipelineName());
      }
    }
  }

  /**
   * Does nothing.
   * 
   * @param clientId
   */
  public synchronized void enableAllBreakpoints(int clientId) throws PXIRegisterException
  {
  }

  /**
   * Does nothing.
   * 
   * @param clientId
   */
  public synchronized void disableAllBreakpoints(int clientId) throws PXIRegisterException
  {
  }

  /**
   * Stops the pipeline for this client. Throws an exception if the client has
   * no pipeline halted.
   * 
   * @param clientId
   * @throws PXIException
   */
  public synchronized void stop(int clientId) throws PXIRegisterException, PXIException
  {
    PXIClient client = checkClientId(clientId);
    // The debugged pipelines are dropped first, so the stopped request no longer matches step
    // points of this client.
    removeDebuggedPipelinesOfClient(client);
    sendCommandToPipelineEngine(client, CMD_STOP);
  }

  /**
   * Continues the pipeline for this client. Throws an exception if the client
   * has no pipeline halted.
   * 
   * @param clientId
   * @throws PXIException
   */
  public synchronized void run(int clientId) throws PXIRegisterException, PXIException
  {
    sendCommandToPipelineEngine(clientId, CMD_RUN);
  }

  /**
   * Not supported; always throws a PXIException.
   * 
   * @param clientId
   * @throws PXIException
   */
  public synchronized void stepNode(int clientId, String targetPipelineName, String targetNodeId)
      throws PXIRegisterException, PXIException
  {
    throw new PXIException("Method stepNode not supported");
  }

  /**
   * Steps into a sub pipeline in the pipeline for this client. Throws an
   * exception if the client has no pipeline halted.
   * 
   * @param clientId
   * @throws PXIException
   */
  public synchronized void stepInto(int clientId) throws PXIRegisterException, PXIException
  {
    sendCommandToPipelineEngine(clientId, CMD_STEPINTO);
  }

  /**
   * Steps over a sub pipeline in the pipeline for this client. Throws an
   * exception if the client has no pipeline halted.
   * 
   * @param clientId
   * @throws PXIException
   */
  public synchronized void stepOver(int clientId) throws PXIRegisterException, PXIException
  {
    // Step over and step out need the call depth from the moment the command was issued.
    setClientStepOutOverInfo(clientId);
    sendCommandToPipelineEngine(clientId, CMD_STEPOVER);
  }

  /**
   * Steps out of a sub pipeline in the pipeline for this client. Throws an
   * exception if the client has no pipeline halted.
   * 
   * @param clientId
   * @throws PXIException
   */
  public synchronized void stepOut(int clientId) throws PXIRegisterException, PXIException
  {
    setClientStepOutOverInfo(clientId);
    sendCommandToPipelineEngine(clientId, CMD_STEPOUT);
  }

  /**
   * Steps to the next node of the current pipeline (not beyond the current
   * pipeline).
   * 
   * @param clientId
   * @throws PXIException
   */
  public synchronized void stepNext(int clientId) throws PXIRegisterException, PXIException
  {
    sendCommandToPipelineEngine(clientId, CMD_STEPNEXT);
  }

  // Context_Info

  /**
   * Always returns null.
   * 
   * @param clientId
   */
  public synchronized DictionaryItem[] getDictionaryContents(int clientId)
      throws PXIRegisterException
  {
    return null;
  }

  /**
   * Returns the typed value for a dictionary expression and given client.
   * 
   * @param clientId
   * @param expression
   */

  public ObjectMemberCtnr getExpressionValue(int clientId, String expression)
      throws PXIRegisterException, PXIHandlingException
  {

    PXIClient client = getClient(clientId);
    if(client == null || client.getCurrentPipelineName() == null)
    {
      return null;
    }

    // This method is deliberately not synchronized on PXI. The getter runs on the halted request
    // thread, and it calls the synchronized checkClientId. If the caller held the PXI lock while
    // it waited, that call would block forever.
    synchronized(memberGetters)
    {
      ObjectMemberGetter memberGetter = new ObjectMemberGetter(clientId, expression);
      // The halted thread looks up pending getters by client, so each client has at most one. A
      // getter that was not yet taken is replaced, and only the new one ever runs.
      if(memberGetters.put(client, memberGetter) != null)
      {
        Logger.error(this,
            "PXI: A getter was not finished before a new is started, this should not happen.");
      }

      // The caller holds the getter's monitor from before doNotify until wait releases it. execute
      // notifies under the same monitor, so the wake-up cannot arrive before this thread is
      // waiting.
      synchronized(memberGetter)
      {
        try
        {
          client.doNotify();
          memberGetter.wait();
        }
        catch(InterruptedException e)
        {
          Logger.debug(this, e.getMessage(), e);
        }
      }

      // The single value sits at index 0 of the result. A null result means no inspector was
      // available for the client.
      if(memberGetter.getResult() != null)
      {
        return memberGetter.getResult()[0];
      }
      else
      {
        return null;
      }
    }
  }

  /**
   * Get object members with typed value for a dictionary expression and given
   * client.
   * 
   * @param clientId
   * @param expression
   */

  public ObjectMemberCtnr[] getObjectMembers(int clientId, String expression, int listType)
      throws PXIHandlingException, PXIRegisterException
  {
    PXIClient client = getClient(clientId);
    if(client == null || client.getCurrentPipelineName() == null)
    {
      return null;
    }

    synchronized(memberGetters)
    {
      ObjectMemberGetter memberGetter = new ObjectMemberGetter(clientId, expression, listType);
      if(memberGetters.put(client, memberGetter) != null)
      {
        Logger.error(this,
            "PXI: A getter was not finished before a new is started, this should not happen.");
      }
      synchronized(memberGetter)
      {
        try
        {
          client.doNotify();
          memberGetter.wait();
        }
        catch(InterruptedException e)
        {
          Logger.debug(this, e.getMessage(), e);
        }
      }
      return memberGetter.getResult();
    }
  }

  /**
   * Returns the halted pipeline position for this client. If the client is not
   * registered or has no halted pipeline, then this method returns null.
   * 
   * @param clientId
   * @return
   * @throws PXIRegisterException
   */
  public synchronized Position getHaltedPipelinePosition(int clientId) throws PXIRegisterException
  {
    PXIClient client = getClient(clientId);
    if(client == null)
    {
      return null;
    }

    String pipelineName = client.getCurrentPipelineName();
    if(null == pipelineName)
    {
      return null;
    }

    // A non-null pipeline name is always set together with the current node in
    // setHaltedPipelineInfo.
    AbstractPipelineNode node = client.getCurrentNode();
    AbstractPipelineNode nextNode = client.getNextNode();

    return new Position(pipelineName, node.getNodeID(), nextNode != null ? nextNode.getNodeID()
        : null);
  }

  public synchronized Position[] getHaltedPipelineCallStack(int clientId)
      throws PXIRegisterException
  {
    PXIClient client = checkClientId(clientId);
    updateTimestamp(client);

    PipelineDictionaryImpl dictionary = (PipelineDictionaryImpl)client.getPipelineDictionary();
    // A null is returned when the client has no dictionary, i.e. no request has halted for it yet
    // or everything was cleared at pipeline end.
    if(dictionary == null)
    {
      return null;
    }

    Stack callStack = dictionary.getCallStack();
    List stack = new ArrayList();

    for(int i = 0; i < callStack.size(); i++)
    {
      CallStackEntry entry = (CallStackEntry)callStack.elementAt(i);
      if(entry.getCallNode() != null)
      {
        stack.add(entry);
      }
    }
    int size = stack.size();
    // There is one extra slot for the halted node itself. Example: two call nodes on the stack
    // give three positions, outermost call first and the halted node last.
    Position[] pos = new Position[size + 1];
    for(int i = 0; i < size; i++)
    {
      pos[i] = new Position();
      // get node from call stack entry
      CallStackEntry stackEntry = (CallStackEntry)stack.get(i);
      CallNode node = stackEntry.getCallNode();
      pos[i].setPipelineName(getQualifiedPipelineName(node.getPipeline()));
      pos[i].setNodeId(node.getNodeID());
    }
    pos[size] = new Position();
    pos[size].setPipelineName(client.getCurrentPipelineName());
    AbstractPipelineNode node = client.getCurrentNode();
    pos[size].setNodeId(node != null ? node.getNodeID() : null);
    return pos;
  }

  /**
   * 
   * @see com.cyrinor.beehive.core.internal.pipeline.Debugger#onBeforeNode(com.cyrinor.beehive.core.capi.domain.Domain,
   *      com.cyrinor.beehive.core.internal.pipeline.Pipeline,
   *      com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNode,
   *      com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary,
   *      com.cyrinor.beehive.core.internal.pipeline.PipelineRequest)
   */
  public boolean onBeforeNode(Domain domain, Pipeline contextPipeline,
      AbstractPipelineNode currentNode, PipelineDictionary pipelineDictionary,
      PipelineRequest request)
  {
    Pipeline currentPipeline = currentNode.getPipeline();
    // check for breakpoint
    PXIClient client = checkForBreakpoint(currentPipeline, currentNode);

    // A breakpoint only stops requests in the client's current site. On a mismatch the step points
    // and the top-level check still get their turn.
    if(!matchDomain(client, domain))
    {
      client = null;
    }

    // check before node commands and wait for commands
    if(client == null)
    {
      client = checkForBeforeNodeStepPoint(contextPipeline, currentPipeline, currentNode,
          request);

      if(!matchDomain(client, domain))
      {
        client = null;
      }
    }

    // Break-on-top-level fires only at a start node. The flag is then set to FALSE whether or not
    // a break happened, so later start nodes of the same pipeline do not break again.
    if(client == null && currentNode instanceof AbstractStartNode)
    {
      // Check if there is a client breaking on first pipeline

      if(this.breakToplevelPipelines.get(getQualifiedPipelineName(contextPipeline)) == Boolean.TRUE
          && !contextPipeline.canBeUsedAsType("backoffice"))
      {
        client = this.breakOnToplevelPipelineClient;
        if(!matchDomain(client, domain))
        {
          client = null;
        }
      }
      this.breakToplevelPipelines.put(getQualifiedPipelineName(contextPipeline), Boolean.FALSE);
    }

    if(client != null)
    {
      // now check if client already handles this
      if(client.getCurrentPipelineName() != null)
      {
        return true;
      }

      setHaltedPipelineInfo(client, contextPipeline, currentPipeline, currentNode, null,
          pipelineDictionary, request);
      waitForClientCommand(client);

      // Returning false tells the pipeline engine not to execute this node. Any other command lets
      // the node run.
      if(client.getNextCommand() == CMD_STOP)
      {

        return false;
      }
    }

    return true;
  }

  /**
   * 
   * @see com.cyrinor.beehive.core.internal.pipeline.Debugger#onAfterNode(com.cyrinor.beehive.core.capi.domain.Domain,
   *      com.cyrinor.beehive.core.internal.pipeline.Pipeline,
   *      com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNode,
   *      com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary,
   *      com.cyrinor.beehive.core.internal.pipeline.PipelineRequest,
   *      com.cyrinor.beehive.core.internal.pipeline.Transition)
   */
  public boolean onAfterNode(Domain domain, Pipeline contextPipeline,
      AbstractPipelineNode currentNode, PipelineDictionary pipelineDictionary,
      PipelineRequest request, Transition transition)
  {
    // for the following, a second breaking is not helpful
    if((currentNode instanceof CallNode) || (currentNode instanceof JumpNode)
        || (currentNode instanceof EndNode) || (currentNode instanceof InteractionNode))
    {
      return true;
    }

    Pipeline currentPipeline = currentNode.getPipeline();

    // check after node commands
    PXIClient client = checkForAfterNodeStepPoint(contextPipeline, currentPipeline, currentNode,
        request);

    if(!matchDomain(client, domain))
    {
      client = null;
    }

    if(client != null)
    {
      // now check if client already handles this
      if(client.getCurrentPipelineName() != null)
      {
        return true;
      }

      AbstractPipelineNode nextNode = null;
      // With no transition there is no following node, and the halted position reports the next
      // node as null.
      if(transition != null)
      {
        nextNode = transition.getToNode();
      }

      setHaltedPipelineInfo(client, contextPipeline, currentPipeline, currentNode, nextNode,
          pipelineDictionary, request);
      waitForClientCommand(client);

      if(client.getNextCommand() == CMD_STOP)
      {
        return false;
      }
    }
    return true;
  }

  /**
   * 
   * @see com.cyrinor.beehive.core.internal.pipeline.Debugger#onBeginPipeline(com.cyrinor.beehive.core.capi.domain.Domain,
   *      com.cyrinor.beehive.core.internal.pipeline.Pipeline,
   *      com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary,
   *      com.cyrinor.beehive.core.internal.pipeline.PipelineRequest)
   */
  public void onBeginPipeline(Domain domain, Pipeline contextPipeline,
      PipelineDictionary pipelineDictionary, PipelineRequest request)
  {
    // check if there are client(s) ready for breaking this pipeline at
    // beginning
    // safety, domain will be checked in onBeforeNode()
    if(this.breakOnToplevelPipelineClient != null
        && matchDomain(this.breakOnToplevelPipelineClient, domain))
    {
      this.breakToplevelPipelines.put(getQualifiedPipelineName(contextPipeline), Boolean.TRUE);
    }
  }

  /**
   * 
   * @see com.cyrinor.beehive.core.internal.pipeline.Debugger#onEndPipeline(com.cyrinor.beehive.core.capi.domain.Domain,
   *      com.cyrinor.beehive.core.internal.pipeline.Pipeline,
   *      com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary,
   *      com.cyrinor.beehive.core.internal.pipeline.PipelineRequest,
   *      com.cyrinor.beehive.core.capi.pipeline.PipelineResult)
   */
  public void onEndPipeline(Domain domain, Pipeline contextPipeline,
      PipelineDictionary pipelineDictionary, PipelineRequest request, PipelineResult pipelineResult)
  {
    // remove this pipeline from debugged pipelines
    PXIClient client = getClientOfDebuggedPipeline(contextPipeline, request);

    if(client != null)
    {
      // there is a client which looks at this pipeline
      // remove the dictionary inspector if one was activated
      client.removeDictionaryInspector();

      // remove all pipelines debugged by this client
      removeDebuggedPipelinesOfClient(client);
      // clear all flags in client instance
      clearAllPipelineHandlingInfo(client);
    }
  }

  /**
   * 
   * @see com.cyrinor.beehive.core.internal.pipeline.Debugger#onBeginSubPipeline(com.cyrinor.beehive.core.capi.domain.Domain,
   *      com.cyrinor.beehive.core.internal.pipeline.Pipeline,
   *      com.cyrinor.beehive.core.internal.pipeline.Pipeline,
   *      com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNode,
   *      com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary,
   *      com.cyrinor.beehive.core.internal.pipeline.PipelineRequest)
   */
  public void onBeginSubPipeline(Domain domain, Pipeline contextPipeline, Pipeline subPipeline,
      AbstractPipelineNode currentNode, PipelineDictionary pipelineDictionary,
      PipelineRequest request)
  {
  }

  /**
   * 
   * @see com.cyrinor.beehive.core.internal.pipeline.Debugger#onEndSubPipeline(com.cyrinor.beehive.core.capi.domain.Domain,
   *      com.cyrinor.beehive.core.internal.pipeline.Pipeline,
   *      com.cyrinor.beehive.core.internal.pipeline.Pipeline,
   *      com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNode,
   *      com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary,
   *      com.cyrinor.beehive.core.internal.pipeline.PipelineRequest)
   */
  public void onEndSubPipeline(Domain domain, Pipeline contextPipeline, Pipeline subPipeline,
      AbstractPipelineNode currentNode, PipelineDictionary pipelineDictionary,
      PipelineRequest request)
  {
    // check if this pipeline is being debugged
    PXIClient client = getClientOfDebuggedPipeline(contextPipeline, request);

    if(client != null)
    {
      // there is a client which looks at this pipeline
      Pipeline currentPipeline = currentNode.getPipeline();

      // unregister the sub pipeline unless it is the context or current pipeline
      if(subPipeline != contextPipeline && subPipeline != currentPipeline)
      {
        removeClientOfDebuggedPipeline(subPipeline, request);
      }
    }
  }

  /**
   * 
   * @see com.cyrinor.beehive.core.internal.pipeline.Debugger#onJumpPipeline(com.cyrinor.beehive.core.capi.domain.Domain,
   *      com.cyrinor.beehive.core.internal.pipeline.Pipeline,
   *      com.cyrinor.beehive.core.internal.pipeline.Pipeline,
   *      com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNode,
   *      com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary,
   *      com.cyrinor.beehive.core.internal.pipeline.PipelineRequest)
   */
  public void onJumpPipeline(Domain domain, Pipeline contextPipeline, Pipeline jumpPipeline,
      AbstractPipelineNode currentNode, PipelineDictionary pipelineDictionary,
      PipelineRequest request)
  {
    // check if this pipeline is being debugged
    PXIClient client = getClientOfDebuggedPipeline(contextPipeline, request);

    if(client != null)
    {
      // there is a client which looks at this pipeline
      Pipeline currentPipeline = currentNode.getPipeline();

      // unregister the current pipeline unless it is the context or jump pipeline
      if(currentPipeline != contextPipeline && currentPipeline != jumpPipeline)
      {
        removeClientOfDebuggedPipeline(currentPipeline, request);
      }
    }
  }

  /**
   * 
   * @see com.cyrinor.beehive.core.internal.pipeline.Debugger#onPipelineException(com.cyrinor.beehive.core.capi.domain.Domain,
   *      com.cyrinor.beehive.core.internal.pipeline.Pipeline,
   *      com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNode,
   *      com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary,
   *      com.cyrinor.beehive.core.internal.pipeline.PipelineRequest,
   *      java.lang.Throwable)
   */
  public void onPipelineException(Domain domain, Pipeline contextPipeline,
      AbstractPipelineNode lastNode, PipelineDictionary pipelineDictionary,
      PipelineRequest request, Throwable t)
  {
    // check for exception handler
    if(breakOnExceptionClient != null && !(t instanceof PipelineAbortException)
        && matchDomain(breakOnExceptionClient, domain))
    {
      // check for an exception handler client
      Pipeline currentPipeline = lastNode.getPipeline();

      // The request is halted at the last node before the exception is passed on. Whatever command
      // releases it, the exception still continues.
      setHaltedPipelineInfo(breakOnExceptionClient, contextPipeline, currentPipeline, lastNode,
          null, pipelineDictionary, request);
      waitForClientCommand(breakOnExceptionClient);
    }

    // check if this was debugged
    PXIClient client = getClientOfDebuggedPipeline(contextPipeline, request);

    if(client != null)
    {
      // there is a client which looks at this pipeline
      client.removeDictionaryInspector();
      // remove all pipelines debugged by this client
      removeDebuggedPipelinesOfClient(client);
      // clear diverse flags in client instance
      clearHaltedPipelineInfo(client);
    }
  }

  /**
   * 
   * @see com.cyrinor.beehive.core.internal.pipeline.Debugger#onInitPipelineProcessor(com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor)
   */
  public void onInitPipelineProcessor(PipelineProcessor pipelineProcessor)
  {
  }

  /**
   * 
   * @see com.cyrinor.beehive.core.internal.pipeline.Debugger#onLoadPipeline(com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor,
   *      com.cyrinor.beehive.core.capi.domain.Domain, java.lang.String)
   */
  public void onLoadPipeline(PipelineProcessor pipelineProcessor, Domain domain, String pipelineName)
  {
  }

  /**
   * 
   * @see com.cyrinor.beehive.core.internal.pipeline.Debugger#onReloadPipeline(com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor,
   *      com.cyrinor.beehive.core.capi.domain.Domain, java.lang.String)
   */
  public void onReloadPipeline(PipelineProcessor pipelineProcessor, Domain domain,
      String pipelineName)
  {
  }

  /**
   * Timer loop: every 30 seconds, unregisters clients whose timeout has
   * expired since their last activity. Stops when no client has a timeout set
   * or no client is registered.
   */
  public void run()
  {
    do
    {
      boolean timerSet = false;

      try
      {
        // The timeout check runs every 30 seconds, so expiry is late by up to 30 seconds. Example:
        // a timeout of 60 unregisters after 60 to 90 seconds without activity.
        Thread.sleep(30 * SECOND);
      }
      catch(InterruptedException ie)
      {
        Logger.debug(this, ie.getMessage(), ie);
        Thread.currentThread().interrupt();
      }
      // The thread interrupts itself to end the loop. timerThread is reset to null so the next
      // registration with a timeout starts a new thread.
      if(this.registeredClients.isEmpty())
      {
        this.timerThread.interrupt();
      }
      if(this.timerThread.isInterrupted())
      {
        this.timerThread = null;
        return;
      }

      long currentTimestamp = System.currentTimeMillis();

      Collection collClients = new ArrayList(this.registeredClients.values());
      Iterator iterClients = collClients.iterator();

      while(iterClients.hasNext())
      {
        PXIClient client = (PXIClient)iterClients.next();

        long clientTimeout = client.getTimeout();
        long clientTimestamp = client.getTimestamp();

        if(clientTimeout > 0)
        {
          timerSet = true;
          // check if there is a timeout
          if(currentTimestamp - clientTimestamp > clientTimeout * SECOND)
          {
            try
            {
              this.unregisterClient(client.getClientId());
            }
            catch(PXIRegisterException pe)
            {
              Logger.debug(this, pe.getMessage(), pe);
            }
          }
        }
      }

      // check if there are clients which still have timeouts set
      // if not and if there is a timer thread, stop it

      if(!timerSet)
      {
        this.timerThread.interrupt();
      }
    }
    while(true);

  }

  // +*************************************************************************
  // + PRIVATE METHODS
  // +*************************************************************************

  private void setClientStepOutOverInfo(int clientId)
  {
    PXIClient client = (PXIClient)this.registeredClients.get(clientId);
    Stack callStack = ((PipelineDictionaryImpl)client.getPipelineDictionary()).getCallStack();

    int size = 0;
    for(int i = 0; i < callStack.size(); i++)
    {
      CallStackEntry entry = (CallStackEntry)callStack.elementAt(i);
      if(entry.getCallNode() != null)
      {
        size++;
      }
    }
    client.setLastCommandCallStackSize(size);

  }

  private void sendCommandToPipelineEngine(int clientId, int command)
      throws PXIException, PXIRegisterException
  {
    PXIClient client = checkClientId(clientId);
    sendCommandToPipelineEngine(client, command);
  }

  private void sendCommandToPipelineEngine(PXIClient client, int command) throws PXIException
  {
    updateTimestamp(client);
    // check there is a halted pipeline
    String pipelineName = client.getCurrentPipelineName();
    if(pipelineName == null)
    {
      throw new PXIException("Client does not have a halted pipeline.");
    }

    // remove all halted pipeline information
    clearHaltedPipelineInfo(client);
    // set next command into client
    client.setNextCommand(command);
    // wake up client to handle the pipeline
    try
    {
      client.doNotify();
    }
    catch(InterruptedException e)
    {
      Logger.debug(this, e.getMessage(), e);
    }
  }

  /**
   * This runs on the halted pipeline thread. Pending getters execute here, so the dictionary is
   * read on the thread that owns it while the pipeline stands still.
   */
  private void waitForClientCommand(PXIClient client)
  {
    // wait for client's next command
    do
    {
      try
      {
        if(memberGetters.containsKey(client))
        {
          ((ObjectMemberGetter)memberGetters.remove(client)).execute();
        }
      }
      catch(Throwable t)
      {
        Logger.error(this, "Execution of ObjectMemberGetter failed.", t);
      }

      // An interrupt never ends the halt. Only doNotify can release the request, whether it comes
      // with a command or with a queued getter.
      try
      {
        client.doWait();
      }
      catch(InterruptedException e)
      {
        // do nothing - keep waiting.
      }
    }
    while(memberGetters.containsKey(client));
  }

  // store information about halted pipeline in client instance
  private void setHaltedPipelineInfo(PXIClient client, Pipeline contextPipeline,
      Pipeline currentPipeline, AbstractPipelineNode currentNode, AbstractPipelineNode nextNode,
      PipelineDictionary pipelineDictionary, PipelineRequest request)
  {
    client.setContextPipelineName(getQualifiedPipelineName(contextPipeline));
    client.setCurrentPipelineName(getQualifiedPipelineName(currentPipeline));
    client.setLastCommandPipelineName(getQualifiedPipelineName(currentPipeline));
    client.setCurrentNode(currentNode);
    client.setNextNode(nextNode);
    client.setPipelineDictionary(pipelineDictionary);
    client.setStepNodePipelineName(null);
    client.setStepNodeNodeId(null);

    // register at pipeline's client hashtable
    setClientOfDebuggedPipeline(currentPipeline, request, client);
    // Both the executing pipeline and the context pipeline are registered. Step point lookups use
    // the context pipeline, and end handling uses it as well.
    if(contextPipeline != currentPipeline)
    {
      setClientOfDebuggedPipeline(contextPipeline, request, client);
    }
  }

  private void clearHaltedPipelineInfo(PXIClient client)
  {
    client.setCurrentNode(null);
    client.setCurrentPipelineName(null);
    client.setNextNode(null);
  }

  private void clearAllPipelineHandlingInfo(PXIClient client)
  {
    client.setNextCommand(CMD_NONE);
    client.setContextPipelineName(null);
    client.setCurrentPipelineName(null);
    client.setLastCommandPipelineName(null);
    client.setCurrentNode(null);
    client.setNextNode(null);
    client.setStepNodePipelineName(null);
    client.setStepNodeNodeId(null);
    client.setPipelineDictionary(null);
    client.setLastCommandCallStackSize(0);
  }

  private void removeDebuggedPipelinesOfClient(PXIClient client)
  {
    Collection collection = this.debuggedPipelines.values();
    Iterator iterator = collection.iterator();
    PXIClient cl;
    while(iterator.hasNext())
    {
      cl = (PXIClient)iterator.next();
      if(client == cl)
      {
        // remove pipelines with reference to client
        iterator.remove();
      }
    }
  }

  private PXIClient checkForBreakpoint(Pipeline currentPipeline, AbstractPipelineNode currentNode)
  {
    // check for breakpoint
    BreakpointsPerPipeline bpsPipeline;
    Breakpoint bp;

    if((bpsPipeline = getBreakpointsPerPipeline(getQualifiedPipelineName(currentPipeline))) != null
        && (bp = bpsPipeline.getBreakpoint(currentNode.getNodeID())) != null)
    {
      // Any state with the lowest bit clear counts as enabled. Example: states 0 and 2 break,
      // states 1 and 3 do not.
      int state = bp.getBreakpointState();
      // bit 1 of the state marks a disabled breakpoint
      if((state & 1) == 0)
      {
        return bp.getPXIClient();
      }
    }
    return null;
  }

  private PXIClient checkForBeforeNodeStepPoint(Pipeline contextPipeline, Pipeline currentPipeline,
      AbstractPipelineNode currentNode, PipelineRequest request)
  {

    PXIClient client = getClientOfDebuggedPipeline(contextPipeline, request);
    if(client != null)
    {
      int command = client.getNextCommand();

      // command break always
      if(command == CMD_STEPNEXT || command == CMD_STEPINTO)
      {
        return client;
      }
      else if(command == CMD_STEPOVER || command == CMD_STEPOUT)
      {

        // Call depth counts only call stack entries that have a call node.
        // setClientStepOutOverInfo and getHaltedPipelineCallStack count the same way, and the
        // comparisons below rely on that.
        int lastCommandCallStackSize = client.getLastCommandCallStackSize();
        PipelineDictionaryImpl dic = (PipelineDictionaryImpl)client.getPipelineDictionary();
        if(dic != null)
        {
          Stack callStack = dic.getCallStack();
          if(callStack != null)
          {
            int actualCallStackSize = 0;
            for(int i = 0; i < callStack.size(); i++)
            {
              CallStackEntry entry = (CallStackEntry)callStack.elementAt(i);
              if(entry.getCallNode() != null)
              {
                actualCallStackSize++;
              }
            }
            if(command == CMD_STEPOVER)
            {
              String lastCommandPipelineName = client.getLastCommandPipelineName();

              // Step over stops at the next node in the same pipeline at the same depth, or as
              // soon as the depth has dropped below the depth at command time. Example: command at
              // depth 2 in pipeline P; stops at depth 2 in P, or anywhere at depth 1.
              if((lastCommandPipelineName != null
                  && lastCommandPipelineName.equals(getQualifiedPipelineName(currentPipeline)) && lastCommandCallStackSize == actualCallStackSize)
                  || lastCommandCallStackSize > actualCallStackSize)
              {
                return client;
              }
            }

            if(command == CMD_STEPOUT)
            {
              // check for correct size, but assure to never be < 0
              if(actualCallStackSize >= 0 && lastCommandCallStackSize >= 0
                  && lastCommandCallStackSize - 1 >= actualCallStackSize)
              {
                return client;
              }
            }
          }
        }
      }
      else if(command == CMD_STEPNODE)
      {
        // The current pipeline name is non-null whenever a pipeline is present, so this equals
        // call is safe against a null target pipeline name.
        if(getQualifiedPipelineName(currentPipeline).equals(client.getStepNodePipelineName())
            && currentNode.getNodeID().equals(client.getStepNodeNodeId()))
        {
          return client;
        }
      }
    }
    return null;
  }

  private PXIClient checkForAfterNodeStepPoint(Pipeline contextPipeline, Pipeline currentPipeline,
      AbstractPipelineNode currentNode, PipelineRequest request)
  {
    PXIClient client = getClientOfDebuggedPipeline(contextPipeline, request);
    if(client != null)
    {
      int command = client.getNextCommand();
      // After a node, only step next stops. The other step commands are evaluated before the next
      // node.
      if(command == CMD_STEPNEXT)
      {
        return client;
      }
    }
    return null;
  }

  private synchronized PXIClient checkClientId(int clientId) throws PXIRegisterException
  {
    PXIClient client = getClient(clientId);
    if(client == null)
    {
      throw new PXIRegisterException("Client is not registered");
    }
    return client;
  }

  /**
   * Return PXIClient instance.
   * 
   * @param clientId
   * @return
   */
  private synchronized PXIClient getClient(int clientId)
  {
    return (PXIClient)this.registeredClients.get(clientId);
  }

  /**
   * This method will check if the current pipeline context domain and client
   * site domain are the same. Will return false if there is no client found.
   * 
   * @param client
   * @param domain
   */
  private boolean matchDomain(PXIClient client, Domain domain)
  {
    // A null client never matches. A client without a site name matches every domain. A failing
    // domain lookup counts as a mismatch.
    if(client != null)
    {
      String clientDomain = client.getCurrentSiteName();
      if(clientDomain != null && clientDomain.length() > 0)
      {
        try
        {
          String serverDomain = domain.getDomainName();
          if(!clientDomain.equals(serverDomain))
          {
            return false;
          }
        }
        catch(SystemException ex)
        {
          Logger.debug(this, ex.getMessage(), ex);
          return false;
        }
      }
    }
    else
    {
      return false;
    }
    return true;
  }

  private void checkBreakpointPermission(PXIClient client, String qPipelineName)
      throws PXIHandlingException
  {
    // get clients debugged pipelines
    Enumeration enumClients = this.debuggedPipelines.keys();
    String id;

    while(enumClients.hasMoreElements())
    {
      id = (String)enumClients.nextElement();
      // check if looked at pipeline is already debugged by an other client
      // then return with exception
      if(id.startsWith(qPipelineName) && client != (PXIClient)this.debuggedPipelines.get(id))
      {
        throw new PXIHandlingException(
            "The pipeline is already being debugged by another client.\nYou cannot set breakpoints in this pipeline.");
      }
    }
  }

  /**
   * Return the client by which this pipeline is debugged within the given
   * request.
   * 
   * @param p
   * @param request
   */
  private PXIClient getClientOfDebuggedPipeline(Pipeline p, PipelineRequest request)
  {
    // The key is the qualified name plus the request's string form. The same pipeline running in
    // two requests gives two separate entries.
    return (PXIClient)this.debuggedPipelines.get(getQualifiedPipelineName(p) + request);
  }

  /**
   * Set the client by which this pipeline is debugged within the given
   * request.
   * 
   * @param p
   * @param request
   * @param client
   */
  private void setClientOfDebuggedPipeline(Pipeline p, PipelineRequest request, PXIClient client)
  {
    this.debuggedPipelines.put(getQualifiedPipelineName(p) + request, client);
  }

  /**
   * Remove the pipeline of the given request from the set of debugged
   * pipelines.
   */
  private void removeClientOfDebuggedPipeline(Pipeline p, PipelineRequest request)
  {
    this.debuggedPipelines.remove(getQualifiedPipelineName(p) + request);
  }

  private BreakpointsPerPipeline getBreakpointsPerPipeline(String qPipelineName)
  {
    return (BreakpointsPerPipeline)this.pipelineBreakpoints.get(qPipelineName);
  }

  private void updateTimestamp(PXIClient client)
  {
    long timestamp = System.currentTimeMillis();
    client.setTimestamp(timestamp);
  }

  private DictionaryInspector determineDictionaryInspector(int clientID)
      throws PXIRegisterException
  {
    // An unknown client id makes checkClientId throw, so the null branch below is never taken.
    PXIClient client = checkClientId(clientID);
    if(client == null)
    {
      return null;
    }

    return client.createDictionaryInspector();
  }

  /**
   * The result is "S:" or "C:", then the set id, ":" and the name. Example: type 0, id 7, name
   * "Start" gives "S:7:Start". A null pipeline gives null.
   */
  private String getQualifiedPipelineName(Pipeline pipe)
  {
    String id = null;

    if(pipe != null)
    {
      DPipelineSetIdentifier setID = pipe.getPipelineIdentifier().getPipelineSetIdentifier();
      // type 0 marks a static pipeline set
      if(setID.getType() == 0)
      {
        id = "S:";
      }
      else
      {
        id = "C:";
      }
      id = id + setID.getId() + ":" + pipe.getName();
    }
    return id;
  }

  private class ObjectMemberGetter
  {
    int clientID;
    String expression;
    int mode;
    ObjectMemberCtnr[] result = null;

    /**
     * Mode -1 selects a single expression value in execute instead of a member listing.
     */
    ObjectMemberGetter(int clientID, String exp)
    {
      this.clientID = clientID;
      this.expression = exp;
      this.mode = -1;
    }

    ObjectMemberGetter(int clientID, String exp, int mode)
    {
      this.clientID = clientID;
      this.expression = exp;
      this.mode = mode;
    }

    public void execute()
    {
      DictionaryInspector inspector = null;
      try
      {
        inspector = PXI.this.determineDictionaryInspector(this.clientID);
      }
      catch(PXIRegisterException e)
      {
        Logger.debug(this, e.getMessage(), e);
      }

      try
      {
        // When no inspector is available the result stays null, and the waiting caller receives
        // null.
        if(inspector != null)
        {
          if(this.mode == -1)
          {
            this.result = new ObjectMemberCtnr[] {inspector.getExpressionValue(this.expression)};
          }
          else
          {
            this.result = inspector.getObjectMembers(this.expression, this.mode);
          }
        }
      }
      finally
      {
        synchronized(this)
        {
          notify();
        }
      }
    }

    public ObjectMemberCtnr[] getResult()
    {
      return this.result;
    }
  }

}
