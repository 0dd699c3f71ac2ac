package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.image.capi.ImageTypeBO;
import com.cyrinor.component.image.capi.ImageTypeBORepository;
import com.cyrinor.component.image.capi.ImageViewBO;
import com.cyrinor.component.image.capi.ImageViewBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Element validator for the product images branch.
 */
public class ElementValidatorImages extends ElementValidator {
    /**
     * Set by prepare(). finish() resets only domainMgr and imageDefinitionDomain; the repositories
     * keep their values.
     */
    protected DomainMgr          domainMgr                = null;

    protected Domain             imageDefinitionDomain    = null;

    protected ComponentMgr       componentMgr             = null;

    protected ImageViewBORepository          imageViewRepository      = null;

    protected ImageTypeBORepository          imageTypeRepository      = null;

    /**
     * Determines the image definition domain and looks up the image type and
     * image view repositories.
     * 
     * @param aController
     *            the controller.
     * @return <code>true</code> if the preparation was successful
     */
    @Override
    public boolean prepare(Controller aController) {
        // Nothing is looked up when the base preparation fails.
        if (!super.prepare(aController)) {
            return false;
        }

        try {

            // Must be set before determineImageDefinitionDomain, which resolves the configured
            // domain name through it.
            this.domainMgr = NamingMgr.getManager(DomainMgr.class);

            this.imageDefinitionDomain = determineImageDefinitionDomain(this.controller.getCurrentDomain());

            // Without an image definition domain no repository can be found, so preparation fails.
            if (null == this.imageDefinitionDomain) {
                this.logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProduct_E_IMAGEDEFINITIONDOMAIN_INVALID",
                                        new Object[] { this.controller.getCurrentDomain().getDomainName() });
                return false;
            }

            AppContext appContext = AppContextUtil.getCurrentAppContext();
            BusinessObjectContext boContext = null;

            boContext = (BusinessObjectContext) appContext.getVariable("BOContext");

            // The repository is keyed by the image definition domain's UUID. View and type IDs are
            // therefore resolved against that domain, not the import domain.
            RepositoryBO repository = getRepository(boContext, this.imageDefinitionDomain);

            this.imageTypeRepository = repository.getExtension(ImageTypeBORepository.class);
            this.imageViewRepository = repository.getExtension(ImageViewBORepository.class);

            return true;

        } catch (SystemException e) {
            this.logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProduct_E_PREPARE",
                    new Object[] { e.getMessage() });
            return false;
        }
    }

    /**
     * Returns the repository keyed by the UUID of the given domain.
     */
    private RepositoryBO getRepository(BusinessObjectContext boContext, Domain domain) {
        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = null;

        repositoryFactory = boContext.getEngine().getRepositoryFactory(RepositoryBORepository.class);
        RepositoryBORepository repositoryBORepository = repositoryFactory.createRepository(boContext);

        return repositoryBORepository.getRepositoryByID(domain.getUUID());
    }

    /**
     * Validate the images information if the element is correct. The elements
     * import mode defines which checks are done.
     * 
     * @param validateElement
     *            element to validate.
     * @return <code>true</code> if the value is valid or <code>false</code>
     *         otherwise.
     */
    public boolean isValid(Element validateElement) {
        // The element must be an ElementImages. The cast runs before the try, so a different type
        // throws instead of returning false.
        ElementImages images = (ElementImages) validateElement;

        // set import mode for each image reference in advance
        List<ElementImageReference> imageReferences = images.getImageReferences();
        // Every reference gets the element's import mode before any check, and this happens even
        // when the mode is unknown.
        if (null != imageReferences) {
            Iterator<ElementImageReference> imageReferencesIterator = imageReferences.iterator();
            while (imageReferencesIterator.hasNext()) {
                ElementImageReference imageReference = imageReferencesIterator.next();
                imageReference.setImportMode(images.getImportMode());
            }
        }

        try {
            // Each known mode value selects exactly one check. Any other value is logged and
            // yields false.
            int importMode = images.getImportMode();

            // ignore
            if (2 == importMode) {
                return isValidForIgnoreMode(images);
            }
            // initial
            if (4 == importMode) {
                return isValidForInitialMode(images);
            }
            // replace
            if (16 == importMode) {
                return isValidForReplaceMode(images);
            }
            // update
            if (32 == importMode) {
                return isValidForUpdateMode(images);
            }
            // delete
            if (8 == importMode) {
                return isValidForDeleteMode(images);
            }
            // omit
            if (1 == importMode) {
                return isValidForOmitMode(images);
            }

            this.logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProduct_E_IMPORTMODE",
                    new Object[] { String.valueOf(importMode) });
        } catch (Exception e) {
            this.logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProduct_E_VALIDATE", new Object[] {
                    e.getMessage(), this.logger.getStackTrace(e) });
            return false;
        } finally {
            // Clears the context message on every exit path, including the early returns.
            this.logger.setContextMessage(null, null);
        }

        return false;
    }

    /**
     * Check the images information when the supposed mode is
     * <code>IMPORT_MODE_IGNORE</code>.
     * 
     * @param images
     *            the element wit the images information
     * @return <code>true</code> if the element is valid otherwise
     *         <code>false</code>
     * @throws SystemException
     *             in case of an system exception
     */
    protected boolean isValidForIgnoreMode(ElementImages images) throws SystemException {
        complementReferencesWithDomains(images);
        return checkImages(images);
    }

    /**
     * Check the images information when the supposed mode is
     * <code>IMPORT_MODE_INITIAL</code>.
     * 
     * @param images
     *            the element wit the images information
     * @return <code>true</code> if the element is valid otherwise
     *         <code>false</code>
     * @throws SystemException
     *             in case of an system exception
     */
    protected boolean isValidForInitialMode(ElementImages images) throws SystemException {
        complementReferencesWithDomains(images);
        return checkImages(images);
    }

    /**
     * Check the images information when the supposed mode is
     * <code>IMPORT_MODE_REPLACE</code>.
     * 
     * @param images
     *            the element wit the images information
     * @return <code>true</code> if the element is valid otherwise
     *         <code>false</code>
     * @throws SystemException
     *             in case of an system exception
     */
    protected boolean isValidForReplaceMode(ElementImages images) throws SystemException {
        complementReferencesWithDomains(images);
        return checkImages(images);
    }

    /**
     * Check the images information when the supposed mode is
     * <code>IMPORT_MODE_UPDATE</code>.
     * 
     * @param images
     *            the element wit the images information
     * @return <code>true</code> if the element is valid otherwise
     *         <code>false</code>
     * @throws SystemException
     *             in case of an system exception
     */
    protected boolean isValidForUpdateMode(ElementImages images) throws SystemException {
        complementReferencesWithDomains(images);
        return checkImages(images);
    }

    /**
     * Check the images information when the supposed mode is
     * <code>IMPORT_MODE_DELETE</code>.
     * 
     * @param images
     *            the element wit the images information
     * @return <code>true</code> if the element is valid otherwise
     *         <code>false</code>
     * @throws SystemException
     *             in case of an system exception
     */
    protected boolean isValidForDeleteMode(ElementImages images) throws SystemException {
        // Delete mode still assigns domains but skips checkImages, so view, type and base name are
        // not checked.
        complementReferencesWithDomains(images);

        // for deleting no checks required
        return true;
    }

    /**
     * Check the images information when the supposed mode is
     * <code>IMPORT_MODE_OMIT</code>.
     * 
     * @param images
     *            the element wit the images information
     * @return <code>true</code> if the element is valid otherwise
     *         <code>false</code>
     * @throws SystemException
     *             in case of an system exception
     */
    protected boolean isValidForOmitMode(ElementImages images) throws SystemException {
        // for omitting no checks required
        return true;
    }

    /**
     * Look up the custom domain for each image reference if one is specified.
     * If no domain is specified set the current domain; otherwise set the
     * custom domain and its image definition domain.
     * 
     * @param images
     *            the images information.
     */
    protected void complementReferencesWithDomains(ElementImages images) {

        // A null reference list throws here; isValid catches that and reports the element invalid.
        Iterator<ElementImageReference> imageReferencesIterator = images.getImageReferences().iterator();

        while (imageReferencesIterator.hasNext()) {
            ElementImageReference imageReference = imageReferencesIterator.next();

            // With no domain name, the reference uses the import's current domain and the image
            // definition domain found in prepare().
            if (null == imageReference.getDomainName()) {
                imageReference.setImageReferenceDomain(this.controller.getCurrentDomain());
                imageReference.setImageDefinitionDomain(this.imageDefinitionDomain);
            } else { // try to set the domain

                Domain customDomain = this.domainMgr.getDomainByName(imageReference.getDomainName());

                // An unknown domain only marks this reference ignored and logs a warning; the
                // element itself stays valid.
                if (null == customDomain) {
                    // mark this ElementImageReference for ignoring
                    imageReference.setIgnore(true);
                    this.logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProduct_W_IMAGEDOMAIN_INVALID", 
                                            new Object[] { images.getPrimaryViewID(), 
                                                imageReference.getDomainName() });
                } else {
                    imageReference.setImageReferenceDomain(customDomain);

                    // A custom domain is resolved through its own configuration, so its image
                    // definition domain can differ from the import's.
                    Domain imageDefinitionDomainForCustomDomain = determineImageDefinitionDomain(customDomain);

                    if (null == imageDefinitionDomainForCustomDomain) {
                        // mark this ElementImageReference for ignoring
                        imageReference.setIgnore(true);
                        this.logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProduct_E_IMAGEDEFINITIONDOMAIN_INVALID",
                                                new Object[] { customDomain.getDomainName() });
                    } else {
                        imageReference.setImageDefinitionDomain(imageDefinitionDomainForCustomDomain);
                    }
                }
            }
        }
    }

    /**
     * Check the images information.
     * 
     * @param images
     *            the images information
     * @return <code>true</code> if the element is valid otherwise
     *         <code>false</code>
     * @throws SystemException
     *             in case of an system exception
     */
    protected boolean checkImages(ElementImages images) throws SystemException {
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        BusinessObjectContext boContext = null;

        boContext = (BusinessObjectContext) appContext.getVariable("BOContext");

        // check if the specified primary image view exist
        // ignore in removal case or empty string
        if (!(images.getRemovePrimaryView()) && null != images.getPrimaryViewID() 
                && !(images.getPrimaryViewID().isEmpty())) {

            ImageViewBO primaryViewBO = this.imageViewRepository.getImageViewBOByID(images.getPrimaryViewID());

            if (null == primaryViewBO) {
                this.logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProduct_W_PRIMARYIMAGEVIEW_INVALID",
                                        new Object[] { images.getPrimaryViewID(), this.imageDefinitionDomain.getDomainName() });
            }
        }

        List<ElementImageReference> imageReferences = images.getImageReferences();

        // check for each imageReference if the views id and the type id exists
        Iterator<ElementImageReference> imageReferencesIterator = imageReferences.iterator();

        // Holds "typeID viewID" pairs already seen in this element; for example, type L and view
        // front give "L front". The first reference with a pair is kept.
        HashSet<String> imageViewsTypes = new HashSet<String>(20);

        while (imageReferencesIterator.hasNext()) {
            ElementImageReference imageReference = imageReferencesIterator.next();

            ImageViewBO imageViewBO = null;
            ImageTypeBO imageTypeBO = null;

            // A null or empty ID leaves the business object null, so the reference is warned about
            // and ignored below.
            // View and type IDs are resolved in the image definition domain of the reference's
            // own domain.
            Domain lookupDomain = this.imageDefinitionDomain;
            ImageViewBORepository viewRepository = this.imageViewRepository;
            ImageTypeBORepository typeRepository = this.imageTypeRepository;
            Domain definitionDomain = imageReference.ignore() ? null : imageReference.getImageDefinitionDomain();
            if (null != definitionDomain && !definitionDomain.getUUID().equals(this.imageDefinitionDomain.getUUID())) {
                lookupDomain = definitionDomain;
                RepositoryBO repository = getRepository(boContext, definitionDomain);
                viewRepository = repository.getExtension(ImageViewBORepository.class);
                typeRepository = repository.getExtension(ImageTypeBORepository.class);
            }

            if ((imageReference.getImageViewID() != null) && (!imageReference.getImageViewID().isEmpty())) {
                imageViewBO = viewRepository.getImageViewBOByID(imageReference.getImageViewID());
            }

            if ((imageReference.getImageTypeID() != null) && (!imageReference.getImageTypeID().isEmpty())) {
                imageTypeBO = typeRepository.getImageTypeBOByID(imageReference.getImageTypeID());
            }

            // both view and type exist, otherwise at least one is missing
            if (imageViewBO != null && imageTypeBO != null) {
                // The key is built from the business object IDs, not from the raw IDs in the
                // reference.
                String key = imageTypeBO.getID() + " " + imageViewBO.getID();
                // check if this type and view combination is already in the
                // imageViewsTypes set
                if (imageViewsTypes.contains(key)) {
                    // print a warning that the ViewID TypeID combination exists
                    // more than once
                    this.logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProduct_W_DUPLICATE_IMAGEDEFINITION",
                                            new Object[] { imageReference.getImageViewID(), imageReference.getImageTypeID() });
                    // Only the second and later occurrences of a pair are ignored.
                    imageReference.setIgnore(true);
                } else {
                    // put this combination into the set
                    imageViewsTypes.add(key);
                }

            } else {
                if (imageViewBO == null) {
                    // print an warning
                    this.logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProduct_W_NO_IMAGEVIEW",
                                            new Object[] { imageReference.getImageViewID(), lookupDomain.getDomainName() });

                    // set ignore flag
                    imageReference.setIgnore(true);
                }
                if (imageTypeBO == null) {
                    // print an warning
                    this.logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProduct_W_NO_IMAGETYPE",
                                            new Object[] { imageReference.getImageTypeID(), lookupDomain.getDomainName() });

                    // set ignore flag
                    imageReference.setIgnore(true);
                }
            }

            // References already ignored or marked for removal skip this check. For all others the
            // base name must be non-null; a null throws, and isValid then reports the element
            // invalid.
            if (!(imageReference.ignore()) && !(imageReference.removeFromDatabase()) 
                    && imageReference.getImageBaseName().isEmpty()) {

                this.logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProduct_W_NO_IMAGEBASENAME",
                        new Object[] { imageReference.getImageViewID(), imageReference.getImageTypeID() });

                // set ignore flag
                imageReference.setIgnore(true);
            }
        }

        // Always true: problems only mark references ignored and log warnings, and never reject
        // the element.
        return true;
    }

    /**
     * Determine the image definition domain configured for the given domain.
     * 
     * @param domain
     *            the domain whose configuration is read.
     * @return the image definition domain or <code>null</code> if none
     *         configured or found.
     */
    protected Domain determineImageDefinitionDomain(Domain domain) {
        // Returns null when ImageDefinitionDomainID is missing or empty, when no domain has that
        // name, or after a logged SystemException. domainMgr must already be set.
        Domain definitionDomain = null;

        try {

            ConfigurationMgr configurationMgr = ConfigurationMgr.getInstance();

            Configuration configuration = configurationMgr.getConfiguration(domain);

            String imageDefinitionDomainID = configuration.getString("ImageDefinitionDomainID", "");

            if (!imageDefinitionDomainID.isEmpty()) {
                // The configured value is looked up as a domain name.
                definitionDomain = this.domainMgr.getDomainByName(imageDefinitionDomainID);
            }

        } catch (SystemException e) {
            this.logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProduct_E_PREPARE",
                    new Object[] { e.getMessage() });
        }

        return definitionDomain;
    }

    /**
     * Release all allocated resources.
     * 
     * @return <code>true</code> if the work was finished successful
     */
    public boolean finish() {
        // After this, isValid needs a new prepare() call, because domain assignment uses the
        // cleared fields.
        this.domainMgr = null;
        this.imageDefinitionDomain = null;
        return true;
    }
}
