/*
 * Turns each category element of a SAX-parsed catalog import into an ElementCatalogCategory and
 * passes it on through element queues. When a category opens at depth 2, startElement pops a
 * reusable element from the source queue, fills it from the tag's attributes and sets flags for
 * nested sections. endElement copies text content into the element and routes custom attributes,
 * images and product bindings to helper handlers. On the closing category it checks for duplicate
 * names and pushes the element to the drain queue. The shared tagDepth counter and the w-flags
 * carry context between the two callbacks, and prepare must run first because it creates the
 * helpers and the name set.
 */
package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.core.capi.impex.AttributeValueList;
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
import com.cyrinor.beehive.xcs.internal.impex.product.XMLParseElementHandlerImages;

import java.util.HashSet;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This DocumentHandler provides functionality for importing a catalog category structure into ElementCatalogCategory Objects.
 */

public class XMLParseContentHandlerCatalogCategory extends XMLParseDocumentHandler implements DTDCatalogCategory
{
    /**
     * Category being filled between its opening and closing tags; endElement pushes this same
     * reference to the drain queue, and finish sets it to null.
     */
    protected ElementCatalogCategory                  catalogCategory;
    /**
     * Role assignment created by the most recent access-privilege element; it is already attached
     * to catalogCategory when its attributes are read.
     */
    protected ElementCatalogCategoryRoleAssignment    categoryRA;

    // flags for startElement / endElement
    protected boolean                                 wCategory            = false;
    protected boolean                                 wCustomAttributes    = false;
    protected boolean                                 wCustomAttribute     = false;
    protected boolean                                 wCategoryRoleAssignments   = false;

    // level of inclusion / variable for internal use
    protected int                                     tagDepth                   = 0;

    // attributes for multi language properties
    private String                                    attrLang;

    protected AttributeValueList                      multipleAttributeValues;

    // helper class for handling custom attributes
    protected XMLParseElementHandlerCustomAttributes  customAttributesHandler;

    /**
     * Holds the reference names and names of every category closed since prepare, so
     * checkCategoryName can spot duplicates across the whole import; it is not cleared between
     * categories.
     */
    private Set<String>                                    categoryNames        = null;

    /**
     * Tracks whether a product-binding element is open, so its closing tag can be turned into a
     * binding on the current category.
     */
    private ProductBindingHandler productBindingHandler;
    protected XMLParseElementHandlerImages imagesHandler;
    /**
     * True from an opening images element until its closing tag; while it is set, nested start and
     * end tags go to imagesHandler.
     */
    protected boolean                    wImages           = false;
    
    

