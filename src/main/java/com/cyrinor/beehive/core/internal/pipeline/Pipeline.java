package com.cyrinor.beehive.core.internal.pipeline;

import com.google.common.base.Strings;
import com.google.inject.assistedinject.Assisted;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineAbortException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.internal.pipeline.node.EndPipelineNode;
import com.cyrinor.beehive.core.internal.pipeline.node.PipelineNode;
import com.cyrinor.beehive.core.internal.pipeline.node.StartPipelineNode;
import com.cyrinor.beehive.core.rapi.pipeline.DCallNode;
import com.cyrinor.beehive.core.rapi.pipeline.DDecisionNode;
import com.cyrinor.beehive.core.rapi.pipeline.DEndNode;
import com.cyrinor.beehive.core.rapi.pipeline.DInteractionContinueNode;
import com.cyrinor.beehive.core.rapi.pipeline.DInteractionNode;
import com.cyrinor.beehive.core.rapi.pipeline.DJoinNode;
import com.cyrinor.beehive.core.rapi.pipeline.DJumpNode;
import com.cyrinor.beehive.core.rapi.pipeline.DLoopNode;
import com.cyrinor.beehive.core.rapi.pipeline.DNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelet;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeline;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPlaceholderNode;
import com.cyrinor.beehive.core.rapi.pipeline.DStartNode;
import com.cyrinor.beehive.core.rapi.pipeline.DStopNode;
import com.cyrinor.beehive.core.rapi.pipeline.DTransition;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;
import com.cyrinor.beehive.pipeline.capi.PipelineNodeContext;
import com.cyrinor.beehive.pipeline.capi.PipelineNodeEntry;
import com.cyrinor.beehive.pipeline.capi.definition.PipelineNodeDefinition;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * The Pipeline holds all the nodes and transition definitions for a specific pipeline.
 *
 */
public class Pipeline
{
    /*
     * If a pipelet could not be loaded it cannot be used in this pipeline. The property
     * cyrinor.pipelets.OnLoadError decides what happens:
     * Exception - the pipeline load fails
     * Placeholder - a placeholder node is inserted instead of the pipelet node
     */
    private static final String EXCEPTION = "Exception";
    private static final String PLACEHOLDER = "Placeholder";

    /**
     * The length of TYPES sizes the types map. addPipelineType does not check values against this
     * list.
     */
    public static final String[] TYPES = {"storefront", "backoffice", "sub-pipeline"};

    private String pipelineName;
    private String pipelineGroup;
    private String pipelineDescription; // pipeline description

    // The start, interaction, interaction-continue nodes... all the things that start the flow
    private final Map<String, AbstractStartNode> startNodes;

    /**
     * Interaction nodes are keyed by node ID. In init, each one is also registered as a transition
     * target.
     */
    private final Map<String, InteractionNode> interactionNodes;

    // Pipelet nodes by node ID
    private final Map<String, PipeletNode> pipeletNodes;

    // Where the incoming end-points are made easly available for quick lookup
    private final Map<String, AbstractPipelineNode> fromNodes;

    // Where the outgoing end-points are made easly available for quick lookup
    private final Map<String, AbstractPipelineNode> toNodes;

    // PipelineNodes contained in this Pipeline
    private final Map<String, PipelineNode> pipelineNodes;

    // Vector of transitions
    private final Vector<Transition> transitions;

    // types for this pipeline; key=type , value=type
    private final Map<String, String> types;

    private boolean hasEndNodes = false;
    /**
     * When set, page caching is disabled for every result of this pipeline.
     */
    private boolean hasInteractionContinueNodes = false;

    /**
     * Cleared by error(). The later load phases and executePipeline check it.
     */
    private boolean executable = true;

    private DPipeline modelPipeline; // DModel object

    private final DPipelineIdentifier pipelineIdentifier; // Identifies Pipeline

    static final int INITERROR_CONTINUE = 0;
    static final int INITERROR_INIT_EXCEPTION = 2;

    /**
     * Set in the constructor, <br>
     * <em>null</em> means no parent <p>
     */
    private String parentPipeline = null;

    /**
     * Whether a node of this pipeline could not be resolved while loading.
     */
    private boolean loadedIncompletely = false;

    private final PipelineEngine pipelineEngine;

    private final PipelineNodeContext pipelineNodeContext;

    private final PipelineMgr pipelineMgr;

    private final ObjectGraph objectGraph;

