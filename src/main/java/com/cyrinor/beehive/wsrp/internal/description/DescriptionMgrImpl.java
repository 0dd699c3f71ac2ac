/*
 * Reads the producer's service description from an XML resource on the class path, unmarshals it
 * with JAXB into generated types, and converts that tree into the OASIS WSRP v1 types that callers
 * receive. The first call that needs data triggers loadServiceDescription, which keeps both the
 * JAXB tree and the converted OASIS tree in instance fields for later calls. Conversion runs
 * top-down: the service description converter calls the portlet, markup, item, model, resource and
 * extension converters, and each one walks a JAXB list into a pre-sized OASIS array by index.
 * Lookups by portlet handle scan the cached lists case-insensitively. Required elements that are
 * absent or blank are reported through WSRPXHelper.
 */
package com.cyrinor.beehive.wsrp.internal.description;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.wsrp.capi.description.DescriptionMgr;
import com.cyrinor.beehive.wsrp.capi.util.NavigationalState;
import com.cyrinor.beehive.wsrp.internal.description.jaxb.ServiceDescriptionType;
import com.cyrinor.beehive.wsrp.internal.exception.WSRPXHelper;
import com.cyrinor.beehive.wsrp.internal.log.WSRPLogHelper;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import oasis.names.tc.wsrp.v1.types.CookieProtocol;
import oasis.names.tc.wsrp.v1.types.Extension;
import oasis.names.tc.wsrp.v1.types.ItemDescription;
import oasis.names.tc.wsrp.v1.types.LocalizedString;
import oasis.names.tc.wsrp.v1.types.MarkupType;
import oasis.names.tc.wsrp.v1.types.ModelDescription;
import oasis.names.tc.wsrp.v1.types.ModelTypes;
import oasis.names.tc.wsrp.v1.types.PortletDescription;
import oasis.names.tc.wsrp.v1.types.PropertyDescription;
import oasis.names.tc.wsrp.v1.types.Resource;
import oasis.names.tc.wsrp.v1.types.ResourceList;
import oasis.names.tc.wsrp.v1.types.ResourceValue;
import oasis.names.tc.wsrp.v1.types.ServiceDescription;

/**
 * Each instance holds its own cache, so two instances each read and convert the resource
 * separately.
 */
public class DescriptionMgrImpl implements DescriptionMgr
{

	/**
	 * Package of the generated JAXB classes; JAXBContext.newInstance(String) builds its context
	 * from the classes registered in this package, so it must name the package where
	 * ServiceDescriptionType and its sibling types live.
	 */
	private static final String JAXB_CONTEXT_PATH = "com.cyrinor.beehive.wsrp.internal.description.jaxb";

	/**
	 * Resolved through a ClassLoader, so the name is looked up from the root of the class path,
	 * not relative to this package. It is also the argument passed with every error reported in
	 * this class.
	 */
	private static final String SERVICE_DESCRIPTION_FILE = "service_description.xml";

	private WSRPLogHelper logger = new WSRPLogHelper();

	/**
	 * Unmarshalled tree. A non-null value is the only thing loadServiceDescription checks to
	 * decide whether the resource has already been loaded; it is assigned before conversion runs.
	 */
	private ServiceDescriptionType _JAXBServiceDescription = null;

	/**
	 * Converted tree returned by getServiceDescription; it also backs the list returned by
	 * getAllOASISPortletDescriptions. Callers receive this cached instance itself.
	 */
	private ServiceDescription _OASISServiceDescription = null;

	/**
	 * Returns the internal <code>ServiceDescription</code> for the information service.
	 * 
	 * @return internal <code>ServiceDescription</code> for the information service
	 */
	@Override
	public ServiceDescription getServiceDescription()
	{
		// Loading is lazy: the first lookup of any kind reads and converts the resource. Errors
		// from a missing or malformed file therefore surface on that first call, not at
		// construction.
		loadServiceDescription();
		return _OASISServiceDescription;
	}

	/**
	 * Returns the internal list of all <code>PortletDescription</code>s for the information service.
	 * 
	 * @return <code>List</code> of all <code>PortletDescription</code>s from the service description
	 */
	@Override
	public List getAllPortletDescriptions()
	{
		// Returns a list view over the cached OASIS array; see getAllOASISPortletDescriptions for
		// what that view allows.
		return getAllOASISPortletDescriptions();
	}

