package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.XMLElement;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.impex.orm.ElementBulkerORM;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogUpdateMgr;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPO;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPOFactory;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPORoleAssignmentPO;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPORoleAssignmentPOFactory;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPORoleAssignmentPOKey;
import com.cyrinor.beehive.xcs.internal.impex.product.ElementImageReference;
import com.cyrinor.beehive.xcs.internal.impex.product.ElementImages;
import com.cyrinor.component.image.capi.ImageBO;
import com.cyrinor.component.image.capi.ImageBORepository;
import com.cyrinor.component.image.capi.ImageContainerBO;
import com.cyrinor.component.image.capi.ImageContainerBORepository;
import com.cyrinor.component.image.capi.ImageSetDefinitionBORepository;
import com.cyrinor.component.image.capi.ImageTypeBO;
import com.cyrinor.component.image.capi.ImageTypeBORepository;
import com.cyrinor.component.image.capi.ImageViewBO;
import com.cyrinor.component.image.capi.ImageViewBORepository;
import com.cyrinor.component.image.internal.orm.ImageReference;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;

import java.util.Iterator;
import java.util.Map;

/**
 * Business logic to import the data element CATALOGCATEGORY.
 */
public class ElementBulkerORMCatalogCategory
    extends ElementBulkerORM
{
    /** Name für Manager abholen */
    private CatalogMgr catalogMgr =                             NamingMgr.getManager(CatalogMgr.class);

    /** Name für Manager abholen */
    private CatalogUpdateMgr catalogUpdateMgr =                 NamingMgr.getManager(CatalogUpdateMgr.class);

    private static final String HOTDEALS_NAME =                          "HotDealsCategory";


    @Override
    public boolean bulk (Element element)
    {
        // The cast and the debug log sit outside the try block. A non-category element throws
        // ClassCastException to the caller, with no transaction begun and no rollback.
        ElementCatalogCategory categoryElement = (ElementCatalogCategory) element;

        logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.Debug",
            new Object[]{"Bulking catalog category: " + categoryElement.getID() + ", " + categoryElement.getUUID()});

        // Elements without the bulk flag, or in import mode 1, count as success without opening a
        // transaction.
        if(!element.getBulkFlag() || element.getImportMode() == ImportMode.OMIT)
        {
            return true;
        }

        try {
            beginTransaction();
            // Read before bulkCatalogCategory runs. If the element carries no category yet, this
            // stays null, so the cache clear further down is skipped for categories found by name
            // or newly created in this call.
            CatalogCategory categoryPO = categoryElement.getCatalogCategory();
            // delete mode
            if(categoryElement.getImportMode() == ImportMode.DELETE)
            {
                if (categoryPO != null)
                {
                    // In delete mode only existing categories are counted. A missing category is
                    // skipped silently and still commits.
                    incElementCounter();

                    // clear batch cache
                    batchCacheClear(new Object[] {categoryPO});

                    // Root categories are never removed. The element only logs a warning and still
                    // returns true.
                    if(categoryElement.isRootCategory() == false)
                    {
                        removeCatalogCategory(categoryPO);
                    }
                    else
                    {
                        logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.WarningRemovalOfRootCategory", new Object[]{categoryPO.getName()});
                    }
                }

            }
            else
            {
                // Counted before the work is done, so an element that later fails and rolls back
                // has already been counted here.
                incElementCounter();

                /* process catalog category PO */
                bulkCatalogCategory(categoryElement);

                /* process selection of user group roles for this category */
                bulkCatalogCategoryRoleAssignments(categoryElement);

                /* process the image references of the category */
                bulkCategoryImageReferences(categoryElement);

                // clear batch cache
                if (categoryPO != null)
                {
                    batchCacheClear(new Object[] {categoryPO});
                }
            }
            // All steps for one element share this transaction. An exception in the category, role
            // or image step rolls back every change for the element and returns false.
            commitTransaction();
            return true;
        }
        catch (Exception e) {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementBulkerSQLLDRCatalogCategory_E_BULK",
                                               new Object[]{e.getMessage(), logger.getStackTrace(e)});
            rollbackTransaction();
            return false;
        }

    }

    /**
     * Protected so subclasses can change how a category is removed in delete mode.
     */
    protected void removeCatalogCategory (CatalogCategory category)
    {
        catalogMgr.remove(category);
    }

    private void bulkCatalogCategory (ElementCatalogCategory elementCategory)
    {
        // create/get instances

        // either there is a category
        // with the same name in the same domain
        // or there is a category with the same id already in the DB
        CatalogCategory category = elementCategory.getCatalogCategory();
        // Lookup order is the element's own category, then a category with the same name in the
        // element's domain, then a new one. If the domain UUID does not resolve, the name lookup
        // is skipped and a new category is always created.
        if(category == null)
        {
            // find category in repository
            Domain domain = domainMgr.getDomainByUUID(elementCategory.getDomainID());
            if(domain != null)
                category = catalogMgr.getCatalogCategoryByName(elementCategory.getName(), domain);
            if(category == null)
            {
                CatalogCategoryPOFactory f = (CatalogCategoryPOFactory) NamingMgr.getInstance().lookupFactory(CatalogCategoryPO.class);
                // A new category takes the UUID and domain ID from the import element.
                category = f.create(elementCategory.getUUID(), elementCategory.getDomainID());
            }
            // Written back so that the custom attribute, role and image steps work on the same
            // instance.
            elementCategory.setCatalogCategory(category);
        }

        // set basic fields
        category.setName(elementCategory.getName());
        
        category.setOnline(elementCategory.getOnline());
        setDisplayName(elementCategory, category); // set display name for all languages
        setDescription(elementCategory, category); // set description for all languages

        // Runs after name, online flag, display names and descriptions are set. The root, query,
        // template, position and binding values below are not yet applied when it runs.
        catalogUpdateMgr.updateCatalog(category);

        category.setRootCategory(elementCategory.isRootCategory);
        // The imported category itself is always stored as a normal category. Only the sub
        // category built below carries the hot deals flag.
        category.setHotDealsCategory(false);
        category.setProductQueryString(elementCategory.getProductAssignmentQuery());
        category.setSearchQueryDefinitionName(elementCategory.getSearchQueryDefinitionName());        
        category.setTemplate(elementCategory.getTemplate());

        // set position
        if (elementCategory.getPositionDouble() != null)
        {
            // Position is only overwritten when the document gives one. Otherwise the stored value
            // is kept.
            category.setPosition(elementCategory.getPositionDouble());
        }

        // product binding
        if (elementCategory.hasProductBinding())
        {
            // Binding fields are only written when the element has a binding. Existing binding
            // values stay otherwise.
            category.setProductBindingAttribute(elementCategory.getProductBinding().attributeName);
            category.setProductBindingType(elementCategory.getProductBinding().bindingType);
            category.setProductBindingValue(elementCategory.getProductBinding().value);
        }

        // add hot deal category sub category
        ElementHotdealsCategory elementHotdealsCategory = elementCategory.getHotdealsCategory();
        // getHotdealsCategory must not return null here. Validity decides whether the sub category
        // is touched at all.
        if (elementHotdealsCategory.isValid())
        {
            CatalogCategory hotdealsCategory = category.getHotDealsCategory();
            if (hotdealsCategory == null)
            {
                CatalogCategoryPOFactory f = (CatalogCategoryPOFactory) NamingMgr.getInstance().lookupFactory(CatalogCategoryPO.class);
                hotdealsCategory = f.create(elementHotdealsCategory.getUUID(), elementHotdealsCategory.getDomainID());

            }
            // The sub category always gets this fixed name, and its online flag and template
            // follow the parent category.
            hotdealsCategory.setName(HOTDEALS_NAME);
            hotdealsCategory.setOnline(elementCategory.getOnline());
            hotdealsCategory.setRootCategory(false);
            hotdealsCategory.setHotDealsCategory(true);
            hotdealsCategory.setTemplate(elementCategory.getTemplate());
        }

        // custom attributes
        bulkCustomAttributes(elementCategory, elementCategory.getCatalogCategory());
    }

    /**
     * An element without role assignments returns at once, so existing assignments stay even in
     * replace mode.
     */
    private void bulkCatalogCategoryRoleAssignments (ElementCatalogCategory elementCategory)
    {
        // if there are no role assignments nothing is to be done
        if(elementCategory.getRoleAssignments().size() == 0)
            return;

        CatalogCategoryPORoleAssignmentPOFactory f = (CatalogCategoryPORoleAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(CatalogCategoryPORoleAssignmentPO.class);

        // if we are going to replace the existing assignments of a given category,
        // first the assignments have to be removed
        if(elementCategory.getImportMode() == ImportMode.REPLACE)
        {
            // remove those role assignment that are not included in the import document
            // (those that would remain after the replace without importing are deleted)
            Iterator assignmentsIt = f.getObjectsBySQLWhere("ao_uuid=?", new Object[]{elementCategory.getUUID()}).iterator();
            // Replace mode: each stored assignment is kept only if the document has one with the
            // same user group, user group domain and role. This compares every stored row against
            // every imported one.
            while(assignmentsIt.hasNext())
            {
                CatalogCategoryPORoleAssignmentPO po = (CatalogCategoryPORoleAssignmentPO)assignmentsIt.next();

                // search in the import document
                boolean isImported = false;
                Iterator importDocumentAssignmentIt = elementCategory.getRoleAssignments().iterator();
                while(importDocumentAssignmentIt.hasNext())
                {
                    ElementCatalogCategoryRoleAssignment a = (ElementCatalogCategoryRoleAssignment) importDocumentAssignmentIt.next();
                    // The imported IDs must be non-null, since equals is called on them.
                    if(a.getUserGroupID().equals(po.getUserGroupID()) &&
                       a.getUserGroupDomainID().equals(po.getUserGroupDomainID()) &&
                       a.getRoleID().equals(po.getRoleID()))
                    {
                        isImported = true;
                        break;
                    }
                }
                // if an existing assignment is not included in the import, it is removed
                if(!isImported)
                    po.remove();
            }
        }

        // now do the actual assignments
        Iterator assignmentIt = elementCategory.getRoleAssignments().iterator();

        while(assignmentIt.hasNext())
        {
            ElementCatalogCategoryRoleAssignment ra = (ElementCatalogCategoryRoleAssignment) assignmentIt.next();
            CatalogCategoryPORoleAssignmentPO po = f.getObjectByPrimaryKey(
                new CatalogCategoryPORoleAssignmentPOKey(ra.getUserGroupID(), ra.getUserGroupDomainID(),
                                                          ra.getRoleID(), elementCategory.getUUID()));
            // An assignment that already exists is left as is. Duplicate entries in the document
            // therefore create no extra rows.
            if(po == null)
            {
                // The cast requires the element's category to be a CatalogCategoryPO.
                po = f.create(ra.getUserGroupID(), ra.getUserGroupDomainID(), ra.getRoleID(),
                               (CatalogCategoryPO) elementCategory.getCatalogCategory());
            }
        }
    }

    /**
     * Processing the image references of the category.
     *
     * @param elementCategory
     */
    protected void bulkCategoryImageReferences (ElementCatalogCategory elementCategory)
    {
        // In replace mode the primary view and all images are cleared even when the element has no
        // images part. A replace import without images therefore leaves the category without any.
        CatalogCategory category = elementCategory.getCatalogCategory();

        // replace mode
        if (elementCategory.getImportMode() == ImportMode.REPLACE)
        {
            // remove the primary view reference
            category.setPrimaryViewID(null);

            // remove all referenced images
            removeAllImageReferences (category);
        }

        // get images element of category
        ElementImages elementImages = elementCategory.getImages();

        // add image references if the element is available
        if (elementImages != null)
        {
            // set the primary view id if available and the remove primary view flag was not set
            if ((elementImages.getPrimaryViewID() != null) && !elementImages.getRemovePrimaryView())
            {
                category.setPrimaryViewID (elementImages.getPrimaryViewID());
            }
            // reset the primary view if the remove primary view flag was set
            else if (elementImages.getRemovePrimaryView() == true)
            {
                category.setPrimaryViewID (null);
            }

            // iterate over all image references of the element
            Iterator<ElementImageReference> imageReferenceIterator = elementImages.getImageReferences().iterator();
            while (imageReferenceIterator.hasNext())
            {
                ElementImageReference imageReference = imageReferenceIterator.next();

                // Ignored references change nothing. Each remaining reference either removes or
                // adds one image.
                if (!imageReference.ignore())
                {
                    if (imageReference.removeFromDatabase())
                    {
                        removeImageReference (category,
                                              imageReference.getImageReferenceDomain(),
                                              imageReference.getImageView(),
                                              imageReference.getImageType());
                    }
                    else
                    {
                        addImageReference (category,
                                           imageReference.getImageReferenceDomain(),
                                           imageReference.getImageView(),
                                           imageReference.getImageType(),
                                           imageReference.getImageBaseName(),
                                           imageReference.getImageWidth(),
                                           imageReference.getImageHeight());
                    }
                }
            }
        }
    }

    /**
     * Create image container and add an image to it for given image reference
     *
     * @param category     CatalogCategory associated to the image reference
     * @param imageDomain  Domain of the image
     * @param imageViewBO  ImageView of the image
     * @param imageTypeBO  ImageType of the image
     * @param imageBaseName Name/id of the image
     * @param width        width
     * @param height       height
     */
    private void addImageReference (CatalogCategory category, Domain imageDomain, ImageViewBO imageViewBO, ImageTypeBO imageTypeBO, String imageBaseName, int width, int height)
    {
        // get domain and repository to create image containers
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        // Needs a "BOContext" variable in the current app context. Without it the cast yields null
        // and the next call throws.
        BusinessObjectContext boContext = null;
        boContext = (BusinessObjectContext) appContext.getVariable("BOContext");

        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = null;
        repositoryFactory = boContext.getEngine().getRepositoryFactory(RepositoryBORepository.class);
        RepositoryBORepository repositoryBORepository = repositoryFactory.createRepository(boContext);

        // get current repository to create image container
        RepositoryBO repository = repositoryBORepository.getRepositoryByID(imageDomain.getUUID());

        // Images come from the repository of the image's domain. The container and set definitions
        // come from the repository that owns the image view.
        ImageBORepository imageBORepository = repository.getExtension(ImageBORepository.class);

    
        // get image definition repository to get/create image container
        RepositoryBO definitionRepository = repositoryBORepository.getRepositoryByID(imageViewBO.getRepository().getRepositoryID());
        ImageContainerBORepository imageContainerRepository = definitionRepository.getExtension(ImageContainerBORepository.class);
        ImageSetDefinitionBORepository imageSetDefinitionBORepository = definitionRepository.getExtension(ImageSetDefinitionBORepository.class);
        

        // create/get image container
        ImageContainerBO imageContainer = null;       
        imageContainer = imageContainerRepository.createImageContainerBO(category, imageBORepository,
                    imageSetDefinitionBORepository, imageViewBO.getRepository(), imageTypeBO.getRepository());

        addImageToContainer (imageContainer, imageBORepository, category, imageTypeBO, imageViewBO,
                imageBaseName);
    }

    /**
     * Create an image for given and add if to the given image container.
     *
     * @param imageContainer
     *            the given image container.
     * @param imageBORepository
     *            the image BO repository for the product or category domain.
     * @param category
     *            the category the image belongs to
     * @param imageTypeBO
     *            image type business object
     * @param imageViewBO
     *            image view business object
     * @param imageBaseName
     *            the physical name of the image stored in the final server
     */
    public void addImageToContainer(ImageContainerBO imageContainer, ImageBORepository imageBORepository,
                    CatalogCategory category, ImageTypeBO imageTypeBO, ImageViewBO imageViewBO,
                    String imageBaseName)
    {
        // Only one image per type and view pair is looked up.
        ImageBO existingImageBO = imageContainer.getImageBO(imageTypeBO.getID(), imageViewBO.getID(), false);
        

        // reuse the existing image if the name matches or it is already held by the category
        if ((existingImageBO != null) 
                && (existingImageBO.getImageBaseName().equals(imageBaseName) || existingImageBO.hasImageReferenceHolder(category)))
        {
            // An existing image is reused when its base name matches or when the category already
            // holds it. In the second case it is renamed in place instead of a second image being
            // added.
            existingImageBO.setImageBaseName(imageBaseName);
        }
        else
        {
            // create a BO for a new image
            ImageBO imageBO = imageBORepository.createImageBO(imageTypeBO, imageViewBO, imageBaseName);

            // Reached when no image exists for the pair, or when the one found has another name
            // and is not held by the category. In that case it stays in the container next to the
            // new one.
            imageContainer.addImageBO(imageBO);
        }
    }

    /**
     * Remove all the image references of the category.
     *
     * @param category
     */
    private void removeAllImageReferences (CatalogCategory category)
    {
        // get image container
        Iterator<ImageReference> imageReferences = category.createImageReferencesIterator();
        try {
            // Only the first reference is read, and only to find its domain. All images in the
            // container resolved from that domain are then removed. An empty iterator does
            // nothing.
            if (imageReferences.hasNext())
            {
                ImageReference reference = imageReferences.next();

                // get domain and repository to create image containers
                AppContext appContext = AppContextUtil.getCurrentAppContext();
                BusinessObjectContext boContext = null;
                boContext = (BusinessObjectContext) appContext.getVariable("BOContext");

                BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = null;
                repositoryFactory = boContext.getEngine().getRepositoryFactory(RepositoryBORepository.class);
                RepositoryBORepository repositoryBORepository = repositoryFactory.createRepository(boContext);

                // get current repository to create image container
                RepositoryBO repository = repositoryBORepository.getRepositoryBOByID(reference.getDomain().getUUID());

                // get image repositories
                ImageViewBORepository imageViewBORepository = repository.getExtension(ImageViewBORepository.class);
                ImageTypeBORepository imageTypeBORepository = repository.getExtension(ImageTypeBORepository.class);

                // The definition repository is taken from the image view repository's ID, matching
                // the add and remove paths.
                RepositoryBO definitionRepository = repositoryBORepository.getRepositoryBOByID(imageViewBORepository.getRepositoryID());

                ImageBORepository imageBORepository = repository.getExtension(ImageBORepository.class);
                ImageContainerBORepository imageContainerBORepository = definitionRepository.getExtension(ImageContainerBORepository.class);
                ImageSetDefinitionBORepository imageSetDefinitionBORepository = definitionRepository.getExtension(ImageSetDefinitionBORepository.class);

                // create/get image container
                ImageContainerBO imageContainerBO = imageContainerBORepository.createImageContainerBO(category,
                                imageBORepository, imageSetDefinitionBORepository, imageViewBORepository, imageTypeBORepository);

                imageContainerBO.removeImageBOs();
            }
        } finally {
            // Closed in every case, including an empty iterator or an exception, so the ORM
            // iterator is released.
            ORMHelper.closeIterator(imageReferences);
        }
    }

    /**
     * Removing of an image reference of the category.
     *
     * @param category
     * @param imageDomain
     * @param imageViewBO
     * @param imageTypeBO
     */
    private void removeImageReference (CatalogCategory         category,
                                       Domain                  imageDomain,
                                       ImageViewBO             imageViewBO,
                                       ImageTypeBO             imageTypeBO)
    {
        // get domain and repository to create image containers
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        BusinessObjectContext boContext = null;
        boContext = (BusinessObjectContext) appContext.getVariable("BOContext");

        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = null;
        repositoryFactory = boContext.getEngine().getRepositoryFactory(RepositoryBORepository.class);
        RepositoryBORepository repositoryBORepository = repositoryFactory.createRepository(boContext);

        // get current repository to create image container
        RepositoryBO repository = repositoryBORepository.getRepositoryBOByID(imageDomain.getUUID());
        
        RepositoryBO definitionRepository = repositoryBORepository.getRepositoryBOByID(imageViewBO.getRepository().getRepositoryID());

        ImageBORepository imageBORepository = repository.getExtension(ImageBORepository.class);
        ImageContainerBORepository imageContainerBORepository = definitionRepository.getExtension(ImageContainerBORepository.class);
        ImageSetDefinitionBORepository imageSetDefinitionBORepository = definitionRepository.getExtension(ImageSetDefinitionBORepository.class);


        // create/get image container
        ImageContainerBO imageContainerBO = imageContainerBORepository.createImageContainerBO(category, imageBORepository,
                        imageSetDefinitionBORepository, imageViewBO.getRepository(), imageTypeBO.getRepository());

        ImageBO imageBO = imageContainerBO.getImageBO(imageTypeBO.getID(), imageViewBO.getID(), false);        
        // No image for this type and view means there is nothing to remove. The call is then a
        // no-op.
        if(imageBO != null)
        {
             imageContainerBO.removeImageBO(imageBO);
        }
    }
    
    private void setDisplayName (ElementCatalogCategory elementCatalogCategory, CatalogCategory category)
    {
        // setting display name for all languages
        if (elementCatalogCategory.getDisplayName() != null)
        {
            Map<String, XMLElement> elements = elementCatalogCategory.getDisplayName().getElements();
            
            // Only locales present in the document are written. Values for other languages stay,
            // and an empty map changes nothing.
            for (String locale : elements.keySet())
            {
                XMLElement element = elements.get(locale);                
                category.setDisplayName(element.getValue(), localeMgr.getLocaleBy(locale));
            }
        }
    }
    private void setDescription (ElementCatalogCategory elementCatalogCategory, CatalogCategory category)
    {
        // setting description for all languages
        if (elementCatalogCategory.getDescription() != null)
        {            
            Map<String, XMLElement> elements = elementCatalogCategory.getDescription().getElements();
            for(String locale : elements.keySet())
            {
                XMLElement element = elements.get(locale);
                category.setDescription(element.getValue(), localeMgr.getLocaleBy(locale));
            }
        }
    }

    /**
     * Each element commits its own transaction in bulk, so there is nothing left to flush here.
     */
    public boolean finish()
    {
        return true;
    }
}