    /**
     * Create a pipeline from the given model pipeline.
     *
     * @param pipelineEngine The engine for pipeline execution.
     * @param pipelineNodeContext The context for pipeline node resolution.
     * @param pipelineMgr The PipelineMgr.
     * @param objectGraph The objectgraph.
     * @param pipeline The model pipeline.
     * @param identifier The pipeline identifier.
     * @throws PipelineInitializationException
     */
    @Inject
    public Pipeline(final PipelineEngine pipelineEngine,
             final PipelineNodeContext pipelineNodeContext,
             final PipelineMgr pipelineMgr,
             final ObjectGraph objectGraph,
             @Assisted final DPipeline pipeline,
             @Assisted final DPipelineIdentifier identifier)
        throws PipelineInitializationException
    {
        this.pipelineEngine = pipelineEngine;
        this.pipelineNodeContext = pipelineNodeContext;
        this.pipelineMgr = pipelineMgr;
        this.objectGraph = objectGraph;

        // Create vectors to hold the transitions, and each type of node
        this.transitions = new Vector<>();
        // All node maps are ConcurrentHashMaps, which reject null keys and values. This is why the
        // add methods check IDs before storing.
        this.fromNodes = new ConcurrentHashMap<String, AbstractPipelineNode>();
        this.toNodes = new ConcurrentHashMap<String, AbstractPipelineNode>();
        this.startNodes = new ConcurrentHashMap<String, AbstractStartNode>();
        this.interactionNodes = new ConcurrentHashMap<String, InteractionNode>();
        this.pipeletNodes = new ConcurrentHashMap<String, PipeletNode>();
        this.pipelineNodes = new ConcurrentHashMap<String, PipelineNode>();
        this.types = new ConcurrentHashMap<String, String>(TYPES.length);

        setModelPipeline(pipeline); // we need the model for the parent pipeline name

        this.pipelineIdentifier = identifier;
        this.pipelineName = pipeline.getName(); // context info

        // The parent name is trimmed, so "  Base " becomes "Base". A name of only spaces becomes
        // an empty, non-null parent name.
        if ((pipeline.getParent() != null) && !Strings.isNullOrEmpty(pipeline.getParent()))
        {
            // Get the parent name, strip leading and trailing whitesapce
            this.parentPipeline = pipeline.getParent().trim();
        }

        // init runs last because it uses the engine, context, manager and object graph set above.
        // Load errors are thrown out of the constructor.
        init(pipeline);
    }

    /**
     * Method getModelPipeline.
     *
     * @return DPipeline
     */
    public DPipeline getModelPipeline()
    {
        return modelPipeline;
    }

    /**
     * Method setModelPipeline.
     *
     * @param pipeline DPipeline
     */
    public void setModelPipeline(final DPipeline pipeline)
    {
        this.modelPipeline = pipeline;
    }

    /**
     * @param pipelineName - name of this pipeline
     */
    public void setName(final String pipelineName)
    {
        this.pipelineName = pipelineName;
    }

    /**
     * Get the pipeline name.
     *
     * @return String - name
     */
    public String getName()
    {
        return pipelineName;
    }

    /**
     * Method setGroup.
     *
     * @param pipelineGroup String pipeline group name
     */
    public void setGroup(final String pipelineGroup)
    {
        this.pipelineGroup = pipelineGroup;
    }

    /**
     * Method getGroup.
     *
     * @return String
     */
    public String getGroup()
    {
        return pipelineGroup;
    }

    /**
     * @param pipelineDescription - description of this pipeline
     */
    public void setDescription(final String pipelineDescription)
    {
        this.pipelineDescription = pipelineDescription;
    }

    /**
     * Get the pipeline description.
     *
     * @return String - description
     */
    public String getDescription()
    {
        return pipelineDescription;
    }

    /**
     * Sets the executable flag of this pipeline. A pipeline has to be
     * initialized in order to be set OK
     *
     * @param executable - true if this pipeline can be executed, false if not.
     */
    public void setExecutable(final boolean executable)
    {
        this.executable = executable;
    }

    /**
     * Gets the executable flag of this pipeline.
     *
     * @return boolean - true if this pipeline can be executed, false if not.
     */
    public boolean getExecutable()
    {
        return executable;
    }

    /**
     * Method getPipelineIdentifier.
     *
     * @return DPipelineIdentifier
     */
    public DPipelineIdentifier getPipelineIdentifier()
    {
        return pipelineIdentifier;
    }

    /**
     * Method getParentPipelineName.
     *
     * @return String
     */
    public String getParentPipelineName()
    {
        return parentPipeline;
    }

    /**
     * Add a 'from' node.
     *
     * @param pipelineNode to add
     * @throws PipelineInitializationException
     * @see Pipeline#addToNode(AbstractPipelineNode)
     */
    public void addFromNode(final AbstractPipelineNode pipelineNode)
        throws PipelineInitializationException
    {
        // A null node is ignored without error, while a null or repeated ID aborts the load. The
        // from and to maps are separate, so one node ID may appear in both.
        if (pipelineNode == null)
        {
            return;
        }

        String id = pipelineNode.getNodeID();

        // fatalLoadError always throws, so a null ID never reaches the ConcurrentHashMap lookup,
        // which would reject it.
        if (id == null)
        {
            fatalLoadError("Node ID is null");
        }

        if (this.fromNodes.get(id) != null)
        {
            fatalLoadError("Pipeline node with ID (" + id + ") already exists");
        }

        this.fromNodes.put(id, pipelineNode);
    }

    /**
     * Add a 'to' node.
     *
     * @param pipelineNode to add
     * @throws PipelineInitializationException
     * @see Pipeline#addFromNode(AbstractPipelineNode)
     */
    public void addToNode(final AbstractPipelineNode pipelineNode)
        throws PipelineInitializationException
    {
        if (pipelineNode == null)
        {
            return;
        }

        String id = pipelineNode.getNodeID();

        if (id == null)
        {
            fatalLoadError("Node ID is null");
        }

        if (this.toNodes.get(id) != null)
        {
            fatalLoadError("Pipeline node with ID '" + id + "' already exists");
        }

        this.toNodes.put(id, pipelineNode);
    }

    /**
     * Add a start node of the pipeline.
     *
     * @param startNode to add
     * @throws PipelineInitializationException
     */
    public void addStartNode(final AbstractStartNode startNode)
        throws PipelineInitializationException
    {
        String startNodeName = startNode.getName();

        // The null check must come first, since ConcurrentHashMap rejects null keys in containsKey
        // and put. A missing or repeated name does not throw. It only marks the pipeline
        // non-executable, and the first node with a name keeps it.
        if (startNodeName == null)
        {
            error("Missing start/interaction-continue node name.");
        }
        else if (this.startNodes.containsKey(startNodeName))
        {
            error("Start/Interaction-continue node name used more than one time (" + startNodeName + ")");
        }
        else
        {
            this.startNodes.put(startNodeName, startNode);
        }
    }

