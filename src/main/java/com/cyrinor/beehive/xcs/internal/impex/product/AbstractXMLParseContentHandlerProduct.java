/*
 * Fills product elements taken from a source queue with data from an XML import stream and pushes
 * each filled product to a drain queue. When an element at nesting level 2 is a product element,
 * the next element is popped from the source and becomes the current product. The SAX start and
 * end callbacks then track which sub-section is open through boolean flags. Start tags create
 * child objects from their attributes, and end tags store the element text into the product or the
 * open child. Extensions loaded in prepare receive the start and end events inside a product and
 * are finished in finish, so prepare must run before parsing and finish after it.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.XMLParseAbortException;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseElementHandlerCustomAttributes;
import com.cyrinor.beehive.core.capi.impex.XMLParseInvalidVersionException;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;
import com.cyrinor.beehive.core.capi.impex.util.ContentHandlerUtil;
import com.cyrinor.beehive.core.internal.impex.monitor.performance.ElementQueuePerformanceMonitor;
import com.cyrinor.beehive.xcs.capi.impex.product.extension.XMLParseContentHandlerProductExtension;
import com.cyrinor.platform.extension.capi.ExtensionPoint;

import java.util.Collections;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A document handler for top-level products.
 */
public abstract class AbstractXMLParseContentHandlerProduct extends XMLParseDocumentHandler implements DTDProduct {

	private static final String EXTENSION_POINT_ID = "ProductImportXMLHandlerExtension";
	
    /**
     * The product element read from the queue.
     */
    private ElementProduct product;
    /**
     * The current language attribute.
     */
    private String attrLang;
    /** The current product list price. */
    private ElementProductListPrice listPrice;
    /** The current product cost price. */
    private ElementProductCostPrice costPrice;
    /** The current product role assignment. */
    private ElementProductRoleAssignment productRA;
    /** The current product - category link. */
    private ElementProductCategoryLink categoryLink;
    /** The current typed product category link. */
    private ElementTypedProductCategoryLink typedCategoryLink;
    /** The element handler for custom attributes. */
    protected XMLParseElementHandlerCustomAttributes customAttributesHandler; 
    /** The element handler for images. */
    protected XMLParseElementHandlerImages imagesHandler;
    /**
     * Performance monitor.
     */
    private boolean monitor = false;
    /**
     * The parser monitor to log performance information.
     */
    private ElementQueuePerformanceMonitor parserMonitor;
    
    /**
     * Set in prepareExtensions and replaced by an empty list when the lookup yields null, so the
     * start, end and finish loops can iterate it without null checks.
     */
    private List<XMLParseContentHandlerProductExtension> productRelationExtensions;

    /**
     * parse related flags and variables
     */
    private boolean wProduct = false;
    private boolean wCategoryLinks = false;
    private boolean wCategoryLink = false;
    private boolean wTypedCategoryLink = false;
    private boolean wSupplier = false;
    private boolean wManufacturer = false;
    private boolean wQuantity = false;
    private boolean wListPrices = false;
    private boolean wCostPrices = false;
    private boolean wCustomAttributes = false;
    private boolean wOrderRequiredAttributes = false;
    private boolean wProductRoleAssignments = false;
    private boolean wImages = false;
    /**
     * Incremented in startElement before any checks and decremented at the very end of endElement,
     * so during both callbacks it counts the current element itself: document root is 1, a product
     * element is 2, and a direct child of a product is 3.
     */
    private int tagNestingLevel = 0;

    /**
     * Runs the base preparation first and stops at the first step that fails. The parser monitor
     * is only started once the handlers and all extensions have prepared successfully.
     */
    @Override
    public boolean prepare(Controller theController, XMLStatistics theStatistics, ElementQueue theElementSource, ElementQueue theElementDrain) {
        if (!super.prepare(theController, theStatistics, theElementSource, theElementDrain)) {
            return false;
        }
        customAttributesHandler = new XMLParseElementHandlerCustomAttributes(this);
        customAttributesHandler.prepare(theController);
        imagesHandler = new XMLParseElementHandlerImages();
        imagesHandler.prepare(theController);
        if (!prepareExtensions(theController)) {
        	return false;
        }
        
        // Performance monitor
        parserMonitor = (ElementQueuePerformanceMonitor) controller.getDictionaryEntry("ParserMonitor");
        if (parserMonitor != null) {
            monitor = true;
            parserMonitor.start();
        }
        
        return true;
    }
    