	/**
	 * Returns the internal <code>PortletDescription</code> referenced by the given portletHandle.
	 * 
	 * @param portletHandle
	 *            portlet handle as given by WSRP service client
	 * @return <code>PortletDescription</code> referenced by the requested portletHandle
	 */
	@Override
	public PortletDescription getPortletDescription(String portletHandle)
	{
		String MN = "getPortletDescription";
		logger.entry(LogScope.DEBUG, MN);
		// Null, empty or whitespace-only handles skip the scan and yield null; for example "  "
		// trims to length 0.
		if (portletHandle != null && portletHandle.trim().length() != 0)
		{
			// The scan is linear and the first matching description wins, so a duplicate handle
			// later in the file is never returned.
			List portletDescriptions = getAllPortletDescriptions();
			if (portletDescriptions != null)
			{
				Iterator iter = portletDescriptions.iterator();
				while (iter.hasNext())
				{
					PortletDescription desc = (PortletDescription) iter.next();
					// The comparison ignores case: a request for "MyPortlet" matches a description
					// declared as "myportlet". equalsIgnoreCase returns false for a null argument,
					// so a null stored handle would simply not match.
					if (portletHandle.equalsIgnoreCase(desc.getPortletHandle()))
					{
						logger.exit(LogScope.DEBUG, MN, desc);
						return desc;
					}
				}
			}
			// Reached when the list is null or no handle matched.
			logger.exit(LogScope.DEBUG, MN, null);
			return null;
		}
		logger.exit(LogScope.DEBUG, MN, null);
		return null;
	}

	/**
	 * Returns the initial navigational state of a given portlet.
	 * 
	 * @param portletHandle
	 *            portlet handle as given by WSRP service client
	 * @return initial <code>NavigationalState</code> of the referenced portlet
	 */
	@Override
	public NavigationalState getInitialNavigationalState(String portletHandle)
	{
		String MN = "getInitialNavigationalState";
		logger.entry(LogScope.DEBUG, MN);
		// Same blank-handle rule as getPortletDescription.
		if (portletHandle != null && portletHandle.trim().length() != 0)
		{
			// Scans the JAXB descriptions rather than the OASIS ones, because the initial
			// navigational state is read from the JAXB portlet description and
			// toOASISPortletDescription does not copy it.
			Iterator iter = getAllJAXBPortletDescriptions().iterator();
			while (iter.hasNext())
			{
				com.cyrinor.beehive.wsrp.internal.description.jaxb.PortletDescription desc = (com.cyrinor.beehive.wsrp.internal.description.jaxb.PortletDescription) iter
								.next();
				// Same case-insensitive, first-match rule as getPortletDescription.
				if (portletHandle.equalsIgnoreCase(desc.getPortletHandle()))
				{
					try
					{
						// An IllegalArgumentException from the NavigationalState constructor is
						// mapped to null. That is the same result as an unknown handle, so callers
						// cannot tell the two cases apart.
						NavigationalState navState = new NavigationalState(desc.getInitialNavigationalState());
						logger.exit(LogScope.DEBUG, MN, navState);
						return navState;
					}
					catch (IllegalArgumentException e)
					{
						logger.exit(LogScope.DEBUG, MN, null);
						return null;
					}
				}
			}
			// No description matched the handle.
			logger.exit(LogScope.DEBUG, MN, null);
			return null;
		}
		logger.exit(LogScope.DEBUG, MN, null);
		return null;
	}

	/**
	 * Loads the resource first if needed, then reads the portlet list straight from the cached
	 * JAXB tree.
	 */
	private List getAllJAXBPortletDescriptions()
	{
		loadServiceDescription();
		return _JAXBServiceDescription.getOfferedPortlets();
	}

	/**
	 * Arrays.asList wraps the cached array without copying it. The list has a fixed size, so add
	 * and remove throw UnsupportedOperationException, and set writes through into the cached
	 * service description.
	 */
	private List getAllOASISPortletDescriptions()
	{
		loadServiceDescription();
		return Arrays.asList(_OASISServiceDescription.getOfferedPortlets());
	}

