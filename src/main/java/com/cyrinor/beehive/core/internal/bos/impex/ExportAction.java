package com.cyrinor.beehive.core.internal.bos.impex;

import com.cyrinor.beehive.core.bos.util.IObjectRetriever;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Hashtable;

/**
 * The Class ExportAction extends the ImpexAction which uses the 'ObjectRetriever', which will be used for setting up pipeline dictionary.
 */
public class ExportAction extends ImpexAction
{
	/** The object retriever. */
	protected IObjectRetriever objectRetriever;

	/**
	 * Instantiates a new export action.
	 * 
	 * @param aDomain the domain in which the action is performed
	 * @param theProperties the properties passed to the 'Start...' pipeline
	 * @param aPipelineName the pipeline to be started
	 * @param anObjectRetriever the object retriever
	 * @throws SystemException an unexpected system exception occurred
	 */
	public ExportAction(Domain aDomain, Hashtable theProperties, String aPipelineName, IObjectRetriever anObjectRetriever)
			throws SystemException
	{
		super(aDomain, theProperties, aPipelineName);
		objectRetriever = anObjectRetriever;
	}

	@Override
	protected void setupPipelineDictionary(Hashtable aDictionary) throws Exception
	{
		super.setupPipelineDictionary(aDictionary);
		aDictionary.put("ObjectRetriever", objectRetriever);
	}
}