    /**
     * @see com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler#prepare(com.cyrinor.beehive.core.capi.impex.Controller,
     *      com.cyrinor.beehive.core.capi.impex.XMLStatistics, com.cyrinor.beehive.core.capi.impex.ElementQueue,
     *      com.cyrinor.beehive.core.capi.impex.ElementQueue)
     */
    @Override
    public boolean prepare(Controller aController, XMLStatistics statistics, ElementQueue elementSource, ElementQueue elementDrain)
    {
        // The helpers are built only when the base preparation succeeds; a false result is passed
        // straight back.
        if (!super.prepare(aController, statistics, elementSource, elementDrain))
        {
            return false;
        }
        customAttributesHandler = new XMLParseElementHandlerCustomAttributes(this);
        customAttributesHandler.prepare(aController);
        
        // A fresh set on each prepare call, so duplicate detection spans one import run.
        categoryNames = new HashSet<String>();
        
        productBindingHandler = new ProductBindingHandler();
        
        imagesHandler = new XMLParseElementHandlerImages();
        imagesHandler.prepare(aController);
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
        // The counter rises before any check, so the document root is depth 1, a category is 2 and
        // its direct children are 3.
        tagDepth++;
        if (tagDepth == 2 && localName.equals("category"))
        {
            wCategory = true;

            // The cast relies on the source queue holding ElementCatalogCategory objects, the type
            // createElement returns. The popped object is cleared and given the default import
            // mode before its attributes are read, so an import-mode attribute can override that
            // default.
            catalogCategory = (ElementCatalogCategory) getElementSource().pop();
            catalogCategory.clear();
            catalogCategory.setImportMode(defaultImportMode);

            int l = attributes.getLength();
            for (int i = 0; i < l; i++)
            {
                if ("refid".equals(attributes.getLocalName(i)))
                {
                    catalogCategory.setID(attributes.getValue(i));
                }
                else if ("name".equals(attributes.getLocalName(i)))
                {
                    catalogCategory.setRefName(attributes.getValue(i));
                }
                else if ("import-mode".equals(attributes.getLocalName(i)))
                {
                    // parseMode returns -1 for text it does not recognise; the category then keeps
                    // the default mode and a warning names the rejected value.
                    int mode = ImportMode.parseMode(attributes.getValue(i));
                    if (mode != -1)
                    {
                        catalogCategory.setImportMode(mode);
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
            // Only the xml:lang attribute is kept here; the text is stored when the element
            // closes, using this language.
            if (tagDepth == 3 && localName.equals("description"))
            {
                clearAttributes();
                attrLang = getAttributeByQualifiedName(attributes, "xml:lang");
            }
            else if (tagDepth == 3 && localName.equals("display-name"))
            {
                clearAttributes();
                attrLang = getAttributeByQualifiedName(attributes, "xml:lang");
            }
            else if (tagDepth == 3 && localName.equals("parent"))
            {
                // The parent can be identified by name, domain or refid; any other attribute is
                // ignored.
                int l = attributes.getLength();
                for (int i = 0; i < l; i++)
                {
                    if ("name".equals(attributes.getLocalName(i)))
                    {
                        catalogCategory.setParentCategoryName(attributes.getValue(i));
                    }
                    else if ("domain".equals(attributes.getLocalName(i)))
                    {
                        catalogCategory.setParentCategoryDomainName(attributes.getValue(i));
                    }
                    else if ("refid".equals(attributes.getLocalName(i)))
                    {
                        catalogCategory.setParentCategoryID(attributes.getValue(i));
                    }
                }
            }
            else if (tagDepth == 3 && localName.equals("custom-attributes"))
            {
                wCustomAttributes = true;
            }
            else if (wCustomAttributes)
            {
                customAttributesHandler.startCustomAttribute(localName, attributes);
            }
            else if (tagDepth == 3 && localName.equals("access-privileges"))
            {
                wCategoryRoleAssignments = true;
            }
            else if (wCategoryRoleAssignments && localName.equals("access-privilege"))
            {
                // Every access-privilege found while access-privileges is open, at any depth, adds
                // a new assignment, so several privileges give several assignments.
                categoryRA = new ElementCatalogCategoryRoleAssignment();
                catalogCategory.addRoleAssignment(categoryRA);

                int l = attributes.getLength();
                for (int i = 0; i < l; i++)
                {
                    if ("usergroup-id".equals(attributes.getLocalName(i)))
                    {
                        categoryRA.setUserGroupID(attributes.getValue(i));
                    }
                    else if ("domain".equals(attributes.getLocalName(i)))
                    {
                        categoryRA.setUserGroupDomainName(attributes.getValue(i));
                    }
                    else if ("role-id".equals(attributes.getLocalName(i)))
                    {
                        categoryRA.setRoleID(attributes.getValue(i));
                    }
                }
            }
               
            else if (tagDepth == 3 && localName.equals("product-binding"))
            {
                // Product binding values are read at the closing tag; here the handler is only
                // marked active.
                productBindingHandler.startElement();
            }
            else if (localName.equals ("images"))
            {
                wImages = true;
                imagesHandler.startImages(localName, attributes);
            }
            else if (wImages)
            {
                imagesHandler.startImages(localName, attributes);
            }

        }
    }

    /**
     * @see org.xml.sax.ContentHandler#endElement(String, String, String)
     */
    @Override
    public void endElement(String nameSpaceURI, String localName, String qName) throws SAXException
    {
        super.endElement(nameSpaceURI, localName, qName);
        // After the decrement, tagDepth is the depth of the closing element's parent, so the
        // closing category sees 1 and its direct children see 2.
        tagDepth--;
        if (wCategory)
        {
            // The duplicate check may switch the category to OMIT, but it is still pushed to the
            // drain queue. The abort test runs only after the push, so a stop requested through
            // the controller (state request with requested state 1) still hands on the finished
            // category before XMLParseAbortException ends parsing.
            if (tagDepth == 1 && localName.equals("category"))
            {
                wCategory = false;
                checkCategoryName();
                getElementDrain().push(catalogCategory);
                statistics.incrementProgressCounter("category");
                if (controller.isStateRequest() && (controller.getRequestedState() == 1))
                {
                    throw new XMLParseAbortException();
                }
            }
            else if (tagDepth == 2 && localName.equals("custom-attributes"))
            {
                wCustomAttributes = false;
            }
            else if (wCustomAttributes)
            {
                customAttributesHandler.endCustomAttribute(localName, catalogCategory);
            }
            else if (tagDepth == 2 && localName.equals("root"))
            {
                // Only the exact text "1" marks a root category; any other value leaves the flag
                // unchanged.
                String rootflag = getElementValue();
                if (rootflag.equals("1"))
                {
                    catalogCategory.setRootCategory(true);
                }
            }
            else if (tagDepth == 2 && localName.equals("name"))
            {
                catalogCategory.setName(getElementValue());
            }
            else if (tagDepth == 2 && localName.equals("product-assignment-query"))
            {
                catalogCategory.setProductAssignmentQuery(getElementValue());
            }
            else if (tagDepth == 2 && localName.equals("template"))
            {
                catalogCategory.setTemplate(getElementValue());
            }
            else if (tagDepth == 2 && localName.equals("hotdeals-template"))
            {
                catalogCategory.getHotdealsCategory().setTemplate(getElementValue());
            }
            else if (tagDepth == 2 && localName.equals("online"))
            {
                catalogCategory.setOnline(getElementValue());
            }
            else if (tagDepth == 2 && localName.equals("position"))
            {
                catalogCategory.setPosition(getElementValue());
            }
            else if (tagDepth == 2 && localName.equals("classification-system"))
            {
                catalogCategory.setClassificationSystem(getElementValue());
            }
            else if (tagDepth == 2 && localName.equals("public"))
            {
                // "0" maps to FALSE and "1" to TRUE; any other text leaves the public setting
                // unchanged.
                String publicFlag = getElementValue();
                if (publicFlag.equals("0"))
                {
                    catalogCategory.setPublic(Boolean.FALSE);
                }
                else if (publicFlag.equals("1"))
                {
                    catalogCategory.setPublic(Boolean.TRUE);
                }
            }
            else if (tagDepth == 2 && localName.equals("description"))
            {
                // attrLang was captured when the description opened; it may be null if no xml:lang
                // attribute was given.
                saveLocalizedStringAttribute(catalogCategory.getDescription(), "description", attrLang, getElementValue());
            }
            else if (tagDepth == 2 && localName.equals("display-name"))
            {
                saveLocalizedStringAttribute(catalogCategory.getDisplayName(), "displayName", attrLang, getElementValue());
            }
            else if (wCategoryRoleAssignments && localName.equals("access-privileges"))
            {
                wCategoryRoleAssignments = false;
            }
            else if (tagDepth == 2 && localName.equals("product-binding"))
            {
                productBindingHandler.endElement();
            }
            else if (tagDepth == 2 && localName.equals("searchquery-definition-name"))
            {
                catalogCategory.setSearchQueryDefinitionName(getElementValue());
            }
            
            // This is a separate if, not part of the chain above, so image tags reach
            // imagesHandler whichever earlier branch matched. The closing images tag is passed on
            // before the flag is cleared.
            if (wImages && localName.equals("images"))
            {
                imagesHandler.endImages(localName, catalogCategory);
                wImages = false;
            }
            else if (wImages)
            {
                imagesHandler.endImages(localName, catalogCategory);
            }
            
            // Called only while inside a category, after the branches above have read
            // getElementValue for this tag.
            super.endElement();
        }
    }
    
    /**
     * Keeps reference names and names unique across the categories of one prepare run. For
     * example, a first category named "A" with no reference name adds "A"; a later one with
     * reference name "A" finds it, is switched to OMIT and a warning is logged. A duplicate is not
     * added again, and a category can trigger two warnings if both of its names collide.
     */
    private void checkCategoryName()
    {
        String categoryRefName = catalogCategory.getRefName();
        String categoryName = catalogCategory.getName();

        if (categoryRefName != null)
        {
            if (categoryNames.contains(categoryRefName))
            {
                catalogCategory.setImportMode(ImportMode.OMIT);
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.DuplicateCategoryName", new Object[] { categoryRefName });
            }
            else
            {
                categoryNames.add(categoryRefName);
            }
        }
        
        // When the name equals the reference name, the value was already checked above, so a
        // category whose name and reference name are both "B" does not collide with itself.
        if (categoryName != null && (categoryRefName == null || !categoryRefName.equals(categoryName)))
        {
            if (categoryNames.contains(categoryName))
            {
                catalogCategory.setImportMode(ImportMode.OMIT);
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.DuplicateCategoryName", new Object[] { categoryName });
            }
            else
            {
                categoryNames.add(categoryName);
            }
        }        
    }

    /**
     * Creates a new catalog category element.
     */
    public Element createElement()
    {
        // Returns the type that startElement casts popped source elements to.
        return new ElementCatalogCategory();
    }
    /**
     * @see com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler#finish()
     */
    @Override
    public boolean finish()
    {
    	// References are released only when the base finish succeeds; otherwise false is returned
    	// and they stay set.
    	if (!super.finish())
    	{
    		return false;
    	}

        catalogCategory = null;
        categoryRA = null;
        return true;
    }

    /**
     * set attributes to null for multi language properties
     */
    protected void clearAttributes()
    {
        // Called before xml:lang is read for description and display-name.
        attrLang = null;
    }
    
    /**
     * Defers reading a product-binding until its closing tag, when both the element's attributes
     * and its text are available. As an inner class it writes directly into the enclosing
     * catalogCategory.
     */
    private class ProductBindingHandler
    {
        private boolean isActive;
        ProductBindingHandler()
        {
            super();
            isActive = false;
        }

        void startElement()
        {
            isActive = true;
        }
        void endElement()
        {
            // A closing product-binding without a matching opening one at depth 3 does nothing.
            if (isActive == false)
            {
                return;
            }
            
            // endElement receives no attributes, so they are taken from the base handler through
            // getAttributes.
            Attributes attributes = getAttributes();
            
            // Defaults: without a type attribute the binding is not implicit, and without an
            // attribute attribute the name stays null.
            boolean isImplicit = false; 
            String name = null;
            
            for (int i=0; i<attributes.getLength(); i++)
            {
                if (attributes.getLocalName(i).equals("type"))
                {
                    // An enum's valueOf throws IllegalArgumentException for text that names no
                    // constant, so an unknown type value stops this call.
                    ProductBindingTypeValue type = ProductBindingTypeValue.valueOf(attributes.getValue(i));
                    isImplicit = type.equals(ProductBindingTypeValue.implicit);
                }
                else if (attributes.getLocalName(i).equals("attribute"))
                {
                    name = attributes.getValue(i);
                }
            }
            
            catalogCategory.setProductBinding(name, isImplicit, getElementValue());
            
            // Reset so that a stray closing tag cannot apply the binding a second time.
            isActive = false;
        }
    }    
}
