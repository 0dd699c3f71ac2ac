package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.pipeline.CallStackEntry;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.util.Iterator;

/**
 * The pipelet uses the form fields to identify buttons or hyperlinks that causes the
 * submission of the form.
 * Submitting the form is the only way to initialize a jump to a different pipeline
 * start node. The jump position is put into the dictionary in parameter SelectionKey
 * so that the pipeline engine will decide to jump to this point thus realising
 * branching automatism.
 */
public class DispatchFormAction extends Pipelet
{

    /**
     * Input paramter: the first key name for dispatching to other pipelines.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
     */
    public static final String IO_KEY_0_NAME="Key_0";

    /**
     * Input paramter: the second key name for dispatching to other pipelines.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
     */
    public static final String IO_KEY_1_NAME="Key_1";

    /**
     * Input paramter: the third key name for dispatching to other pipelines.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
     */
    public static final String IO_KEY_2_NAME="Key_2";

    /**
     * Input paramter: the fourth key name for dispatching to other pipelines.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
     */
    public static final String IO_KEY_3_NAME="Key_3";

    /**
     * Input paramter: the fifth key name for dispatching to other pipelines.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
     */
    public static final String IO_KEY_4_NAME="Key_4";

    /**
     * Input paramter: the sixth key name for dispatching to other pipelines.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
     */
    public static final String IO_KEY_5_NAME="Key_5";

    /**
     * Input paramter: the seventh key name for dispatching to other pipelines.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
     */
    public static final String IO_KEY_6_NAME="Key_6";

    /**
     * Input paramter: the eighth key name for dispatching to other pipelines.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
     */
    public static final String IO_KEY_7_NAME="Key_7";

    /**
     * Input paramter: the ninth key name for dispatching to other pipelines.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
     */
    public static final String IO_KEY_8_NAME="Key_8";

    /**
     * Input paramter: the tenth key name for dispatching to other pipelines.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
     */
    public static final String IO_KEY_9_NAME="Key_9";

    /**
     * Output key: key used to store the alias key for a traversal of the pipeline.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
     */
    public static final String IO_SELECTIONKEY_NAME="SelectionKey";

    /**
     * Configuration: default prefix to the hyperlink name: sequence number digit.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
     */
    public static final String IO_DEFAULT_PAGE_NUMBER_PREFIX_NAME="DefaultPageNumberPrefix";

    /**
     * Input key: the configured paging prefix for page number.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
     */
    public static final String IO_PAGE_NUMBER_PREFIX_NAME="PageNumberPrefix";

    /**
     * Output key: key name for storing the analized page number for the paging.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
     */
    public static final String IO_PAGE_NUMBER_NAME="PageNumber";

    /**
     * Configuration: default prefix to the hyperlink name: page size number digit.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
     */
    public static final String IO_DEFAULT_PAGE_SIZE_PREFIX_NAME="DefaultPageSizePrefix";

	/**
	 * Input key: the configured paging prefix for page size.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
	 */
	public static final String IO_PAGE_SIZE_PREFIX_NAME = "PageSizePrefix";

	/**
	 * Output key: the key name for storing the analyzed page size number for 
	 * the paging.
	 * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
	 */
    public static final String IO_PAGE_SIZE_NAME="PageSize";

    /**
     * Configuration key: defines the jump position for a paging activity.
     * 
     * To receive a key parameter name with a non standard name you can set an 
     * input parameter 'Key_#' with a different name. In default case the 
     * pipelet expects a key name 'Key_0' or resp. the next keys but higher 
     * up to 'Key_9'.
     */
    public static final String IO_PAGING_PIPELINE_NAME="PagingPipeline";

    // set by Java initialization (through get(....))
    private String cfg_pagingPipeline;              // the place to jump on pagingrequests

    /**
     * May be null. Page-number detection then runs only if the dictionary supplies
     * PageNumberPrefix.
     */
    private String cfg_defaultPageNumberPrefix;     // default prefix of page number form keys

