/*
 * Holds one owner's XML custom attributes as a JAXB root "attrs" with one "attr" element per
 * attribute. The attributes live in a name-sorted set and also in a map keyed by name. After
 * unmarshalling, init must run once to tie the object to its owner PO, fill the map and drop names
 * that DirectCustomAttributesMgr serves directly. The add and remove methods keep the set and the
 * map in step and call markChanged, which touches the owner's attribute description. They
 * therefore rely on init having set the owner.
 */
package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.DirectCustomAttributesMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With access type NONE only annotated members are mapped, so only the attribute collection goes
 * into the XML; owner, locale and the map do not.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name = "attrs")
public class XMLCustomAttributes implements Cloneable
{
	/**
	 * One context is built when the class loads and is shared by all instances and by
	 * XMLAttributesHandler; a JAXBException here fails the class initialisation.
	 */
	private static JAXBContext jaxbContext = initJAXBContext();

	/**
	 * The TreeSet orders by name, so "attr" elements are written sorted by name, and attributes
	 * with the same name count as one element.
	 */
	@XmlElement(name = "attr")
	private Collection<XMLCustomAttribute> attributes
			= createAttributesCollection();

	private String localeID;
	private boolean localizedFlag;
	
	/**
	 * Guards init so that only the first call binds the owner and prunes attributes; later calls
	 * do nothing.
	 */
	private boolean initialized = false;
	private Map <String, XMLCustomAttribute> attributesMap = new HashMap <>();

	/**
	 * The PO which this map belongs to.
	 */
	private ORMObject owner;

	private String ownerID;

	private AttributeDescription attrsDesc = null;

	private Collection<XMLCustomAttribute> createAttributesCollection(){
		// Because equality in this set is by name alone, removing an object takes out any element
		// with the same name, even a different instance.
		return new TreeSet<> (new XMLAttributeNameComparator());
	}

	/**
	 *
	 * @return The jax b context for XML custom attributes.
	 */
	public static JAXBContext initJAXBContext() {
		try
		{
			return  JAXBContext.newInstance(XMLCustomAttributes.class, XMLCustomAttribute.class);
		} catch (JAXBException ex)
		{
			throw new RuntimeException("Error initializing JAXB context of XML attributes: " + ex, ex);
		}
	}

	/**
	 * @return the jaxb context for the xml custom attributes.
	 */
	public static JAXBContext getJAXBContext()
	{
		return jaxbContext;
	}

	public synchronized void init(ORMObject owner,
			AttributeDescription ownerDesc,
			AttributeDescription attrsDesc, String localeID, boolean localizedFlag){
		if (!this.initialized){
			this.owner = owner;
			// The owner ID is read through ownerDesc and cast to String, so that attribute must
			// hold a String.
			this.ownerID = (String)owner.getAttributeValue(ownerDesc);
			this.attrsDesc = attrsDesc;
			this.localeID = localeID;
			this.localizedFlag = localizedFlag;
			// Sets the back-link of each unmarshalled attribute and indexes it by name; the
			// TreeSet already makes the names unique.
			for (XMLCustomAttribute a : this.attributes){
				a.setXMLCustomAttributes(this);
				this.attributesMap.put(a.getName(), a);
			}

			DirectCustomAttributesMgr mgr = (DirectCustomAttributesMgr) NamingMgr.getInstance().lookupManager(
			"DirectCustomAttributesMgr");
			Iterator<String> names = mgr.createDirectCustomAttributeNamesIterator(owner.getClass().getName());
			while (names.hasNext())
			{
				String name = names.next();
				// Each name the manager reports for the owner's class is removed from both the map
				// and the set, so such names are not kept in this XML object.
				XMLCustomAttribute ca = this.attributesMap.remove(name);
				if (ca != null)
				{
					this.attributes.remove(ca);
				}
			}

			initialized = true;
		}
	}

