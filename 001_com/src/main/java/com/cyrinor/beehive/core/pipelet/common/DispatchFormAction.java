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
 * 
 * User selects the described reaction by clicking a button of name 
 * "Key_?" (? is a number between 0 and 9) in the GUI
 * If there is no button returned and a default button was submitted by pressing 
 * "Enter" a default action as specified in DefaultButton can be executed.
 * In both cases the name of the selected pipeline is returned as SelectionKey.
 * 
 * Configuration
 * <OL>
 * <LI>PagingPipeline - This is the name of the pipeline that is invoked for paging requests (for exsample: "PagingExample-TemplateBrowse")</LI>
 * <LI>DefaultPageNumberPrefix - The key must reside in the same form as the Field in the Template, note that a postfix can be added  - the successive characters are than read as Pagenumber.</LI>
 * <LI>DefaultPageSizePrefix - The key must reside in the same form as the Field in the Template, note that a postfix can be added  - the successive characters are than read as PageSize.</LI>
 * <LI>OutValue_0 ... OutValue_9 - The pipeline selected for the corresponding Key_x.</LI>
 * </OL>
 *
 */
public class DispatchFormAction extends Pipelet {
    /**
     * Dictionary node with the name of the key Key_0 ... Key_9
     * only in the case the button was pushed Must be of type String.
     */
    public static final String	  IO_KEY_0_NAME									 = "Key_0";
    public static final String	  IO_KEY_1_NAME									 = "Key_1";
    public static final String	  IO_KEY_2_NAME									 = "Key_2";
    public static final String	  IO_KEY_3_NAME									 = "Key_3";
    public static final String	  IO_KEY_4_NAME									 = "Key_4";
    public static final String	  IO_KEY_5_NAME									 = "Key_5";
    public static final String	  IO_KEY_6_NAME									 = "Key_6";
    public static final String	  IO_KEY_7_NAME									 = "Key_7";
    public static final String	  IO_KEY_8_NAME									 = "Key_8";
    public static final String	  IO_KEY_9_NAME									 = "Key_9";

    /**
     * Dictionary output node for the key of the selected pipeline.
     */
    public static final String	  IO_SELECTIONKEY_NAME							 = "SelectionKey";

    /**
     * Prefix for the input and output of the pagenumber in the dictionary.
     */
    public static final	String	  IO_DEFAULT_PAGE_NUMBER_PREFIX_NAME			 = "DefaultPageNumberPrefix";
    public static final String	  IO_PAGE_NUMBER_PREFIX_NAME					 = "PageNumberPrefix";
    public static final String	  IO_PAGE_NUMBER_NAME							 = "PageNumber";

    /**
     * Prefix for the input and output of the pagesize in the dictionary.
     */
    public static final String	  IO_DEFAULT_PAGE_SIZE_PREFIX_NAME				 = "DefaultPageSizePrefix";
    public static final String	  IO_PAGE_SIZE_PREFIX_NAME						 = "PageSizePrefix";
    public static final String   IO_PAGE_SIZE_NAME					 = "PageSize";
    
    public static final String   IO_PAGING_PIPELINE_NAME			= "PagingPipeline";
    
    /**
     * Cfg: pipeline to call for paging requests, e.g. "PagingExample-TemplateBrowse"
     */
	private String cfg_pagingPipeline;
	
	/**
	 * Cfg: Prefix of page number to extract, e.g. "Page_"
	 */
	private String cfg_defaultPageNumberPrefix;
	
	/**
	 * Cfg: Prefix of page size to extract, e.g. "Size_"
	 */
	private String cfg_defaultPageSizePrefix;

	/**
	 * Number of keys: only Key_0 - Key_9 are allowed
	 */
    public static final int MAX = 10;

    /**
     * DN: prefix of each key.  Appended by an int-digit
     */
    public static final String KEYNAMEPREFIX = "Key_";

    /**
     * Prefix of config parameters specifying the out pipelin for the
     * key depending keys.
     */
    public static final String CONFIG_OUT_VALUE_PREFIX				= "OutValue_";

    /**
     * Pipeline names to chose.   One for each Key_x.
     */
    private String[] outValues = new String[MAX];

    /**
     * Pipeline: input DN: name of button to displayed as default
     * if "Enter"-Key is pressed.
     */
	public final static String DN_DEFAULT_BUTTON = "DefaultButton";

