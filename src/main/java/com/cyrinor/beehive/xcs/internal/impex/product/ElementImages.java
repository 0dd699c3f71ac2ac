/*
 * Collects the image references for one imported element, together with a primary view ID and a
 * flag asking for removal of the primary view. References are kept in insertion order in a list
 * that getImageReferences returns directly, so callers see and can change the live list. clear
 * empties the list and the primary view ID but leaves removePrimaryView and importDomain
 * unchanged.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.component.image.internal.orm.ImageReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ElementImages
 *
 * This class represents a container for product, category and pmv images
 */
public class ElementImages extends Element
{
    protected final static String className = ImageReference.class.getName();
    protected String primaryViewID;    
    protected boolean removePrimaryView;
    protected List<ElementImageReference> imageReferences;
    protected Domain importDomain;

    public ElementImages()
    {
        super();
        
        setRemoveFromDatabase(false);
        // The initial capacity of 20 is only a sizing hint; the list grows past it as needed.
        imageReferences = new ArrayList<ElementImageReference>(20);
        removePrimaryView = false;
    }

    /**
     * 
     * @see com.cyrinor.beehive.core.capi.impex.Element#clear()
     */
    public void clear()
    {
        super.clear();
        primaryViewID = null;
        // The same list object is emptied rather than replaced, so a reference obtained earlier
        // from getImageReferences is emptied as well.
        imageReferences.clear();
    }
    
    /**
     * @param primaryViewID the primaryViewID to set
     */
    public void setPrimaryViewID(String primaryViewID)
    {
        this.primaryViewID = primaryViewID;
    }

    /**
     * @return the primaryViewID
     */
    public String getPrimaryViewID()
    {
        return primaryViewID;
    }

    /**
     * @return the removePrimaryView
     */
    public boolean getRemovePrimaryView()
    {
        return removePrimaryView;
    }

    /**
     * @param removePrimaryView the removePrimaryView to set
     */
    public void setRemovePrimaryView(boolean removePrimaryView)
    {
        this.removePrimaryView = removePrimaryView;
    }

    public void addImageReference(ElementImageReference imageReference)
    {
        // Accepts duplicates and null without any check; entries stay in the order they were
        // added.
        imageReferences.add(imageReference);
    }

    public List<ElementImageReference> getImageReferences()
    {
        return imageReferences;
    }

    public String getClassName()
    {
        return className;
    }
}
