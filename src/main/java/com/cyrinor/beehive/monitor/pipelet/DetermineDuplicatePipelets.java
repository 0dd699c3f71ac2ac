/*
 * Walks every execution path through a named pipeline of a domain, following call and jump nodes
 * into other pipelines of that domain, and outputs the paths that PipelineExecutionPath reports as
 * having duplicate pipelets. execute loads all pipelines of the domain into a name-keyed table,
 * seeds a work stack with one path per start node, and pops paths until none remain. process picks
 * a handler by node type; each handler records the node on the path and recurses along the next
 * transition, pushing copies onto the work stack where the graph branches. A path ends at an
 * interaction node, or at an end node whose call stack is empty, and is then pushed onto a
 * finished stack that execute filters at the end. Call nodes push themselves onto the path's own
 * call stack, so the matching end node can resume after the caller.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNode;
import com.cyrinor.beehive.core.internal.pipeline.AbstractStartNode;
import com.cyrinor.beehive.core.internal.pipeline.CallNode;
import com.cyrinor.beehive.core.internal.pipeline.DecisionNode;
import com.cyrinor.beehive.core.internal.pipeline.EndNode;
import com.cyrinor.beehive.core.internal.pipeline.InteractionNode;
import com.cyrinor.beehive.core.internal.pipeline.JoinNode;
import com.cyrinor.beehive.core.internal.pipeline.JumpNode;
import com.cyrinor.beehive.core.internal.pipeline.PipeletNode;
import com.cyrinor.beehive.core.internal.pipeline.Pipeline;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineProcessorImpl;
import com.cyrinor.beehive.core.internal.pipeline.PlaceholderNode;
import com.cyrinor.beehive.core.internal.pipeline.StartNode;
import com.cyrinor.beehive.core.internal.pipeline.Transition;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineInfo;
import com.cyrinor.beehive.monitor.internal.util.PipelineExecutionPath;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

/**
 *  DetermineDuplicatePipelets finds potential execution
 *  paths that involve multiple instances of the same 
 *  pipelet, with the same configuration.  The pipelines 
 *  walked include those called by Call nodes and Jump nodes.
 */
public class DetermineDuplicatePipelets extends Pipelet
{
	/**
	 * Start Dictionary Parameters.
	 * 
	 * <ul>
	 * <li>Input parameters:
	 * <ul><li>DomainName (String)</li>
	 * <li>PipelineName (String)</li></ul></li>
	 * <li>Output parameters:
	 * <ul><li>PipelineExecutionPaths (Iterator of {@link PipelineExecutionPath})</li></ul></li>
	 * </ul>
	 * 
	 * End Dictionary Parameters.
	 */
	@Override
	public int execute(PipelineDictionary dictionary) throws PipeletExecutionException, SystemException
	{	
		// If DomainName or PipelineName is missing, this stays empty and no output parameter is
		// set.
		Vector results = new Vector();
		String domainName = dictionary.getFormValue("DomainName");
		
		if(domainName != null)
		{
			DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr"); 
			Domain domain = domainMgr.getDomainByName(domainName);
			String pipelineName = dictionary.getFormValue("PipelineName");
			
			if(pipelineName != null)
			{
				PipelineMgr pipelineMgr = (PipelineMgr) NamingMgr.getInstance().lookupManager("PipelineMgr");
				PipelineProcessorImpl pipelineProc = (PipelineProcessorImpl) PipelineProcessorImpl.getInstance();
				// Maps pipeline name to Pipeline so call and jump nodes can resolve their target
				// by name; Hashtable.put keeps only the last pipeline for a repeated name.
				Hashtable allPipelines = new Hashtable();
				DPipelineInfo[] pipelineInfos = pipelineMgr.getPipelineInfos(domain, null);
				
				//Build a hash with all pipelines in it.
				for(int i = 0; i < pipelineInfos.length; i++)
				{
					String name = pipelineInfos[i].getPipelineIdentifier().getPipelineName();
					Pipeline pipeline = pipelineProc.getPipeline(domain, name);
					allPipelines.put(name, pipeline);
				}
				
				//Initialize the start nodes.
				//Stack to iterate over paths along with their current node.
				Stack toDo = new Stack();
				// The requested pipeline must be one of those just loaded; otherwise the error is
				// logged and the pipelet returns without output.
				Pipeline pipeline = (Pipeline) allPipelines.get(pipelineName);
				if(pipeline == null)
				{
					Logger.error(this, "Pipeline {} is not available in {}", 
							new Object[] {pipelineName, domainName});
					return PIPELET_NEXT;
				}
				// Each start node seeds its own path, so a pipeline with three start nodes puts
				// three entries on the stack.
				for(Iterator startNodes = pipeline.createStartNodeIterator(); startNodes.hasNext(); )
				{
					AbstractStartNode s = (AbstractStartNode) startNodes.next();
					PipelineExecutionPath p = new PipelineExecutionPath();
					p.setCurrentNode(s);
					toDo.push(p);
				}

				//toDo is initialized.  Walk all 
				//paths from the start node and gather those that
				//have duplicate pipelets.
					
				try
				{   
				    Stack finished = new Stack();
				    
					// Each popped path is followed depth-first by process until it ends; the
					// branch copies it pushes are handled by later iterations, so the loop stops
					// only when no pending branch is left.
					while(toDo.size() > 0)
					{	
						//while there is stuff left in toDo ...   
						PipelineExecutionPath p = (PipelineExecutionPath) toDo.pop();
						process(domain, p, toDo, finished, allPipelines);
					}//end while  

					// Popping reverses the completion order, so the last finished path comes first
					// in results.
					while(finished.size() > 0)
					{   
						PipelineExecutionPath p = (PipelineExecutionPath)finished.pop();
						if(p.hasDuplicatePipelets())
						{
						    results.addElement(p);
						}
					}//end while
					
				}
				catch (Exception ex)
				{
					// An exception in the walk skips the filtering loop, which leaves results
					// empty, and the pipelet still returns PIPELET_NEXT.
					Logger.error(this,"Error in DetermineDuplicatePipelets ",ex);
				}
			}
		}
		
		if(results.size() > 0)
		{
		    // Set only when at least one path qualifies, so later nodes see no value rather than
		    // an empty iterator.
		    dictionary.put("PipelineExecutionPaths", results.iterator());
		}
		
		return PIPELET_NEXT;
	}