	/**
	 * Converts passed JAXB <code>ServiceDescriptionType</code> to an OASIS <code>ServiceDescription</code>.
	 * 
	 * @param obj
	 *            JAXB representation of <code>ServiceDescription</code>
	 * @return converted OASIS <code>ServiceDescription</code>
	 */
	private ServiceDescription toOASISServiceDescription(ServiceDescriptionType obj)
	{
		String MN = "toOASISServiceDescription";
		logger.entry(LogScope.DEBUG, MN);

		// A null tree cannot be converted; it is reported before any of its fields is read.
		if (obj == null)
			WSRPXHelper.throwX(LogScope.ERROR, MN, 1202, new Object[] { SERVICE_DESCRIPTION_FILE });

		ServiceDescription rvalue = new ServiceDescription();
		rvalue.setRequiresRegistration(obj.isRequiresRegistration());
		// At least one portlet is required: a null list is reported here, and an empty array is
		// reported after conversion.
		List offeredPortlets = obj.getOfferedPortlets();
		if (offeredPortlets == null)
			WSRPXHelper.throwX(LogScope.ERROR, MN, 1205, new Object[] { SERVICE_DESCRIPTION_FILE });
		// The array is sized first and then filled by index through the indexed setter.
		rvalue.setOfferedPortlets(new PortletDescription[offeredPortlets.size()]);

		// File order is kept: the i-th JAXB portlet becomes the i-th OASIS element, so three
		// portlets yield an array of length 3 in the same order.
		for (int i = 0; i < offeredPortlets.size(); i++)
		{
			rvalue.setOfferedPortlets(i, toOASISPortletDescription((com.cyrinor.beehive.wsrp.internal.description.jaxb.PortletDescription) offeredPortlets
							.get(i)));
		}

		// the portletDescription list needs at least one member
		if (rvalue.getOfferedPortlets().length == 0)
			WSRPXHelper.throwX(LogScope.ERROR, MN, 1205, new Object[] { SERVICE_DESCRIPTION_FILE });

		// The optional description lists below are converted the same way. A null element becomes
		// a null array slot, because toOASISItemDescription returns null for null input.
		List userCategoryDescriptions = obj.getUserCategoryDescriptions();
		rvalue.setUserCategoryDescriptions(new ItemDescription[userCategoryDescriptions.size()]);
		for (int i = 0; i < userCategoryDescriptions.size(); i++)
		{
			rvalue.setUserCategoryDescriptions(i, toOASISItemDescription((com.cyrinor.beehive.wsrp.internal.description.jaxb.ItemDescription) userCategoryDescriptions
							.get(i)));
		}
		List customUserProfileItemDescriptions = obj.getCustomUserProfileItemDescriptions();
		rvalue.setCustomUserProfileItemDescriptions(new ItemDescription[customUserProfileItemDescriptions.size()]);
		for (int i = 0; i < customUserProfileItemDescriptions.size(); i++)
		{
			rvalue.setCustomUserProfileItemDescriptions(i, toOASISItemDescription((com.cyrinor.beehive.wsrp.internal.description.jaxb.ItemDescription) customUserProfileItemDescriptions
							.get(i)));
		}
		List customWindowStateDescriptions = obj.getCustomWindowStateDescriptions();
		rvalue.setCustomWindowStateDescriptions(new ItemDescription[customWindowStateDescriptions.size()]);
		for (int i = 0; i < customWindowStateDescriptions.size(); i++)
		{
			rvalue.setCustomWindowStateDescriptions(i, toOASISItemDescription((com.cyrinor.beehive.wsrp.internal.description.jaxb.ItemDescription) customWindowStateDescriptions
							.get(i)));
		}
		List customModeDescriptions = obj.getCustomModeDescriptions();
		rvalue.setCustomModeDescriptions(new ItemDescription[customModeDescriptions.size()]);
		for (int i = 0; i < customModeDescriptions.size(); i++)
		{
			rvalue.setCustomModeDescriptions(i, toOASISItemDescription((com.cyrinor.beehive.wsrp.internal.description.jaxb.ItemDescription) customModeDescriptions
							.get(i)));
		}
		// Any value other than perUser or perGroup, including an absent one, becomes
		// CookieProtocol.none.
		rvalue.setRequiresInitCookie(toOASISCookieProtocol(obj.getRequiresInitCookie()));
		// An absent registration property description stays null in the result.
		rvalue.setRegistrationPropertyDescription(toOASISModelDescription(obj.getRegistrationPropertyDescription()));
		// Locales are copied as strings; a null list stays null rather than becoming an empty
		// array.
		rvalue.setLocales(toStringArray(obj.getLocales()));
		// An absent resource list stays null.
		rvalue.setResourceList(toOASISResourceList(obj.getResourceList()));
		List extensions = obj.getExtensions();
		// Each extension is passed to toOASISExtension, one array slot per entry, in file order.
		rvalue.setExtensions(new Extension[extensions.size()]);
		for (int i = 0; i < extensions.size(); i++)
		{
			rvalue.setExtensions(i, toOASISExtension((com.cyrinor.beehive.wsrp.internal.description.jaxb.Extension) extensions.get(i)));
		}

		logger.exit(LogScope.DEBUG, MN, rvalue);
		return rvalue;
	}

