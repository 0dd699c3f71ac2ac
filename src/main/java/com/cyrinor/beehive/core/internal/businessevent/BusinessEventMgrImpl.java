package com.cyrinor.beehive.core.internal.businessevent;

import com.cyrinor.beehive.core.capi.businessevent.BusinessEvent;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEventDefinition;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEventException;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEventMgr;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEventPipelineInfo;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.domain.CardinalityViolationException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.pipeline.Pipeline;
import com.cyrinor.beehive.core.internal.pipeline.PipelineProcessorImpl;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * The manager implementation for business events.
 */
public class BusinessEventMgrImpl implements BusinessEventMgr
{
	// injected services
	@Inject
	private DomainMgr domainMgr;

	@Inject
	private RequestMgr requestMgr;

	@Inject
	private BusinessEventDefinitionPOFactory defHome;

	@Inject
	private BusinessEventInfoPOFactory infoHome;

	@Inject
	private BusinessEventPipelineInfoPOFactory pipelineInfoHome;

	@Inject
	private PipelineProcessor pipelinePro;

	/**
	 * Used here only to name temporary backoffice requests in triggerPipeline.
	 */
	@Inject
	private UUIDGenerator uuidGen;

	/**
	 * creates a business event definition for the given business event
	 * class, business event target, and business event name. Every
	 * business event definition has to be unique. It is not allowed to
	 * create multiple definitions with the same fully specified event class.
	 * 
	 * @param eventClass is the event's class.
	 * @param eventTarget is the event's target. Normally, the target is
	 * 		the pipeline that eventually will be processed.
	 * @param eventName is a name that helps to distinguish events with the same
	 * 		class and target from each other.
	 *     
	 * @return a BusinessEventDefinition.
	 * 
	 * @throws CreateException in case the event definition could not be created.
	 */
	public BusinessEventDefinition createBusinessEventDefinition(String eventClass, String eventTarget, String eventName)
		throws CreateException
	{
		// Also false for a null or blank class, target or name, so such input gets the same
		// "exists already" CreateException.
		if (!isUniqueEventDefinition(eventClass, eventTarget, eventName))
		{
			throw new CreateException("BusinessEventDefinition of class '" + eventClass + "' for target:" + eventTarget + "' and name:" + eventName
							+ " exists already.");
		}

		// The definition's key is class, target and name, the same key that
		// getBusinessEventDefinition looks up.
		BusinessEventDefinitionPO def = defHome.create(eventClass, eventTarget, eventName);

		// load the relations of the new definition
		def.getBusinessEventInfo();
		def.createBusinessEventPipelineInfosIterator();

		// Every new definition gets an info object in the system domain. It is created after the
		// definition because it refers to it.
		Domain domain = domainMgr.getSystemDomain();
		infoHome.create(domain, def);

		return def;
	}

	/**
	 * removes a business event definition.
	 * 
	 * @param definition is a BusinessEventDefinition that should be removed.
	 */
	public void removeBusinessEventDefinition(BusinessEventDefinition definition)
	{
		((BusinessEventDefinitionPO) definition).remove();
	}

	/**
	 * gets a business event definition for the given business event
	 * class, business event target, and business event name.
	 * 
	 * @param eventClass is the event's class.
	 * @param eventTarget is the event's target. Normally, the target is
	 * 		the pipeline that eventually will be processed.
	 * @param eventName is a name that helps to distinguish events with the same
	 * 		class and target from each other.
	 *     
	 * @return a BusinessEventDefinition.
	 */
	public BusinessEventDefinition getBusinessEventDefinition(String eventClass, String eventTarget, String eventName)
	{
		return defHome.getObjectByPrimaryKey(new BusinessEventDefinitionPOKey(eventClass, eventTarget, eventName));
	}

	/**
	 * gets the business event definition for the given business event.
	 * 
	 * @param event is the business event to return the businessEventDefinition for.
	 * 
	 * @return a BusinessEventDefinition or null.
	 */
	public BusinessEventDefinition getBusinessEventDefinition(BusinessEvent event)
	{
		String eventClass = event.getEventClass();
		String eventTarget = event.getEventTarget();
		String eventName = event.getEventName();

		// Any null part yields null here instead of a lookup with an incomplete key.
		return ((eventClass != null) && (eventTarget != null) && (eventName != null))
			? getBusinessEventDefinition(eventClass, eventTarget, eventName) : null;
	}