    /**
     * Add an interaction node of the pipeline.
     *
     * @param interactionNode to add
     * @throws PipelineInitializationException
     */
    public void addInteractionNode(final InteractionNode interactionNode)
        throws PipelineInitializationException
    {
        String nodeID = interactionNode.getNodeID();

        if (nodeID == null)
        {
            fatalLoadError("Node ID is null");
        }

        // No duplicate check is done here. A later node with the same ID replaces the earlier one.
        // In init, addToNode has already rejected duplicate IDs.
        this.interactionNodes.put(nodeID, interactionNode);
    }

    /**
     * Add a pipelet node of the pipeline.
     *
     * @param pipeletNode - node to add
     * @throws PipelineInitializationException
     */
    public void addPipeletNode(final PipeletNode pipeletNode)
        throws PipelineInitializationException
    {
        String nodeID = pipeletNode.getNodeID();

        if (nodeID == null)
        {
            fatalLoadError("Node ID is null");
        }

        // A duplicate ID replaces the earlier entry. In init, addToNode rejects duplicates before
        // this call.
        this.pipeletNodes.put(nodeID, pipeletNode);
    }

    /**
     * Add a pipeline node of the pipeline.
     *
     * @param pipelineNode - node to add
     * @throws PipelineInitializationException
     */
    public void addPipelineNode(final PipelineNode pipelineNode)
        throws PipelineInitializationException
    {
        String nodeID = pipelineNode.getNodeID();

        if (nodeID == null)
        {
            fatalLoadError("Node ID is null");
        }
        // A duplicate ID replaces the earlier entry. Pipeline nodes of an unknown definition type
        // reach this map without any other duplicate check.
        this.pipelineNodes.put(nodeID, pipelineNode);
    }

    /**
     * Returns the pipelineNodes.
     * @return Collection of PipelineNode objects
     */
    public Collection<PipelineNode> getPipelineNodes()
    {
        // This returns a live view of the map, not a copy.
        return pipelineNodes.values();
    }

    /**
     * Add a transition of the pipeline.
     *
     * @param transition - transition to add
     */
    public void addTransition(final Transition transition)
    {
        // Duplicates are found with equals through a linear scan of the vector. Null is ignored.
        if ((transition != null) && !this.transitions.contains(transition))
        {
            this.transitions.addElement(transition);
        }
    }

    /**
     * Add a pipeline type.
     *
     * @param pipelineType to add
     * @throws PipelineInitializationException
     */
    public void addPipelineType(final String pipelineType)
        throws PipelineInitializationException
    {
        // Any string is accepted, not only the entries of TYPES. A null type fails in
        // ConcurrentHashMap.
        this.types.put(pipelineType, pipelineType);
    }

    /**
     * Method canBeUsedAsType.
     *
     * @param type String
     * @return boolean
     */
    public boolean canBeUsedAsType(final String type)
    {
        // The null check matters because ConcurrentHashMap.get rejects a null key.
        return ((type != null) && (this.types.get(type) != null));
    }

    /**
     * The application of the current app context is preferred. The domain's default application is
     * used only when there is none. The result may be null.
     */
    private Application determineApplication(final Domain domain)
    {
        Application application = null;

        AppContext context = AppContextUtil.getCurrentAppContext();
        if (context != null)
        {
            application = (Application)context.getVariable("Application");
        }

        if ((application == null) && (domain != null))
        {
            application = domain.getDefaultApplication();
        }
        return application;
    }

    /**
     * Gets the start node with the given name.
     *
     * @param domain The domain.
     * @param name Name of the start node.
     * @return The start node, null if no matching node if found.
     * @deprecated Use {@link #getStartNode(Application, String)} instead.
     */
    @Deprecated
    public AbstractStartNode getStartNode(final Domain domain, final String name)
    {
        if (name == null)
        {
            return null;
        }
        // Local start nodes shadow parent ones with the same name. The parent is asked only when
        // no local node matches.
        AbstractStartNode start = this.startNodes.get(name);
        // if start node is not local and local pipeline extends another pipeline
        if (start == null && parentPipeline != null)
        {
            // Get the start node from the parent pipeline
            start = getParentStartNode(determineApplication(domain), name);
        }
        return start;
    }

    /**
     * Gets the start node with the given name.
     *
     * @param application The application.
     * @param name Name of the start node.
     * @return The start node, null if no matching node if found.
     */
    public AbstractStartNode getStartNode(final Application application, final String name)
    {
        if (name == null)
        {
            return null;
        }
        AbstractStartNode start = this.startNodes.get(name);
        // if start node is not local and local pipeline extends another pipeline
        if (start == null && parentPipeline != null)
        {
            // Get the start node from the parent pipeline
            start = getParentStartNode(application, name);
        }
        return start;
    }

    /**
     * Get a Start node from the parent pipeline.
     *
     * @param application The application.
     * @param startNodeName Name of the start node.
     * @return The start node from the parent pipeline.
     */
    public AbstractStartNode getParentStartNode(final Application application, final String startNodeName)
    {
        if (parentPipeline == null)
        {
            return null;
        }

        // Lookup of the parent pipeline is delegated to the PipelineMgr for the given application.
        // If it is not found, the result is null rather than an error.
        Pipeline pipeline = pipelineMgr.lookupParentPipeline(application, this);
        if (pipeline == null)
        {
            return null;
        }

        return pipeline.getStartNode(application, startNodeName);
    }