	/**
	* Reads the paging configuration and assigns configuration entries of
	* <code>OutValue_x</code> to the corresponding entries of outValues.
	*/
	public void init()
				throws PipelineInitializationException, SystemException {
					
		// Any of these may be null. A null default prefix disables that paging scan unless the
		// dictionary supplies a prefix.
		cfg_pagingPipeline			= (String)this.getConfiguration().get(IO_PAGING_PIPELINE_NAME);
		cfg_defaultPageNumberPrefix	= (String)this.getConfiguration().get(IO_DEFAULT_PAGE_NUMBER_PREFIX_NAME);
		cfg_defaultPageSizePrefix	= (String)this.getConfiguration().get(IO_DEFAULT_PAGE_SIZE_PREFIX_NAME);

	    // Configured targets are read once here. Per-request OutValue_x entries in the dictionary
	    // override them in execute.
	    initializeWithConfigurations();
	}

	/**
	 * Chooses the target of the branch according to
	 * the value of button keys. If the value of a button key is not
	 * null, the corresponding target is chosen.    In case of Key_x 
	 * a pipeline name is defined in a config parameter named OutValue_x
	 * with x between 0 and 9.  As default if no button value was submitted
	 * a default button can be specified and its associated pipeline called.
	 * @param dict PipelineDictionary
	 * @return 1 if a target pipeline was selected, 2 otherwise
	 */
	public int execute( PipelineDictionary dict )
					throws PipeletExecutionException, SystemException {

		// Read all OutValue_x entries from the input dict.
		// Note that  <code>outValues</code> contain the default
		// branch specifier.   And the ones from dict are a 
		// overwrite of the ones in outValues.
		String[] overwriteOutValues = new String[MAX];
		// Index i of the override array pairs with Key_i, the same as outValues.
		for( int i=0; i<MAX; i++ ) {
			String dictionaryOutValueKeyNmae = CONFIG_OUT_VALUE_PREFIX+i;
			overwriteOutValues[i] = (String)dict.get(dictionaryOutValueKeyNmae);
		}

		boolean pagingRequired = false;
		
		// first extract the page number if any so that if we
		// do not find a button name later we can refeer to this number (unplanned calls)
		String pageNumberPrefix	= (String)dict.get(IO_PAGE_NUMBER_PREFIX_NAME);
		
		// check if a pageNumberPrefix was passed as parameter. Otherwise  use default value given in the configuration!
		if( pageNumberPrefix == null) {
			// A prefix in the dictionary wins over the configured default.
			pageNumberPrefix = cfg_defaultPageNumberPrefix;
		}

		if( pageNumberPrefix != null ) {
			Iterator<String> formKeys = dict.createFormKeyIterator();
			String pageNumberString;
			// note that we ignore all but the last pages number entry	
			while( formKeys.hasNext() ) {
				String formKey = (String) formKeys.next();
				// Prefix match: with prefix "Page_", form key "Page_3" stores "3". Every matching
				// key overwrites PageNumber, so the last one iterated wins, and the remainder is
				// not checked to be a number.
				if( formKey.startsWith( pageNumberPrefix ) ) {
					// the rest of the formkey after pageNumberPrefix is taken as page number
					pageNumberString = formKey.substring(pageNumberPrefix.length());
					// store to Pagenumber variable
					dict.put(IO_PAGE_NUMBER_NAME, pageNumberString);
					// this triggers a jump to the paging template
					pagingRequired = true;
				}
			}
		}
		
		// now extract the pagesize if any
		String pageSizePrefix	= (String)dict.get(IO_PAGE_SIZE_PREFIX_NAME);
		
		// check if a pageSizePrefix was passed as parameter. Otherwise  use default value given in the configuration!
		if( pageSizePrefix == null) {
			pageSizePrefix = cfg_defaultPageSizePrefix;
		}

		if( pageSizePrefix != null ) {
			Iterator<String> formKeys = dict.createFormKeyIterator();
			String pageSizeString;
			// note that we ignore all but the last pages size entry	
			while( formKeys.hasNext() ) {
				String formKey = (String) formKeys.next();
				// Same rule as the page number. For example, with "Size_", key "Size_20" stores
				// "20".
				if( formKey.startsWith( pageSizePrefix ) ) {
					// the rest of the formkey after pageSizePrefix is taken as page size
					pageSizeString = formKey.substring(pageSizePrefix.length());
					// store to pagesize variable
					dict.put(IO_PAGE_SIZE_NAME, pageSizeString);
					// this triggers a jump to the paging template
					pagingRequired = true;
				}
			}
		}

		// Paging takes precedence over every Key_x button and the default button.
		if( pagingRequired ) {
			// if either a page size or page number is submitted as a parameter
			// the most natural reaction is to execute the template browse pipeline
			// this is triggered here by setting only the pagenumber and pagesize 
			// in the dictionary and jump to the cfg_pagingPipeline
			// instead of evaluating the rest of the buttons
			setCheckedTarget(dict, cfg_pagingPipeline);
			// no more pipelet nexts
			return 1;
		}

		// also check if a DefaultButton is specified (implies that "Enter"
		// was pressed and we should simulate a clicking on this button
		String defaultButton = (String)dict.get(DN_DEFAULT_BUTTON);
		// Only the first index whose alias equals DefaultButton is remembered. It is used only if
		// no Key_x is present at all.
		String defaultAction = null;

		// check for Keys_0 .. Keys_MAX
		for( int i=0; i<MAX; i++ ) {
			// check if a Key_x is in the dict and had non zero content
			String keyName = KEYNAMEPREFIX + i;
			// Presence decides, not content, so an empty value still counts as pressed. If several
			// keys are present, the lowest index wins.
			if( dict.get(keyName) != null ) {
				// yes lets see if we have to overwrite the outValue-Entry
				// with the one specified in the dict
				if( overwriteOutValues[i] != null ) {
					// select the branch with the corresponding name specified in
					// the dictionary entry OutValue_x
					// overwrite entry must always specify the full start node path
					setCheckedTarget(dict, overwriteOutValues[i]);
				}
				else {
					// select the branch with the corresponding name specified in
					// ConfigString OutValue_x
					setCheckedTarget(dict, outValues[i]);
				}
				// the first Key_x found must _always_ be the one actually pressed
				// independent if its value is a zero-length-string.
				return 1;
			}
			// check if no defaultAction was found so far and
			// the current button matches the defaultButton
			if( (defaultAction == null) &&  (dict.getAliasKey("Key_"+ i).equals(defaultButton)) ) {
				// if yes store it as default action
				defaultAction = (overwriteOutValues[i] != null) ? overwriteOutValues[i] : outValues[i];
			}
		}

		// if nothing found so far (no selected key) then we may have
		// a defaultAction.  Lets use it!!!
		if( defaultAction != null ) {
			// select the default-branch with the given path
			setCheckedTarget(dict, defaultAction);
			// Reached only when no key was present but a default button matched.
			return 1;
		}
		else {
			// No paging key, no button and no matching default button.
			return 2;
		}
	}