	/**
	 * creates an Iterator for all BusinessEventDefinitions in the system.
	 * 
	 * @return an Iterator for all BusinessEventDefinitions
	 */
	public Iterator createBusinessEventDefinitionsIterator()
	{
		return defHome.getAllObjects().iterator();
	}

	/**
	 * creates an iterator for all BusinessEventDefinitions for the given
	 * event class and target.
	 * 
	 * @param eventClass is the event's class.
	 * @param eventTarget is the event's target. Normally, the target is
	 * 		the pipeline that eventually will be processed.
	 *     
	 * @return an Iterator for all BusinessEventDefinition with the given
	 * 		class and target. This method is useful if multiple BusinessEventDefinition
	 * 		should be processed.
	 */
	public Iterator createBusinessEventDefinitionsIterator(String eventClass, String eventTarget)
	{
		// The values are bound to the placeholders rather than spliced into the SQL text.
		return defHome.getObjectsBySQLWhere("eventClass=? AND eventTarget=?", new String[] { eventClass, eventTarget }).iterator();
	}

	/**
	 * creates an iterator for all BusinessEventDefinitions for the given 
	 * event class.
	 * 
	 * @param eventClass is the event's class.
	 *     
	 * @return an Iterator for all BusinessEventDefinition of the class.
	 */
	public Iterator createBusinessEventDefinitionsIterator(String eventClass)
	{
		return defHome.getObjectsByEventClass(eventClass).iterator();
	}

	/**
	 * creates a BusinessEventPipelineInfo for the given Domain domain and the given
	 * BusinessEventDefinition definition. Every BusinessEventPipelineInfo has to be 
	 * unique. It is not allowed to create multiple BusinessEventPipelineInfos for 
	 * the same fully specified domain (domainID) and the same event definition.
	 * 
	 * @param domain is a Domain of the current site. A BusinessEventPipelineInfo may 
	 * 		contain references to objects belonging to this Domain.
	 * @param definition is a BusinessEventDefinition that should be processed in the 
	 * 		specified Domain.
	 * 
	 * @return a BusinessEventPipelineInfo
	 * 
	 * @throws CreateException in case the object could not be created.
	 */
	public BusinessEventPipelineInfo createBusinessEventPipelineInfo(Domain domain, BusinessEventDefinition definition)
		throws CreateException
	{
		// Also false for a null domain or definition, which then ends in a CreateException.
		if (!isUniquePipelineInfo(domain, definition))
		{
			throw new CreateException("BusinessEventPipelineInfo for domain '" + domain.getDomainName() + " and event definition "
							+ definition.getEventClass() + "/" + definition.getEventTarget() + "/" + definition.getEventName() + " exists already.");
		}

		return pipelineInfoHome.create(domain.getUUID(), (BusinessEventDefinitionPO) definition);
	}

	/**
	 * gets a BusinessEventPipelineInfo for the given Domain aDomain and the given
	 * BusinessEventDefinition aDefinition.
	 * 
	 * @param aDomain is a Domain of the current site. A BusinessEventPipelineInfo may
	 * 		contain references to objects belonging to this domain.
	 * @param aDefinition is a BusinessEventDefinition that should be processed in the 
	 * 		specified domain.
	 * 
	 * @return a BusinessEventPipelineInfo
	 */
	public BusinessEventPipelineInfo getBusinessEventPipelineInfo(Domain aDomain, BusinessEventDefinition aDefinition)
	{
		String domainID = aDomain.getUUID();
		String eventClass = aDefinition.getEventClass();
		String eventTarget = aDefinition.getEventTarget();
		String eventName = aDefinition.getEventName();

		BusinessEventPipelineInfoPO pipelineInfo = null;
		// Looks in the given domain first. Only on a miss is the BUSINESS_EVENT providing domain
		// tried, and only one level up.
		pipelineInfo = pipelineInfoHome.getObjectByPrimaryKey(new BusinessEventPipelineInfoPOKey(eventClass, eventTarget, eventName, domainID));
		if (pipelineInfo == null)
		{
			// nothing found - try with the providing domain
			try
			{
				Domain providing = getPipelineInfoProvidingDomain(aDomain);
				if (providing != null)
				{
					pipelineInfo = pipelineInfoHome.getObjectByPrimaryKey(new BusinessEventPipelineInfoPOKey(eventClass, eventTarget, eventName,
									providing.getUUID()));
				}
			}
			catch (BusinessEventException bex)
			{
				// A failed relation lookup is only logged at debug level, and the caller just gets
				// null. Unlike getPipelineInfo, a missing info is returned as null, not thrown.
				Logger.debug(this, bex.getMessage(), bex);
			}
		}

		return pipelineInfo;
	}