    /**
     * Return an iterator of all start nodes.
     *
     * @return The iterator.
     */
    public Iterator<AbstractStartNode> createStartNodeIterator()
    {
        return this.startNodes.values().iterator();
    }

    /**
     * Get a from node.
     *
     * @param nodeID to get
     * @return AbstractPipelineNode
     * @see #addFromNode(AbstractPipelineNode)
     */
    public AbstractPipelineNode getFromNode(final String nodeID)
    {
        // Null and empty IDs return null without a lookup, which also keeps null away from the
        // ConcurrentHashMap.
        return (!Strings.isNullOrEmpty(nodeID))
            ? this.fromNodes.get(nodeID)
            : null;
    }

    /**
     * Get a to node.
     *
     * @param nodeID ot get
     * @return AbstractPipelineNode
     * @see #addToNode(AbstractPipelineNode)
     */
    public AbstractPipelineNode getToNode(final String nodeID)
    {
        return (!Strings.isNullOrEmpty(nodeID))
            ? this.toNodes.get(nodeID)
            : null;
    }

    /**
     * Get an iterator of the from nodes
     * @return Iterator
     */
    public Iterator<AbstractPipelineNode> createFromNodeIterator()
    {
        return this.fromNodes.values().iterator();
    }

    /**
     * Get an iterator of the to nodes
     * @return Iterator
     */
    public Iterator<AbstractPipelineNode> createToNodeIterator()
    {
        return this.toNodes.values().iterator();
    }

    /**
     * Get an iterator of the interaction nodes
     * @return Iterator
     */
    public Iterator<InteractionNode> createInteractionNodeIterator()
    {
        return interactionNodes.values().iterator();
    }

    /**
     * Get an iterator of pipelet nodes
     * @return Iterator of pipelet nodes
     */
    public Iterator<PipeletNode> createPipeletNodeIterator()
    {
        return pipeletNodes.values().iterator();
    }

    /**
     * Validate the pipeline structure.
     * This is an O(n) algorithm, where n is the number of nodes.
     * To find transitions that end at the same node, a hash table is created that has the node as
     * the key and then each new transition end nodes are entered into the hash. As we enter into the
     * hash we check to make sure that if an entry al ready exists then there is a join node present.
     * If there is no join node, then we know that there are two transitions inputting to the same
     * node, which in most situations is wrong.
     *
     * @return true or false
     */
    public boolean isValid()
    {
        if (this.pipelineName == null)
        {
            error("Missing pipeline name");
            return false;
        }

        // A '-' in the name is rejected. The warning in executePipeline joins pipeline and start
        // node names with '-', as in Checkout-Start.
        if (this.pipelineName.indexOf('-') >= 0)
        {
            error("Pipeline name contains '-' character");
            return false;
        }

        // This flag is set only by end, stop, jump and interaction nodes and by pipeline nodes of
        // end type. A pipeline with none of these is rejected before transitions are checked.
        if (!this.hasEndNodes)
        {
            error("Pipeline does not contain end, stop, jump or interaction nodes");
            return false;
        }

        // Must check each transition for errors
        Map<AbstractPipelineNode, Transition> transCheck = new HashMap<AbstractPipelineNode, Transition>(
            this.transitions.size());

        for (Transition t : transitions)
        {
            // Check that both ends of the transition exist.
            if (!t.isValid())
            {
                return false;
            }

            // OK check for more than one transitions to the same noden node
            AbstractPipelineNode node = t.getToNode();
            // Join, loop and pipeline nodes may have several incoming transitions. Any other node
            // may be the target of at most one. For example, two transitions into the same
            // decision node fail validation.
            if (!(node instanceof JoinNode) &&
                !(node instanceof LoopNode) &&
                !(node instanceof PipelineNode))
            {
                // First check to see if we already have this guy in the table
                if (transCheck.containsKey(node))
                {
                    // One already exists, so check to see that there is a join node present
                    error("Multiple transitions to a non join node (" + t + ") and (" + transCheck.get(node) + ")");
                    return false;
                }
                // Store this guy for future testing
                transCheck.put(node, t);
            }
        }

        // Do we have any start nodes?
        if (this.startNodes.size() == 0)
        {
            error("Pipeline does not contain start nodes");
            return false;
        }

        // Must check each node for errors
        for (AbstractPipelineNode node : this.toNodes.values())
        {
            if (!node.isValid())
            {
                return false;
            }
        }

        // Must check each fromNode for errors
        for (AbstractPipelineNode node : this.fromNodes.values())
        {
            if (!node.isValid())
            {
                return false;
            }
        }

        return true;
    }

