package com.cyrinor.beehive.core.rapi.pipeline;

import java.io.Serializable;

/**
 *  Localized description of a pipelet node.
 */
public class DPipeletNodeDesc
    extends DNodeDesc
    implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Read and written as the customName child element by the codecs in this package.
     */
    private String customName;


    /**
     * Sets the customName.
     * @param customName the customName to set.
     */
    public void setCustomName(String customName)
    {
        this.customName = customName;
    }


    /**
     * Returns the customName.
     * @return The customName.
     */
    public String getCustomName()
    {
        return this.customName;
    }

}
