package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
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
import com.cyrinor.beehive.core.internal.impex.monitor.performance.ElementQueuePerformanceMonitor;
import com.cyrinor.beehive.xcs.capi.impex.product.extension.XMLParseContentHandlerProductRelationExtension;
import com.cyrinor.platform.extension.capi.ExtensionPoint;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Class to parse product relations.
 */
public abstract class AbstractXMLParseContentHandlerProductRelation extends XMLParseDocumentHandler implements DTDProduct
{
	/** Element to hold parsed data. */
	private ElementProductRelation productRelation;
    /**
     * Per-record parse state that is reused across records. productLink and bundled are replaced
     * at each product-link or bundled-product start tag, and variationData is taken from the
     * current productRelation.
     */
    private ElementProductLink productLink;
    private ElementBundledProduct bundled;
    private ElementProductRelationVariation variationData;
    private ElementVariableVariationAttribute variationAttribute;
    /** custom attributes handler */
    protected XMLParseElementHandlerCustomAttributes customAttributesHandler;

    /** Extensions of XMLParseContentHandlerProductRelation */
    private List<XMLParseContentHandlerProductRelationExtension> productRelationExtensions;

	/** flag if currently writing a product element. */
	private boolean wProduct = false;

	/** Flag if currently writing a bundled-products element. */
	private boolean wBundledProducts = false;

    /** Flag if currently writing a bundled product element. */
    private boolean wBundledProduct = false;

    /** Flag if currently writing a product-links element. */
    private boolean wProductLinks = false;

    /** Flag if currently writing a product-link element. */
    private boolean wProductLink = false;
    
    /** Flag if in variation data. */
    private boolean wVariations = false;
    
    /** Flag if in variation product data. */
    private boolean wVariationProducts = false;

    /** Flag if in variation attributes data. */
    private boolean wVariationAttributes = false;
    
    /** Flag if in variation attribute data. */
    private boolean wVariationAttribute = false;
    
    /** Flag if currently writing a custom-attributes element of a variation attribute. */
    private boolean wVariationCustomAttributes = false;

    /** Flag if currently writing a custom-attributes element of a product link. */
    private boolean wProductLinkCustomAttributes = false;

    /** Flag if currently writing a product relation extension specific element. */
    private boolean mProductRelationExtension = false;

    /** Language of the current product link unit or description element. */
    private String attrLang;

    /** Tracking nesting level. */
	private int tagNestingLevel = 0;
	
	/** flag if monitoring is on */
	private boolean monitor = false;
	
	/** The performance monitor for this parser. */
	private ElementQueuePerformanceMonitor parserMonitor;

	/**
     * Constructor. Initialise extensions.
     */
    AbstractXMLParseContentHandlerProductRelation()
    {
        // Extensions are looked up once, when the handler is created. prepare and all later
        // extension callbacks work on this one list.
        this.productRelationExtensions = initExtension();
    }

	/**
	 * In addition, execute prepare extension.
	 *
	 * @param  controller            the impex controller
	 * @param  statistics            the statistics
	 * @param  elementSource         the element source
	 * @param  elementDrain          the element drain
	 * @return true if prepare was successful
	 */
	@Override
	public boolean prepare(final Controller controller, final XMLStatistics statistics,
			               final ElementQueue elementSource, final ElementQueue elementDrain)
	{
		// If the base prepare fails, nothing of this class is set up, including the custom
		// attributes handler and the monitor.
		if (!super.prepare(controller, statistics, elementSource, elementDrain))
		{
			return false;
		}
		// Created here rather than in the constructor because it needs the controller. It handles
		// custom attributes of both product links and variation attributes.
		customAttributesHandler = new XMLParseElementHandlerCustomAttributes(this);
		customAttributesHandler.prepare(controller);

		// The monitor is optional. A missing dictionary entry leaves monitoring off, and every
		// monitor call below is guarded by the monitor flag.
		parserMonitor = (ElementQueuePerformanceMonitor)controller.getDictionaryEntry("ParserMonitor");

        // prepare extensions
        if (!prepareExtension(controller, this))
        {
            // Returning here happens before the monitor is started, so the monitor flag stays
            // false and finish will not stop it.
            return false;
        }

		if (parserMonitor != null)
		{
			monitor = true;
			parserMonitor.start();
		}
		return true;
		
	}
	    
	
	
