package com.cyrinor.beehive.core.pipelet.webform;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormMgr;

import java.lang.reflect.Method;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

/**
 * This Pipelet creates a form that represents a PageableIterator of objects.
 * The source list can be delivered over the pipeline dictionary parameter PageableObject.
 * The form gets a child form for every object of the list, named by the object's ID.
 *
 */
public class CreateListForm extends Pipelet
{

        /**
         * Configuration parameter name for a logical resource that has a form screen with the
         * list input mask
         */
        public final static String CN_RESOURCE_NAME = "ResourceName";

        /**
         * The configured resource name
         */
        private String cfg_resourceName = "";

        /**
         * Configuration parameter name for the name of the form
         */
        public final static String CN_FORM_NAME = "FormName";

        /**
         * The configured form name
         */
        private String cfg_formName = "";


        /**
         * Pipeline dictionary parameter name for a object which exposes the
         * PageableIterator interface.
         */
        public final static String DN_PAGEABLE_OBJECT = "PageableObject";

        /**
         * Name for pipeline dictionary object which will expose a form object
         */
        public final static String DN_FORM = "Form";

        /**
		 * Injected Formmanager to create the form object.
		 */
		@Inject
		private FormMgr formMgr;
        
        /**
         * Pipeline dictionary parameter name for the current domain.
         */
        public final static String DN_DOMAIN = "CurrentDomain";   
        
        /**
         * The pipelet configuration name to the getObjectID Method
         */
        public static final String CN_OBJECT_IDMETHOD = "ObjectIDMethod";
        
        /**
         * Name of the Method that is used to read the id of an element of the list.
         */
        private String cfg_objectIDMethod = "";
        
		/**
            * Method to do the work actually
		 *
            * @param dict the PipelineDictionary to use
            * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
            */
        @Override
        @SuppressWarnings("unchecked")
		public int execute(PipelineDictionary dict) throws PipeletExecutionException
        {
			// Domain and pageable object are checked before the form is created, so a missing
			// input creates no form.
			Domain site = (Domain) dict.get(DN_DOMAIN);
			if (null == site)
			{
				throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN + "' not available in pipeline dictionary.");
			}
        	String id;
            PageableIterator<Object> pageableObject = (PageableIterator<Object>) dict.get(DN_PAGEABLE_OBJECT);
            if (null == pageableObject)
            {
                    throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAGEABLE_OBJECT + "' not available in pipeline dictionary.");
            }
            // Resource and form name come only from configuration, which init guarantees is
            // non-empty.
            Form form = formMgr.createForm(site, cfg_resourceName, cfg_formName);

            // The loop consumes the iterator. After the pipelet runs, the same iterator has no
            // further elements.
            while (pageableObject.hasNext())
			{
				id = getObjectID(pageableObject.next());
				
				// The first element whose ID cannot be read ends the pipelet with PIPELET_ERROR.
				// The form and the children created so far are not put into the dictionary.
				if (id == null)
				{
					return PIPELET_ERROR;
				}
				
				// Each element gets a child form named by its ID. Duplicate IDs produce two
				// children with the same name.
				new Form(form, id);
			}

            dict.put(DN_FORM, form);
            
            return PIPELET_NEXT;
        }

        /**
         * This calls a public no-argument method by name. Any failure is logged and turned into
         * null: a missing method, an exception thrown by the method, or a result that is not a
         * String. A method that returns null also yields null.
         */
        private String getObjectID(Object obj) 
		{
			String id = null;
			
			try
			{
				Method method = obj.getClass().getMethod(cfg_objectIDMethod);
				id = (String) method.invoke(obj);
			}
			catch (Exception e)
			{
				Logger.error(this, "Could not call getObjectID method.", e);
			}
			
			return id;
		}

		/**
         * Pipeline Pipelet initialize method
         *
         * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
         */
        @Override
        public void init() throws PipelineInitializationException
	{
		// Without a configured method name, each element's getUUID method supplies the ID.
		cfg_objectIDMethod = (String) getConfiguration().get(CN_OBJECT_IDMETHOD);
		if (StringUtils.isBlank(cfg_objectIDMethod))
		{
			cfg_objectIDMethod = "getUUID";   
		}
		
		cfg_formName = (String) getConfiguration().get(CN_FORM_NAME);
		// Form name and resource name are checked when the pipelet is initialized. A missing value
		// fails initialization rather than a later request.
		if (StringUtils.isEmpty(cfg_formName))
		{
			throw new PipelineInitializationException("Mandatory attribute '" + CN_FORM_NAME + "' missing or invalid in pipelet configuration.");
		}
		
		cfg_resourceName = (String) getConfiguration().get(CN_RESOURCE_NAME);
		if (StringUtils.isEmpty(cfg_resourceName))
		{
			throw new PipelineInitializationException("Mandatory attribute '" + CN_RESOURCE_NAME + "' missing or invalid in pipelet configuration.");
		}
	}
}
