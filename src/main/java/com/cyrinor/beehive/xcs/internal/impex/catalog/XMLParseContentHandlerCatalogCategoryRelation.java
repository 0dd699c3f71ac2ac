/*
 * Reads the relations of each category in a SAX-parsed catalog import (its parent, links to other
 * categories and image set assignments) into ElementCatalogCategoryRelation objects moved between
 * element queues. When a category opens at depth 2, startElement pops a reusable relation and
 * records source, parent, link and language details from the attributes. endElement stores text
 * content, completes each link and routes custom attributes to a helper. On the closing category
 * the names are checked for duplicates, and the relation goes to the drain queue only if it has
 * relations, otherwise back to the source queue. prepare must run first to create the helper and
 * the name set.
 */
package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.XMLParseAbortException;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseElementHandlerCustomAttributes;
import com.cyrinor.beehive.core.capi.impex.XMLParseInvalidVersionException;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;

import java.util.HashSet;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This DocumentHandler provides functionality for importing catalog category relations. This handler uses
 * ElementCatalogCategoryRelation JavaBeans for data representation.
 */

public class XMLParseContentHandlerCatalogCategoryRelation extends XMLParseDocumentHandler implements DTDCatalogCategory
{
    /**
     * Relation being filled for the open category; at its closing tag it is pushed to one of the
     * two queues, and finish sets it to null.
     */
    protected ElementCatalogCategoryRelation     categoryRelation;
    /**
     * Parent end point created for the most recent parent element.
     */
    protected CatalogCategoryRelationEndPoint    parentCategory;
    /**
     * Link under construction; it is added to categoryRelation only when its category-link element
     * closes.
     */
    protected ElementCatalogCategoryLink     linkedCategory;

    // helper class for handling custom attributes
    protected XMLParseElementHandlerCustomAttributes customAttributesHandler;

    // attributes for multi language properties
    private String                                   attrLang;

    // flags for startElement / endElement
    protected boolean                                wCategory            = false;
    protected boolean                                wLinkedCategories        = false;
    protected boolean                                wLinkedCategory          = false;
    protected boolean                                wLinkType                = false;
    protected boolean                                wCustomAttributes        = false;
    protected boolean                                wCustomAttribute         = false;

    // level of inclusion / variable for internal use
    protected int                                    tagDepth                 = 0;

    /**
     * Holds the reference names and names of every category closed since prepare, shared by all
     * categories for duplicate detection.
     */
    private Set                                      categoryNames        = null;

    /**
     * @see com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler#prepare(com.cyrinor.beehive.core.capi.impex.Controller,
     *      com.cyrinor.beehive.core.capi.impex.XMLStatistics, com.cyrinor.beehive.core.capi.impex.ElementQueue,
     *      com.cyrinor.beehive.core.capi.impex.ElementQueue)
     */
    @Override
    public boolean prepare(Controller aController, XMLStatistics statistics, ElementQueue elementSource, ElementQueue elementDrain)
    {
        if (!super.prepare(aController, statistics, elementSource, elementDrain))
        {
            return false;
        }
        customAttributesHandler = new XMLParseElementHandlerCustomAttributes(this);
        customAttributesHandler.prepare(aController);
        
        // A new set on each prepare call, so duplicates are detected within one import run.
        categoryNames = new HashSet();
        
        return true;
    }