	/**
	 * Converts passed JAXB <code>PortletDescription</code> to an OASIS <code>PortletDescription</code>.
	 * 
	 * @param obj
	 *            JAXB representation of <code>PortletDescription</code>
	 * @return converted OASIS <code>PortletDescription</code>
	 */
	private PortletDescription toOASISPortletDescription(com.cyrinor.beehive.wsrp.internal.description.jaxb.PortletDescription obj)
	{
		String MN = "toOASISPortletDescription";
		logger.entry(LogScope.DEBUG, MN);

		// Null input yields a null slot in the caller's array rather than an error.
		if (obj == null)
			return null;

		PortletDescription rvalue = new PortletDescription();

		String portletHandle = obj.getPortletHandle();
		// A null, empty or whitespace-only handle is reported; for example " " trims to length 0
		// and fails the check.
		if (portletHandle == null || portletHandle.trim().length() < 1)
			WSRPXHelper.throwX(LogScope.ERROR, MN, 1207, new Object[] { SERVICE_DESCRIPTION_FILE });
		rvalue.setPortletHandle(portletHandle);
		// A null list and an empty converted array are both reported, so every converted portlet
		// keeps at least one markup type.
		List markupTypes = obj.getMarkupTypes();// MODE, WINDOWSTATE, MIMETYPE are mandatory
		if (markupTypes == null)
			WSRPXHelper.throwX(LogScope.ERROR, MN, 1206, new Object[] { SERVICE_DESCRIPTION_FILE });
		rvalue.setMarkupTypes(new MarkupType[markupTypes.size()]);
		for (int i = 0; i < markupTypes.size(); i++)
		{
			rvalue.setMarkupTypes(i, toOASISMarkupType((com.cyrinor.beehive.wsrp.internal.description.jaxb.MarkupType) markupTypes.get(i)));
		}
		// the markupType list needs at least one member
		if (rvalue.getMarkupTypes().length == 0)
			WSRPXHelper.throwX(LogScope.ERROR, MN, 1206, new Object[] { SERVICE_DESCRIPTION_FILE });

		// The group ID is copied unchanged; null is passed through.
		rvalue.setGroupID(obj.getGroupID());
		// Each localized text is converted separately, and absent ones stay null.
		rvalue.setDescription(toOASISLocalizedString(obj.getDescription()));
		rvalue.setShortTitle(toOASISLocalizedString(obj.getShortTitle()));
		rvalue.setTitle(toOASISLocalizedString(obj.getTitle()));
		rvalue.setDisplayName(toOASISLocalizedString(obj.getDisplayName()));
		List keywords = obj.getKeywords();
		// Keywords keep file order, one localized string per slot.
		rvalue.setKeywords(new LocalizedString[keywords.size()]);
		for (int i = 0; i < keywords.size(); i++)
		{
			rvalue.setKeywords(i, toOASISLocalizedString((com.cyrinor.beehive.wsrp.internal.description.jaxb.LocalizedString) keywords.get(i)));
		}
		// User categories and profile item names become String arrays; null lists stay null.
		rvalue.setUserCategories(toStringArray(obj.getUserCategories()));
		rvalue.setUserProfileItems(toStringArray(obj.getUserProfileItems()));
		rvalue.setUsesMethodGet(obj.isUsesMethodGet());
		rvalue.setDefaultMarkupSecure(obj.isDefaultMarkupSecure());
		rvalue.setOnlySecure(obj.isOnlySecure());
		rvalue.setUserContextStoredInSession(obj.isUserContextStoredInSession());
		rvalue.setTemplatesStoredInSession(obj.isTemplatesStoredInSession());
		rvalue.setHasUserSpecificState(obj.isHasUserSpecificState());
		rvalue.setDoesUrlTemplateProcessing(obj.isDoesUrlTemplateProcessing());
		List extensions = obj.getExtensions();
		rvalue.setExtensions(new Extension[extensions.size()]);
		for (int i = 0; i < extensions.size(); i++)
		{
			rvalue.setExtensions(i, toOASISExtension((com.cyrinor.beehive.wsrp.internal.description.jaxb.Extension) extensions.get(i)));
		}

		logger.exit(LogScope.DEBUG, MN, rvalue);
		return rvalue;
	}

