/*
 * Converts ORM objects into WebObjects for transfer, and merges received WebObjects back into the
 * ORM store. On the sending side, create encodes each non-OCA, non-timestamp attribute found up
 * the class-description chain, and dependents get the provider registered for their own class
 * through the naming manager. On the receiving side, merge rebuilds the primary key by reflection,
 * loads or creates the object, copies decoded attributes onto it, can remove local dependents the
 * incoming tree no longer lists, and recurses into dependents. Helpers collect media file
 * references from HTML and attach them as dependent files.
 */
package com.cyrinor.beehive.core.capi.staging.webservice;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.file.LocalFileURI;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.replication.ReplicationObject;
import com.cyrinor.beehive.core.capi.replication.ReplicationTimesAdapter;
import com.cyrinor.beehive.core.capi.url.URLUtils;
import com.cyrinor.beehive.core.internal.staging.webservice.AttributeDecoder;
import com.cyrinor.beehive.core.internal.staging.webservice.AttributeEncoder;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.common.PersistenceManager;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.DescriptionManager;
import com.cyrinor.beehive.orm.internal.util.StringUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Basic implementation which uses reflection to transfer all simple attributes
 * that are not OCA. All relations to other ORM objects must be implemented
 * explicit.
 */
public class BasicWebObjectProvider implements WebObjectProvider
{
    /**
     * Supplies the locales whose file variants addToFiles checks; protected so subclasses can use
     * it too.
     */
    @Inject
    protected LocaleMgr localeMgr;

    /**
     * Used by getWOProvider to find providers registered under a class name followed by
     * "_WOProvider".
     */
    @Inject
    private NamingMgr namingMgr;

    /**
     * Source of the ORM engine, from which descMgr and persistenceMgr are taken on first use.
     */
    @Inject
    private ORMMgr ormMgr;

    /**
     * Null until merge, createObjectKey or getReferenced first needs it; each of them fills it
     * from ormMgr and later calls reuse it.
     */
    private DescriptionManager descMgr;

    /**
     * Filled lazily by merge or getReferenced in the same way as descMgr.
     */
    private PersistenceManager persistenceMgr;

    /**
     * The epoch; a published date equal to it means the object counts as never published in
     * containsChangesForTargetServer.
     */
    protected final Date ZERO_DATE = new Date(0l);

    // Difference between two Dates is a long number which represents the difference in milliseconds
    protected long dateComparisonOffset = 1000l;