	/**
	 * Start an element of the XML document.
	 * We are altering the state of this object depending on which
	 * element we found. Only characters in certain elements should be parsed.
	 * 
	 * @param  nameSpaceURI          the namespace URI
	 * @param  localName             the name of the start element
	 * @param  qName                 the qualified name
	 * @param  attributes            the attributes of the start element
	 * @throws SAXException          for any underlying SAXException
	 * @throws XMLParseInvalidVersionException
	 */
	@Override
	public void startElement(final String nameSpaceURI, final String localName,
			                 final String qName, final Attributes attributes)
		                         throws SAXException, XMLParseInvalidVersionException
	{
		// let the super class reset the element state
		super.startElement(nameSpaceURI, localName, qName, attributes);

		// increase nesting level (for tracking when we write an element
		// on the right tag nesting level
		tagNestingLevel++;

	    // Inside a product, each child is dispatched by the flags set so far, and the first
	    // matching branch wins. For example, custom-attributes belongs to a product link while
	    // wProductLink is set, and to a variation attribute only under variations.
	    if (wProduct)
	    {

            // bundled-products is recognized at any depth inside the product, not only as a direct
            // child.
            if (localName.equals("bundled-products"))
            {
                wBundledProducts = true;
            }
            // we're parsing a bundled-product element.
            else if (wBundledProducts && localName.equals("bundled-product"))
            {
                wBundledProduct = true;
                // A fresh bundled product for each element. It is only added to the relation at
                // its end tag.
                bundled = new ElementBundledProduct();
                ProductRelationEndPoint target = new ProductRelationEndPoint();
                bundled.setBundledProduct(target);
                // Attributes are matched on local name only, and unknown attributes are ignored.
                for (int i = 0, l = attributes.getLength(); i < l; ++i)
                {
                    if ("refid".equals(attributes.getLocalName(i)))
                    {
                        target.setID(attributes.getValue(i));
                    }
                    else if ("sku".equals(attributes.getLocalName(i)))
                    {
                        target.setRefSku(attributes.getValue(i));
                    }
                    else if ("domain".equals(attributes.getLocalName(i)))
                    {
                        target.setRefDomainName(attributes.getValue(i));
                    }
                }
            }
            // quantity of a bundled product: take its unit
            else if (wBundledProduct && localName.equals("bundled-quantity"))
            {
                for (int i = 0, l = attributes.getLength(); i < l; ++i)
                {
                    if ("unit".equals(attributes.getLocalName(i)))
                    {
                        // Only the unit is taken here. The quantity itself is the element text,
                        // set in endElement.
                        bundled.setQuantityUnit(attributes.getValue(i));
                    }
                }
            }
			else if (localName.equals("product-links"))
			{
				wProductLinks = true;
			}
			// we're parsing a product-link element.
			else if (wProductLinks && localName.equals("product-link"))
			{
				wProductLink = true;
                productLink = new ElementProductLink();
                ProductRelationEndPoint target = new ProductRelationEndPoint();
                productLink.setTargetPoint(target);
				for (int i = 0, l = attributes.getLength(); i < l; ++i)
				{
					if ("refid".equals(attributes.getLocalName(i)))
					{
                        target.setID(attributes.getValue(i));
					}
					else if ("sku".equals(attributes.getLocalName(i)))
                    {
                        target.setRefSku(attributes.getValue(i));
                    }
					else if ("domain".equals(attributes.getLocalName(i)))
					{
                        target.setRefDomainName(attributes.getValue(i));
					}
                    // note: 'outgoing' is the default value
                    else if ("incoming".equals(attributes.getLocalName(i)) &&
                             attributes.getValue(i).equalsIgnoreCase("1"))
                    {
                        // Only the value 1 marks an incoming link. Any other value keeps the
                        // default.
                        productLink.setIncomingLink(true);
                    }
				}
			}
			// we're parsing a product-link-category element.
			else if (wProductLink && localName.equals("product-link-category"))
			{
			    for (int i = 0, l = attributes.getLength(); i < l; ++i)
                {
                    if ("refid".equals(attributes.getLocalName(i)))
                    {
                        productLink.setCategoryID(attributes.getValue(i));
                    }
                    else if ("name".equals(attributes.getLocalName(i)))
                    {
                        productLink.setCategoryName(attributes.getValue(i));
                    }
                    else if ("domain".equals(attributes.getLocalName(i)))
                    {
                        productLink.setCategoryDomainName(attributes.getValue(i));
                    }
                }
			}
			// unit or description of a product link: remember the language
			else if (wProductLink && localName.equals("unit"))
			{
                // attrLang is overwritten by each unit or description start tag and read at the
                // matching end tag.
                attrLang = getAttributeByQualifiedName(attributes, "xml:lang");
			}
			else if (wProductLink && localName.equals("description"))
			{
			    attrLang = getAttributeByQualifiedName(attributes, "xml:lang");
			}
			else if (wProductLink && localName.equals("custom-attributes"))
            {
				wProductLinkCustomAttributes = true;
            }
			else if (wProductLinkCustomAttributes)
			{
				// Every element inside a product link's custom-attributes goes to the handler.
				// This branch precedes the extension and variation checks, so those never claim
				// such elements.
				customAttributesHandler.startCustomAttribute(localName, attributes);
			}
            
			  //Product relation extensions
            else if (mProductRelationExtension)
            {
                // While an extension element is open, all nested start tags go to the extensions
                // until one reports the end in endElement.
                startElementExtension(localName, attributes);
            } 
            else if (checkElementExtension(localName))
            {
                // Only reached for tags that no earlier branch claimed, so extensions cannot take
                // over element names handled above.
                mProductRelationExtension = true;
                startElementExtension(localName, attributes);
            }         
            
            // variation data...
            else if (localName.equals("variations"))
            {
                wVariations = true;
                // productRelation is always set here, because wProduct is only set by the product
                // start branch, which assigns it.
                variationData = productRelation.getVariationElement();
            } 
            else if (wVariations)
            {
            	if (localName.equals("mastered-products"))
                {
                    wVariationProducts = true;
                } 
            	else if (localName.equals("variation-attributes"))
                {
                    wVariationAttributes = true;
                } 
            	else if (wVariationProducts && localName.equals("mastered-product"))
                {
                    // Each mastered product is added to the model at its start tag. It has no end
                    // tag handling.
                    ElementProductVariation pv = variationData.nextVariationProduct();
                    for (int i = 0, l = attributes.getLength(); i < l; ++i)
                    {
                        if ("sku".equals(attributes.getLocalName(i)))
                        {
                            pv.setVariationProductSku(attributes.getValue(i));
                        }
                        else if ("domain".equals(attributes.getLocalName(i)))
                        {
                            pv.setDomainName(attributes.getValue(i));
                        }
                        else if ("default".equals(attributes.getLocalName(i)))
                        {
                            pv.setDefault(attributes.getValue(i));
                        }
                        else if ("productvariationposition".equals(attributes.getLocalName(i)))
                        {
                            pv.setProductVariationPosition(attributes.getValue(i));
                        }
                    }
                    variationData.getVariationModel().addProductVariation(pv);
                } 
            	else if (wVariationAttributes && localName.equals("variation-attribute"))
                {
                    wVariationAttribute = true;
                    // Added to the model at its start tag. Position and presentation values arrive
                    // later in endElement and are set on this same object.
                    variationAttribute = variationData.nextVariationAttribute();
                    for (int i = 0, l = attributes.getLength(); i < l; ++i)
                    {
                        if ("name".equals(attributes.getLocalName(i)))
                        {
                            variationAttribute.setName(attributes.getValue(i));
                        }
                    }
                    variationData.getVariationModel().addVariableVariationAttribute(variationAttribute);
                } 
            	else if (wVariationAttribute && localName.equals("custom-attributes"))
                {
					wVariationCustomAttributes = true;
                }
				else if (wVariationCustomAttributes)
				{
					customAttributesHandler.startCustomAttribute(localName, attributes);
				}
            }
	    }
		// we are not on product level
		else if (isPositionObjects() && isProductElement(localName))
		{
			// Only a product element at nesting level 2 starts a record. tagNestingLevel has
			// already been incremented for this tag.
			wProduct = true;
			if (monitor)
			{
				parserMonitor.startPop();
			}
			// Records are recycled. One is taken from the source and cleared, and at its end tag
			// it is pushed either to the drain or back to the source.
			productRelation = (ElementProductRelation)getElementSource().pop();
			if (monitor)
			{
				parserMonitor.stopPop();
			}
		    productRelation.clear();
            // set default importmode and override with value from attributes (if present)
            productRelation.setImportMode(defaultImportMode);
            ProductRelationSourcePoint source = productRelation.getSourcePoint();
			for (int i = 0, l = attributes.getLength(); i < l; ++i)
			{
			    if ("refid".equals(attributes.getLocalName(i)))
				{
                    source.setID(attributes.getValue(i));
				}
                else if ("sku".equals(attributes.getLocalName(i)))
                {
                    source.setRefSku(attributes.getValue(i));
                }
                else if ("import-mode".equals(attributes.getLocalName(i)))
                {
                    // An unknown mode (-1) is logged and the default mode is kept.
                    int mode = ImportMode.parseMode(attributes.getValue(i));
                    if (mode != -1)
                    {
                        productRelation.setImportMode(mode);
                    }
                    else
                    {
                        logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.IllegalImportMode", new Object[] {attributes.getValue(i)} );
                    }
                }
			}
		}
	}