    /**
     * executes the pipeline, starting at the given start node.
     *
     * @param application The application context.
     * @param startNode The start node of the pipeline.
     * @param dictionary The dictionary.
     * @param request The request.
     * @return The result of the pipeline execution.
     */
    public PipelineResult executePipeline(final Application application,
                                          final AbstractStartNode startNode,
                                          PipelineDictionary dictionary,
                                          final PipelineRequest request)
    {
        // Check to see if pipeline is in an executable state
        if (!this.executable)
        {
            PipelineExecutionException pee = new PipelineExecutionException("Pipeline " + this.pipelineName +
                                                                            " contains errors and cannot be executed.");
            Logger.error(this, "An execption has occurred while trying to execute a pipeline.", pee);
            PipelineResultImpl pipelineResult = new PipelineResultImpl(dictionary, pee);
            // disable result page caching
            pipelineResult.disablePageCaching();
            return pipelineResult;
        }

        PipelineResultImpl pipelineResult = null;

        DebuggingService debuggingService = DebuggingService.getInstance();

        debuggingService.onBeginPipeline(application.getSite(), this, dictionary, request);

        AbstractPipelineNode currentNode = null;
        boolean exceptionInTransition = false;

        try
        {
            currentNode = startNode; // Begin with the start node
            Transition transition = null;

            // The dictionary must be a PipelineDictionaryImpl, because the call stack lives on it.
            // The outer reference is kept so the current frame can be looked up after each node.
            final PipelineDictionaryImpl outerDictionary = (PipelineDictionaryImpl)dictionary;
            outerDictionary.pushOnStack(new CallStackEntry(application, startNode, dictionary, 0L));

            AppContext currentAppContext = AppContextUtil.getCurrentAppContext();
            if (currentAppContext == null)
            {
                Logger.warn(this, "No current application context available while executing pipeline '{}'.",
                                  getName() + '-' + startNode.getName());
            }
            else
            {
                outerDictionary.put("CurrentAppContext", currentAppContext);
                outerDictionary.put("CurrentApplication", application);
            }

            // NOTE: we have a lot of 'nested' if...while...if constructs but should be faster than
            //       a complex if...
            while (true)
            {
                // fast case : while there is transitions to follow
                transition = executeNode(application, currentNode, dictionary, request);

                // if pipeline one level up, change dictionary
                if (outerDictionary.getCurrentCallStackEntry() != null)
                {
                    dictionary = outerDictionary.getCurrentCallStackEntry().getCurrentDictionary();
                }
                else
                {
                    dictionary = outerDictionary;
                }

                // A null transition means the current node ended the flow. The node type then
                // decides the result below.
                if (transition != null)
                {
                    // here the transition may call an exception
                    try
                    {
                        currentNode = transition.executeTransition(dictionary, request);
                    }
                    catch (Throwable ex)
                    {
                        // The flag and the target node go into the PipelineCallStackException. The
                        // error report then names the node the failing transition was heading to,
                        // not the one it left.
                        exceptionInTransition = true;

                        currentNode = transition.getToNode();

                        throw ex;
                    }
                }
                else
                {
                    // simple case : end of the pipeline...
                    break;
                }
            }

            // end of pipeline tx flags and result nodes
            boolean commit = true;

            // simple case : End of pipeline
            if (currentNode instanceof InteractionNode)
            {
                pipelineResult = new PipelineResultImpl(dictionary, PipelineResultImpl.FINISHED_WITH_INTERACTION);
            }
            else if (currentNode instanceof EndNode)
            {
                pipelineResult = new PipelineResultImpl(dictionary, PipelineResultImpl.FINISHED_WITH_END,
                                                        ((EndNode)currentNode).getName());
            }
            else if (currentNode instanceof EndPipelineNode)
            {
                EndPipelineNode endNode = (EndPipelineNode)currentNode;
                switch (endNode.getType())
                {
                    case EndNode:
                        pipelineResult = new PipelineResultImpl(dictionary, PipelineResultImpl.FINISHED_WITH_END, endNode.getName());
                        break;
                    case StopNode:
                        pipelineResult = new PipelineResultImpl(dictionary, PipelineResultImpl.FINISHED_WITH_STOP, endNode.getName());
                        // Stop ends roll back open transactions instead of committing them. Both
                        // plain and pipeline-node stop ends use result code 3.
                        commit = false;
                        break;
                    case InteractionNode:
                        pipelineResult = new PipelineResultImpl(dictionary, PipelineResultImpl.FINISHED_WITH_INTERACTION);
                        break;
                    default:
                        // Not valid, ignore
                        break;
                }
            }
            else if (currentNode instanceof StopNode)
            {
                pipelineResult = new PipelineResultImpl(dictionary, PipelineResultImpl.FINISHED_WITH_STOP,
                                                        ((StopNode)currentNode).getName());
                commit = false;
            }
            else
            {
                throw new PipelineExecutionException("Unexpected end of pipeline" +
                                                     " (pipelineName=" + this.pipelineName +
                                                     ", subPipelineName=" + currentNode.getPipeline().getName() +
                                                     ", nodeID=" + currentNode.getNodeID() + ")");
            }

            // If a pipeline has any interaction-continue node, caching is disabled for every
            // result, not only for runs that reach that node.
            if (hasInteractionContinueNodes)
            {
                pipelineResult.disablePageCaching();
            }

            // Check transaction action flags and make sure that all is committed
            if (commit)
            {
                // Enforce commit of all open transactions (those marked by pipelets)
                request.commitAllTransactions(dictionary);
            }
            else
            {
                // A rollback failure is only logged, so the stop result is still returned.
                try
                {
                    request.rollbackAllTransactions(dictionary);
                }
                catch (PipelineExecutionException pee)
                {
                    Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-871", pee);
                }
            }
        }
        catch (Throwable ex)
        {
            PipelineCallStackException px = new PipelineCallStackException(
                ((PipelineDictionaryImpl)dictionary).getCallStack(), currentNode, exceptionInTransition, ex);

            debuggingService.onPipelineException(application.getSite(), this, currentNode, dictionary, request, ex);

            try
            {
                request.rollbackAllTransactions(dictionary);
            }
            catch (PipelineExecutionException pee)
            {
                Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-876", pee);
            }
            // Create the error result
            pipelineResult = new PipelineResultImpl(dictionary, px);

            // disable result page caching
            pipelineResult.disablePageCaching();
        }

        // The debugger end hook runs on both the normal and the error path. The early
        // non-executable return above skips all debugger hooks.
        debuggingService.onEndPipeline(application.getSite(), this, dictionary, request, pipelineResult);

        return pipelineResult;
    }

