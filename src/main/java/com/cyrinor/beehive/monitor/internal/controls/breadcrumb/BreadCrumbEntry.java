/*
 * Describes one breadcrumb step: an ID used for matching, a pipeline name and start node that
 * getPipeline joins as "name-node", and optional pipeline parameters. keysCache snapshots the
 * parameter keys so that the numbered accessors can reach the first three keys by position, in the
 * map key set's iteration order.
 */
package com.cyrinor.beehive.monitor.internal.controls.breadcrumb;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class BreadCrumbEntry {
  
  String id;
  
  String pipelineName;
  String pipelineStartNode;
  
  Map pipelineParams;
  
  Vector keysCache;
  
  /**
   * With this constructor, pipelineParams and keysCache stay null, so call the parameter accessors
   * only on entries built with the four-argument constructor.
   */
  public BreadCrumbEntry(String anID,
      String aPipelineName,
      String aPipelineStartNode) {
    
    id = anID;
    pipelineName = aPipelineName;
    pipelineStartNode = aPipelineStartNode;
  }
  
  public BreadCrumbEntry(String anID,
      String aPipelineName,
      String aPipelineStartNode,
      Map aPipelineParams) {
    
    this(anID, aPipelineName, aPipelineStartNode);
    
    pipelineParams = aPipelineParams;
    // The keys are copied once, so keys added to the map later are not reachable through the
    // numbered accessors, while getPipelineParameterValue still reads the live map.
    keysCache = new Vector(aPipelineParams.keySet());
  }
  
  public String getID() {
    return id;
  }
  
  public String getPipeline() {
    return pipelineName + "-" + pipelineStartNode;
  }
  
  public String toString() {
    return id + " : " + getPipeline();
  }
  
  public String getPipelineParameterValue(String aKey) {
    return (String)pipelineParams.get(aKey);
  }
  
  public String getPipelineParameterKey1() {
    // Returns null when there are no keys; the 2 and 3 variants check for at least two and three
    // keys.
    if (keysCache.size() < 1) return null;
    return (String)keysCache.elementAt(0);
  }
  
  public String getPipelineParameterValue1() {
    if (keysCache.size() < 1) return null;
    return getPipelineParameterValue((String)keysCache.elementAt(0));
  }
  
  public String getPipelineParameterKey2() {
    if (keysCache.size() < 2) return null;
    return (String)keysCache.elementAt(1);
  }
  
  public String getPipelineParameterValue2() {
    if (keysCache.size() < 2) return null;
    return getPipelineParameterValue((String)keysCache.elementAt(1));
  }
  
  public String getPipelineParameterKey3() {
    if (keysCache.size() < 3) return null;
    return (String)keysCache.elementAt(2);
  }
  
  public String getPipelineParameterValue3() {
    if (keysCache.size() < 3) return null;
    return getPipelineParameterValue((String)keysCache.elementAt(2));
  }
  
  public Map getPipelineParameter() {
    return pipelineParams;
  }
  
  public Iterator createPipelineParameterKeysIterator() {
    return pipelineParams.keySet().iterator();
  }
  
}