    /**
     * @see org.xml.sax.ContentHandler#startElement(String, String, String, Attributes)
     */
    @Override
    public void startElement(String nameSpaceURI, String localName, String qName, Attributes attributes)
                    throws SAXException, XMLParseInvalidVersionException
    {
        super.startElement(nameSpaceURI, localName, qName, attributes);
        // The document root is depth 1, a category 2, its children 3 and its grandchildren 4.
        tagDepth++;
        if (tagDepth == 2 && localName.equals("category"))
        {
            wCategory = true;

            // The cast relies on the source queue holding ElementCatalogCategoryRelation objects,
            // the type createElement returns. The object is cleared and given the default mode,
            // which an import-mode attribute can then override.
            categoryRelation = (ElementCatalogCategoryRelation) getElementSource().pop();
            categoryRelation.clear();
            categoryRelation.setImportMode(defaultImportMode);

            // The category's own refid and name attributes identify the relation's source; its
            // name element is added at closing time.
            CatalogCategoryRelationSourcePoint source = categoryRelation.getSourcePoint();
            
            int l = attributes.getLength();
            for (int i = 0; i < l; i++)
            {
                if ("refid".equals(attributes.getLocalName(i)))
                {
                    source.setID(attributes.getValue(i));
                }
                else if ("name".equals(attributes.getLocalName(i)))
                {
                    source.setRefName(attributes.getValue(i));
                }
                else if ("import-mode".equals(attributes.getLocalName(i)))
                {
                    // -1 means the mode text was not recognised; the default stays and a warning
                    // names the value.
                    int mode = ImportMode.parseMode(attributes.getValue(i));
                    if (mode != -1)
                    {
                        categoryRelation.setImportMode(mode);
                    }
                    else
                    {
                        logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.IllegalImportMode", new Object[] { attributes.getValue(i) });
                    }
                }
            }
        }

        else if (wCategory)
        {
            // Checked first, so an image-set-assignment at depth 4, a grandchild of the category,
            // is recorded whatever its parent element is.
            if (tagDepth == 4 && localName.equals("image-set-assignment"))
            {
                checkImageSetAssignments(localName, attributes);
            }
            else if (tagDepth == 3 && localName.equals("parent"))
            {
                // The end point is attached to the relation before its attributes are read.
                parentCategory = new CatalogCategoryRelationEndPoint();
                categoryRelation.setParentCatalogCategory(parentCategory);

                int l = attributes.getLength();
                for (int i = 0; i < l; i++)
                {
                    if ("name".equals(attributes.getLocalName(i)))
                    {
                        parentCategory.setName(attributes.getValue(i));
                    }
                    else if ("domain".equals(attributes.getLocalName(i)))
                    {
                        parentCategory.setDomainName(attributes.getValue(i));
                    }
                    else if ("refid".equals(attributes.getLocalName(i)))
                    {
                        parentCategory.setID(attributes.getValue(i));
                    }
                }
            }

            else if (tagDepth == 3 && localName.equals("category-links"))
            {
                wLinkedCategories = true;
            }
            else if (wLinkedCategories && localName.equals("category-link"))
            {
                wLinkedCategory = true;
                linkedCategory = new ElementCatalogCategoryLink();

                CatalogCategoryRelationEndPoint target = new CatalogCategoryRelationEndPoint();
                linkedCategory.setLinkedCategory(target);

                int l = attributes.getLength();
                for (int i = 0; i < l; i++)
                {
                    if ("name".equals(attributes.getLocalName(i)))
                    {
                        target.setName(attributes.getValue(i));
                    }
                    else if ("domain".equals(attributes.getLocalName(i)))
                    {
                        target.setDomainName(attributes.getValue(i));
                    }
                    else if ("incoming".equals(attributes.getLocalName(i)) && "1".equalsIgnoreCase(attributes.getValue(i)))
                    {
                        linkedCategory.setIncomingLink(true);
                    }
                }
            }
            else if (wLinkedCategory && localName.equals("description"))
            {
                clearAttributes();
                attrLang = getAttributeByQualifiedName(attributes, "xml:lang");
            }
            else if (wLinkedCategory && localName.equals("display-name"))
            {
                clearAttributes();
                attrLang = getAttributeByQualifiedName(attributes, "xml:lang");
            }
            else if (wLinkedCategory && localName.equals("category-link-type"))
            {
                // The link type's text and name attribute are read when the element closes.
                wLinkType = true;
            }
            else if (wLinkedCategory && localName.equals("custom-attributes"))
            {
                wCustomAttributes = true;
            }
            else if (wCustomAttributes)
            {
                customAttributesHandler.startCustomAttribute(localName, attributes);
            }
        }
    }