    /**
     * Executes a node.
     * These methods should <em>only</em> be invoked from {@link #executePipeline(Application, AbstractStartNode, PipelineDictionary, PipelineRequest)}
     * and other pipeline nodes, like the CallNode, UINode (InteractionNode).
     *
     * @param application The application context.
     * @param node the current pipeline model node.
     * @param dictionary The dictionary.
     * @param request The request.
     * @return The next transition to be executed.
     * @throws PipelineExecutionException
     */
    Transition executeNode(final Application application,
                           final AbstractPipelineNode node,
                           final PipelineDictionary dictionary,
                           final PipelineRequest request)
        throws PipelineExecutionException
    {
        DebuggingService debuggingService = DebuggingService.getInstance();

        // The debugger can veto a node before it runs or after it returns. Either veto ends the
        // run with a PipelineAbortException, which executePipeline turns into an error result with
        // rollback.
        if (!debuggingService.onBeforeNode(application.getSite(), this, node, dictionary, request))
        {
            throw new PipelineAbortException("Pipeline stopped by debugger.");
        }

        Transition transition = node.executeNode(application, this, dictionary, request);

        if (!debuggingService.onAfterNode(application.getSite(), this, node, dictionary, request, transition))
        {
            throw new PipelineAbortException("Pipeline stopped by debugger.");
        }

        return transition;
    }

    /**
     * Waits the configured delay in milliseconds before a creation is retried.
     */
    protected void delayCreationRetry()
    {
        // The delay is in milliseconds and defaults to 1000. A missing or unparsable property
        // keeps the default. A negative value makes Thread.sleep throw IllegalArgumentException.
        long delay = 1000;
        /*
         * Condition of the parameter which sets up the timeout of trying to create the object:
         * exist
         * is correct number format
         */
        String delayStr = PropertyMgr.getInstance().getProperty("cyrinor.db.creationRetryDelay");
        if (delayStr != null)
        {
            try
            {
                delay = Long.parseLong(delayStr);
            }
            catch (NumberFormatException ex)
            {
                // Ignore, if the value set as parameter is not a number - we just use the default
                Logger.debug(this, "Invalid value of 'cyrinor.db.creationRetryDelay'.  Setting the default ({}).",
                                   delay);
            }
        }
        // wait within the operation
        try
        {
            Thread.sleep(delay);
        }
        catch (InterruptedException e)
        // NOPMD
        {
        }
    }

    /**
     * Error handling of failing pipeline load; the pipeline is considered as broken and is not used
     * @param errMsg - error message to write to the log file
     * @throws PipelineInitializationException
     */
    void fatalLoadError(String errMsg)
        throws PipelineInitializationException
    {
        errMsg = error(errMsg);
        throw new PipelineInitializationException(errMsg);
    }

    /**
     * Must fail like a dead log on the floor
     * @param errMsg - type of the error
     * @throws PipelineInitializationException
     */
    void fatalInitError(String errMsg)
        throws PipelineInitializationException
    {
        errMsg = error(errMsg);
        throw new PipelineInitializationException(errMsg);
    }

    /**
     * Logs the error and marks the pipeline as not executable
     * @param errMsg - type of the error
     * @return String - the complete message sent to the log
     */
    String error(final String errMsg)
    {
        // Every call to error() also clears the executable flag, so any logged load or validation
        // error blocks execution. log() writes the same message but leaves the flag alone, which
        // is why the placeholder path in init uses log().
        setExecutable(false);
        return log(errMsg);
    }

    /**
     * Just a simple error logging
     * @param errMsg - type of the error
     * @return String - the complete message sent to the log
     */
    String log(String errMsg)
    {
        StringBuilder buf = new StringBuilder();
        DPipelineIdentifier id = getPipelineIdentifier();
        int type = id.getPipelineSetIdentifier().getType();

        // The prefix is the pipeline name and its set. For example, name Checkout with set type 1
        // and id app_sf gives "Pipeline 'Checkout' (Cartridge app_sf) : msg". Type 0 is labelled
        // Domain, and other types get no label. With no name, the message is logged unchanged.
        buf.append("\' (");
        if (type == 1)
        {
            buf.append("Cartridge ");
        }
        else if (type == 0)
        {
            buf.append("Domain ");
        }
        buf.append(id.getPipelineSetIdentifier().getId());
        buf.append(")");

        if (this.pipelineName != null)
        {
            errMsg = "Pipeline \'" + this.pipelineName + buf.toString() + " : " + errMsg;
        }

        Logger.error(this, errMsg);
        return errMsg;
    }

    /**
     * Generates and returns a string representation of this pipeline.
     *
     * @return The string representation.
     */
    @Override
    public String toString()
    {
        StringBuilder buffer = new StringBuilder();

        buffer.append("[Pipeline]\n");
        buffer.append("name:        ").append(this.pipelineName).append('\n');
        buffer.append("description: ").append(this.pipelineDescription).append('\n');
        buffer.append("types:       ");
        for (Object type : this.types.keySet())
        {
            buffer.append('\'').append(type).append("' ");
        }
        buffer.append("\ntransitions:\n");
        for (int i = 0; i < this.transitions.size(); i++)
        {
            Transition transition = transitions.elementAt(i);
            buffer.append(transition.toString());
        }
        buffer.append("\nstart nodes:\n");

        // Only start nodes are listed. Other nodes show up only through the transitions.
        Iterator i = createStartNodeIterator();
        while (i.hasNext())
        {
            AbstractPipelineNode pNode = (AbstractPipelineNode)i.next();
            buffer.append(pNode.toString());
        }
        return buffer.toString();
    }

