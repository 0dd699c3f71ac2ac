/*
 * Holds one image reference read during import: image type ID, view ID, base name, width, height
 * and an ignore flag, plus the two domains it relates to. getImageView and getImageType turn the
 * stored view or type ID into a business object. Each does so through the BOContext variable of
 * the current app context, in the repository whose ID is the image definition domain's UUID. The
 * definition domain and the matching ID must be set before either call, or it throws
 * IllegalStateException. clear resets the read values but keeps both domains, so a reused instance
 * still knows where to look up images.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.image.capi.ImageTypeBO;
import com.cyrinor.component.image.capi.ImageTypeBORepository;
import com.cyrinor.component.image.capi.ImageViewBO;
import com.cyrinor.component.image.capi.ImageViewBORepository;
import com.cyrinor.component.image.internal.orm.ImageReference;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;

/**
 * 
 * ElementImageReference
 *
 * This class represents a generic dataset for product, category and primaryView Images
 * 
 */
public class ElementImageReference extends ElementBusinessObject
{
    /**
     * Returned by getClassName; it is the name of the ImageReference class, the same value
     * ElementImages reports.
     */
    protected final static String className = ImageReference.class.getName();
    protected String imageTypeID;
    protected String imageViewID;
    protected String imageBaseName;
    protected boolean ignore;
    protected int imageWidth;
    protected int imageHeight;
    
    protected Domain imageDefinitionDomain;
    protected Domain imageReferenceDomain;
    protected ComponentMgr componentMgr;

    public ElementImageReference()
    {
        super();
        // Looked up once per instance and not reset by clear.
        componentMgr = NamingMgr.getManager(ComponentMgr.class);
        
        // A new instance starts with ignore false, which is the same state clear restores.
        setRemoveFromDatabase(false);
        setIgnore(false);
    }

    /**
     * 
     * @see com.cyrinor.beehive.core.capi.impex.Element#clear()
     */
    public void clear()
    {
        super.clear();
        // Only read values are reset here; imageDefinitionDomain, imageReferenceDomain and
        // componentMgr keep their values across clear.
        imageTypeID = null;
        imageViewID = null;
        imageBaseName = null;
        // Zero doubles as the "no size given" value, since the int fields have no null state.
        imageWidth = 0;
        imageHeight = 0;
        setIgnore(false);
    }
    
    public void setImageDefinitionDomain(Domain aDomain)
    {
        this.imageDefinitionDomain = aDomain;
    }

    public Domain getImageDefinitionDomain()
    {
        return imageDefinitionDomain;
    }
    
    public void setImageReferenceDomain(Domain aDomain)
    {
        this.imageReferenceDomain = aDomain;
    }

    public Domain getImageReferenceDomain()
    {
        return imageReferenceDomain;
    }
    
	/**
	 * Writes the oca field inherited from the superclass; getOCA reads the same field.
	 */
	public void setOCA(int oca)
	{
		this.oca = oca;
	}
    
    /**
     * 
     * Returns the operation code
     *
     * @return int
     */
    public int getOCA()
    {
        return oca;
    }

    /**
     * @param imageBaseName the imageBaseName to set
     */
    public void setImageBaseName(String imageBaseName)
    {
        this.imageBaseName = imageBaseName;
    }

    /**
     * @return the imageBaseName
     */
    public String getImageBaseName()
    {
        return imageBaseName;
    }

    /**
     * @param imageTypeID the imageTypeID to set
     */
    public void setImageTypeID(String imageTypeID)
    {
        this.imageTypeID = imageTypeID;
    }

    /**
     * @return the imageTypeID
     */
    public String getImageTypeID()
    {
        return imageTypeID;
    }

    /**
     * @param imageViewID the imageViewID to set
     */
    public void setImageViewID(String imageViewID)
    {
        this.imageViewID = imageViewID;
    }

    /**
     * @return the imageViewID
     */
    public String getImageViewID()
    {
        return imageViewID;
    }