    @ExtensionPoint(type = XMLParseContentHandlerProductExtension.class, id = EXTENSION_POINT_ID)
    protected boolean prepareExtensions(Controller theController) {
    	// The current application is cast to ApplicationTypeImpl because the extension lookup
    	// getJavaExtensions is called on that type.
    	ApplicationTypeImpl app = (ApplicationTypeImpl) AppContextUtil.getCurrentAppContext().getApp(); 
    	productRelationExtensions = app.getJavaExtensions(XMLParseContentHandlerProductExtension.class, EXTENSION_POINT_ID);
    	if (productRelationExtensions == null) {
    		productRelationExtensions = Collections.emptyList();
    	}
    	
    	// Preparation stops at the first extension that returns false, so extensions later in the
    	// list are not prepared and prepare reports failure.
    	for (XMLParseContentHandlerProductExtension productRelationExtension : productRelationExtensions) {
    		if (!productRelationExtension.prepare(theController, this)) {
    			return false;
    		}
    	}
    	return true;
    }

    //
    // SAX DocumentHandler methods
    //
    @Override
    public void startElement(String nameSpaceURI, String localName, String qName, Attributes attributes) throws SAXException, XMLParseInvalidVersionException {
        // The base handler sees every start tag before the product-specific dispatch below runs.
        super.startElement(nameSpaceURI, localName, qName, attributes);
        ++tagNestingLevel;

        if (wProduct) {
            // Only a custom-attributes element directly under the product opens the
            // custom-attribute section. While that section is open, every nested element goes to
            // the custom attribute handler before any other check, so a nested "name" is not taken
            // as the product name.
            if (localName.equals("custom-attributes") && isObjectDirectChild()) {
                wCustomAttributes = true;
            } else if (wCustomAttributes) {
                customAttributesHandler.startCustomAttribute(localName, attributes);
            } else if (localName.equals("name")) {
                // The language is reset and then read from xml:lang. It is kept until the matching
                // end tag, where the text is saved for that language; without the reset, an
                // element lacking xml:lang would reuse the previous language.
                clearAttributes();
                attrLang = getAttributeByQualifiedName(attributes, "xml:lang");
            } else if (localName.equals("short-description")) {
                clearAttributes();
                attrLang = getAttributeByQualifiedName(attributes, "xml:lang");
            } else if (localName.equals("long-description")) {
                clearAttributes();
                attrLang = getAttributeByQualifiedName(attributes, "xml:lang");
            } else if (localName.equals("age-verification-description")) {
                clearAttributes();
                attrLang = getAttributeByQualifiedName(attributes, "xml:lang");
            } else if (localName.equals("product-type")) {
                // Reads the product type name and domain from the attributes by local name; other
                // attributes are ignored.
                int l = attributes.getLength();

                for (int i = 0; i < l; i++) {
                    if ("name".equals(attributes.getLocalName(i))) {
                        product.setProductTypeName(attributes.getValue(i));
                    } else if ("domain".equals(attributes.getLocalName(i))) {
                        product.setProductTypeDomainName(attributes.getValue(i));
                    }
                }
            } else if (localName.equals("tax-class")) {
                product.setTaxClassID(getAttribute(attributes, "id"));
            } else if (localName.equals("category-links")) {
                // Both the plain and the typed link lists start with the product's own import
                // mode. An import-mode attribute on category-links then overrides that for both
                // lists together.
                wCategoryLinks = true;
                product.getElementCategoryLinks().setImportMode(product.getImportMode());
                product.getElementTypedCategoryLinks().setImportMode(product.getImportMode());
                int l = attributes.getLength();
                
                for (int i = 0; i < l; i++) {
                    if ("import-mode".equals(attributes.getLocalName(i))) {
                        product.getElementCategoryLinks().setImportMode(ImportMode.parseMode(attributes.getValue(i)));
                        product.getElementTypedCategoryLinks().setImportMode(ImportMode.parseMode(attributes.getValue(i)));
                    }
                }
            } else if (wCategoryLinks && localName.equals("category-link")) {
                wCategoryLink = true;
                categoryLink = new ElementProductCategoryLink();
                int l = attributes.getLength();

                for (int i = 0; i < l; i++) {
                    if ("refid".equals(attributes.getLocalName(i))) {
                        categoryLink.setLinkID(attributes.getValue(i));
                    } else if ("name".equals(attributes.getLocalName(i))) {
                        categoryLink.setCatalogCategoryName(attributes.getValue(i));
                    } else if ("domain".equals(attributes.getLocalName(i))) {
                        categoryLink.setCatalogCategoryDomainName(attributes.getValue(i));
                    } else if ("default".equals(attributes.getLocalName(i))) {
                        categoryLink.setDefaultFlag(attributes.getValue(i));
                    } else if ("hotdeal".equals(attributes.getLocalName(i))) {
                        categoryLink.setHotdealFlag(attributes.getValue(i));
                    } else if ("import-mode".equals(attributes.getLocalName(i))) {
                        categoryLink.setImportMode(ImportMode.parseMode(attributes.getValue(i)));
                    }
                }
                product.addCategoryLink(categoryLink);
            } else if (wCategoryLinks && localName.equals("typed-category-link")) {
                wTypedCategoryLink = true;
                typedCategoryLink = new ElementTypedProductCategoryLink();
                int l = attributes.getLength();

                for (int i = 0; i < l; i++) {
                    if ("refid".equals(attributes.getLocalName(i))) {
                        typedCategoryLink.setLinkID(attributes.getValue(i));
                    } else if ("name".equals(attributes.getLocalName(i))) {
                        typedCategoryLink.setCatalogCategoryName(attributes.getValue(i));
                    } else if ("domain".equals(attributes.getLocalName(i))) {
                        typedCategoryLink.setCatalogCategoryDomainName(attributes.getValue(i));
                    } else if ("type-code".equals(attributes.getLocalName(i))) {
                        typedCategoryLink.setTypeCode(attributes.getValue(i));
                    } else if ("import-mode".equals(attributes.getLocalName(i))) {
                        typedCategoryLink.setImportMode(ImportMode.parseMode(attributes.getValue(i)));
                    }
                }
                product.addTypedCategoryLink(typedCategoryLink);
            } else if (localName.equals("supplier")) {
                wSupplier = true;
            } else if (localName.equals("manufacturer")) {
                wManufacturer = true;
            } else if (localName.equals("quantity")) {
                wQuantity = true;
                // The unit comes from an attribute of quantity; the individual quantity values are
                // read from child element text in endElement.
                product.setQuantityUnit(getAttribute(attributes, "unit"));
            } else if (localName.equals("product-list-prices")) {
                wListPrices = true;
            } else if (localName.equals("product-cost-prices")) {
                wCostPrices = true;
            } else if (wListPrices && localName.equals("product-list-price")) {
                // Unlike category links, a list price is only created here. It is added to the
                // product in endElement, once its price text is known.
                listPrice = new ElementProductListPrice();
                int l = attributes.getLength();

                for (int i = 0; i < l; i++) {
                    if ("currency".equals(attributes.getLocalName(i))) {
                        listPrice.setCurrency(attributes.getValue(i));
                    } else if ("net-price".equals(attributes.getLocalName(i))) {
                        listPrice.setNetPriceFlag(attributes.getValue(i));
                    }
                }
            } else if (wCostPrices && localName.equals("product-cost-price")) {
                // Built the same way as a list price and added to the product only at the
                // product-cost-price end tag.
                costPrice = new ElementProductCostPrice();
                int l = attributes.getLength();

                for (int i = 0; i < l; i++) {
                    if ("currency".equals(attributes.getLocalName(i))) {
                        costPrice.setCurrency(attributes.getValue(i));
                    } else if ("net-price".equals(attributes.getLocalName(i))) {
                        costPrice.setNetPriceFlag(attributes.getValue(i));
                    }
                }
            } else if (localName.equals("access-privileges")) {
                wProductRoleAssignments = true;
            } else if (wProductRoleAssignments && localName.equals("access-privilege")) {
                // Role assignments are added to the product immediately, and their attributes are
                // filled into the same object afterwards.
                productRA = new ElementProductRoleAssignment();
                product.addRoleAssignment(productRA);
                int l = attributes.getLength();

                for (int i = 0; i < l; i++) {
                    if ("usergroup-id".equals(attributes.getLocalName(i))) {
                        productRA.setUserGroupID(attributes.getValue(i));
                    } else if ("domain".equals(attributes.getLocalName(i))) {
                        productRA.setUserGroupDomainName(attributes.getValue(i));
                    } else if ("role-id".equals(attributes.getLocalName(i))) {
                        productRA.setRoleID(attributes.getValue(i));
                    }
                }

            } else if (localName.equals("order-required-attributes")) {
                wOrderRequiredAttributes = true;
            } else if (wOrderRequiredAttributes && localName.equals("order-required-attribute")) {
                // An order-required-attribute without a name attribute is skipped.
                String oraName = getAttribute(attributes, "name");
                if (oraName != null) {
                    product.addOrderRequiredAttribute(oraName);
                }
            } else if (localName.equals("images") && isObjectDirectChild()) {
                wImages = true;
                imagesHandler.startImages(localName, attributes);
            } else if (wImages) {
                imagesHandler.startImages(localName, attributes);
            } 
            // Extensions see every start tag inside a product after the built-in dispatch,
            // including tags consumed by the custom attribute or image handlers. They do not see
            // the product's own start tag.
            startElementExtension(localName, attributes);
        } else if (isPositionObjects() && isProductElement(localName)) {
        	handleStartElementofProductElement(attributes);
        }
    }
    