    /**
     * Loading runs in a fixed order: nodes, then transitions, then pipelets, then validation.
     * Transitions resolve their ends through the node maps, so all nodes must be registered first.
     * Each later phase runs only while the pipeline is still executable, so the first phase that
     * calls error() skips the rest.
     */
    private void init(final DPipeline pipeline)
        throws PipelineInitializationException
    {
        // assume pipeline is executable until we find out otherwise.
        this.executable = true;

        // Go through each pipeline node definition
        Enumeration nodes = pipeline.getNodes();
        while (nodes.hasMoreElements())
        {
            DNode node = (DNode)nodes.nextElement();
            if (node instanceof DStartNode)
            {
                AbstractStartNode startNode = new StartNode(this, (DStartNode)node);
                addFromNode(startNode);
                addStartNode(startNode);
            }
            else if (node instanceof DEndNode)
            {
                EndNode endNode = new EndNode(this, (DEndNode)node);
                addToNode(endNode);
                this.hasEndNodes = true;
            }
            else if (node instanceof DPipelineNode)
            {
                DPipelineNode dPipelineNode = (DPipelineNode)node;
                PipelineNodeEntry pipelineNodeEntry = pipelineEngine.lookupPipelineNode(dPipelineNode.getPipelineNodeName(),
                                                                                        pipelineNodeContext);
                if (pipelineNodeEntry == null)
                {
                    // The flag is set before throwing, so the incomplete state is recorded for
                    // every path that fails to resolve a node.
                    loadedIncompletely = true;
                    String msg = String.format("Could not resolve pipeline node '%s' in context '%s'.",
                                               dPipelineNode.getPipelineNodeName(),
                                               pipelineNodeContext);
                    throw new PipelineInitializationException(msg);
                }
                try
                {
                    PipelineNode pipelineNode = new PipelineNode(this, dPipelineNode, pipelineNodeEntry);
                    PipelineNodeDefinition definition = pipelineNodeEntry.getDefinition();
                    // A StartNode definition is reachable only as a transition source, and an
                    // EndNode only as a target. A plain Node is both. Every kind, including
                    // unknown ones, still lands in pipelineNodes below.
                    switch (definition.getType())
                    {
                        case StartNode:
                            StartPipelineNode spn = new StartPipelineNode(this, dPipelineNode, pipelineNode);
                            addFromNode(spn);
                            addStartNode(spn);
                            break;
                        case Node:
                            addFromNode(pipelineNode);
                            addToNode(pipelineNode);
                            break;
                        case EndNode:
                            EndPipelineNode epn = new EndPipelineNode(this, dPipelineNode, pipelineNode);
                            addToNode(epn);
                            this.hasEndNodes = true;
                            break;
                        default:
                            // Invalid, ignore
                            break;
                    }
                    addPipelineNode(pipelineNode);
                }
                catch (PipelineInitializationException pix)
                {
                    loadedIncompletely = true;
                    throw pix;
                }
            }
            else if (node instanceof DPipeletNode)
            {
                PipeletNode pipeletNode = new PipeletNode(this, (DPipeletNode)node);

                if (pipeletNode.getPipeletDescriptor() != null)
                {
                    // add pipeletnode also to nodes as otherwise transitions cannot be created
                    addToNode(pipeletNode);
                    addFromNode(pipeletNode);
                    addPipeletNode(pipeletNode);
                }
                else
                {
                    this.loadedIncompletely = true;

                    // The comparison ignores case and the property defaults to "Placeholder". Only
                    // the value "Exception" aborts the load; any other value, including an unknown
                    // one, inserts a placeholder.
                    boolean dontUsePlaceHolder = EXCEPTION.equalsIgnoreCase(
                                    PropertyMgr.getInstance().getProperty("cyrinor.pipelets.OnLoadError", PLACEHOLDER));

                    if (dontUsePlaceHolder)
                    {
                        throw new PipelineInitializationException("Pipelet '" +
                                                                  ((DPipeletNode)node).getPipeletName() +
                                                                  "' could not be loaded, " +
                                                                  "pipeline could not be loaded successfully");
                    }
                    else
                    {
                        log("Pipelet '" + ((DPipeletNode)node).getPipeletName() +
                            "' could not be loaded, " +
                            "inserting placeholder instead");

                        // The placeholder goes into the to and from maps but not into
                        // pipeletNodes, so createPipelets never tries to instantiate it.
                        // Transitions can still attach to it.
                        PlaceholderNode placeholderNode = new PlaceholderNode(this, (DPipeletNode)node);
                        addToNode(placeholderNode);
                        addFromNode(placeholderNode);
                    }
                }
            }
            else if (node instanceof DCallNode)
            {
                DCallNode dCallNode = (DCallNode)node;

                // A call node with an extension point ID becomes an extension point node.
                // Otherwise it is a plain call node.
                AbstractPipelineNode callNode = ((dCallNode.getExtensionPointID() != null) ? new ExtensionPointNode(this,
                                                                                                                    dCallNode)
                                                                                          : new CallNode(this, dCallNode));

                addToNode(callNode);
                addFromNode(callNode);
            }
            else if (node instanceof DJumpNode)
            {
                JumpNode jumpNode = new JumpNode(this, (DJumpNode)node);
                addToNode(jumpNode);
                this.hasEndNodes = true;
            }
            else if (node instanceof DInteractionNode)
            {
                InteractionNode interactionNode = new InteractionNode(this, (DInteractionNode)node);
                addToNode(interactionNode);
                addInteractionNode(interactionNode);

                // An interaction-continue node is registered twice: as an interaction target and
                // as a start node. The start node lets the flow be called back, and
                // setNextStartNode links the two.
                if (node instanceof DInteractionContinueNode)
                {
                    // create a start node for the interaction continue so it can be called back
                    AbstractStartNode startNode = new StartNode(this, (DInteractionContinueNode)node);
                    addFromNode(startNode);
                    addStartNode(startNode);
                    interactionNode.setNextStartNode(startNode);

                    this.hasInteractionContinueNodes = true;
                }
                // Interaction nodes count as pipeline ends for the hasEndNodes check in isValid.
                this.hasEndNodes = true;
            }
            else if (node instanceof DDecisionNode)
            {
                DecisionNode decisionNode = new DecisionNode(this, (DDecisionNode)node);
                addToNode(decisionNode);
                addFromNode(decisionNode);
            }
            else if (node instanceof DJoinNode)
            {
                JoinNode joinNode = new JoinNode(this, (DJoinNode)node);
                addToNode(joinNode);
                addFromNode(joinNode);
            }
            else if (node instanceof DPlaceholderNode)
            {
                PlaceholderNode placeholderNode = new PlaceholderNode(this, (DPlaceholderNode)node);
                addToNode(placeholderNode);
                addFromNode(placeholderNode);
            }
            else if (node instanceof DLoopNode)
            {
                LoopNode loopNode = new LoopNode(this, (DLoopNode)node);
                addToNode(loopNode);
                addFromNode(loopNode);
            }
            else if (node instanceof DStopNode)
            {
                StopNode stopNode = new StopNode(this, (DStopNode)node);
                addToNode(stopNode);
                this.hasEndNodes = true;
            }
        }

        // Go through each transition definition
        if (this.executable)
        {
            Enumeration trans = pipeline.getTransitions();
            while (trans.hasMoreElements())
            {
                DTransition trns = (DTransition)trans.nextElement();
                Transition transition = new Transition(this, trns);
                // The first invalid transition ends the loop, so later transitions never get an
                // out-connector on their source node.
                if (transition.isValid())
                {
                    AbstractPipelineNode fromNode = transition.getFromNode();
                    String fromConnector = transition.getFromConnector();
                    // This wires the transition to the named outgoing connector of its source
                    // node. It is how executeNode later finds the next transition.
                    fromNode.setOutTransition(fromConnector, transition);
                }
                else
                {
                    // at least one transition did not load right so give up
                    break;
                }
            }
        }

        // create the pipelets
        if (this.executable)
        {
            createPipelets();
        }

        // validate the transitions
        if (this.executable)
        {
            // Only the side effect is used here. Failures reported through error() clear the
            // executable flag, which executePipeline checks.
            isValid();
        }
    }

