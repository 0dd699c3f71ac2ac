package com.cyrinor.beehive.core.capi.impex;

/**
 * This is the super class for ExportIteratorDeterminer for determing 
 * the appropriate iterator for element queries.
 */
public abstract class ExportIteratorDeterminer
{
	/**
	 * The controller
	 */
    protected Controller controller;

    /**
     * Field logger.
     */
    protected ImpexLogger logger;

	/**
	 * Holds statistical information about the processed XML document.
	 * In case of no statistics are provided a new instance of {@link XMLStatistics} is
	 * created. This prevents unnecessary checks for {@code null} in the code.
	 */
	protected XMLStatistics xmlStatistics;

    /**
     * Field elementName. The requested XML element.
     */
    protected String elementName;

    public boolean prepare(Controller aController, final XMLStatistics aXmlStatistics, final String aElement)
    {
        this.controller = aController;
	    this.xmlStatistics = aXmlStatistics;
        this.elementName = aElement;

        // The fields above are already overwritten when this returns false.
        if (aController == null)
        {
            return false;
        }

	    if (this.xmlStatistics == null)
	    {
		    this.xmlStatistics = new XMLStatistics();
	    }

        if (this.elementName == null || "".equals(this.elementName))
        {
            // A null or empty name becomes "unknown", so later code never sees null here.
            this.elementName = "unknown";
        }

        // For each DETERMINER a different LOGFACILITY can be defined
        String anID = aController.retrieveConfigurationStringValue("Determiner.LogFacility", aController.getPipeletID());

        if (anID == null)
        {
            anID = aController.retrieveConfigurationStringValue("Determiner.LogFacility", aController.getPipeletID());
        }

        // No LOGFACILITY for the DETERMINER was declared
        if (anID == null)
        {
            // The general LogFacility key is the last fallback. If it is also absent, getLogger
            // receives null.
            anID = aController.retrieveConfigurationStringValue("LogFacility", aController.getPipeletID());
        }

        this.logger = aController.getLogger(anID);

        // Without a logger, prepare fails even though all other fields are set.
        if (this.logger == null)
        {
            return false;
        }

        return true;
    }

    /**
     * @return Object representation for the iterator to use
     */
    public abstract Object getIterator();
}