	//This is the basic walk algorithm, with Callnode/Jump Node support added.
	private void process(Domain site, PipelineExecutionPath path, Stack toDo, Stack finished, Hashtable allPipelines)
	{
		// A node matching none of these types is dropped: its path is neither continued nor put on
		// the finished stack.
		AbstractPipelineNode node = path.getCurrentNode();
		
		if(node instanceof CallNode)
		{
			processCallNode(site, (CallNode) node, path, toDo, finished, allPipelines);
		}
		else if(node instanceof DecisionNode)
		{
			processDecisionNode(site, (DecisionNode) node, path, toDo, finished, allPipelines);
		} 
		else if(node instanceof EndNode)
		{
			processEndNode(site, (EndNode) node, path, toDo, finished, allPipelines);
		} 
		else if(node instanceof InteractionNode)
		{
			processInteractionNode((InteractionNode) node, path, toDo, finished, allPipelines);
		} 
		else if(node instanceof JoinNode)
		{
			processJoinNode(site, (JoinNode) node, path, toDo, finished, allPipelines);
		}  
		else if(node instanceof JumpNode)
		{
			processJumpNode(site, (JumpNode) node, path, toDo, finished, allPipelines);
		} 
		else if(node instanceof PipeletNode)
		{
			processPipeletNode(site, (PipeletNode) node, path, toDo, finished, allPipelines);
		} 
		else if(node instanceof PlaceholderNode) 
		{   
			processPlaceholderNode(site, (PlaceholderNode) node, path, toDo, finished, allPipelines);
		} 
		else if (node instanceof StartNode)
		{
			processStartNode(site, (StartNode) node, path, toDo, finished, allPipelines);
		}
	}

	private void processStartNode(Domain site, StartNode node, PipelineExecutionPath path, Stack toDo, Stack finished, Hashtable allPipelines)
	{   
		// Start nodes are recorded as pipeline name, a hyphen and start node name, for example
		// "Checkout-Start".
		path.addPipelineNode(node, node.getPipeline().getName() + "-" + node.getName());
		path.setCurrentNode(node.getNextTransition().getToNode());
		process(site, path, toDo, finished, allPipelines);
	}

	private void processPipeletNode(Domain site, PipeletNode node, PipelineExecutionPath path, Stack toDo, Stack finished, Hashtable allPipelines)
	{
		// Pipelet nodes are recorded under their pipelet class instead of their node ID.
		path.addPipelineNode(node, node.getPipeletDescriptor().getPipeletClass());
		Transition error = node.getErrorTransition();
		
		if(error != null)
		{
			PipelineExecutionPath clone = new PipelineExecutionPath(path);
			clone.setCurrentNode(error.getToNode());
			toDo.push(clone);
		}
		
		path.setCurrentNode(node.getNextTransition().getToNode());
		process(site, path, toDo, finished, allPipelines);
	}

