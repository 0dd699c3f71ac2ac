package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * In order to implement non-HTML responses, such as plain-text or XML output,
 * the interaction node allows for custom InteractionProcessors to be specified
 * in order to hook into the standard output mechanism of a rendering pipeline.
 *
 */
public interface InteractionProcessor
{

  /**
   * The processor allows for reading pipeline variables and subsequently
   * generate custom output.
   * @throws InteractionProcessorException in case of errors
   */
  void executeInteraction( PipelineDictionary aPipelineDictionary )
      throws InteractionProcessorException;

}
