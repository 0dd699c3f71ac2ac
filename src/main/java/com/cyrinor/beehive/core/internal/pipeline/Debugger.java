package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;

/**
 * Listener for pipeline events, called by DebuggingService on every registered implementation in
 * registration order. For the two boolean hooks, the first implementation that returns false stops
 * the loop, and later implementations are not asked for that node. All other hooks reach every
 * implementation. Exceptions thrown by an implementation are not caught by DebuggingService, so
 * they reach the pipeline code that raised the event and skip the remaining implementations.
 * onBeginSubPipeline is raised by CallNode after the call stack entry is pushed and before the sub
 * pipeline's start node runs. With no implementation registered, no hook is called.
 */
public interface Debugger
{
	/**
	 * Signals the abstract node execution has not yet started.
	 * 
	 * @param domain the domain which executes the pipeline
	 * @param contextPipeline the context pipeline where the node belongs to
	 * @param currentNode the current node which is going to be executed
	 * @param pipelineDictionary the pipeline dicionary used for executing the node
	 * @param request the request used for executing the node
	 * @return <code>false</code> to prevent the execution of the current node;
	 *         <code>true</code> otherwise.
	 */
	public boolean onBeforeNode(Domain domain, Pipeline contextPipeline, AbstractPipelineNode currentNode, PipelineDictionary pipelineDictionary, PipelineRequest request);
	
	/**
	 * Signals the abstract node execution has already finished.
	 * 
	 * @param domain the domain which executes the pipeline
	 * @param contextPipeline the context pipeline where the node belongs to
	 * @param currentNode the current node which was executed
	 * @param pipelineDictionary the pipeline dicionary used for executing the node
	 * @param request the request used for executing the node
	 * @param transition the transition that will be performed as result of the node execution
	 * @return Return <code>false</code> to prevent the triggering of the next node determined
	 *         by <code>transition</code>; <code>true</code> otherwise.
	 */
	public boolean onAfterNode(Domain domain, Pipeline contextPipeline, AbstractPipelineNode currentNode, PipelineDictionary pipelineDictionary, PipelineRequest request, Transition transition);
	
	/**
	 * Signals the pipeline execution has failed.
	 * 
	 * @param domain the domain which executes the pipeline
	 * @param contextPipeline the context pipeline top be executed
	 * @param lastNode the last node which was executed
	 * @param pipelineDictionary the pipeline dicionary used for executing the node
	 * @param request the request used for executing the node
	 * @param t the pipeline exception
	 */
	public void onPipelineException(Domain domain, Pipeline contextPipeline, AbstractPipelineNode lastNode, PipelineDictionary pipelineDictionary, PipelineRequest request, Throwable t);
	
	/**
	 * Signals to begin executing the context pipeline
	 * 
	 * @param domain the domain which executes the pipeline
	 * @param contextPipeline the context pipeline top be executed
	 * @param pipelineDictionary the pipeline dicionary to be used for executing the pipeline
	 * @param request the request to be used for executing the pipeline
	 */
	public void onBeginPipeline(Domain domain, Pipeline contextPipeline, PipelineDictionary pipelineDictionary, PipelineRequest request);
				
	/**
	 * Signals when the execution of the context pipeline is finished.
	 * 
	 * @param domain the domain which executes the pipeline
	 * @param contextPipeline the context pipeline which has finished executing
	 * @param pipelineDictionary the pipeline dicionary used for executing the pipeline
	 * @param request the request used for executing the pipeline
	 * @param pipelineResult the result of the current pipeline execution
	 */
	public void onEndPipeline(Domain domain, Pipeline contextPipeline, PipelineDictionary pipelineDictionary, PipelineRequest request, PipelineResult pipelineResult);
		
	/**
	 * Signals a sub-pipeline is to be executed by a call node
	 * 
	 * @param domain the domain which executes the pipeline
	 * @param contextPipeline the 'calling' pipeline
	 * @param subPipeline the pipeline that will be called
	 * @param currentNode the node causing the call i.e. CallNode
	 * @param pipelineDictionary the pipeline dicionary to be used for executing <code>subPipeline</code>
	 * @param request the request to be used for executing <code>subPipeline</code>
	 */
	public void onBeginSubPipeline(Domain domain, Pipeline contextPipeline, Pipeline subPipeline, AbstractPipelineNode currentNode, PipelineDictionary pipelineDictionary, PipelineRequest request);
	
	/**
	 * Signals return from the execution of a sub-pipeline.
	 * 
	 * @param domain the domain which executes the pipeline
	 * @param contextPipeline the 'calling' pipeline
	 * @param subPipeline the pipeline that will be called
	 * @param currentNode the node causing the return from the sub-pipeline
	 * @param pipelineDictionary the pipeline dicionary used to execute <code>subPipeline</code>
	 * @param request the request used to execute <code>subPipeline</code>
	 */
	public void onEndSubPipeline(Domain domain, Pipeline contextPipeline, Pipeline subPipeline, AbstractPipelineNode currentNode, PipelineDictionary pipelineDictionary, PipelineRequest request);
	
	/**
	 * Signals a jump to a pipeline.
	 * 
	 * @param domain the domain which executes the pipeline
	 * @param contextPipeline the 'calling' pipeline
	 * @param jumpPipeline the pipeline to jump to
	 * @param currentNode the node causing the jump, i.e. JumpNode
	 * @param pipelineDictionary the pipeline dicionary used to execute <code>jumpPipeline</code>
	 * @param request the request used to execute <code>jumpPipeline</code>
	 */
	public void onJumpPipeline(Domain domain, Pipeline contextPipeline, Pipeline jumpPipeline, AbstractPipelineNode currentNode, PipelineDictionary pipelineDictionary, PipelineRequest request);

	/**
	 * Signals the initialization of the pipeline processor.
	 *  
	 * @param pipelineProcessor the pipeline processor
	 */
	public void onInitPipelineProcessor(PipelineProcessor pipelineProcessor);
	
	/**
	 * Signals the registration of a pipeline to the pipeline processor.
	 * 
	 * @param pipelineProcessor the pipeline processor
	 * @param domain the domain where <code>pipelineName</code> is to be registered
	 * @param pipelineName the pipeline to register
	 */
	public void onLoadPipeline(PipelineProcessor pipelineProcessor, Domain domain, String pipelineName);
	
	/**
	 * Signals the re-registration of a pipeline to the pipeline processor.
	 *
	 * @param pipelineProcessor the pipeline processor
	 * @param domain the domain where <code>pipelineName</code> is to be reloaded
	 * @param pipelineName the pipeline to (re-)register
	 */
	public void onReloadPipeline(PipelineProcessor pipelineProcessor, Domain domain, String pipelineName);
}
