package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;

/**
 * Instances of this exception are thrown when the pipeline encounters a problem
 * executing an interaction node handler.
 *
 */
public class InteractionProcessorException extends PipelineExecutionException
{

  /**
   * Construct a new instance of the receiver.
   */
  public InteractionProcessorException()
  {
    super();
  }

  /**
   * Construct a new instance of the receiver.
   * @param aMessage message explaining this exception
   */
  public InteractionProcessorException(String aMessage)
  {
    super(aMessage);
  }

  /**
   * Construct a new instance of the receiver with given message and cause.
   * @param aMessage message explaining this exception
   * @param aCause root exception (cause)
   */
  public InteractionProcessorException(String aMessage, Exception aCause)
  {
    // The cause is kept. Since this extends PipelineExecutionException, callers catching that type
    // receive the root failure of the interaction too.
    super(aMessage, aCause);
  }

}