    private void startElementExtension(String localName, Attributes attributes) {
    	for (XMLParseContentHandlerProductExtension productRelationExtension : productRelationExtensions) {
    		productRelationExtension.startElement(localName, attributes);
    	}
    }

    @Override
    public void endElement(String nameSpaceURI, String localName, String qName) throws SAXException, NumberFormatException {
        // The base handler runs first; getElementValue below reads the text collected for the
        // element that is ending.
        super.endElement(nameSpaceURI, localName, qName);

        if (wProduct) {
            // The custom-attribute check comes first so that nested attribute elements cannot be
            // mistaken for product fields such as name or online.
            if (wCustomAttributes && localName.equals("custom-attributes")) {
                wCustomAttributes = false;
            } else if (wCustomAttributes) {
                customAttributesHandler.endCustomAttribute(localName, product);
            } else if (localName.equals("available")) {
                product.setAvailable(getElementValue());
            } else if (localName.equals("availability-status")) {
                product.setAvailabilityStatus(getElementValue());
            } else if (localName.equals("name")) {
                // Stored under the language captured from xml:lang at the matching start tag.
                saveLocalizedStringAttribute(product.getName(), "name", attrLang, getElementValue());
            } else if (localName.equals("short-description")) {
                saveLocalizedStringAttribute(product.getShortDescription(), "shortDescription", attrLang, getElementValue());
            } else if (localName.equals("long-description")) {
                saveLocalizedStringAttribute(product.getLongDescription(), "longDescription", attrLang, getElementValue());
            } else if (localName.equals("age-verification-description")) {
                // The age verification text is stored as a localized string custom attribute. The
                // language comes from decodeLanguage, which is given attrLang and the default
                // locale id.
                product.setCustomAttribute("ageVerificationDescription", ContentHandlerUtil.decodeLanguage(attrLang, getDefaultLocaleID()), true, AttributeValue.STRING, getElementValue());
            } else if (localName.equals("online") && isObjectDirectChild()) {
                product.setOnline(getElementValue());
            } else if (localName.equals("sku")) {
                product.setSKU(getElementValue());
            } else if (localName.equals("template")) {
                product.setTemplate(getElementValue());
            } else if (wCategoryLinks && localName.equals("category-links")) {
                wCategoryLinks = false;
            } else if (wCategoryLink && localName.equals("position")) {
                categoryLink.setPosition(getElementValue());
            } else if (wCategoryLink && localName.equals("online")) {
                categoryLink.setOnline(getElementValue());
            } else if (wCategoryLink && localName.equals("category-link")) {
                wCategoryLink = false;
                categoryLink = null;
            } else if (wTypedCategoryLink && localName.equals("position")) {
                typedCategoryLink.setPosition(getElementValue());
            } else if (wTypedCategoryLink && localName.equals("online")) {
                typedCategoryLink.setOnline(getElementValue());
            } else if (wTypedCategoryLink && localName.equals("typed-category-link")) {
                wTypedCategoryLink = false;
                typedCategoryLink = null;
            } else if (wSupplier && localName.equals("supplier")) {
                wSupplier = false;
            } else if (wSupplier && localName.equals("supplier-name")) {
                product.setSupplierName(getElementValue());
            } else if (wSupplier && localName.equals("supplier-sku")) {
                product.setSupplierSKU(getElementValue());
            } else if (wManufacturer && localName.equals("manufacturer")) {
                wManufacturer = false;
            } else if (wManufacturer && localName.equals("manufacturer-name")) {
                product.setManufacturerName(getElementValue());
            } else if (wManufacturer && localName.equals("manufacturer-sku")) {
                product.setManufacturerSKU(getElementValue());
            } else if (wQuantity && localName.equals("quantity")) {
                wQuantity = false;
            } else if (wQuantity && localName.equals("max-order-quantity")) {
                product.setMaxOrderQuantity(getElementValue());
            } else if (wQuantity && localName.equals("min-order-quantity")) {
                product.setMinOrderQuantity(getElementValue());
            } else if (wQuantity && localName.equals("step-quantity")) {
                product.setStepQuantity(getElementValue());
            } else if (wQuantity && localName.equals("price-quantity")) {
                product.setPriceQuantity(getElementValue());
            } else if (wListPrices && localName.equals("product-list-prices")) {
                wListPrices = false;
            } else if (wListPrices && localName.equals("product-list-price")) {
                listPrice.setPrice(getElementValue());
                product.addListPrice(listPrice);
            } else if (wCostPrices && localName.equals("product-cost-prices")) {
                wCostPrices = false;
            } else if (wCostPrices && localName.equals("product-cost-price")) {
                costPrice.setPrice(getElementValue());
                product.addCostPrice(costPrice);
            } else if (wProductRoleAssignments && localName.equals("access-privileges")) {
                wProductRoleAssignments = false;
            } else if (wOrderRequiredAttributes && localName.equals("order-required-attributes")) {
                wOrderRequiredAttributes = false;
            } else if ("type-code".equals(localName)) {
                product.setTypeCode(getElementValue());
                product.typeCodeDefinedBySource = true;
            } else if (localName.equals("valid-from")) {
                product.setValidFrom(getElementValueAsDate());
            } else if (localName.equals("valid-to")) {
                product.setValidTo(getElementValueAsDate());
            } else if (localName.equals("last-order-date")) {
                product.setLastOrderDate(getElementValueAsDate());
            } 
            // A second, independent chain that runs even when the first chain matched. The closing
            // images tag is forwarded to the images handler before the section flag is cleared.
            if (wImages && localName.equals("images")) {
                imagesHandler.endImages(localName, product);
                wImages = false;
            } else if (wImages) {
                imagesHandler.endImages(localName, product);
            } else if (localName.equals("end-of-life")) {
                product.setEndOfLife(getElementValueAsDate());
            } else if (localName.equals("derive-dates")) {
                product.setDeriveDates(getElementValue());
            } else if (isProductElement(localName)) {
                wProduct = false;
                getElementDrain().push(product);

                if (monitor) {
                    parserMonitor.incrementElements();
                }
                // Progress is counted under the product element's name.
                statistics.incrementProgressCounter(localName);

                // State Manager handling
                if (controller.isStateRequest()) {
                    if (controller.getRequestedState() == 1) {
                        throw new XMLParseAbortException();
                    }
                }
            }
            
            // Extensions receive every end tag inside a product, including the product's own end
            // tag, after wProduct has been cleared and the product pushed.
            endElementExtension(localName, product);

            // Passes the current product to the base handler's two-argument endElement for further
            // handling of this end tag.
            super.endElement(localName, product);
        }
        // Decremented for every end tag, whether inside a product or not, matching the
        // unconditional increment in startElement.
        --tagNestingLevel;
    }