	/**
	 * Assigns configuration entries of <code>OutValue_x</code> specified
	 * in pagelets transition to the corresponding variables out_value_x.
	 * Single values are stored in the array outValues.
	 */
	private void initializeWithConfigurations() {
		// Covers indices 0 to MAX-1. A missing OutValue_x leaves that entry null.
		for( int i=0; i<MAX; i++ ) {
			String configOutValueName = CONFIG_OUT_VALUE_PREFIX + i;
			outValues[i] = (String)getConfiguration().get(configOutValueName);
		}
	}
	
	/**
	 * Checks if the selected pipeline can be run. If the selected pipeline
	 * is already on the call stack an exception is thrown to prevent
	 * an endless loop; otherwise it is stored as selection key.
	 */
	private void setCheckedTarget(PipelineDictionary dict, String targetPipeline) throws PipeletExecutionException {
		// check for the stack of pipelet calls
		Iterator<CallStackEntry> callStackEntries = ((PipelineDictionaryImpl)dict).getCallStack().iterator();
		// Each running frame is formatted as "Pipeline-StartNode", so targets must use that form,
		// for example "PagingExample-TemplateBrowse". If the target is already on the stack, the
		// method throws and SelectionKey is left unset. The cast requires the dictionary to be a
		// PipelineDictionaryImpl.
		while (callStackEntries.hasNext()){
			// get the pipeline-name and its startnode name
			CallStackEntry callStackEntry = (CallStackEntry) callStackEntries.next();
			String pipelineNameAndStartNode = callStackEntry.getStartNode().getPipeline().getName()+'-'+ callStackEntry.getStartNode().getName();
			// compare the selected pipeline with all pipelines from stack
			if (pipelineNameAndStartNode.equals(targetPipeline)){
				// if the selected pipeline is already running than abort with an exception
				throw new PipeletExecutionException("The selected target pipeline '"+targetPipeline+"' is currently running. The execution is aborted to prevent from endless loop.");
			}
		}
		// store the target pipeline in the dict
		dict.put(IO_SELECTIONKEY_NAME, targetPipeline );
	}
}
