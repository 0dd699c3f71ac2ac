/*
 * Fans pipeline lifecycle events out to the Debugger instances held by one process-wide
 * DebuggingService. Pipeline code such as CallNode calls the on* methods on getInstance(). Each
 * method first checks a shared registration flag, so with no debugger registered a notification
 * costs one field read. The two node hooks return a veto: the first debugger that answers false
 * stops the loop and makes the method return false, and later debuggers are not asked. The void
 * hooks call every debugger in registration order; an exception thrown by one propagates and skips
 * the rest.
 */
package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;

import java.util.Enumeration;
import java.util.Vector;

public class DebuggingService
{
	/**
	 * The JVM creates INSTANCE when this holder is first initialized, which is the first
	 * getInstance() call. Class initialization guarantees that creation happens once, even when
	 * several threads make that first call at the same time.
	 */
	private static class SingletonHolder
	{
		private static final DebuggingService INSTANCE = new DebuggingService();
	}
	
	public static DebuggingService getInstance()
	{
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * Registration order is notification order. The same debugger may appear more than once and is
	 * then notified once per entry.
	 */
	private Vector<Debugger> debuggers = new Vector<Debugger>();
	/**
	 * Mirrors !debuggers.isEmpty(). registerDebugger and unregisterDebugger keep it in step, so
	 * the hooks can skip building an enumeration when no debugger is registered.
	 */
	private boolean isAnyDebuggerRegistered = false;
	
	// only called from DebuggingService.SingletonHolder
	private DebuggingService()
	{
	}
	
	public void registerDebugger(Debugger debugger)
	{
		// A null debugger is ignored, so the list never holds null entries and the hooks need no
		// null check.
		if (debugger != null)
		{
			debuggers.add(debugger);
			isAnyDebuggerRegistered = true;
		}
	}
	
	public void unregisterDebugger(Debugger debugger)
	{
		// Vector.remove drops only the first matching entry. A debugger registered twice therefore
		// stays registered once, and the flag stays true.
		debuggers.remove(debugger);
		isAnyDebuggerRegistered = !debuggers.isEmpty();
	}

	/**
	 * With no debugger, or with every debugger answering true, the result is true and node
	 * execution proceeds. For example, with debuggers A and B where A returns false, the result is
	 * false and B is never called.
	 */
	public boolean onBeforeNode(Domain domain, Pipeline contextPipeline, AbstractPipelineNode currentNode, PipelineDictionary pipelineDictionary, PipelineRequest request)
	{
		if (isAnyDebuggerRegistered)
		{
			Enumeration<Debugger> enDebuggers = debuggers.elements();
			while (enDebuggers.hasMoreElements())
			{
				Debugger debugger = enDebuggers.nextElement();
				if (!debugger.onBeforeNode(domain, contextPipeline, currentNode, pipelineDictionary, request))
				{
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Same veto rule as onBeforeNode, applied after the node ran. Per the Debugger contract, false
	 * blocks the step to the node of the given transition.
	 */
	public boolean onAfterNode(Domain domain, Pipeline contextPipeline, AbstractPipelineNode currentNode, PipelineDictionary pipelineDictionary, PipelineRequest request, Transition transition)
	{
	  if (isAnyDebuggerRegistered)
	  {
		Enumeration<Debugger> enDebuggers = debuggers.elements();
		while (enDebuggers.hasMoreElements())
		{
		  Debugger debugger = enDebuggers.nextElement();
		  if (!debugger.onAfterNode(domain, contextPipeline, currentNode, pipelineDictionary, request, transition))
		  {
			return false;
		  }
		}
	  }
		
	  return true;
	}

	public void onPipelineException(Domain domain, Pipeline contextPipeline, AbstractPipelineNode lastNode, PipelineDictionary pipelineDictionary, PipelineRequest request, Throwable t)
	{
		if ( isAnyDebuggerRegistered )
		{
			Enumeration<Debugger> enDebuggers = debuggers.elements();
			while ( enDebuggers.hasMoreElements() )
			{
				Debugger debugger = enDebuggers.nextElement();
				debugger.onPipelineException(domain, contextPipeline, lastNode, pipelineDictionary, request, t);
			}
		}
		
	}
	
	public void onBeginPipeline(Domain domain, Pipeline contextPipeline, PipelineDictionary pipelineDictionary, PipelineRequest request)
	{
		if (isAnyDebuggerRegistered)
		{
			Enumeration<Debugger> enDebuggers = debuggers.elements();
			while (enDebuggers.hasMoreElements())
			{
				Debugger debugger = enDebuggers.nextElement();
				debugger.onBeginPipeline(domain, contextPipeline, pipelineDictionary, request);
			}
		}
	}

	public void onEndPipeline(Domain domain, Pipeline contextPipeline, PipelineDictionary pipelineDictionary, PipelineRequest request, PipelineResult pipelineResult)
	{
		if (isAnyDebuggerRegistered)
		{
			Enumeration<Debugger> enDebuggers = debuggers.elements();
			while (enDebuggers.hasMoreElements())
			{
				Debugger debugger = enDebuggers.nextElement();
				debugger.onEndPipeline(domain, contextPipeline, pipelineDictionary, request, pipelineResult);
			}
		}
	}
	
	public void onBeginSubPipeline(Domain domain, Pipeline contextPipeline, Pipeline subPipeline, AbstractPipelineNode currentNode, PipelineDictionary pipelineDictionary, PipelineRequest request)
	{
		if (isAnyDebuggerRegistered)
		{
			Enumeration<Debugger> enDebuggers = debuggers.elements();
			while (enDebuggers.hasMoreElements())
			{
				Debugger debugger = enDebuggers.nextElement();
				debugger.onBeginSubPipeline(domain, contextPipeline, subPipeline, currentNode, pipelineDictionary, request);
			}
		}
	}

	public void onEndSubPipeline(Domain domain, Pipeline contextPipeline, Pipeline subPipeline, AbstractPipelineNode currentNode, PipelineDictionary pipelineDictionary, PipelineRequest request)
	{
		if (isAnyDebuggerRegistered)
		{
			Enumeration<Debugger> enDebuggers = debuggers.elements();
			while (enDebuggers.hasMoreElements())
			{
				Debugger debugger = enDebuggers.nextElement();
				debugger.onEndSubPipeline(domain, contextPipeline, subPipeline, currentNode, pipelineDictionary, request);
			}
		}
	}

	public void onJumpPipeline(Domain domain, Pipeline contextPipeline, Pipeline jumpPipeline, AbstractPipelineNode currentNode, PipelineDictionary pipelineDictionary, PipelineRequest request)
	{
		if (isAnyDebuggerRegistered)
		{
			Enumeration<Debugger> enDebuggers = debuggers.elements();
			while (enDebuggers.hasMoreElements())
			{
				Debugger debugger = enDebuggers.nextElement();
				debugger.onJumpPipeline(domain, contextPipeline, jumpPipeline, currentNode, pipelineDictionary, request);
			}
		}
	}

	public void onInitPipelineProcessor(PipelineProcessor pipelineProcessor)
	{
		if (isAnyDebuggerRegistered)
		{
			Enumeration<Debugger> enDebuggers = debuggers.elements();
			while (enDebuggers.hasMoreElements())
			{
				Debugger debugger = enDebuggers.nextElement();
				debugger.onInitPipelineProcessor(pipelineProcessor);
			}
		}
	
	}

	public void onLoadPipeline(PipelineProcessor pipelineProcessor, Domain domain, String pipelineName)
	{
		if (isAnyDebuggerRegistered)
		{
			Enumeration<Debugger> enDebuggers = debuggers.elements();
			while (enDebuggers.hasMoreElements())
			{
				Debugger debugger = enDebuggers.nextElement();
				debugger.onLoadPipeline(pipelineProcessor, domain, pipelineName);
			}
		}
	}
	
	public void onReloadPipeline(PipelineProcessor pipelineProcessor, Domain domain, String pipelineName)
	{
		if (isAnyDebuggerRegistered)
		{
			Enumeration<Debugger> enDebuggers = debuggers.elements();
			while (enDebuggers.hasMoreElements())
			{
				Debugger debugger = enDebuggers.nextElement();
				debugger.onReloadPipeline(pipelineProcessor, domain, pipelineName);
			}
		}
		
	}
	
}
