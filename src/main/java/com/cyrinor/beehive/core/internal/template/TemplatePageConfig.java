package com.cyrinor.beehive.core.internal.template;

/**
 * This class is used to configure the template execution. 
 *
 */
public class TemplatePageConfig
{
	/**
	 * A new instance pairs "text/plain" with index 0; only setEncodingType recomputes the index
	 * from the type.
	 */
	private String encodingType      = "text/plain";
	private int    idxEncodingType   = 0;
    private boolean  showErrorMessage  = true;


	public TemplatePageConfig()
	{
	}


	public TemplatePageConfig(String encodingType,
							  boolean showErrorMessage)
	{
		// Routed through the setter so the encoding index is derived from the type, exactly as
		// with a later change.
		setEncodingType(encodingType);

		this.showErrorMessage = showErrorMessage;
	}

	/**
     * Sets the template encoding.
     * 
     * @param type
     *            template encoding type
     */
	public void setEncodingType(String type)
	{
        // A null type becomes "text/plain". That matches none of the checks below, so the index is
        // -1.
        this.encodingType = type == null ? "text/plain" : type;

        // check for supported encodings and set encoding type for further processing of template tag attributes
		if ("text/html".equalsIgnoreCase(encodingType)) idxEncodingType = 0;
		else if ("text/xml".equalsIgnoreCase(encodingType)) idxEncodingType = 1;
		else if (encodingType.toLowerCase().indexOf("wml") != -1) idxEncodingType = 2;
		else if ("application/xhtml+xml".equalsIgnoreCase(encodingType)) idxEncodingType = 3;
        else idxEncodingType = -1;
	}
	
	/**
	 * Returns the template encoding index related to the
	 * encoding of XML template elements.
	 */
	public int getEncodingTypeIndex()
	{
		return idxEncodingType;
	}
	
	

	/**
     * Sets the rendering of error messages.
     * 
	 * @param showErrorMessage
     */
	public void setShowErrorMessage(boolean showErrorMessage)
	{
		this.showErrorMessage = showErrorMessage;
	}


	/**
     * True if template errors are rendered, otherwise false
     * 
     * @return boolean true if errors are rendered, otherwise false
	 */
	public boolean getShowErrorMessage()
	{
		return showErrorMessage;
	}
}