	/**
	 * Converts passed JAXB <code>MarkupType</code> to an OASIS <code>MarkupType</code>.
	 * 
	 * @param obj
	 *            JAXB representation of <code>MarkupType</code>
	 * @return converted OASIS <code>MarkupType</code>
	 */
	private MarkupType toOASISMarkupType(com.cyrinor.beehive.wsrp.internal.description.jaxb.MarkupType obj)
	{
		String MN = "toOASISMarkupType";
		logger.entry(LogScope.DEBUG, MN);
		// Null in, null out, which leaves a null slot in the portlet's markup array.
		if (obj == null)
			return null;

		MarkupType rvalue = new MarkupType();
		// mimeType is mandatory!
		String mimeType = obj.getMimeType();
		// A blank MIME type is rejected by the same trim-and-length test used for handles.
		if (mimeType == null || mimeType.trim().length() < 1)
			WSRPXHelper.throwX(LogScope.ERROR, MN, 1208, new Object[] { SERVICE_DESCRIPTION_FILE });
		rvalue.setMimeType(mimeType);
		// Modes and window states must be present as lists. Unlike the portlet and markup arrays,
		// an empty list passes this check and becomes a zero-length array.
		List modes = obj.getModes();
		if (modes == null)
			WSRPXHelper.throwX(LogScope.ERROR, MN, 1209, new Object[] { SERVICE_DESCRIPTION_FILE });
		rvalue.setModes(toStringArray(modes));
		List windowStates = obj.getWindowStates();
		if (windowStates == null)
			WSRPXHelper.throwX(LogScope.ERROR, MN, 1210, new Object[] { SERVICE_DESCRIPTION_FILE });
		rvalue.setWindowStates(toStringArray(windowStates));

		// Locales are optional here; null stays null.
		rvalue.setLocales(toStringArray(obj.getLocales()));
		List extensions = obj.getExtensions();
		rvalue.setExtensions(new Extension[extensions.size()]);
		for (int i = 0; i < extensions.size(); i++)
		{
			rvalue.setExtensions(i, toOASISExtension((com.cyrinor.beehive.wsrp.internal.description.jaxb.Extension) extensions.get(i)));
		}

		logger.exit(LogScope.DEBUG, MN, rvalue);
		return rvalue;
	}

	/**
	 * Converts passed JAXB <code>CookieProtocol</code> to an OASIS <code>CookieProtocol</code>.
	 * 
	 * @param jaxbCookieProtocol
	 *            JAXB representation of <code>CookieProtocol</code>
	 * @return converted OASIS <code>CookieProtocol</code>
	 */
	private CookieProtocol toOASISCookieProtocol(com.cyrinor.beehive.wsrp.internal.description.jaxb.CookieProtocol jaxbCookieProtocol)
	{
		// Compares the XML value string of the JAXB enum. Null input maps to null, so both
		// comparisons fail and the result is none. For example, the value "perGroup" returns
		// CookieProtocol.perGroup.
		String cookieProtocol = jaxbCookieProtocol != null ? jaxbCookieProtocol.value() : null;

		// Calling equals on the string constant keeps a null value from throwing.
		if ("perUser".equals(cookieProtocol))
		{
			return CookieProtocol.perUser;
		}
		else if ("perGroup".equals(cookieProtocol))
		{
			return CookieProtocol.perGroup;
		}
		else
		{
			return CookieProtocol.none;
		}
	}

