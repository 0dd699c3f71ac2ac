/*
 * Gathers one images block from SAX start and end callbacks into an ElementImages value and then
 * hands it to a product or a catalog category. startImages is called for each opening tag:
 * "images" starts a fresh collection and, while inImages is set, primary-view and image-ref
 * children are recorded into it. One of the two endImages overloads closes the block by copying
 * the owner's import mode onto the images, attaching them to the owner and clearing inImages. The
 * images and inImages fields carry state between calls, so "images" must open before its children
 * are handled and one block must close before the next opens.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler;
import com.cyrinor.beehive.xcs.internal.impex.catalog.ElementCatalogCategory;

import org.xml.sax.Attributes;

/**
 * SAX element handler content handler for parsing the 'images' part of product import files.
 *  
 * <pre>
 *      &lt;!ELEMENT images (primary-view?,image-ref*)>
 *     
 *     &lt;!ELEMENT primary-view EMPTY>
 *     
 *     &lt;!ATTLIST primary-view
 *             image-view CDATA #IMPLIED
 *     >
 *     
 *     &lt;!ELEMENT image-ref EMPTY>
 *     
 *     &lt;!ATTLIST image-ref
 *             image-view CDATA #IMPLIED
 *             image-base-name CDATA #IMPLIED
 *             domain CDATA #IMPLIED
 *             image-type CDATA #IMPLIED
 *             image-width CDATA #IMPLIED
 *             image-height CDATA #IMPLIED
 *     >
 * </pre>
 *
 * @see XMLParseContentHandler, Element
 */
public class XMLParseElementHandlerImages extends XMLParseContentHandler implements DTDProduct
{

	/**
	 * Images of the block being parsed; replaced on each opening "images" tag and handed to the
	 * owner on the closing one.
	 */
	private ElementImages    images;
	/**
	 * Reset for each primary-view element and set once that element has an image-view attribute.
	 */
	private boolean existsPrimaryViewAttribute = false;
	/**
	 * True only between the opening and closing "images" tags, so primary-view or image-ref tags
	 * outside a block are ignored.
	 */
	private boolean inImages=false;	

     /*
      *  (non-Javadoc)
      * @see XMLParseContentHandler#prepare(Controller)
      */
   public boolean prepare(Controller aController)
   {
       // Only defers to the parent: false if the parent's preparation fails, true otherwise.
       if (!super.prepare(aController))
       {
           return false;
       }
       return true;
   }