	private void processDecisionNode(Domain site, DecisionNode node, PipelineExecutionPath path, Stack toDo, Stack finished, Hashtable allPipelines)
	{
		path.addPipelineNode(node, node.getNodeID());
		Transition yes = node.getYesTransition();
		// The yes branch is copied and deferred and the no branch is continued in place, so two
		// decisions in sequence give four paths.
		PipelineExecutionPath clone = new PipelineExecutionPath(path);
		clone.setCurrentNode(yes.getToNode());
		toDo.push(clone);
		path.setCurrentNode(node.getNoTransition().getToNode());
		process(site, path, toDo, finished, allPipelines);
	}

	private void processEndNode(Domain site, EndNode node, PipelineExecutionPath path, Stack toDo, Stack finished, Hashtable allPipelines)
	{
		path.addPipelineNode(node, node.getNodeID());
		
		// A non-empty call stack means this end node finishes a called pipeline, so the walk
		// returns to the node after the innermost call.
		if(path.getCallStack().size()>0)
		{
			CallNode call = (CallNode) path.getCallStack().pop();
			try
			{
				// If the caller's transition cannot be resolved, the path is logged and abandoned
				// without being put on the finished stack.
				path.setCurrentNode(call.getNextTransition(null).getToNode());
			}
			catch(PipelineExecutionException e)
			{
				Logger.error(this, "Call node {} has no valid transition in {}", new Object[] {call, site.getDisplayName()});
				return;
			}
				
			process(site, path, toDo, finished, allPipelines);
		}
		else
		{
			// Only an end node reached at top level completes a path.
			finished.push(path);
		}
	}

	private void processCallNode(Domain site, CallNode node, PipelineExecutionPath path, Stack toDo, Stack finished, Hashtable allPipelines)
	{
		path.addPipelineNode(node, node.getNodeID());
		// Pushed before entering the target, so the target's end node can pop it; if the target is
		// missing, the path is dropped with the call still pushed.
		path.getCallStack().push(node);
		String pipelineName = node.getPipelineName();
		String startNodeName = node.getStartNodeName();
		// Resolved from the table built in execute, so only pipelines of the same domain can be
		// followed.
		Pipeline p = (Pipeline) allPipelines.get(pipelineName);
		
		if(p == null)
		{
			Logger.error(this, "Pipeline {} is not available in {}", 
					new Object[] {pipelineName, site.getDisplayName()});
			return;
		}
		
		// The start node is looked up by the name given in the call node within the current
		// domain.
		AbstractStartNode s = p.getStartNode(site, startNodeName);
		path.setCurrentNode(s);
		process(site, path, toDo, finished, allPipelines);
	}

	private void processJoinNode(Domain site, JoinNode node, PipelineExecutionPath path, Stack toDo, Stack finished, Hashtable allPipelines)
	{
		path.addPipelineNode(node, node.getNodeID());
		path.setCurrentNode(node.getNextTransition().getToNode());
		process(site, path, toDo, finished, allPipelines);
	}

	private void processPlaceholderNode(Domain site, PlaceholderNode node, PipelineExecutionPath path, Stack toDo, Stack finished, Hashtable allPipelines)
	{
		path.addPipelineNode(node, node.getNodeID());
		path.setCurrentNode(node.getNextTransition().getToNode());
		process(site, path, toDo, finished, allPipelines);
	}

	private void processJumpNode(Domain site, JumpNode node, PipelineExecutionPath path, Stack toDo, Stack finished, Hashtable allPipelines)
	{
		// Unlike a call, a jump pushes nothing on the call stack, so an end node in the jumped-to
		// pipeline returns to an earlier caller or ends the path.
		path.addPipelineNode(node, node.getNodeID());
		String pipelineName = node.getPipelineName();
		String startNodeName = node.getStartNodeName();
		// A missing target name is logged and the path is dropped.
		if(pipelineName == null)
		{
			Logger.error(this, "Node {} refrences an empty pipeline name in site {}", 
					new Object[] {node.getNodeID(), site.getDisplayName()});
			return;
		}
		Pipeline p = (Pipeline) allPipelines.get(pipelineName);
		
		if(p == null)
		{
			Logger.error(this, "Pipeline {} is not available in {}", 
					new Object[] {pipelineName, site.getDisplayName()});
			return;
		}
		
		AbstractStartNode s = p.getStartNode(site, startNodeName);
		path.setCurrentNode(s);
		process(site, path, toDo, finished, allPipelines);
	}
	
	private void processInteractionNode(InteractionNode node, PipelineExecutionPath path, Stack toDo, Stack finished, Hashtable allPipelines)
	{
	    // Interaction nodes end the path here; no transition after them is followed.
	    path.addPipelineNode(node, node.getNodeID());
	    finished.push(path);
	}
}