	/**
	 * End an element of the XML document.
	 *
	 * @param  nameSpaceURI          the namespace URI
	 * @param  localName             the name of the start element
	 * @param  qName                 the qualified name
	 * @throws SAXException          for any underlying SAXException
	 */
	@Override
	public void endElement(final String nameSpaceURI, final String localName, final String qName) throws SAXException
	{
		// The argumentless super.endElement() at the end resets the element state, so
		// getElementValue is read in between.
		super.endElement(nameSpaceURI, localName, qName);

		// end of a product element
		if (wProduct)
		{
			// sku of the source product
			if (localName.equals("sku"))
			{
                // Any sku element ending inside the product lands here, whatever its depth.
                // Because this branch comes first, no later branch sees sku end tags.
                ProductRelationSourcePoint source = productRelation.getSourcePoint();
                source.setSku(getElementValue());
			}
            // XML note: "the ending tag, indicating the end of the bundled products"
            else if (wBundledProducts && localName.equals("bundled-products"))
            {
                // Only progress is counted here. Each bundled product was already added at its own
                // end tag.
                wBundledProducts = false;
                statistics.incrementProgressCounter("bundled-products");
            }
			// add bundled product and reset state
            else if (wBundledProducts && localName.equals("bundled-product"))
            {
                wBundledProduct = false;
                // The relation keeps this object. A new one is created at the next bundled-product
                // start, so this reference is not reused.
                productRelation.addBundledProduct(bundled);
                statistics.incrementProgressCounter("bundled-product");
            }
            else if (wBundledProduct && localName.equals("bundled-quantity"))
            {
                bundled.setQuantity(getElementValue());
            }
            else if (wBundledProduct && localName.equals("position"))
            {
                bundled.setPosition(getElementValue());
            }
            else if (wBundledProduct && localName.equals("online"))
            {
                bundled.setOnline(getElementValue());
            }
            else if (wBundledProduct && localName.equals("type-code"))
            {
                // Only the presence of a type code is recorded, not its value.
                productRelation.setTypeCodeDefinedBySourceForBundledProducts(true);
            }
	        
			// extension specific element
			else if (mProductRelationExtension)
            {
                // Extension mode ends only when an extension reports the end of its element. Until
                // then, this branch takes every end tag that would otherwise reach the branches
                // below.
                if (endElementExtension(localName, productRelation))
                {
                    mProductRelationExtension = false;
                }
            }
            
			// XML note: "the ending tag, indicating the end of the product-links"
			else if (wProductLinks && localName.equals("product-links"))
            {
				wProductLinks = false;
            }
			// add product link and reset state
			else if (wProductLink && localName.equals("product-link"))
            {
				wProductLink = false;
                // Added at its end tag, after all its children have been set.
                productRelation.addProductLink(productLink);
                statistics.incrementProgressCounter("product-link");
            }
			else if (wProductLink && localName.equals("product-link-type"))
            {
                String ls = getElementValue();
                // A null text keeps the previous link type. The name attribute from
                // getAttributes() likewise only overrides when present.
                if (ls != null) {
                    productLink.setLinkType(ls);
                }
                ls = getAttribute(getAttributes(), "name");
                if (ls != null)
                {
                    productLink.setLinkTypeCodeName(ls);
                }
            }
            else if (wProductLink && localName.equals("quantity"))
            {
                productLink.setQuantity(getElementValue());
            }
            else if (wProductLink && localName.equals("unit"))
            {
                // Uses the language captured at the unit start tag.
                saveLocalizedStringAttribute(productLink.getUnit(), "unit", attrLang, getElementValue());
            }
            else if (wProductLink && localName.equals("description"))
            {
                saveLocalizedStringAttribute(productLink.getDescription(), "description", attrLang, getElementValue());
            }
			else if (wProductLink && wProductLinkCustomAttributes && localName.equals("custom-attributes"))
			{
				// Must be checked before the general custom attribute branch below, otherwise the
				// closing tag would be passed to the handler.
				wProductLinkCustomAttributes = false;
			}
			else if (wProductLink && localName.equalsIgnoreCase("position"))
			{
				// position is matched ignoring case here, unlike the other names.
				productLink.setPosition(getElementValue());
			}
			else if (wProductLink && wProductLinkCustomAttributes)
			{
				// Any other end tag inside a product link's custom attributes is passed to the
				// handler with the link as target.
				customAttributesHandler.endCustomAttribute(localName, productLink);
			}
            
			  // variation data...
	        else if (wVariations)
	        {
	        	if (localName.equals("variations"))
	            {
	                wVariations = false;
	                // The model is set on the relation only when variations ends. Mastered
	                // products and attributes were added to it at their start tags.
	                productRelation.setVariationModel(variationData.getVariationModel());
	            } 
	        	else if (wVariationProducts && localName.equals("mastered-products"))
	            {
	                wVariationProducts = false;
	            } 
	        	else if (wVariationAttributes && localName.equals("variation-attributes"))
	            {
	                wVariationAttributes = false;
	            } 
	        	else if (wVariationAttribute && localName.equals("variation-attribute"))
	            {
					wVariationAttribute = false;
	            }
				else if (wVariationAttribute && localName.equals("position"))
				{
					variationAttribute.setPosition(getElementValue());
				}
				else if (wVariationAttribute && localName.equals("presentation-option"))
				{
					variationAttribute.setPresentationOption(getElementValue());
				}
				else if (wVariationAttribute && localName.equals("presentation-product-attribute-name"))
				{
					variationAttribute.setPresentationProductAttributeName(getElementValue());
				}
				else if (wVariationCustomAttributes && localName.equals("custom-attributes"))
				{
					wVariationCustomAttributes = false;
				}
				else if (wVariationCustomAttributes)
				{
					// Any other end tag inside a variation attribute's custom attributes is passed
					// to the handler with that attribute as target.
					customAttributesHandler.endCustomAttribute(localName, variationAttribute);
				}
	        }
			// other general product data
			else if ("type-code".equals(localName))
			{
                // A type-code outside bundled products marks the relation's type code as given by
                // the source. The bundled product case is recorded separately above.
                productRelation.setTypeCodeDefinedBySource(true);
			}	
			// end of product element -> write to drain
			else if (isProductElement(localName))
			{
                // End of the record. Clearing wProduct makes the next product start tag at level 2
                // begin a new record.
                wProduct = false;
                // a product relation record without relations is only useful
                // for import mode 'delete', otherwise it is NOT pushed on the element drain.
                if (!productRelation.hasRelations() && productRelation.getImportMode() != ImportMode.REPLACE)
                {
                    // push data back on the queue, if there are no relations and import mode is not 'delete'
                    getElementSource().push(productRelation);
                }
                else
                {
                    // in monitor, update elements processed
					if (monitor)
					{
						parserMonitor.incrementElements();
					}
                    // push product relations to drain
                    getElementDrain().push(productRelation);
                }

				// ask the kernel to check for gentle shutdown
				if (controller.isStateRequest() &&
					controller.getRequestedState() == 1)
				{
					// Thrown only after the finished record has been pushed to the drain or back
					// to the source, so an abort falls between records.
					throw new XMLParseAbortException();
				}
			}
		}

		// now reset nesting level
		tagNestingLevel--;

		// upper class shall reset element state
		super.endElement();
	}

