package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Class representing the pipeline set belonging to a (sub-)domain.
 *
 */
public class DomainPipelineSet
{

  private Domain pipelineDomain;

  /**
   * Keyed by pipeline name, with Pipeline values. Hashtable accepts no null key or value, so
   * putPipeline rejects a null pipeline or name before storing anything.
   */
  private Hashtable pipelines;

  /**
   * Constructor for DomainPipelineSet.
   */
  public DomainPipelineSet(Domain aPipelineDomain)
  {
    pipelineDomain = aPipelineDomain;
    pipelines = new Hashtable();
  }

  /**
   * Returns the domain, which is associated with this pipeline domain.
   */
  public Domain getPipelineDomain()
  {
    return pipelineDomain;
  }

  /**
   * Puts a new pipeline into this domain. If a pipeline with the same
   * name is already in place, then an exception is thrown.
   */
  public void putPipeline(Pipeline aPipeline) throws PipelineInitializationException
  {
    String pipelineName = null;

    // The assignment inside the condition reads the name once. The null check and the map key
    // below therefore use the same value.
    if (aPipeline == null || (pipelineName = aPipeline.getName()) == null)
    {
      throw new PipelineInitializationException("Invalid pipeline argument.");
    }

    // An existing pipeline is never replaced. A caller that wants to swap one must call
    // removePipeline first.
    if (pipelines.get(pipelineName) == null)
    {
      pipelines.put(pipelineName, aPipeline);
    }
    else
    {
      throw new PipelineInitializationException("A pipeline already exists with this name: " + pipelineName);
    }
  }

  /**
   * Returns the pipeline with the given name or null if
   * no pipeline with that name exists in this pipeline domain.
   */
  public Pipeline getPipeline(String aName)
  {
    return (Pipeline)pipelines.get(aName);
  }

  /**
   * Removes the pipeline with a name from the pipeline domain.
   *
   * @return  the pipeline that was removed or null if this pipeline domain
   *          does not have a pipeline with that name.
   */
  public Pipeline removePipeline(String aName)
  {
    return (Pipeline)pipelines.remove(aName);
  }

  /**
   * Creates and returns an iterator for all pipelines defined in this
   * pipeline domain.
   */
  public Iterator createPipelineIterator()
  {
    return Iterators.createIterator(pipelines);
  }

  /** Returns the String representation of this pipeline domain
   *
   * @return String  string representation of the pipeline domain
   */
  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("[DomainPipelineSet]\n");

    // Each pipeline's own toString supplies its separators. Only one newline is added after the
    // last one.
    Iterator it = createPipelineIterator();
    Pipeline p = null;
    while (it.hasNext())
    {
      p = (Pipeline)it.next();
      buffer.append(p.toString());
    }
    buffer.append('\n');
    return buffer.toString();
  }

}