    /**
     * Name of the ExtensibleObject attribute read as the publish date when the object does not
     * implement ReplicationObject.
     */
    private final String AV_NAME_PUBLISH_DATE = "PublishedDate";


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.staging.webservice.WebObjectProvider#create(java.lang.Object, java.util.Map)
     */
    public WebObject create(Object orm, Map<String, Object> parameters)
    {
        // The fully qualified class name is what merge later passes to getClassDescription, so it
        // must name a described class on the receiving side.
        WebObject webObject = new WebObject();
        webObject.setName(orm.getClass().getName());
        if (orm instanceof ORMObject)
        {
            webObject.setAttributes(createWebAttributes(orm));
        }
        else
        {
            // A non-ORM object only groups dependents: merge persists nothing for it and goes
            // straight on to its dependents.
            webObject.setContainerOnly(Boolean.TRUE);
            // ensure not null, prevent later NullPointerException
            webObject.setAttributes(new WebAttribute[0]);
        }

        return webObject;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.staging.webservice.WebObjectProvider#isRelevantForTargetSystem(com.cyrinor.beehive.core.capi.domain.PersistentObject, java.util.List)
     */
    public boolean isRelevantForTargetSystem(PersistentObject po, List<String> targetSystemNames)
    {
        // Every object is reported as relevant for every target system;
        // containsChangesForTargetServer is available for a stricter check.
        return true;
    }

    /**
     * Check whether this object has to be processed for one or more target systems.
     * This is done by checking if the modification date of the object is newer than
     * the published date.
     * <p>
     * If the object implements the ReplicationObject interface, the minimal replication
     * time for the given target servers is used as published date. Otherwise the legacy
     * "PublishedDate" attribute of an ExtensibleObject is used.
     *
     * @param po                    The PersistentObject to be checked.
     * @param targetServerNames    The names of the target servers to check.
     *
     * @return <code>true</code> if the object must be processed for one or more
     * target systems.
     */
    protected boolean containsChangesForTargetServer(PersistentObject po, List<String> targetServerNames)
    {
        // Starts at the epoch, so when no usable date is found the ZERO_DATE test below reports
        // the object as changed.
        Date publishedDate = new Date(0L);

        // if implementation does not support the ReplicationObject interface,
        // log a warning and use the legacy approach - PublishedDate from ExtensibleObject (if it is ExtensibleObject)
        if (!(po instanceof ReplicationObject))
        {
            Logger.warn(this, "class {} does not implement ReplicationObject. Trying to use legacy PublishDate.", po.getClass().getName());

            // get published date from extensible interface
            if (po instanceof ExtensibleObject)
            {
                AttributeValue publishedDateAV = ((ExtensibleObject)po).getAttributeValue(AV_NAME_PUBLISH_DATE);
                // A missing attribute or one whose date is null keeps the epoch default.
                if ((publishedDateAV != null) && (!publishedDateAV.getDateValueNull()))
                {
                    publishedDate = publishedDateAV.getDateValue();
                }
            }
        }
        else
        {
            // The earliest replication time over the given servers is compared, so a change newer
            // than that time by more than the offset makes this return true.
            publishedDate = ReplicationTimesAdapter.getMinReplicationTime((ReplicationObject)po, targetServerNames);
        }

        // Example: lastModified 5000 ms and published 3500 ms differ by 1500, above the 1000 ms
        // offset, so true; published 4200 ms gives 800, so false. A difference of exactly the
        // offset also gives false.
        if (ZERO_DATE.equals(publishedDate)
             || ((po.getLastModified().getTime() - publishedDate.getTime()) > dateComparisonOffset))
        {
            return true;
        }

        return false;
    }

    /**
     * Creates all web attributes for this ORM object
     *
     * @param orm
     */
    protected WebAttribute[] createWebAttributes(Object orm)
    {
        if (!(orm instanceof ORMObject))
        {
            throw new RuntimeException("The BasicWebObjectProvider supports only ORM objects!");
        }
        ORMObject ormObject = (ORMObject) orm;
        ClassDescription desc = ormObject.getClassDescription();

        Collection<WebAttribute> attributes = new ArrayList<WebAttribute>();
        // Walks from the concrete class description up through each superclass description, so
        // inherited attributes are included; the loop ends when getSuperclassDescription returns
        // null.
        while (desc != null)
        {
            List<AttributeDescription> descs = desc.getAttributeDescriptions();
            for (int i = 0; i < descs.size(); i++)
            {
                AttributeDescription ad = descs.get(i);

                if (!(ad.isOCA() || ad.isTimestamp()))                        // OCA will be processed ExtensibleObjectWOProvider
                {
                    Object value = ormObject.getAttributeValue(ad);

                    // A null value produces no web attribute at all; on merge getValue then finds
                    // no match and setAttributes writes null for that attribute.
                    if (value != null)
                    {
                        WebAttribute attribute = new WebAttribute(ad.getAttributeName(),
                                AttributeEncoder.encode(ad, value));
    
                        attributes.add(attribute);
                    }
                }
            }
            desc = desc.getSuperclassDescription();
        }

        return attributes.toArray(new WebAttribute[0]);
    }

    /**
     * Creates all dependent WebObjects and add them to the given WebObject.
     *
     * @param webObject
     * @param orms
     */
    protected void createAndAddDependentWebObjects(WebObject webObject, Iterator<? extends Object> orms, Map<String, Object> parameters)
    {
        // Each element is converted by the provider found for its own class, which need not be
        // this provider.
        Collection<WebObject> result = new ArrayList<WebObject>();
        while(orms.hasNext())
        {
            Object orm = orms.next();
            WebObjectProvider woProvider = getWOProvider(orm);
            WebObject wo = woProvider.create(orm, parameters);
            result.add(wo);
        }
        // Any possible existing WebObjects (previously created) will also be added.
        if (webObject.getDependents() != null && webObject.getDependents().length>0)
        {
            // Newly created dependents come first, followed by those the WebObject already had.
            result.addAll(Arrays.asList(webObject.getDependents()));
        }
        // dependents are only set if any WebObjects were collected
        if (result.size() > 0)
        {
            // When no dependents were created and none existed, the WebObject's dependents are
            // left as they were, possibly null.
            webObject.setDependents(result.toArray(new WebObject[0]));
        }
    }

    /**
     * Add all dependent WebObjects to the given WebObject.
     *
     * @param webObject
     * @param dependents
     */
    protected void addDependentWebObjects(WebObject webObject, Collection<WebObject> dependents)
    {
        Collection<WebObject> result = new ArrayList<WebObject>();
        result.addAll(dependents);
        // Any possible existing WebObjects (previously created) will also be added.
        if (webObject.getDependents() != null && webObject.getDependents().length>0)
        {
            result.addAll(Arrays.asList(webObject.getDependents()));
        }
        // Unlike createAndAddDependentWebObjects, this always sets the dependents, to an empty
        // array when both collections are empty.
        webObject.setDependents(result.toArray(new WebObject[0]));
    }

    /**
     * Tries the object's own fully qualified class name, then each superclass name in turn, each
     * with "_WOProvider" appended, and returns the first provider found.
     */
    private WebObjectProvider getWOProvider(Object orm)
    {
        WebObjectProvider woProvider = null;
        Class< ? extends Object> clazz = orm.getClass();
        do
        {
            woProvider = (WebObjectProvider)namingMgr.lookupProvider(clazz.getName() + "_WOProvider");
            clazz = clazz.getSuperclass();    
        }
        while(woProvider == null && clazz != null);

        if (woProvider == null)
        {
            // No provider is registered for the class or for any of its superclasses.
            throw new RuntimeException("Error finding WebObjectProvider for " + orm.getClass().getName());
        }
            
        return woProvider;
    }
    

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.staging.webservice.WebObjectProvider#validate(com.cyrinor.beehive.core.capi.staging.webservice.WebObject)
     */
    public String validate(WebObject wo)
    {
        // Every web object is accepted as valid.
        return VALID;
    }

    /**
     * For each locale, extends the URI with dir and that locale and adds the result only if it
     * resolves to an existing file; a null or empty uriString adds nothing.
     */
    protected void addToFiles(Collection<String> files, String dir, String uriString)
    {
        if (uriString == null || uriString.length() == 0)
        {
            return;
        }

        LocalFileURI uri = new LocalFileURI(uriString);

        Iterator<LocaleInformation> locales = localeMgr.createLocaleIterator();
        while (locales.hasNext())
        {
            LocaleInformation locale = locales.next();
            LocalFileURI extendedURI = uri.extendURI(dir, locale);
            if (extendedURI.resolveToFile().exists())
            {
                files.add(extendedURI.toString());
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.staging.webservice.WebObjectProvider#merge(com.cyrinor.beehive.core.capi.staging.webservice.WebObject, boolean, java.util.Map)
     */
    public Collection<ORMObject> merge(WebObject webObject, boolean removeDeleted, Map<String, Object> parameters)
    {
        Collection<ORMObject> affected = new ArrayList<ORMObject>();
        // getContainerOnly is a Boolean, so null counts as false and only an explicit TRUE skips
        // persisting this object.
        if(!(webObject.getContainerOnly() != null && webObject.getContainerOnly()))
        {
            ORMObjectKey key = createObjectKey(webObject);
    
            if (descMgr == null)
            {
                descMgr = ormMgr.getORMEngine().getDescriptionManager();
            }
            ClassDescription cd = descMgr.getClassDescription(webObject.getName());
            if (persistenceMgr == null)
            {
                persistenceMgr = ormMgr.getORMEngine().getPersistenceManager();
            }
            // The object is looked up in the cache first and then in the database; null means it
            // does not exist yet.
            ORMObject ormObject = persistenceMgr.getObjectByPrimaryKey(key, cd, FindMode.CACHE_THEN_DATABASE);
            if (ormObject == null)
            {
                // For a newly created object removeDeleted is not called, whatever the flag says.
                ormObject = persistenceMgr.createObject(key, cd);
                setAttributes(webObject, ormObject);
                Logger.debug(this, "Create object {}", ormObject);
            }
            else
            {
                Logger.debug(this, "Update object {}", ormObject);
                if (removeDeleted)
                {
                    // Runs before setAttributes, while the stored object still has its old state,
                    // because removeDeleted builds a local WebObject from that object to find what
                    // to remove.
                    removeDeleted(webObject, ormObject, parameters);
                }
                setAttributes(webObject, ormObject);
            }
    
            affected.add(ormObject);
        }
        else
        {
            Logger.debug(this, "object is only used as container. No replication. {}", webObject);
        }
            
        if (webObject.getDependents() != null)
        {
            for (int i = 0; i < webObject.getDependents().length; i++)
            {
                // Dependents are merged with removeDeleted false; removal for the whole subtree is
                // already done by the top-level removeDeleted, whose getReferenced recurses
                // through every level.
                affected.addAll(merge(webObject.getDependents()[i], false, parameters));
            }
        }

        // Holds this object first, unless it is container-only, then the results of each dependent
        // in depth-first order.
        return affected;
    }

    /**
     * Builds the key by reflection: for each primary-key attribute it calls "set" plus the
     * capitalised attribute name, so an attribute uuid of type String needs setUuid(String) on the
     * key class.
     */
    protected ORMObjectKey createObjectKey(WebObject wo)
    {
        try
        {
            if (descMgr == null)
            {
                descMgr = ormMgr.getORMEngine().getDescriptionManager();
            }
            ClassDescription desc = descMgr.getClassDescription(wo.getName());

            Class<?> keyClass = desc.getPrimaryKeyClass();
            // The key class needs an accessible no-argument constructor.
            ORMObjectKey key = (ORMObjectKey) keyClass.newInstance(); 

            while (desc != null)
            {
                Iterator<?> it = desc.getAttributeDescriptions().iterator();
                while (it.hasNext())
                {
                    AttributeDescription ad = (AttributeDescription) it.next();
                    if (ad.isPrimaryKey())
                    {
                        // getMethod matches parameter types exactly, so the setter must take
                        // precisely the attribute's declared type.
                        Class<?>[] type = new Class< ? >[] {ad.getAttributeType().getType()}; 
                        Method setter = keyClass.getMethod("set" +
                            StringUtils.firstToUpper(ad.getAttributeName()), type);
                        Object value = getValue(wo, ad); 
                        if (value == null)
                        {
                            // Every primary-key attribute must be present in the web object, or no
                            // key can be built.
                            throw new RuntimeException("Primary key is not set!");
                        }
                        setter.invoke(key, value);
                    }
                }
                desc = desc.getSuperclassDescription();
            }

            return key;
        }
        catch (Exception ex)
        {
            Logger.error(this, "error at createObjectKey: {}", ex);
            // Any failure, including the missing-key RuntimeException above and reflection errors,
            // is logged and rethrown wrapped in a new RuntimeException.
            throw new RuntimeException(ex);
        }
    }


    
    /**
     * Names are compared ignoring case and the first match is decoded; null is returned when no
     * attribute matches.
     */
    protected Object getValue(WebObject wo, AttributeDescription ad)
    {
        for (int i = 0; i < wo.getAttributes().length; i++)
        {
            WebAttribute attribute = wo.getAttributes()[i];

            if (attribute.getName().equalsIgnoreCase(ad.getAttributeName()))
            {
                try
                {
                    return AttributeDecoder.decode(ad, attribute.getValue());
                }
                catch (RuntimeException ex)
                {
                    Logger.error(this, "error at getValue: {}", ex);
                    // RuntimeExceptions from decoding are rethrown as they are; checked exceptions
                    // are wrapped together with the attribute name and raw value.
                    throw ex;
                }
                catch (Exception ex)
                {
                    Logger.error(this, "error at getValue: {}", ex);
                    throw new RuntimeException("Error decoding attribute " + ad.getAttributeName() + ": " + attribute.getValue(), ex);
                }
            }
        }

        return null;
    }

    /**
     * Removes stored ORM objects referenced by the local dependent tree but not by the incoming
     * one. Example: local dependents X and Y, incoming Y and Z, so only X is removed; Z is not
     * touched here.
     */
    protected void removeDeleted(WebObject webObject, ORMObject orm, Map<String, Object> parameters)
    {
        WebObjectProvider provider = getWOProvider(orm);

        // The local WebObject comes from the provider registered for the stored object's class, so
        // its dependents match what that provider sends.
        WebObject local = provider.create(orm, parameters);

        Collection<ORMObject> toBeRemoved = new ArrayList<ORMObject>();
        if (local.getDependents() != null)
        {
            toBeRemoved.addAll(getReferenced(local.getDependents()));
        }

        if (webObject.getDependents() != null)
        {
            // removeAll relies on ORMObject equality to match incoming objects against local ones.
            toBeRemoved.removeAll(getReferenced(webObject.getDependents()));
        }

        Iterator<ORMObject> oit = toBeRemoved.iterator();
        while (oit.hasNext())
        {
            ORMObject obj = oit.next();
            Logger.debug(this, "Remove object {}", obj);
            obj.remove();
        }
    }

    /**
     * Resolves each web object and, recursively, all of its dependents to stored ORM objects; ones
     * not found are skipped, and the HashSet drops duplicates.
     */
    private Collection<? extends ORMObject> getReferenced(WebObject[] wos)
    {
        Collection<ORMObject> keys = new HashSet<ORMObject>();
        for (int i=0; i<wos.length; i++)
        {
            // createObjectKey throws if a dependent lacks any primary-key attribute.
            ORMObjectKey key = createObjectKey(wos[i]);
             
            if (descMgr == null)
            {
                descMgr = ormMgr.getORMEngine().getDescriptionManager();
            }
            ClassDescription cd = descMgr.getClassDescription(wos[i].getName());
            if (persistenceMgr == null)
            {
                persistenceMgr = ormMgr.getORMEngine().getPersistenceManager();
            }
            ORMObject orm = persistenceMgr.getObjectByPrimaryKey(key, cd, FindMode.CACHE_THEN_DATABASE);
            if (orm != null)
            {
                keys.add(orm);
            }
            if (wos[i].getDependents() != null)
            {
                keys.addAll(getReferenced(wos[i].getDependents()));
            }
        }
        return keys;
    }

    /**
     * Copies every attribute except primary key, OCA and timestamp ones across the class
     * hierarchy; an attribute absent from the web object is set to null, overwriting the stored
     * value.
     */
    protected void setAttributes(WebObject wo, ORMObject orm)
    {
        ClassDescription desc = orm.getClassDescription();

        while (desc != null)
        {
            Iterator<?> it = desc.getAttributeDescriptions().iterator();
            while (it.hasNext())
            {
                AttributeDescription ad = (AttributeDescription) it.next();

                if (!(ad.isPrimaryKey() || ad.isOCA() || ad.isTimestamp()))
                {             
                    Object value = getValue(wo, ad);
    
                    orm.setAttributeValue(ad, value);
                }

            }
            desc = desc.getSuperclassDescription();
        }
    }

	/**
	 * Unlike getValue, the name match is case-sensitive and the raw encoded string is returned;
	 * null when there are no attributes or no match, and null entries are skipped.
	 */
	protected String getWebAttributeValue(String attributeName, WebObject wo) {
		WebAttribute[] attrs = wo.getAttributes();
		if(attrs != null)
		{
			for(WebAttribute a : attrs) 
			{
				if(a != null && attributeName.equals(a.getName())) 
				{
					return a.getValue();
				}
			}
		}
		return null;
	}
	
	/**
	 * Parses the HTML with Swing's HTMLEditorKit and walks every element; for img, video, audio
	 * and source it resolves src, the video poster and each srcset candidate into file references.
	 * Null input gives an empty collection.
	 */
	protected Collection<String> extractFileReferences(String html) {
		Collection<String> result = new ArrayList<String>();
		if (html == null) {
			return result;
		}
		try {
			HTMLEditorKit kit = new HTMLEditorKit();
			HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
			// Without this the kit stops reading when the markup has a meta charset directive.
			doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
			Reader HTMLReader = new StringReader(html);
			kit.read(HTMLReader, doc, 0);
			ElementIterator it = new ElementIterator(doc);
			Element elem;
			for (elem = it.next(); elem != null; elem = it.next()) {
				// detection of media (images, videos, audio)
				if ((elem.getName().equals(HTML.Tag.IMG.toString()) 
					 || elem.getName().equalsIgnoreCase("video")
					 || elem.getName().equalsIgnoreCase("audio")
					 || elem.getName().equalsIgnoreCase("source"))
					&& elem.getAttributes() != null) 
				{
					
					// process src attribute, e.g.
					// <img src="<$component:encode value=#url#$>"/>"
					// <video src="<$component:encode value=#url#$>"/>
					processMediaURL((String)elem.getAttributes().getAttribute(HTML.Attribute.SRC), result);
					
					// process video poster, e.g.
					// <video poster="<$component:encode value=#url#$>"/>
					if (elem.getName().equalsIgnoreCase("video")) {
						processMediaURL((String)elem.getAttributes().getAttribute("poster"), result);
					}
					
					// process src set
					// <source srcset="<$component:encode value=#url#$> 100w"/>
					String srcSet = (String)elem.getAttributes().getAttribute("srcset");
					if (srcSet != null)
					{
						// compile set of src value and qualifier, e.g.
						// srcset="url1 1x, url2 2x"
						// or
						// srcset="url1 100w, url2 200w"
						String[] srcSetStrings = srcSet.split(",");
						for (String src : srcSetStrings)
						{
							// strip leading and trailing spaces
							src = src.trim();
							
							// get source and qualifier or only source (e.g. default source)
							if (src.indexOf(" ") > 0)
							{
								// After the trim, the URL is the text before the first space, so
								// "url2 200w" gives "url2".
								processMediaURL(src.substring(0, src.indexOf(" ")), result);
							}
							else
							{
								processMediaURL(src, result);
							}
						}
					}
				}
			}
		} catch (IOException e) {
			// Both errors can only come from kit.read, which runs before the element walk, so the
			// collection is returned empty.
			Logger.error(this, "error parsing html value parameter", e.getMessage());
		} catch (BadLocationException e) {
			Logger.error(this, "error parsing html value parameter", e.getMessage());
		}
		return result;
	}

	/**
	 * Unwraps a media-object URL if needed, resolves it to an internal content path and adds each
	 * existing locale variant of it under "static"; null is ignored.
	 */
	private void processMediaURL(String relativeURL, Collection<String> result)
	{
		if (relativeURL == null)
		{
			return;
		}
			
		// If relative url claims to point to a media object by means of 
		// media object tags, only the part between the last '|' and the
		// closing [/ismediaobject] tag is used, e.g.
		// [ismediaobject]...|http://www.example.com/path1/path2.png[/ismediaobject]
		// is converted into http://www.example.com/path1/path2.png.
		String tempURL = relativeURL;
		int idxMediaObjectEnd = tempURL.lastIndexOf("[/ismediaobject]");
		// A tag at position 0 has nothing before it and is left alone; if no pipe precedes the
		// tag, the whole string is kept too.
		if (idxMediaObjectEnd > 0)
		{
			int idxPipe = tempURL.lastIndexOf('|', idxMediaObjectEnd);
			if (idxPipe > 0)
			{
				tempURL = tempURL.substring(idxPipe + 1, idxMediaObjectEnd);
			}
		}
		
		// URLs that do not resolve to a content reference yield null and add no files.
		String internalPath = URLUtils.resolveContentRefFromContentURL(tempURL);
		if (internalPath != null) {
			addToFiles(result, "static", internalPath);
		}
	}
	
    /**
     * Appends the references after any existing dependent files without removing duplicates; null
     * or empty references leave the web object unchanged.
     */
    protected void addDependentFiles(WebObject wo, Collection<String> fileReferences)
    {
		if (fileReferences == null || fileReferences.isEmpty()) {
			return;
		}
        ArrayList<String> files = new ArrayList<String>();
        String[] oldFiles = wo.getDependendFiles();
        if (oldFiles != null)
        {
	        for (int i = 0; i < oldFiles.length; i++)
	        {
	            files.add(oldFiles[i]);
	        }
        }
        files.addAll(fileReferences);
        wo.setDependendFiles(files.toArray(new String[0]));
    }
}
