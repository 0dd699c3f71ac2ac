package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponentsComparator;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.Sorter;

import java.util.Iterator;

/**
 * Loads the current staging process.
 * Output parameters:
 *            StagingProcess
 *            ComponentsIterator
 *            ContainsDBContent
 *            ContainsFSContent
 */
public class GetCurrentStagingProcess extends Pipelet
{
    // start declarations of class specific constants ----------------------------------------------
    /**
     * It contains all components, which should be excluded from the undo operation.
     */
    public static final String IO_NONUNDOCOMPONENTS_NAME       = "NonUndoComponents";

    /**
     * It contains the descriptive name of the staging process mode like 'undo'
     * or 'edit'.
     */
    public static final String IO_STAGINGPROCESSMODE_NAME      = "StagingProcessMode";

    /**
     * It contains the staging process.
     */
    public static final String IO_STAGINGPROCESS_NAME = "StagingProcess";

    /** Specifies if the staging process contains database content. */
    public static final String IO_CONTAINSDBCONTENT_NAME = "ContainsDBContent";

    /** Specifies if the staging process contains file system content. */
    public static final String IO_CONTAINSFSCONTENT_NAME = "ContainsFSContent";


    //--------------------------- Dictionary output names -----------------------------------------

    /**
     * It contains an iterator over all components of the current staging process.
     */
    public static final String DN_COMPONENTS_ITERATOR_ITERATOR = "ComponentsIterator";


    //--------------------------- Configuration value names ---------------------------------------

    /**
     * The configuration name whether to sort staging components.
     */
    public static final String CN_SORT_COMPONENTS = "SortComponents";


    // private attributes
    private StagingMgr stagingMgr = null;

    /**
     * Attributes from configuration (specified in xml file)
     */
    private String cfg_sortComponents = "";


    // public methods, event handler and life cycle methods ------------------------------------------
    
    /**
     * Initializes the GetCurrentStagingProcess pipelet.
     *
     * @throws PipelineInitializationException if a local error occurs.
     * @throws SystemException if a general error occurs.
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        // SortComponents is optional. Only "true", ignoring case, enables sorting, and a missing
        // value leaves the iterator unsorted.
        cfg_sortComponents = (String)getConfiguration().get(CN_SORT_COMPONENTS);

        stagingMgr = (StagingMgr)NamingMgr.getInstance().lookupManager("StagingMgr");
    }


    /**
     * The runtime method implementation.
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
		// retrive current staging process
		StagingProcess process = stagingMgr.getCurrentStagingProcess();

		// Without a current process, StagingProcess is not written to the dictionary. The iterator
		// is empty, both flags are "FALSE", and the pipelet still takes the success exit.
		if (process != null)
		{
            dict.put(IO_STAGINGPROCESS_NAME, process);

            Iterator components = process.createComponentsIterator();
            if ("true".equalsIgnoreCase(cfg_sortComponents))
            {
                // Replaces the iterator with one sorted by StagingProcessComponentsComparator.
                components = Sorter.sort(components, new StagingProcessComponentsComparator());
            }
            dict.put(DN_COMPONENTS_ITERATOR_ITERATOR, components);

            // The flags are the strings "TRUE" or "FALSE", not booleans. Each check opens its own
            // components iterator, so the iterator stored above is not consumed.
            dict.put(IO_CONTAINSDBCONTENT_NAME, containsContentType(process, "STAGINGTABLE"));
            dict.put(IO_CONTAINSFSCONTENT_NAME, containsContentType(process, "STAGINGDIRECTORY"));
		}
		else
		{
			dict.put(DN_COMPONENTS_ITERATOR_ITERATOR, Iterators.createEmptyIterator());
	        dict.put(IO_CONTAINSDBCONTENT_NAME, "FALSE");
			dict.put(IO_CONTAINSFSCONTENT_NAME, "FALSE");
		}

        return 1;
    }


	/**
	 * Checks if the current staging process contains content of the given type.
     *
     * @param process <code>StagingProcess</code> whose components are checked.
     * @param contentType content type, "STAGINGTABLE" or "STAGINGDIRECTORY".
     *
     * @return <code>"TRUE"</code> if the staging process contains staging groups of the given content type,
     *         <code>"FALSE"</code> for all other cases.
	 */
    protected String containsContentType(StagingProcess process, String contentType)
		throws SystemException
	{
        Iterator components = process.createComponentsIterator();
        while (components.hasNext())
        {
            StagingProcessComponent component = (StagingProcessComponent)components.next();
        
            // The content type match is exact and case-sensitive, and the loop stops at the first
            // matching component.
            if (component.getStagingGroup().getContentType().equals(contentType))
            {
                Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Current staging process contains content from type " + contentType);
                return "TRUE";
            }
        }
        
        Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Current staging process does not contain content from type " + contentType);

        return "FALSE";
	}
}
