package com.cyrinor.beehive.core.pipelet.process;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.process.ProcessChain;
import com.cyrinor.beehive.core.capi.process.ProcessChainMgr;
import com.cyrinor.beehive.core.capi.process.ProcessConstants;

import java.io.File;

import javax.inject.Inject;

/**
 * This pipelet loads a process chain in XML format and initializes the
 * process chain instance. The result value can be:
 * <ul>
 * <li><code>notfound</code> if the process chain file could not be found
 * <li><code>error</code> if the process chain file has an incorrect format
 * <li>otherwise, <code>next</code>
 * </ul>
 */
public class LoadXmlProcessChain extends Pipelet
{
	/**
	 * Input parameter: the XML file name of the process chain. The file needs
	 * to be in the "shared" directory. This parameter is mandatory.
	 */
    public static final String DN_XML_FILE_NAME = "XmlFileName";

    /**
     * Output parameter: the process chain that has been loaded
     */
    public static final String DN_PROCESS_CHAIN = "ProcessChain";

    /**
     * Optional input parameter: the domain used for the process chain if
     * <code>ProcessChainDomain</code> is omitted.
     */
    public static final String DN_CURRENT_DOMAIN = "CurrentDomain";

    /**
     * Optional input parameter: the domain associated with the process chain. If
     * this value is omitted <code>CurrentDomain</code> is used.
     */
    public static final String DN_PROCESS_CHAIN_DOMAIN = "ProcessChainDomain";

    /**
     * Reference to the pipeline dictionary field referencing the process chain
     * result.
     */
    public static final String DN_PROCESS_CHAIN_RESULT = "ProcessChainResult";

    /**
     * Reference to the service for processes. The service is retrieved via dependency
     * injection.
     */
    @Inject
    private ProcessChainMgr processMgr;

	/**
	 * Executes the pipelet.
	 * 
	 * @param dict
	 *            reference to the pipeline dictionary
	 * @return 1 PIPELETNEXT if the process chain has been created successfully,
	 *         or 2 PIPELETERROR if the process chain could not be loaded
	 */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
    		// ProcessChainDomain takes precedence, and CurrentDomain is used only as a fallback.
    		// At least one of the two must be present.
    		Domain processChainDomain = (Domain) dict.get(DN_PROCESS_CHAIN_DOMAIN);
    		Domain currentDomain = (Domain) dict.get(DN_CURRENT_DOMAIN);
		if (processChainDomain == null)
		{
		    if(currentDomain == null) 
		    {
                throw new PipeletExecutionException("Mandatory " +
                        "input parameter 'CurrentDomain' or 'ProcessChainDomain' " +
                        "not available in pipeline dictionary.");		    	
		    }
    		else 
    		{
    			processChainDomain = currentDomain;
    		}
    	}
    		
		

	// get mandatory XML file name
	String xmlFileName = (String) dict.get(DN_XML_FILE_NAME);
	if (null == xmlFileName)
	{
	    throw new PipeletExecutionException("Mandatory " +
	    		"input parameter '" + DN_XML_FILE_NAME + "' " +
			    "not available in pipeline dictionary.");
	}

	// extend the xml file name
	String filename = FileUtils.getSharedDirectory() + File.separatorChar +
	    xmlFileName;

	// load process chain
	ProcessChain chain = processMgr.loadChain(processChainDomain, filename);

	// The file name is always appended to the shared directory, e.g. "import.xml" becomes the
	// shared directory, a separator, then "import.xml". A null chain is the only failure signal
	// from loadChain.
	if (chain == null)
	{
	    File xmlFile = new File(filename);
	    // A file that exists but did not load yields STATUS_ERROR, and an absent file yields
	    // STATUS_NOTFOUND. In both cases no ProcessChain is put into the dictionary.
	    if (xmlFile.exists())
		dict.put(DN_PROCESS_CHAIN_RESULT, ProcessConstants.STATUS_ERROR);
	    else
	        dict.put(DN_PROCESS_CHAIN_RESULT, ProcessConstants.STATUS_NOTFOUND);
	    // Both failures share exit 2. The status in ProcessChainResult is the only way to tell
	    // them apart.
	    return 2;
	}

	// put chain into dictionary
	dict.put(DN_PROCESS_CHAIN, chain);

	// return 'next'
	return 1;
    }

}