	/**
	 * removes a BusinessEventPipelineInfo.
	 * 
	 * @param pipelineInfo is a BusinessEventPipelineInfo the should be
	 * 		removed.
	 */
	public void removeBusinessEventPipelineInfo(BusinessEventPipelineInfo pipelineInfo)
	{
		((BusinessEventPipelineInfoPO) pipelineInfo).remove();
	}

	/**
	 * processes a business event. Eventarguments will be passed to the event 
	 * listener as pipeline parameters.
	 * The business event will be triggered for the given domain.
	 * 
	 * @param domain is the domain where the event should occur.
	 * @param event is the BusinessEvent that occurred.
	 * @param user is the user.
	 * 
	 * @return a PipelineResult object. This is a status object about the result
	 * 		of the transaction.
	 * 
	 * @exception BusinessEventException is thrown for application errors. The
	 * 		message of the exception should include detailed information.
	 */
	public PipelineResult triggerBusinessEvent(Domain domain, BusinessEvent event, User user) throws BusinessEventException
	{
		return triggerBusinessEvent(domain, event, user, null);
	}

	/**
	 * processes a business event. Eventarguments combined with
	 * eventParams will be passed to the event 
	 * listener as pipeline parameters. If eventargument and
	 * eventparam member share the same key, the eventparam will overwrite
	 * the eventargument.
	 * The business event will be triggered for the given domain.
	 * 
	 * @param domain is the domain where the event should occur.
	 * @param event is the BusinessEvent that occurred.
	 * @param user is the user.
	 * @param eventParams are further values to be passed to the event listener.
	 * 
	 * @return a PipelineResult object. This is a status object about the result
	 * 		of the transaction.
	 * 
	 * @exception BusinessEventException is thrown if there was an application
	 * 		error. The message of the exception should include detailed
	 * 		information.
	 */
	public PipelineResult triggerBusinessEvent(Domain domain, BusinessEvent event, User user, Hashtable eventParams)
		throws BusinessEventException
	{
		// A user is required, and null is rejected before any lookup.
		if (user == null)
		{
			throw new BusinessEventException("Attempt to trigger business event with null user");
		}

		Logger.debug(this, "Attempting to triggering business event EventClass: {} EventTarget: {} EventName: {} For Domain: {} User: {}",
						event.getEventClass(), event.getEventTarget(), event.getEventName(), domain.getDomainName(), user.getID());

		// Throws if no info exists for the domain or its providing domain, so pipelineInfo is
		// non-null below.
		BusinessEventPipelineInfo pipelineInfo = getPipelineInfo(domain, event);
		if (!isExistingPipeline(pipelineInfo))
		{
			throw new BusinessEventException("Attempt to trigger business event failed because no Pipeline '" + pipelineInfo.getPipelineName() + "-"
							+ pipelineInfo.getStartNode() + "' exists for domain:" + domain.getDomainName());
		}

		Logger.debug(this, "...executing pipeline: {}-{}", pipelineInfo.getPipelineName(), pipelineInfo.getStartNode());

		/*
		 * Event arguments and params from BusinessEvent -> Hashtable
		 */
		Hashtable pipelineParams = createPipelineParams(event, eventParams);

		/*
		 * triggering of event
		 */
		Domain providing = getPipelineProvidingDomain(pipelineInfo.getDomain());
		// The pipeline runs in the site of the domain that holds the pipeline info. That may be
		// the providing domain rather than the domain passed in.
		if (providing == null)
			throw new BusinessEventException("no Site found for domain:" + pipelineInfo.getDomain().getDomainName());
		return triggerPipeline(providing, pipelineInfo, pipelineParams, user);
	}

