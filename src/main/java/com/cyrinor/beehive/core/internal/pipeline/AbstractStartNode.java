package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.rapi.pipeline.DNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DStartParameter;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Common state of pipeline start nodes: session mode, call mode, declared parameters and the
 * default dictionary values.
 */
public abstract class AbstractStartNode extends AbstractPipelineNode {
  
  protected String name;
  /**
   * Only 0, 1 or 2. The String setter stores the index of the matching name in
   * SessionModes.SESSION_MODES.
   */
  protected int sessionMode = 0;
  protected boolean intermediateStartNode = false;
  
  
  protected List<DStartParameter> requiredParams;
  protected List<DStartParameter> optionalParams;
  protected Set<String> parameterNames;
  protected boolean isStrict;
  protected CallMode callMode;
  
  
  /**
   * Filled on the first call to textValue(); later changes to the name are not reflected.
   */
  private String text;  // Cache of textValue()
  
  // ~ Ctors
  // ---------------------------------------------------------------------------
  
  /**
   * Create new node.
   * @param pipeline        Pipeline of the node
   * @param node            Node descriptor
   */
  public AbstractStartNode(final Pipeline pipeline, final DNode node) {
    super(pipeline, node);
  }
  
/**
   * Returns the <code>SessionMode</code> for this start node.
 * @return Value of <code>SessionMode</code> property
 */
public int getSessionMode() {
    return sessionMode;
}

/**
 * @param sessionMode
 *            Value for the <code>SessionMode</code> property
 */
public void setSessionMode(final int sessionMode) {
    // sort out incorrect values
    if (!((sessionMode == 0) || (sessionMode == 1) || (sessionMode == 2))) {
        // Invalid values keep the previous mode. Nothing is thrown, but error() marks the whole
        // pipeline as not executable.
        error("Session mode unknown (" + sessionMode + ")");
    } else {
        this.sessionMode = sessionMode;
    }
}

/**
 * Set Session Mode
 * @param sessionMode Value for the <code>SessionMode</code> property
 */
public void setSessionMode( String sessionMode ) {
    if( sessionMode != null )
    {
        for( int i=0; i<SessionModes.SESSION_MODES.length; i++ ) {
            // Matching ignores case; the first matching name decides.
            if( SessionModes.SESSION_MODES[i].equalsIgnoreCase( sessionMode ) ) {
                this.sessionMode = i;
                return;
            }
        }
    }
    // A null or unknown name keeps the previous mode and is only logged; unlike the int setter,
    // the pipeline stays executable.
    Logger.error(this,"Invalid session mode: {}",sessionMode);
}

protected void setName(String name) {
    this.name = name;
}

public String getName() {
    return name;
}

/**
 * Determines if this start node is an intermediate one.
 * @return <code>true</code> if this start node is an
 * intermediate one.
 */
public boolean isIntermediate() {
    return intermediateStartNode;
}

/**
 * Explicitly sets the flag for an intermediate start node.
 * @param isIntermediate The flags whether the node is intermediate.
 */
public void setIntermediate(final boolean isIntermediate) {
    intermediateStartNode = isIntermediate;
}


  /**
   * Determines if the call mode of this start node is public.
   * @return True if the call mode is {@link CallMode#PUBLIC}.
   */
  public boolean isPublic() {
    return (callMode==CallMode.PUBLIC);
  }

/**
 * @return the callMode
 */
public CallMode getCallMode() {
    return callMode;
}

/**
 * Returns a collection containing the definitions for the required parameters
 * of this start node.
 * 
 * 
 * @return a collection containing the definitions for the required parameters
 *         of this start node. If in non-strict mode, an empty collection is
 *         returned.
 */
public Collection<DStartParameter> getRequiredParameters() {
    // In non-strict mode the result is empty even when requiredParams is set.
    if (this.isStrict) {
        return this.requiredParams;
    } else {
        return Collections.emptyList();
    }
}

/**
 * Returns a collection containing the definitions for the optional parameters
 * of this start node.
 * 
 * 
 * @return a collection containing the definitions for the optional parameters
 *         of this start node. If in non-strict mode, an empty collection is
 *         returned.
 */
public Collection<DStartParameter> getOptionalParameters() {
    if (this.isStrict) {
        return this.optionalParams;
    } else {
        return Collections.emptyList();
    }
}

  
 /**
   * Return a human-readable text representation of this start node.
   * @return a human-readable text representation of this start node.
   */
  public String textValue() {
    if (text == null) {
      final StringBuilder buf = new StringBuilder();
      final DPipelineIdentifier id = getPipeline().getPipelineIdentifier();
      buf.append(id.getPipelineName());
      buf.append("-");
      buf.append(getName());
      buf.append(" (");
      final int type = id.getPipelineSetIdentifier().getType();
      // Type 1 is labelled "Cartridge ", type 0 "Domain ", and any other type gets no label, e.g.
      // "Pipe-Start (Cartridge core)".
      if (type == 1) {
        buf.append("Cartridge ");
      } else if (type == 0) {
        buf.append("Domain ");
      }
      buf.append(id.getPipelineSetIdentifier().getId());
      buf.append(")");
      text = buf.toString();
    }
    return text;
  }
  
  
  
  /**
   * Add predefined defaults to this dictionary. Verify for each one whether the
   * start node is defined to contain that value. This prevents conflicts if
   * the application programmer uses the same name for a node input parameter.
   * 
   * @param dictionary
   *            The dictionary to add the defaults to
   */
  protected void addDefaultValues(final PipelineDictionary dictionary) {
      // There must be a current request with a session; either one being null ends in a
      // NullPointerException.
      final Request fwRequest = Request.getCurrent();

      this.putIfNotdeclared(dictionary, "CurrentRequest", fwRequest);
      
      final Session session = fwRequest.getSession();
      this.putIfNotdeclared(dictionary, "CurrentSession", session);
      this.putIfNotdeclared(dictionary, "CurrentUser", session.getUser());
          
      this.putIfNotdeclared(dictionary, "CurrentDomain", fwRequest.getExecutionSite());
  }
  
  private void putIfNotdeclared(PipelineDictionary dictionary, String key, Object value) {
      // In strict mode a declared parameter of the same name is left alone and parameterNames must
      // be set. In non-strict mode the default always overwrites.
      if (!this.isStrict || !this.parameterNames.contains(key)) {
          dictionary.put(key, value);
      }
  }

}