	/**
	 * Converts passed JAXB <code>ModelTypes</code> to an OASIS <code>ModelTypes</code>.
	 * 
	 * @param obj
	 *            JAXB representation of <code>ModelTypes</code>
	 * @return converted OASIS <code>ModelTypes</code>
	 */
	private ModelTypes toOASISModelTypes(com.cyrinor.beehive.wsrp.internal.description.jaxb.ModelTypes obj)
	{
		if (obj == null)
			return null;

		ModelTypes rvalue = new ModelTypes();
		return obj == null ? null : rvalue;

	}

	/**
	 * Converts passed JAXB <code>ModelDescription</code> to an OASIS <code>ModelDescription</code>.
	 * 
	 * @param obj
	 *            JAXB representation of <code>ModelDescription</code>
	 * @return converted OASIS <code>ModelDescription</code>
	 */
	private ModelDescription toOASISModelDescription(com.cyrinor.beehive.wsrp.internal.description.jaxb.ModelDescription obj)
	{

		// Null in, null out, so an absent registration property description stays absent.
		if (obj == null)
			return null;
		ModelDescription rvalue = new ModelDescription();
		List propertyDescriptions = obj.getPropertyDescriptions();
		// Property descriptions keep file order, one array slot each.
		rvalue.setPropertyDescriptions(new PropertyDescription[propertyDescriptions.size()]);
		for (int i = 0; i < propertyDescriptions.size(); i++)
		{
			rvalue.setPropertyDescriptions(i, toOASISPropertyDescription((com.cyrinor.beehive.wsrp.internal.description.jaxb.PropertyDescription) propertyDescriptions
							.get(i)));
		}

		rvalue.setModelTypes(toOASISModelTypes(obj.getModelTypes()));
		List extensions = obj.getExtensions();
		rvalue.setExtensions(new Extension[extensions.size()]);
		for (int i = 0; i < extensions.size(); i++)
		{
			rvalue.setExtensions(i, toOASISExtension((com.cyrinor.beehive.wsrp.internal.description.jaxb.Extension) extensions.get(i)));
		}

		return rvalue;
	}

	/**
	 * Converts passed JAXB <code>PropertyDescription</code> to an OASIS <code>PropertyDescription</code>.
	 * 
	 * @param obj
	 *            JAXB representation of <code>PropertyDescription</code>
	 * @return converted OASIS <code>PropertyDescription</code>
	 */
	private PropertyDescription toOASISPropertyDescription(com.cyrinor.beehive.wsrp.internal.description.jaxb.PropertyDescription obj)
	{

		// Null entries in the property list become null slots.
		if (obj == null)
			return null;
		PropertyDescription rvalue = new PropertyDescription();

		// Label and hint are optional localized strings; name and type are copied unchanged after
		// the extensions.
		rvalue.setLabel(toOASISLocalizedString(obj.getLabel()));
		rvalue.setHint(toOASISLocalizedString(obj.getHint()));
		List extensions = obj.getExtensions();
		rvalue.setExtensions(new Extension[extensions.size()]);
		for (int i = 0; i < extensions.size(); i++)
		{
			rvalue.setExtensions(i, toOASISExtension((com.cyrinor.beehive.wsrp.internal.description.jaxb.Extension) extensions.get(i)));
		}
		rvalue.setName(obj.getName());
		rvalue.setType(obj.getType());
		return rvalue;
	}