    /**
     * @see org.xml.sax.ContentHandler#endElement(String, String, String)
     */
    @Override
    public void endElement(String nameSpaceURI, String localName, String qName) throws SAXException
    {
        // Depth is decremented first, so the closing category sees 1 and its direct children see
        // 2.
        tagDepth--;
        if (wCategory)
        {
            // A name element at depth 2 is the category's own name and becomes the source point's
            // name.
            if (tagDepth == 2 && localName.equals("name"))
            {
                CatalogCategoryRelationSourcePoint source = categoryRelation.getSourcePoint();
                source.setName(getElementValue());
            }
            else if (wLinkedCategories && localName.equals("category-links"))
            {
                wLinkedCategories = false;
                // Counted once per category-links block, separately from each category-link.
                statistics.incrementProgressCounter("category-links");
            }
            else if (wLinkedCategory && localName.equals("position"))
            {
                linkedCategory.setPosition(getElementValue());
            }
            else if (wLinkedCategory && localName.equals("category-link"))
            {
                // A link is added to the relation only here, when its category-link tag closes.
                wLinkedCategory = false;
                categoryRelation.addElementCatalogCategoryLink(linkedCategory);
                statistics.incrementProgressCounter("category-link");
            }
            else if (wLinkType && localName.equals("category-link-type"))
            {
                wLinkType = false;
                // Null text leaves the type code unset; otherwise the text is passed on unchanged.
                String catalogCategoryLinkTypeCode = getElementValue();
                if (catalogCategoryLinkTypeCode != null)
                {
                    linkedCategory.setTypeCodeIntAsString (catalogCategoryLinkTypeCode);
                }
                
                // The type's name attribute comes from the base handler's attributes, since
                // endElement receives none.
                String catalogCategoryLinkTypeCodeName = getAttribute(getAttributes(), "name");
                if (catalogCategoryLinkTypeCodeName != null)
                {
                    linkedCategory.setLinkTypeCodeName (catalogCategoryLinkTypeCodeName);
                }
            }
            else if (wLinkedCategory && wCustomAttributes && localName.equals("custom-attributes"))
            {
                wCustomAttributes = false;
            }
            else if (wLinkedCategory && wCustomAttributes)
            {
                // Finished custom attributes are attached to the link, not to the relation.
                customAttributesHandler.endCustomAttribute(localName, linkedCategory);
            }
            else if (wLinkedCategory && localName.equals("description"))
            {
                saveLocalizedStringAttribute(linkedCategory.getDescription(), "description", attrLang, getElementValue());
            }
            else if (wLinkedCategory && localName.equals("display-name"))
            {
                saveLocalizedStringAttribute(linkedCategory.getDisplayName(), "displayName", attrLang, getElementValue());
            }
            else if (tagDepth == 1 && localName.equals("category"))
            {
                wCategory = false;
                checkCategoryName();
                if (categoryRelation.hasRelations())
                {
                    getElementDrain().push(categoryRelation);
                }
                else
                {
                    // no relations, the element is pushed back to the source
                    getElementSource().push(categoryRelation);
                }
                statistics.incrementProgressCounter("category");
                if (controller.isStateRequest() && (controller.getRequestedState() == 1))
                {
                    throw new XMLParseAbortException();
                }
            }
        }
        // Runs for every closing tag, whether inside or outside a category.
        super.endElement();
    }
    
    /**
     * Marks the relation OMIT and logs a warning when its source reference name or name has
     * already been seen; names not yet seen are added. For example, reference name "X" on a first
     * category adds "X", and a later category named "X" with no reference name then collides. A
     * name equal to the reference name is checked only once.
     */
    private void checkCategoryName()
    {
        String categoryRefName = categoryRelation.getSourcePoint().getRefName();
        String categoryName = categoryRelation.getSourcePoint().getName();

        if (categoryRefName != null)
        {
            if (categoryNames.contains(categoryRefName))
            {
                categoryRelation.setImportMode(ImportMode.OMIT);
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.DuplicateCategoryName", new Object[] { categoryRefName });
            }
            else
            {
                categoryNames.add(categoryRefName);
            }
        }
        
        if (categoryName != null && (categoryRefName == null || !categoryRefName.equals(categoryName)))
        {
            if (categoryNames.contains(categoryName))
            {
                categoryRelation.setImportMode(ImportMode.OMIT);
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.DuplicateCategoryName", new Object[] { categoryName });
            }
            else
            {
                categoryNames.add(categoryName);
            }
        }        
    }
    
    private void checkImageSetAssignments(String localName, Attributes attributes)
    {
        // SAX getValue looks up the attribute by qualified name and returns null when it is
        // absent; the result is added as it is.
        String imageSetId = attributes.getValue("image-set");
        categoryRelation.getImageSetIds().add(imageSetId);        
    }    

    /**
     * Creates a new catalog category relation element.
     */
    public Element createElement()
    {
        // Returns the type that startElement casts popped source elements to.
        return new ElementCatalogCategoryRelation();
    }

    /**
     * set attributes to null for multi language properties
     */
    protected void clearAttributes()
    {
        attrLang = null;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler#finish()
     */
    @Override
    public boolean finish()
    {
    	// References are released only when the base finish succeeds; otherwise false is returned.
    	if (!super.finish())
    	{
    		return false;
    	}
        categoryRelation = null;
        parentCategory = null;
        linkedCategory = null;
        return true;
    }
}