	/**
	 * Check if the correct level for the current object is met.
	 * 
     * @return true if at position object level for the current object
	 */
	private boolean isPositionObjects()
	{
		// Level 1 is the document root, so 2 means a direct child of the root.
		return tagNestingLevel == 2;
	}

    /**
     * Check if the tag name matches with the current product element to parse.
     *
     * @param    tagName the current tag.
     * @return   true if the current tag name matches the expected product element.
     */
    protected abstract boolean isProductElement(String tagName);

    /**
     * Create a new product relation element.
     *
     * @return the new product relation element, or null in error case.
     */
    public Element createElement()
    {
		try
		{
			// On SystemException the error is logged and null is returned instead of throwing.
			return new ElementProductRelation();
		}
		catch (SystemException e)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, e, true);
        	return null;
		}
    }
    
    /**
     * End this document parsing and set all local attributes to null.
     * 
     * @return  true if the finish was successful, false otherwise
     */
    @Override
    public boolean finish()
    {
        if (!super.finish())
        {
            // If the base finish fails, the references are kept and the monitor is not stopped.
            return false;
        }

        // clear all references, otherwise the objects may take more unnecessary space
        // until gc finally runs.
        productRelation = null;
        productLink = null;
        bundled = null;
        variationData = null;
        variationAttribute = null;

        // finish extension
        if (!finishExtension())
        {
            // A failing extension finish returns before the monitor is stopped.
            return false;
        }

		// finally, stop the monitor
		if (monitor)
		{
			parserMonitor.stop();
		}
        return true;
    }

    /**
     * Initialise and return a list of all extensions of point 'XMLParseContentHandlerProductRelationExtension'.
     *
     * @return list of all impl classes providing an implementation for this extension point
     */
    @SuppressWarnings("unchecked")
    protected List<XMLParseContentHandlerProductRelationExtension> initExtension()
    {
        ApplicationTypeImpl app =
                (ApplicationTypeImpl) AppContextUtil.getCurrentAppContext().getApp();
        // Looked up by the extension point id prepareExtension. The same list serves every
        // extension point method below.
        return app.getJavaExtensions(XMLParseContentHandlerProductRelationExtension.class, "prepareExtension");
    }

    /**
     * Called method for extension point XMLParseContentHandlerProductRelationExtension.prepareExtension
     *
     * @param   controller
     * @param   documentHandlerForCustomAttr
     * @return  success
     */
    @SuppressWarnings("unchecked")
    @ExtensionPoint(type = XMLParseContentHandlerProductRelationExtension.class, id = "prepareExtension")
    public boolean prepareExtension(Controller controller, XMLParseDocumentHandler documentHandlerForCustomAttr)
    {
        boolean retValue=true;
        
        // A null or empty extension list counts as success.
        if (productRelationExtensions != null && !productRelationExtensions.isEmpty())
        {
        	for (XMLParseContentHandlerProductRelationExtension productRelationExtension : productRelationExtensions)
        	{
        		if (productRelationExtension.prepareExtension(controller, documentHandlerForCustomAttr))
                {
        			continue;
                }
                
        		// Stops at the first extension that fails. Later extensions are not prepared.
        		retValue = false;
        		break;
            } 
        }

        return retValue;
    }

    /**
     * Called method for extension point XMLParseContentHandlerProductRelationExtension.finishExtension
     *
     * @return  success
     */
    @SuppressWarnings("unchecked")
    @ExtensionPoint(type = XMLParseContentHandlerProductRelationExtension.class, id = "finishExtension")
    public boolean finishExtension()
    {
        boolean retValue=true;
        
        if (productRelationExtensions != null && !productRelationExtensions.isEmpty())
        {
        	for (XMLParseContentHandlerProductRelationExtension productRelationExtension : productRelationExtensions)
        	{
                if (productRelationExtension.finishExtension())
                {
                	continue;
                }
                
        		// Stops at the first extension that fails. Later extensions are not finished.
        		retValue = false;
        		break;
            } 
        }

        return retValue;
    }

    /**
     * Every extension receives every start tag while in extension mode, not only the one that
     * claimed the element.
     */
    @SuppressWarnings("unchecked")
    @ExtensionPoint(type = XMLParseContentHandlerProductRelationExtension.class, id = "startElementExtension")
    public void startElementExtension(String localName, Attributes attributes)
    {
        if (productRelationExtensions != null && !productRelationExtensions.isEmpty())
        {
        	for (XMLParseContentHandlerProductRelationExtension productRelationExtension : productRelationExtensions)
        	{
        		productRelationExtension.startElementExtension(localName, attributes);
            }
        }
    }

    /**
     * True as soon as any extension claims the element name. Later extensions are not asked.
     */
    @SuppressWarnings("unchecked")
    @ExtensionPoint(type = XMLParseContentHandlerProductRelationExtension.class, id = "checkElementExtension")
    public boolean checkElementExtension(String localName)
    {
        boolean retValue=false;
        if (productRelationExtensions != null && !productRelationExtensions.isEmpty())
        {
        	for (XMLParseContentHandlerProductRelationExtension productRelationExtension : productRelationExtensions)
        	{
        		if (productRelationExtension.checkElementExtension(localName))
                {
                	retValue= true;
                	break;
                }
            }
        }
        return retValue;
    }

    /**
     * The first extension that reports the end of its element ends extension mode. The remaining
     * extensions do not see this end tag.
     */
    @SuppressWarnings("unchecked")
    @ExtensionPoint(type = XMLParseContentHandlerProductRelationExtension.class, id = "endElementExtension")
    public boolean endElementExtension(String localName, ElementProductRelation productRelation)
    {
        boolean retValue=false;
        if (productRelationExtensions != null && !productRelationExtensions.isEmpty())
        {
        	for (XMLParseContentHandlerProductRelationExtension productRelationExtension : productRelationExtensions)
        	{
        		if (productRelationExtension.endElementExtension(localName, productRelation))
                {
                	retValue=true;
                	break;
                }
            }
        }
        return retValue;
    }
}
