package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.common.DObject;

import java.io.Serializable;

/**
 * Value holder for a template reference: a name, a name key and two flags.
 */
public class DTemplate extends DObject
	implements Serializable
{
	/**
	 * A fixed UID keeps serialized forms readable across builds, as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L; 
	
    /** holds the value of property templateName */
    private String templateName;

    /** holds the value of property templateNameKey */
    private String templateNameKey;

    /** holds the value of property dynamic */
    private boolean dynamic;

    /** holds the value of property buffered */
    private boolean buffered;

	/**
	 * Creates a new instance of <code>DTemplate</code>.
	 */
	public DTemplate()
	{
		// Properties start as null or false. The codecs leave a property at that default when its
		// element is absent.
		super();
	}

    /**
     * Setter for property templateName.
     * @param templateName New value of property templateName.
     */
    public void setTemplateName(String templateName)
    {
        this.templateName = templateName;
    }

    /**
     * Getter for property templateName.
     * @return Value of property templateName.
     */
    public String getTemplateName()
    {
        return this.templateName;
    }

    /**
     * Setter for property templateNameKey.
     * @param templateNameKey New value of property templateNameKey.
     */
    public void setTemplateNameKey(String templateNameKey)
    {
        this.templateNameKey = templateNameKey;
    }

    /**
     * Getter for property templateNameKey.
     * @return Value of property templateNameKey.
     */
    public String getTemplateNameKey()
    {
        return this.templateNameKey;
    }

    /**
     * Setter for property dynamic.
     * @param dynamic New value of property dynamic.
     */
    public void setDynamic(boolean dynamic)
    {
        this.dynamic = dynamic;
    }

    /**
     * Getter for property dynamic.
     * @return Value of property dynamic.
     */
    public boolean isDynamic()
    {
        return this.dynamic;
    }

    /**
     * Setter for property buffered.
     * @param buffered New value of property buffered.
     */
    public void setBuffered(boolean buffered)
    {
        this.buffered = buffered;
    }

    /**
     * Getter for property buffered.
     * @return Value of property buffered.
     */
    public boolean isBuffered()
    {
        return this.buffered;
    }

}