    /**
     * Calls each extension's endElement in list order with the current product; the returned value
     * is always false.
     */
    private boolean endElementExtension(String localName, ElementProduct elementProduct) {
    	boolean retValue = false;
    	
        for (XMLParseContentHandlerProductExtension productRelationExtension : productRelationExtensions) {
        	productRelationExtension.endElement(localName, elementProduct);
        }
    	
    	return retValue;
    }
    
    /**
     * Returns if we are inside a <tt>product</tt>.
     */
    protected boolean isParsingProduct() {
    	return wProduct;
    }
    
    /**
     * Check if element name is a start product element.
     */
    protected abstract boolean isProductElement(String localName);
    
    private boolean isPositionObjects() {
    	// Level 2 is a direct child of the document root, the only level where a product may
    	// start.
    	return tagNestingLevel == 2;
    }
    
    private boolean isObjectDirectChild() {
    	// Level 3 is a direct child of a product element. This distinguishes product-level online,
    	// custom-attributes and images elements from deeper elements with the same names.
    	return tagNestingLevel == 3;
    }
    
    /**
     * Clear the current language before a new element comes in.
     */
    protected void clearAttributes() {
        attrLang = null;
    }

    /**
     * Get the product element.
     */
    protected ElementProduct getProductElement() {
    	return product;
    }
    