	public void startImages(String localName, Attributes attributes)
	{
        logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.Exception", new Object[]{"~~~ startImages " + localName});
        // Opening "images" drops any earlier collection that was not handed over and starts an
        // empty one.
        if (localName.equals("images"))
        {
        	images = new ElementImages();
        	inImages = true;
        }
        else if (inImages && localName.equals("primary-view"))
        {
            int length = attributes.getLength();
            // Reset per element so the flag from an earlier primary-view cannot carry over.
            existsPrimaryViewAttribute = false;

		    for (int i = 0; i < length; i++)
            {
                if ("image-view".equals(attributes
                        .getLocalName(i)))
                {
                  images.setPrimaryViewID(attributes.getValue(i));
                  existsPrimaryViewAttribute = true;
                }
            }
            // A primary-view with no image-view attribute, e.g. an empty primary-view tag, marks
            // the primary view for removal instead of leaving it unchanged.
            if (!existsPrimaryViewAttribute)
            { // no atribute = empty element = remove primary view
              images.setRemovePrimaryView(true);
            }
        }
        else if (inImages && localName.equals("image-ref"))
        {
          // Each image-ref yields exactly one reference in the collection, even when some of its
          // attributes fail to parse.
          ElementImageReference imageReference = new ElementImageReference();

          boolean existsImageBaseNameattribute = false;

          int l = attributes.getLength();

          for (int i = 0; i < l; i++)
          {
             if ("image-base-name".equals(attributes
                  .getLocalName(i)))
             {
                 imageReference.setImageBaseName(attributes.getValue(i));
               existsImageBaseNameattribute = true;
             }
             else if ("image-view".equals(attributes
                  .getLocalName(i)))
             {
                 imageReference.setImageViewID(attributes.getValue(i));
             }
             else if ("image-type".equals(attributes
                  .getLocalName(i)))
             {
                 imageReference.setImageTypeID(attributes.getValue(i));
             }
             else if ("image-width".equals(attributes
                  .getLocalName(i)))
             {
               // Width is parsed as a decimal int; a value such as "12px" logs an error with the
               // raw text and leaves the width unset, while the other attributes of this reference
               // are still recorded.
               try
               {
                 int width = Integer.parseInt(attributes.getValue(i));

                 imageReference.setImageWidth(width);
               }
               catch (NumberFormatException e)
               {
                 logger.logMessage(ImpexLogger.LOG_ERROR,
                   "core.impex.NumberFormatError", new Object[]
                   { attributes.getValue(i) });
               }
             }
             else if ("image-height".equals(attributes
                  .getLocalName(i)))
             {
               try
               {
                 // Same handling as width: a non-numeric height is logged and skipped without
                 // dropping the reference.
                 int height = Integer.parseInt(attributes.getValue(i));

                 imageReference.setImageHeight(height);
               }
               catch (NumberFormatException e)
               {
                 logger.logMessage(ImpexLogger.LOG_ERROR,
                   "core.impex.NumberFormatError", new Object[]
                   { attributes.getValue(i) });
               }
             }
             else if ("domain".equals(attributes.getLocalName(i)))
             {
                 imageReference.setDomainName(attributes.getValue(i));
             }
          }

          // An image-ref without image-base-name acts as a delete marker, so the reference is
          // flagged for removal from the database.
          if (!existsImageBaseNameattribute)
          { // no image base name = empty element
              imageReference.setRemoveFromDatabase(true);
          }          
          images.addImageReference(imageReference);
        }
	}

	/**
	 * Acts only on the closing "images" tag; any other name passes through untouched. The images
	 * take the product's import mode, are attached to it, and the block is closed; the debug lines
	 * read the values back through the product.
	 */
	public void endImages(String localName, ElementProduct product)
	{
      logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.Debug", new Object[]{"~~~ endImages " + localName});
      if (localName.equals("images"))
      {
         // Import mode is set before the images are attached, so they carry the product's mode
         // when added.
         images.setImportMode(product.getImportMode());
		 product.addImages(images);
         inImages = false ;
         logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.Debug", new Object[]{"~~~ product " + product.getImages().getPrimaryViewID()});
         logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.Debug", new Object[]{"~~~ remove primary view? " + product.getImages().getRemovePrimaryView()});
         logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.Debug", new Object[]{"~~~ product primary view " + product.getImages().getPrimaryViewID()});
         logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.Debug", new Object[]{"~~~ import mode "+ product.getImages().getImportMode()});
         logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.Debug", new Object[]{"~~~ References count"+ product.getImages().getImageReferences().size()});
      }
	}	
    
    /**
     * Same steps as the product overload, but the images take the category's import mode and are
     * attached to the catalog category.
     */
    public void endImages(String localName, ElementCatalogCategory catCategory)
    {
        logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.Debug", new Object[]{"~~~ endImages " + localName});
        if (localName.equals("images"))
        {
            images.setImportMode(catCategory.getImportMode());
            catCategory.addImages(images);
            inImages = false ;
            logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.Debug", new Object[]{"~~~ product " + catCategory.getImages().getPrimaryViewID()});
            logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.Debug", new Object[]{"~~~ remove primary view? " + catCategory.getImages().getRemovePrimaryView()});
            logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.Debug", new Object[]{"~~~ product primary view " + catCategory.getImages().getPrimaryViewID()});
            logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.Debug", new Object[]{"~~~ import mode "+ catCategory.getImages().getImportMode()});
            logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.Debug", new Object[]{"~~~ References count"+ catCategory.getImages().getImageReferences().size()});
         }
    }
}