    /**
     * May be null. Page-size detection then runs only if the dictionary supplies PageSizePrefix.
     */
    private String cfg_defaultPageSizePrefix;       // default prefix of page size form keys

    /**
     * Bounds both the button keys Key_0..Key_9 and the targets OutValue_0..OutValue_9. Index i of
     * one always pairs with index i of the other.
     */
    public static final int MAX = 10;               // max number of keys

    public static final String KEYNAMEPREFIX="Key_";

    public static final String CONFIG_OUT_VALUE_PREFIX = "OutValue_";

    /**
     * Configured targets, indexed like the keys. A missing OutValue_i leaves a null entry.
     */
    private String[] outValues = new String[MAX];

    //for draw default button
    public static final String DN_DEFAULT_BUTTON="DefaultButton";


    /**
     * Configuration is read once here. Per-request overrides come only from the dictionary in
     * execute().
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        cfg_pagingPipeline=(String) getConfiguration().get(IO_PAGING_PIPELINE_NAME);
        cfg_defaultPageNumberPrefix=(String) getConfiguration().get(IO_DEFAULT_PAGE_NUMBER_PREFIX_NAME);
        cfg_defaultPageSizePrefix=(String) getConfiguration().get(IO_DEFAULT_PAGE_SIZE_PREFIX_NAME);

        // additional processing
        initializeWithConfigurations();
    }


    public int execute( PipelineDictionary dict ) throws PipeletExecutionException, SystemException
    {
        // A dictionary entry OutValue_i overrides the configured target for button i, for this
        // request only.
        String[] overwriteOutValues = new String[MAX];
        String dictionaryOutValueKeyName;
        for(int i=0; i<MAX; i++)
        {
            dictionaryOutValueKeyName=CONFIG_OUT_VALUE_PREFIX+i;
            overwriteOutValues[i] = (String)dict.get(dictionaryOutValueKeyName);
        }
        boolean pagingRequired=false;

        // A prefix in the dictionary takes precedence over the configured default.
        String pageNumberPrefix=(String)dict.get(IO_PAGE_NUMBER_PREFIX_NAME);
        if (pageNumberPrefix==null)
        {
            pageNumberPrefix=cfg_defaultPageNumberPrefix;
        }
        if (pageNumberPrefix!=null)
        {
            // Every form key that starts with the prefix sets PageNumber, so with several matches
            // the last one in iteration order wins. For example, prefix "PN_" and form key "PN_3"
            // give "3".
            Iterator formKeys=dict.createFormKeyIterator();
            while(formKeys.hasNext())
            {
                String formKey=(String)formKeys.next();
                if(formKey.startsWith(pageNumberPrefix)==true)
                {
                    // The suffix is not checked to be numeric. A form key equal to the prefix
                    // yields an empty string.
                    String pageNumberString=formKey.substring(pageNumberPrefix.length());
                    dict.put(IO_PAGE_NUMBER_NAME, pageNumberString);
                    pagingRequired=true;
                } // endif formKey.startsWith page number prefix
            } // endwhile formKeys.hasNext
        } // endif pageNumberPrefix != null

        // The same rules as for the page number apply, but the result is written to PageSize.
        String pageSizePrefix=(String)dict.get(IO_PAGE_SIZE_PREFIX_NAME);
        if (pageSizePrefix==null)
        {
            pageSizePrefix=cfg_defaultPageSizePrefix;
        }
        if (pageSizePrefix!=null)
        {
            Iterator formKeys=dict.createFormKeyIterator();
            while(formKeys.hasNext())
            {
                String formKey=(String)formKeys.next();
                if(formKey.startsWith(pageSizePrefix)==true)
                {
                    String pageSizeString=formKey.substring(pageSizePrefix.length());
                    dict.put(IO_PAGE_SIZE_NAME, pageSizeString);
                    pagingRequired=true;
                } // endif formKey.startsWith page size prefix
            } // endwhile formKeys.hasNext
        } // endif pageSizePrefix != null

        // Paging takes precedence over every button. The paging pipeline is targeted even if it is
        // not configured, in which case the target is null.
        if (pagingRequired==true)
        {
            setCheckedTarget(dict,cfg_pagingPipeline);

            return PIPELET_NEXT;
        }

        String defaultButton = (String) dict.get(DN_DEFAULT_BUTTON);
        String defaultAction = null;

        // Keys are checked in index order, so if several buttons are present, the lowest index
        // wins.
        for(int i=0; i<MAX; i++)
        {
            String keyName=KEYNAMEPREFIX+i;

            // find the action button
            if(dict.get(keyName) != null)
            {
                // check if out value is defined in dictionary
                // if not use pipelet configuration
                if (overwriteOutValues[i] != null)
                {
                    // A per-request override beats the configured OutValue_i for the button that
                    // was actually pressed.
                    this.setCheckedTarget(dict, overwriteOutValues[i]);
                }
                else
                {
                    this.setCheckedTarget(dict, outValues[i]);
                }
                return PIPELET_NEXT;
            }

            // determine default action
            if((defaultAction == null) &&
               (dict.getAliasKey(KEYNAMEPREFIX+i).equals(defaultButton)))
            {
                // The default action takes a dictionary override as a pressed button does. The
                // first key whose alias matches DefaultButton wins.
                defaultAction = (overwriteOutValues[i] != null) ? overwriteOutValues[i] : outValues[i];
            }
        }

        // set default action
        if (defaultAction != null)
        {
            // Reached only when no Key_i is present in the dictionary, for example when a form is
            // submitted without a button click.
            this.setCheckedTarget(dict, defaultAction);
            return PIPELET_NEXT;
        }

        // With no paging, no pressed button and no matching default button, the flow leaves
        // through the error connector.
        return PIPELET_ERROR;
    }

    private void initializeWithConfigurations()
    {
        String configOutValueName;
        for(int i=0; i<MAX; i++)
        {
            configOutValueName=CONFIG_OUT_VALUE_PREFIX+i;
            this.outValues[i]=(String)getConfiguration().get(configOutValueName);
        }
    }

     /**
     * Sets the output value of the selection key. But before setting the
     * value it is checked that the target pipeline will not cause an endless
     * loop. It is tested if the target pipeline is already running. If this
     * is the case an PipeletExecutionException will be thrown.
     * @param dict - PipelineDictionary
     * @param targetPipeline - the target of the selection key
     * @throws PipeletExecutionException - Error will be submitted
     */
    private void setCheckedTarget(PipelineDictionary dict, String targetPipeline) throws PipeletExecutionException{
        // Requires the concrete PipelineDictionaryImpl. Any other implementation causes a
        // ClassCastException here.
        Iterator<CallStackEntry> callStackEntries = ((PipelineDictionaryImpl) dict).getCallStack().iterator();

        while(callStackEntries.hasNext()) {
            CallStackEntry callStackEntry = callStackEntries.next();
            // Builds "PipelineName-StartNodeName", for example "ViewCart-Start". A target must use
            // exactly this form to be detected as already running.
            String pipelineNameAndStartNode =
                callStackEntry.getStartNode().getPipeline().getName() + '-' +
                callStackEntry.getStartNode().getName();

            // Throwing here prevents a jump to a pipeline start node that is already on the call
            // stack. A null target never matches and is stored as it is.
            if(pipelineNameAndStartNode.equals(targetPipeline)) {
                throw new PipeletExecutionException("The selected target pipeline '" + targetPipeline + "' is currently running. " +
                "The execution is aborted to prevent from endless loop.");
            }
        }
        dict.put(IO_SELECTIONKEY_NAME, targetPipeline);
    }
}