	/**
	 * Executes the pipeline of the given pipeline info in the given domain,
	 * using the current request or a temporary backoffice request.
	 * Exceptions of the pipeline are logged and result in null.
	 * 
	 * @return PipelineResult
	 */
	protected PipelineResult triggerPipeline(Domain domain, BusinessEventPipelineInfo pipelineInfo, Hashtable dictionary, User user)
	{
		PipelineResult result = null;
		Request request = Request.getCurrent();
		boolean isNew = false;
		PipelineDictionary pd = null;

		// Pipeline execution needs a request. An existing one is reused, otherwise a temporary
		// backoffice request is created and later removed.
		if (request == null)
		{
			// no current request: create a temporary one
			request = requestMgr.createBackofficeRequest(uuidGen.createUUIDString());
			isNew = true;
		}
		else
		{
			// Saved so the caller's dictionary can be put back once the pipeline has run, because
			// execution may replace it.
			pd = request.getPipelineDictionary();
		}

		try
		{
			// Exceptions are logged and swallowed, so callers get null and must treat null as
			// failure.
			result = pipelinePro.executePipeline(domain, pipelineInfo.getPipelineName(), pipelineInfo.getStartNode(), 0, dictionary, true);
		}
		catch (Exception ex)
		{
			Logger.error(this, "[core] Exception", ex);
		}
		finally
		{
			// Runs even after an exception. A temporary request is removed, and an existing
			// request gets its original dictionary back.
			if (isNew)
			{
				requestMgr.removeCurrentRequest();
			}
			else
			{
				request.setPipelineDictionary(pd);
			}
		}

		return result;
	}

	/**
	 * Merges the event arguments and the given params into new pipeline
	 * parameters, params overwriting event arguments, and adds the event
	 * under the key "Event".
	 * 
	 * @return Hashtable
	 */
	protected Hashtable createPipelineParams(BusinessEvent event, Hashtable params)
	{
		// A new table, so neither the event's arguments nor the caller's params are changed.
		Hashtable hashtable = new Hashtable();
		Hashtable eventArgs = event.getEventArguments();

		if (eventArgs != null)
		{
			Enumeration keys = eventArgs.keys();
			String key;
			while (keys.hasMoreElements())
			{
				// Keys must be Strings, otherwise this cast throws ClassCastException.
				key = (String) keys.nextElement();
				hashtable.put(key, eventArgs.get(key));
			}
		}

		// Copied after the event arguments so a param with the same key wins. For example,
		// argument "Id"=1 and param "Id"=2 give "Id"=2.
		if (params != null)
		{
			Enumeration keys = params.keys();
			String key;
			while (keys.hasMoreElements())
			{
				key = (String) keys.nextElement();
				hashtable.put(key, params.get(key));
			}
		}

		// Put last, so "Event" always maps to the event even if an argument or param used that
		// key.
		hashtable.put("Event", event);

		return hashtable;
	}

	/**
	 * checks if a specified Pipeline exists.
	 * 
	 * @param pipelineInfo contains the Pipeline data.
	 * 
	 * @return boolean is true if Pipeline exists. False otherwise.
	 */
	protected boolean isExistingPipeline(BusinessEventPipelineInfo pipelineInfo)
	{
		if (pipelineInfo == null)
		{
			return false;
		}

		Domain providing = getPipelineProvidingDomain(pipelineInfo.getDomain());
		if (providing == null)
		{
			return false;
		}

		// Requires the injected processor to be a PipelineProcessorImpl. Any other implementation
		// throws ClassCastException here.
		Pipeline pipe = ((PipelineProcessorImpl) pipelinePro).getPipeline(providing, pipelineInfo.getPipelineName());

		if (pipe == null)
		{
			return false;
		}
		else
		{
			// Both the pipeline and its named start node must exist in the site.
			return (pipe.getStartNode(providing, pipelineInfo.getStartNode()) != null);
		}
	}

