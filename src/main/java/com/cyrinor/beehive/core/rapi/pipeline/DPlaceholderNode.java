package com.cyrinor.beehive.core.rapi.pipeline;

import java.io.Serializable;

/** Class for the placeholder nodes.
  */
public class DPlaceholderNode extends DNode implements Serializable {

	private static final long serialVersionUID = 1L;

    /** The proposed pipelet name (not the class name).
      */
    private String proposedPipeletName;

    /**
     * setter for the proposed pipelet name. not the class name!
     *
     * @param proposedPipeletName
     */
    public void setProposedPipeletName(String proposedPipeletName)
    {
        // Stored as given, including null. This is a pipelet name, not a class name, and both
        // codecs carry it in the element proposedPipeletName.
        this.proposedPipeletName = proposedPipeletName;
    }

    /**
     * getter for the proposed pipelet name. not the class name!
     *
     * @return the proposed pipelet name
     */
    public String getProposedPipeletName()
    {
        return this.proposedPipeletName;
    }

}