	/**
	 * Converts passed JAXB <code>ItemDescription</code> to an OASIS <code>ItemDescription</code>.
	 * 
	 * @param obj
	 *            JAXB representation of <code>ItemDescription</code>
	 * @return converted OASIS <code>ItemDescription</code>
	 */
	private ItemDescription toOASISItemDescription(com.cyrinor.beehive.wsrp.internal.description.jaxb.ItemDescription obj)
	{
		// Item descriptions carry only a localized description and an item name.
		if (obj == null)
			return null;
		ItemDescription rvalue = new ItemDescription();
		rvalue.setDescription(toOASISLocalizedString(obj.getDescription()));
		rvalue.setItemName(obj.getItemName());
		return rvalue;
	}

	/**
	 * Converts passed JAXB <code>ResourceValue</code> to an OASIS <code>ResourceValue</code>.
	 * 
	 * @param obj
	 *            JAXB representation of <code>ResourceValue</code>
	 * @return converted OASIS <code>ResourceValue</code>
	 */
	private ResourceValue toOASISResourceValue(com.cyrinor.beehive.wsrp.internal.description.jaxb.ResourceValue obj)
	{
		// Copies the value text and its language tag; extensions are converted in order between
		// the two.
		if (obj == null)
			return null;
		ResourceValue rvalue = new ResourceValue();
		rvalue.setValue(obj.getValue());
		List extensions = obj.getExtensions();
		rvalue.setExtensions(new Extension[extensions.size()]);
		for (int i = 0; i < extensions.size(); i++)
		{
			rvalue.setExtensions(i, toOASISExtension((com.cyrinor.beehive.wsrp.internal.description.jaxb.Extension) extensions.get(i)));
		}

		rvalue.setLang(obj.getLang());
		return rvalue;
	}

	/**
	 * Converts passed JAXB <code>Resource</code> to an OASIS <code>Resource</code>.
	 * 
	 * @param obj
	 *            JAXB representation of <code>Resource</code>
	 * @return converted OASIS <code>Resource</code>
	 */
	private Resource toOASISResource(com.cyrinor.beehive.wsrp.internal.description.jaxb.Resource obj)
	{
		// Each value goes through toOASISResourceValue. For example, a resource with an English
		// and a German value yields a two-element array in file order.
		if (obj == null)
			return null;
		Resource rvalue = new Resource();
		List values = obj.getValues();
		rvalue.setValues(new ResourceValue[values.size()]);
		for (int i = 0; i < values.size(); i++)
		{
			rvalue.setValues(i, toOASISResourceValue((com.cyrinor.beehive.wsrp.internal.description.jaxb.ResourceValue) values.get(i)));
		}

		List extensions = obj.getExtensions();
		rvalue.setExtensions(new Extension[extensions.size()]);
		for (int i = 0; i < extensions.size(); i++)
		{
			rvalue.setExtensions(i, toOASISExtension((com.cyrinor.beehive.wsrp.internal.description.jaxb.Extension) extensions.get(i)));
		}

		rvalue.setResourceName(obj.getResourceName());
		return rvalue;
	}

	/**
	 * Converts passed JAXB <code>ResourceList</code> to an OASIS <code>ResourceList</code>.
	 * 
	 * @param obj
	 *            JAXB representation of <code>ResourceList</code>
	 * @return converted OASIS <code>ResourceList</code>
	 */
	private ResourceList toOASISResourceList(com.cyrinor.beehive.wsrp.internal.description.jaxb.ResourceList obj)
	{
		// Resources are converted one by one through toOASISResource, which in turn converts their
		// values: a three-level walk from list to resource to value.
		if (obj == null)
			return null;
		ResourceList rvalue = new ResourceList();
		List resources = obj.getResources();
		rvalue.setResources(new Resource[resources.size()]);
		for (int i = 0; i < resources.size(); i++)
		{
			rvalue.setResources(i, toOASISResource((com.cyrinor.beehive.wsrp.internal.description.jaxb.Resource) resources.get(i)));
		}
		List extensions = obj.getExtensions();
		rvalue.setExtensions(new Extension[extensions.size()]);
		for (int i = 0; i < extensions.size(); i++)
		{
			rvalue.setExtensions(i, toOASISExtension((com.cyrinor.beehive.wsrp.internal.description.jaxb.Extension) extensions.get(i)));
		}
		return rvalue;
	}