	/**
	 * gets the developer-specified data of the given event for 
	 * the given domain.
	 * 
	 * @param domain is the domain where the event occurs.
	 * @param event is the BusinessEvent to be processed.
	 * 
	 * @return a BusinessEventPipelineInfo.
	 * 
	 * @exception BusinessEventException is thrown if there was an application
	 * 		error. The message should include detailed information.
	 */
	protected BusinessEventPipelineInfo getPipelineInfo(Domain domain, BusinessEvent event) throws BusinessEventException
	{
		if ((domain == null) || (event == null))
		{
			throw new BusinessEventException("Attempt to trigger event with null parameter (domain=" + domain + ", event=" + event + ")");
		}

		String eventClass = event.getEventClass();
		String eventTarget = event.getEventTarget();
		String eventName = event.getEventName();

		BusinessEventPipelineInfo pipelineInfo = null;
		// The same key object is reused for the fallback, with only its domain ID changed.
		BusinessEventPipelineInfoPOKey key = new BusinessEventPipelineInfoPOKey(eventClass, eventTarget, eventName, domain.getUUID());

		pipelineInfo = pipelineInfoHome.getObjectByPrimaryKey(key);
		if (pipelineInfo == null)
		{
			Domain providing = getPipelineInfoProvidingDomain(domain);
			if (providing != null)
			{
				key.setDomainID(providing.getUUID());
				pipelineInfo = pipelineInfoHome.getObjectByPrimaryKey(key);
			}
		}

		if (pipelineInfo == null)
		{
			throw new BusinessEventException("No BusinessEventPipelineInfo of event class:" + eventClass + " event target:" + eventTarget
							+ " event name:" + eventName + " found for domain:" + domain.getDomainName());
		}

		return pipelineInfo;
	}

	/**
	 * returns the Domain, which provides the events for the given domain,
	 * taken from the BUSINESS_EVENT domain relation.
	 * 
	 * @param using is the Domain to get the providing Domain for.
	 * 
	 * @return a Domain that is providing the events.
	 * 
	 * @exception BusinessEventException is thrown if an error occurs.
	 */
	protected Domain getPipelineInfoProvidingDomain(Domain using) throws BusinessEventException
	{
		Domain providing = null;
		try
		{
			providing = domainMgr.getRelatedDomain("BUSINESS_EVENT", 2, using);
		}
		catch (CardinalityViolationException cvex)
		{
			// The cardinality exception is rethrown as BusinessEventException, and only its
			// message is kept.
			throw new BusinessEventException("Relationship BUSINESS_EVENT" + "throws CardinalityViolationException!" + cvex.getMessage());
		}

		return providing;
	}

	/**
	 * Returns the Domain, which provides the pipelines for the given domain.
	 * The method returns the site for the given Domain.
	 * 
	 * @param using is the Domain, where the developer finds his pipeline call start location..
	 * 
	 * @return a Domain, where the event has to be called.
	 */
	protected Domain getPipelineProvidingDomain(Domain using)
	{
		// May return null when the domain has no site, and callers check for that.
		return using.getSite();
	}

	/**
	 * checks if an event definition exists.
	 * 
	 * @param eventClass is the event's class.
	 * @param eventTarget is the event's target. Normally, the target is
	 * 		the pipeline that eventually will be processed.
	 * @param eventName is a name that helps to distinguish events with the same
	 * 		class and target from each other.
	 * 
	 * @return boolean is true if unique. False if a parameter is blank or the
	 * 		BusinessEventDefinition exists.
	 */
	protected boolean isUniqueEventDefinition(String eventClass, String eventTarget, String eventName)
	{
		// Blank means null or whitespace only, because trim turns "  " into an empty string.
		if ((eventClass == null) || (eventClass.trim().length() == 0))
		{
			return false;
		}

		if ((eventTarget == null) || (eventTarget.trim().length() == 0))
		{
			return false;
		}

		if ((eventName == null) || (eventName.trim().length() == 0))
		{
			return false;
		}

		// Unique means no definition exists yet under exactly this class, target and name.
		return (getBusinessEventDefinition(eventClass, eventTarget, eventName) == null);
	}

	/**
	 * checks if for the given domain does not exist already a pipeline information for 
	 * this event class, target and name.
	 * 
	 * @param domain is the scope where the pipeline information should be unique.
	 * @param definition is the event definition to check the unqiue status for.
	 * 
	 * @return bool is true if unique. False if a parameter is null or the
	 * 		BusinessEventPipelineInfo exists.
	 */
	protected boolean isUniquePipelineInfo(Domain domain, BusinessEventDefinition definition)
	{
		if ((domain == null) || (definition == null))
		{
			return false;
		}

		String eventClass = definition.getEventClass();
		String eventTarget = definition.getEventTarget();
		String eventName = definition.getEventName();

		// Checked under the definition's class, target and name plus the domain's UUID.
		return (pipelineInfoHome.getObjectByPrimaryKey(new BusinessEventPipelineInfoPOKey(eventClass, eventTarget, eventName, domain.getUUID())) == null);
	}
}