	/**
	 * Create a copy of this XML custom attrbiute map.
	 * 
	 * @return The cloned XMLCustomerAttributes instance.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// super.clone copies the owner, locale and other fields by reference, including the
		// initialized flag. The attribute set is then copied element by element, and the map is
		// rebuilt so that it points at the cloned attributes rather than the originals.
		XMLCustomAttributes clone = (XMLCustomAttributes)super.clone();
		// copy all attributes
		clone.attributes = createAttributesCollection();
		for (XMLCustomAttribute a : this.attributes)
		{
			clone.attributes.add((XMLCustomAttribute)a.clone());
		}
		clone.attributesMap = new HashMap<>();
		for (XMLCustomAttribute a : clone.attributes)
		{
			clone.attributesMap.put(a.getName(),a); 
		}
		return clone;
	}

	public Collection<XMLCustomAttribute> getAttributes(){
		// Returns the live set, so changes made through it skip both the map and markChanged.
		return this.attributes;
	}

	public synchronized XMLCustomAttribute getAttribute(String name){
		return this.attributesMap.get(name);
	}

	public synchronized XMLCustomAttribute addAttribute(String name, int type){
		markChanged();
		XMLCustomAttribute attr = new XMLCustomAttribute();
		attr.setXMLCustomAttributes(this);
		attr.setName(name);
		attr.setType(type);
		// TreeSet.add keeps an existing element of equal name and returns false, so the old entry
		// is removed first; addAttribute("color", t) therefore replaces an existing "color"
		// instead of being ignored.
		this.attributes.remove(attr);
		this.attributes.add(attr);
		this.attributesMap.put(name,attr);
		return attr;
	}

	public synchronized XMLCustomAttribute addAttribute(XMLCustomAttribute av)
	{
		markChanged();
		// The copy is bound to this instance; av itself is only used to remove the older attribute
		// of the same name.
		XMLCustomAttribute attr = new XMLCustomAttribute(this, av);
		this.attributes.remove(av);
		this.attributes.add(attr);
		this.attributesMap.put(av.getName(), attr);
		return attr;
	}

	public synchronized XMLCustomAttribute removeAttribute(String name)
	{
		XMLCustomAttribute attr = this.attributesMap.get(name);
		// An unknown name returns null and leaves the owner untouched; only a real removal marks a
		// change.
		if (attr != null)
		{
			markChanged();
			this.attributesMap.remove(name);
			this.attributes.remove(attr);
			return attr;
		}
		else
		{
			return null;
		}
	}

	public void markChanged()
	{
		// Touching attrsDesc on the owner flags the XML attributes attribute as modified so that
		// it will be written again.
		this.owner.touch(this.attrsDesc);
	}

	private static class XMLAttributeNameComparator implements Comparator<XMLCustomAttribute>
	{
		public int compare(XMLCustomAttribute o1, XMLCustomAttribute o2)
		{
			// Ordering and equality both use the names alone, so every attribute must have a name
			// before it goes into the set.
			return o1.getName().compareTo(o2.getName());
		}
	}
	
	/**
	 * Use this for debugging only.
	 */
	public String toString()
	{
		StringBuilder buf = new StringBuilder(super.toString() + "[");
		buf.append("ownerID=" + this.ownerID);
		buf.append(";localeID=" + this.localeID);
		buf.append(";localized=" + this.localizedFlag);
		buf.append(";Attributes[");
		Iterator <XMLCustomAttribute> i = this.attributes.iterator();
		while (i.hasNext())
		{
			buf.append(i.next().toString());
			if (i.hasNext())
			{
				buf.append(";");
			}
		}
		buf.append("]]");
		return buf.toString();
	}

	/**
	 * Getter for the owner ID.
	 * 
	 * @return The ID of the PO (where the XML custom attributes "live").
	 */
	protected String getOwnerID()
	{
		return this.ownerID;
	}

	/**
	 * Getter for the localeID.
	 * 
	 * @return The locale ID (if the attributes are localed) or null.
	 */
	protected String getLocaleID()
	{
		return this.localeID;
	}
	
	/**
	 * 
	 * @return true, if the XML attributes column is only used for localized attributes.
	 */
	protected boolean isLocalized()
	{
		return this.localizedFlag;
	}
}