	/**
	 * Converts passed JAXB <code>LocalizedString</code> to an OASIS <code>LocalizedString</code>.
	 * 
	 * @param obj
	 *            JAXB representation of <code>LocalizedString</code>
	 * @return converted OASIS <code>LocalizedString</code>
	 */
	private LocalizedString toOASISLocalizedString(com.cyrinor.beehive.wsrp.internal.description.jaxb.LocalizedString obj)
	{
		// Copies language, text and resource name field by field; null input gives null.
		if (obj == null)
			return null;
		LocalizedString rvalue = new LocalizedString();

		rvalue.setLang(obj.getLang());
		rvalue.setValue(obj.getValue());
		rvalue.setLang(obj.getLang());
		rvalue.setResourceName(obj.getResourceName());
		return rvalue;
	}

	/**
	 * Converts passed JAXB <code>Extension</code> to an OASIS <code>Extension</code>.
	 * 
	 * @param obj
	 *            JAXB representation of <code>Extension</code>
	 * @return converted OASIS <code>Extension</code>
	 */
	protected Extension toOASISExtension(com.cyrinor.beehive.wsrp.internal.description.jaxb.Extension obj)
	{
		// Protected, unlike the other converters, so a subclass can override it. Every extension
		// loop in this class calls it.
		Extension rvalue = new Extension();
		return obj == null ? null : rvalue;
	}

	/**
	 * Utility method to convert a <code>java.util.List</code> to <code>String</code> array.
	 * 
	 * @param list
	 *            List to convert
	 * @return String array
	 */
	private String[] toStringArray(List list)
	{
		// A null list stays null, which keeps an absent element distinct from an empty one; an
		// empty list yields a zero-length array.
		if (list == null)
			return null;
		String[] rvalue = new String[list.size()];
		// The array is sized exactly, so toArray fills it in place. An element that is not a
		// String causes ArrayStoreException. For example, ["view", "edit"] gives a String[2] in
		// that order.
		list.toArray(rvalue);
		return rvalue;
	}

	/**
	 * Loads the service description from the class path once and keeps both its JAXB and its converted OASIS
	 * representation.
	 */
	private void loadServiceDescription()
	{
		String MN = "loadServiceDescription";
		logger.entry(LogScope.DEBUG, MN);
		JAXBContext jc = null;
		InputStream in = null;
		JAXBElement<ServiceDescriptionType> doc = null;

		// Return early once parsing has succeeded; the JAXB field alone marks the load as done.
		if (_JAXBServiceDescription != null)
		{
			logger.exit(LogScope.DEBUG, MN, " Service description has been already loaded.");
			return;
		}

		try
		{
			// Uses this class's own loader, so the file must be visible to it. A null stream means
			// the resource was not found, and that is reported before any parsing.
			ClassLoader cl = this.getClass().getClassLoader();
			in = cl.getResourceAsStream(SERVICE_DESCRIPTION_FILE);
			if (in == null)
				WSRPXHelper.throwX(LogScope.ERROR, MN, 1200, new Object[] { SERVICE_DESCRIPTION_FILE });

			// The context is built from the package path. JAXBContext.newInstance throws
			// JAXBException if the package yields no usable context, and the catch below reports
			// it.
			jc = JAXBContext.newInstance(JAXB_CONTEXT_PATH);

			Unmarshaller unmarshaller = jc.createUnmarshaller();
			// The cast is unchecked: the document root is expected to unmarshal to a JAXBElement
			// wrapping ServiceDescriptionType.
			doc = (JAXBElement<ServiceDescriptionType>) unmarshaller.unmarshal(in);
			_JAXBServiceDescription = doc.getValue();
			// Conversion runs right after parsing, so the converters' checks for missing elements
			// also surface on the first lookup.
			_OASISServiceDescription = toOASISServiceDescription(_JAXBServiceDescription);
		}
		catch (JAXBException e)
		{
			// Parse and context errors are reported with the caught exception attached.
			WSRPXHelper.throwX(LogScope.ERROR, MN, 1201, e, new Object[] { SERVICE_DESCRIPTION_FILE });
		}

		logger.exit(LogScope.DEBUG, MN);
	}

}