    private void createPipelets()
        throws PipelineInitializationException
    {
        String pipelineName = getName();
        DPipelineSetIdentifier setId = this.pipelineIdentifier.getPipelineSetIdentifier();
        ClassLoader classLoader = PipeletClassLoaderMgr.getInstance().getLoader(setId, pipelineName);

        // fatalLoadError throws, so the loop below never runs with a null loader.
        if (classLoader == null)
        {
            fatalLoadError("No class loader has been instantiated for " +
                           "pipeline set:" + setId + " " +
                           "pipeline: " + pipelineName);
        }

        // A failing pipelet is logged and marks the pipeline non-executable, but the loop goes on.
        // This way every broken pipelet is reported in one load.
        for (PipeletNode node : pipeletNodes.values())
        {
            Pipelet pipelet = null;

            DPipelet descriptor = node.getPipeletDescriptor();

            if (descriptor == null)
            {
                error("Pipelet descriptor not found in pipeline " + setId + ":" + pipelineName);
            }
            else
            {
                try
                {
                    Class<?> pipeletClass = classLoader.loadClass(descriptor.getPipeletClass());

                    pipelet = (Pipelet)objectGraph.getInstance(pipeletClass);

                    // The pipelet is attached to its node before it is configured and initialised.
                    // init() runs last, after name, transaction mode and configuration are set.
                    node.setPipelet(pipelet);
                    pipelet.setPipeletName(node.getPipeletDescriptor().getPipeletName());
                    pipelet.setPipelineName(node.getPipeline().getName());

                    int transactionMode = 1; // default to new writeable transaction
                    if (node.getPipeletDescriptor().getTransactionMode() != null)
                    {
                        // mode 0 if the descriptor names the first transaction flag
                        transactionMode = node.getPipeletDescriptor().getTransactionMode()
                                              .equals(TransactionFlags.TRANSACTION_FLAGS[0]) ? 0 : 1;
                    }
                    pipelet.setTransactionMode(transactionMode);
                    pipelet.setConfiguration(node.getConfiguration());

                    pipelet.init();
                }
                catch (Throwable t) // NOSONAR
                {
                    Logger.error(this, "[core] " + EXCEPTION, t);

                    String s = "Pipelet '" + descriptor.getPipeletName() +
                               "' for node '" + node.getNodeID() + "' " +
                               "in pipeline set:" + setId + " " +
                               "pipeline :" + pipelineName + "' " +
                               "could not be created." +
                               " Reason: " + t.toString();
                    error(s);
                }
            }
        }
    }

    /**
     * Returns whether this pipeline was loaded incompletely.
     *
     * @return {@code true} if pipeline was loaded incompletely, {@code false} otherwise.
     */
    public boolean loadedIncompletely()
    {
        return loadedIncompletely;
    }
}