    /**
     * @param imageWidth the imageWidth to set
     */
    public void setImageWidth(int imageWidth)
    {
        this.imageWidth = imageWidth;
    }

    /**
     * @return the imageWidth
     */
    public int getImageWidth()
    {
        return imageWidth;
    }

    /**
     * @param imageHeight the imageHeight to set
     */
    public void setImageHeight(int imageHeight)
    {
        this.imageHeight = imageHeight;
    }

    /**
     * @return the imageHeight
     */
    public int getImageHeight()
    {
        return imageHeight;
    }
    
    public String getClassName()
    {
        return className;
    }
    
    public boolean ignore()
    {
        return ignore;
    }
    
    public void setIgnore(boolean ignore)
    {
        this.ignore = ignore;
    } 
    
    /**
     * 
     * Retrieves an image view by using the image definition domain and the given view id.
     *
     * @return ImageViewBO
     */
    public ImageViewBO getImageView() 
    {
    	// Both checks come before any repository access, so a missing domain or view ID fails fast
    	// with a message naming the attribute.
    	if(null == imageDefinitionDomain)
    	{
    		throw new IllegalStateException("Attribute 'imageDefinitionDomain' must not be null when calling 'getImageView()'.");
    	}
    	
    	if(null == imageViewID)
    	{
    		throw new IllegalStateException("Attribute 'imageViewID' must not be null when calling 'getImageView()'.");
    	}
    	
		AppContext appContext = AppContextUtil.getCurrentAppContext();
		
		BusinessObjectContext boContext = null;
		// Requires a BOContext variable in the current app context; if it is absent the cast
		// yields null and the next line throws NullPointerException.
		boContext = (BusinessObjectContext) appContext.getVariable("BOContext");
		
    	BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = null;
    	repositoryFactory = boContext.getEngine().getRepositoryFactory(
    			RepositoryBORepository.class);
    	
    	RepositoryBORepository repositoryBORepository = 
    			repositoryFactory.createRepository(boContext);
    	
		// The repository is found by the image definition domain's UUID, so that domain must be
		// one that has a repository with the same ID.
		RepositoryBO repository =
			repositoryBORepository.getRepositoryBOByID(imageDefinitionDomain.getUUID());
    	
		// View definitions are reached through the ImageViewBORepository extension of that
		// repository, not through a separate lookup.
		ImageViewBORepository imageViewRepository = repository
				.getExtension(ImageViewBORepository.class);
    	
    	return imageViewRepository.getImageViewBOByID(imageViewID);
    }

    
    /**
     * 
     * Retrieves an image type by using the image definition domain and the given type id.
     *
     * @return ImageTypeBO
     */
    public ImageTypeBO getImageType() 
    {
    	// Follows the same steps as getImageView, but resolves imageTypeID through the
    	// ImageTypeBORepository extension instead.
    	if(null == imageDefinitionDomain)
    	{
    		throw new IllegalStateException("Attribute 'imageDefinitionDomain' must not be null when calling 'getImageType()'.");
    	}
    	
    	if(null == imageTypeID)
    	{
    		throw new IllegalStateException("Attribute 'imageTypeID' must not be null when calling 'getImageType()'.");
    	}
    	
		AppContext appContext = AppContextUtil.getCurrentAppContext();
		
		BusinessObjectContext boContext = null;
		boContext = (BusinessObjectContext) appContext.getVariable("BOContext");
		
    	BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = null;
    	repositoryFactory = boContext.getEngine().getRepositoryFactory(
    			RepositoryBORepository.class);
    	
    	RepositoryBORepository repositoryBORepository = 
    			repositoryFactory.createRepository(boContext);
    	
		RepositoryBO repository =
			repositoryBORepository.getRepositoryBOByID(imageDefinitionDomain.getUUID());
    	
		ImageTypeBORepository imageTypeRepository = repository
				.getExtension(ImageTypeBORepository.class);
    	
    	return imageTypeRepository.getImageTypeBOByID(imageTypeID);
    }
}