    /**
     * The base finish runs first; if it fails, the current references are not cleared, the monitor
     * is not stopped and the extensions are not finished.
     */
    @Override
    public boolean finish() {
        if (!super.finish()) {
            return false;
        }
        product = null;
        listPrice = null;
        costPrice = null;
        productRA = null;
        categoryLink = null;
        
        if (monitor) {
            parserMonitor.stop();
        }
        if (!finishExtensions()) {
        	return false;
        }
        return true;
    }
    
    /**
     * Unlike preparation, every extension is finished even after one fails, and the result is
     * false if any of them failed.
     */
    public boolean finishExtensions() {
    	boolean retValue = true;
    	
    	for (XMLParseContentHandlerProductExtension productRelationExtension : productRelationExtensions) {
    		if (!productRelationExtension.finish()) {
    			retValue = false;
    		}
    	}
    	return retValue;
    }

    /**
     * Pops the next element from the source queue, timing the pop when a monitor is present. A
     * null pop leaves wProduct false, so the whole product subtree is skipped.
     */
    protected void handleStartElementofProductElement(Attributes attributes) {
		// Performance monitor
		if (monitor) {
		    parserMonitor.startPop();
		}
		product = (ElementProduct) getElementSource().pop();
		// Performance monitor
		if (monitor) {
		    parserMonitor.stopPop();
		}
		if (product != null) {
		    wProduct = true;
		    // The element is cleared before it is filled, and its import mode is reset to the
		    // handler default. Without the clear, data from an earlier use of the same element
		    // would remain.
		    product.clear();
		    product.setImportMode(defaultImportMode);
		
		    int l = attributes.getLength();
		
		    for (int i = 0; i < l; i++) {
		        if ("refid".equals(attributes.getLocalName(i))) {
		            product.setID(attributes.getValue(i));
		        } else if ("sku".equals(attributes.getLocalName(i))) {
		            product.setRefSKU(attributes.getValue(i));
		        } else if ("import-mode".equals(attributes.getLocalName(i))) {
		            int mode = ImportMode.parseMode(attributes.getValue(i));
		            // A mode of -1 means the attribute could not be parsed. A warning is logged
		            // and the product keeps the default import mode.
		            if (mode != -1) {
		                product.setImportMode(mode);
		            } else {
		                logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.IllegalImportMode", new Object[]{attributes.getValue(i) });
		            }
		        }
		    }
		}
    }
    
}
