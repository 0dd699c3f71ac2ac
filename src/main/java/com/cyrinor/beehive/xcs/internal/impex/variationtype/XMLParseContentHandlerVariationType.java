/*
 * Parses a variation type import document through SAX callbacks and turns each variation-type
 * child of the root into an ElementVariationType that is passed on through a queue. startElement
 * takes an element from the source queue, clears it and fills the reference data from the tag's
 * attributes. Nested tags set boolean flags that endElement reads to route text into the element:
 * name, attribute name, localizable flag, value type, localized display name, per-language values,
 * and custom attributes via a helper handler. When variation-type closes, the element is pushed to
 * the drain queue, progress is counted, and parsing aborts if the controller requests state 1.
 * prepare must run before parsing to create the helper, and finish releases it.
 */
package com.cyrinor.beehive.xcs.internal.impex.variationtype;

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
import com.cyrinor.beehive.core.capi.impex.util.ContentHandlerUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX content handler for variation type imports.
 */
public class XMLParseContentHandlerVariationType extends XMLParseDocumentHandler implements DTDVariationType
{
    /**
	 * The variation type element currently parsed
	 */
    protected ElementVariationType elementVariationType;

	/**
	 * Value of the xml:lang attribute of the current element
	 */
    private String attrLang;

    /**
	 * Handler for the custom attributes
	 */
    protected XMLParseElementHandlerCustomAttributes xmlPSCHCA;

    /**
	 * True if variation type element can be proceeded (is valid), otherwise false
	 */
    protected boolean wVariationType = false;

    /**
	 * True if variation type values element can be proceeded (is valid), otherwise false
	 */
    protected boolean wVariationTypeValues = false;

    /**
	 * True if variation type value element can be proceeded (is valid), otherwise false
	 */
    protected boolean wVariationTypeValue = false;

	/**
	 * True while inside the custom attributes element
	 */
    protected boolean wCustomAttributes = false;

	/**
	 * tag depth
	 */
    protected int tagDepth = 0;


	/**
	 * Constructor.
	 */
    public XMLParseContentHandlerVariationType() 
    {
		super();
	}


	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler#prepare(com.cyrinor.beehive.core.capi.impex.Controller, com.cyrinor.beehive.core.capi.impex.XMLStatistics, com.cyrinor.beehive.core.capi.impex.ElementQueue, com.cyrinor.beehive.core.capi.impex.ElementQueue)
	 */
    public boolean prepare( Controller controller,
						    XMLStatistics statistics,   
                            ElementQueue elementSource,
                            ElementQueue elementDrain )
    {
        // If the base preparation fails, the custom attribute helper is never created.
        if ( !super.prepare( controller, statistics, elementSource, elementDrain ))
        {
            return false;
        }

        // The helper is bound to this handler and must exist before the first tag, because tags
        // inside custom-attributes are forwarded to it.
        xmlPSCHCA = new  XMLParseElementHandlerCustomAttributes(this);
        xmlPSCHCA.prepare( controller );

        return true;
    }

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
    public void startElement(String nameSpaceURI, String localName, String qName, Attributes attributes)
        throws SAXException, XMLParseInvalidVersionException
        {
            super.startElement(nameSpaceURI, localName, qName, attributes);

            tagDepth++;

			// The root sits at depth 1, so only direct children of the root named variation-type
			// start a new element; the counter is raised before this test, so such a child sees 2.
			if (tagDepth == 2 && localName.equals( "variation-type"))
			{
				wVariationType = true;

				// get a new element (pop will wait until element is available)
				elementVariationType = (ElementVariationType) getElementSource().pop();
				// reset the element
				elementVariationType.clear();

				// The default mode holds unless an import-mode attribute below carries a value
				// that parseMode accepts.
				elementVariationType.setImportMode(defaultImportMode);

				// read the attributes
				int l = attributes.getLength();
				for ( int i = 0; i < l; i++)
				{
					if ("ref-id".equals(attributes.getLocalName(i)))
					{
						elementVariationType.setRefID( attributes.getValue(i) );
					}
					else if ("name".equals(attributes.getLocalName(i)))
					{
						// The name attribute becomes the reference name used to look up an
						// existing type, not the new name, which comes from a nested name tag in
						// endElement.
						elementVariationType.setRefName( attributes.getValue(i) );
					}
					else if ("import-mode".equals( attributes.getLocalName(i)))
					{
						int mode = ImportMode.parseMode(attributes.getValue(i) );
						// parseMode returns -1 for an unknown mode; the element then keeps the
						// default mode, and only a warning is logged, so parsing goes on.
						if ( mode != -1 )
						{
							elementVariationType.setImportMode(mode);
						}
						else
						{
							// illegal import mode
							logger.logMessage(ImpexLogger.LOG_WARN,"core.impex.IllegalImportMode", new Object[] {attributes.getValue(i) });
						}
					}
				}
			}
			// HANDLE VALUES
			else if ( wVariationType )
            {
                // These flags are only set while a variation type is open and tell endElement
                // where the text of later tags belongs.
                if ( localName.equals("variation-type-values") )
                {
                    wVariationTypeValues = true;
                }
                else if ( wVariationTypeValues && localName.equals("variation-type-value"))
                {
                    wVariationTypeValue = true;
                }
                else if ( wVariationTypeValue )
                {
					if ( localName.equals( "value" ))
					{
						// Reset first so a value without xml:lang does not inherit the language of
						// the value before it.
						clearAttributes();

						int l = attributes.getLength();
						for (int i = 0; i < l; i ++)
						{
							// Compared by qualified name, because a namespace-aware parser reports
							// the local name of xml:lang as just lang.
							if ("xml:lang".equals(attributes.getQName(i)))
							{
								attrLang = attributes.getValue(i);
							}
						}
					}
                }
                else if ( localName.equals( "display-name" ))
                {
                    clearAttributes();
                    attrLang = getAttributeByQualifiedName(attributes, "xml:lang");
                }

                // ==================================================================
                // CUSTOM-ATTRIBUTES
                // ==================================================================
                else if ( wCustomAttributes )
				{
					// Every tag inside custom-attributes goes to the helper, which collects the
					// attribute until its end tag arrives.
					xmlPSCHCA.startCustomAttribute( localName, attributes );
                }
                else if (   localName.equals("custom-attributes") )
                {
                    wCustomAttributes = true;
                }
            }
        }


    /* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
    public void endElement(String nameSpaceURI, String localName, String qName) throws SAXException
    {
        super.endElement(nameSpaceURI, localName, qName);

        // Kept in step with startElement so the depth test there sees the right level for the next
        // sibling.
        tagDepth--;

		if ( wVariationType )
		{


			// var values tags

			if ( wVariationTypeValues )
            {
                if ( localName.equals( "variation-type-value" ))
                {
                    wVariationTypeValue = false;
                }
                else if ( wVariationTypeValue )
                {
                    if ( localName.equals("value") )
                    {
						// The language read at the start tag is decoded together with the default
						// locale id; setValue appends to that locale's list, so two value tags
						// with xml:lang de leave both values in the de list in document order.
						elementVariationType.setValue(  ContentHandlerUtil.decodeLanguage( attrLang, getDefaultLocaleID() ), getElementValue() );
                    }
                }
                else if ( localName.equals("variation-type-values") )
                {
                    wVariationTypeValues = false;
                }
            }
            else if ( localName.equals( "display-name" ))
            {
				// The text is stored in the element's localized display name under the language
				// read at the start tag.
				saveLocalizedStringAttribute( elementVariationType.getDisplayName(), "displayName", attrLang,  getElementValue() );
            }
            else if ( localName.equals( "name" ))
            {
                // This nested name is the name the type will carry; the validator rejects an
                // element without it, except that update mode copies it from an existing type
                // first.
                elementVariationType.setName( getElementValue() );
            }
            else if ( localName.equals( "attribute-name" ))
            {
                elementVariationType.setAttributeName( getElementValue() );
            }
            else if ( localName.equals( "localizable" ))
            {
                // setLocalizable treats 1 and true as true and null as false, and leaves the flag
                // unchanged for any other text.
                elementVariationType.setLocalizable( getElementValue() );
            }
            else if ( localName.equals( "type" ))
            {
                elementVariationType.setValueType( getElementValue() );
			}

			// ==================================================================
			// CUSTOM-ATTRIBUTES
			// ==================================================================
			else if ( wCustomAttributes )
            {
                if ( localName.equals( "custom-attributes" ))
                {
                    wCustomAttributes = false;
                }
                else
                {
                    // The helper stores each finished custom attribute on the current element.
                    xmlPSCHCA.endCustomAttribute( localName, elementVariationType );
				}
			}
			else if ( localName.equals("variation-type" ))
			{
				// Clearing the flag makes the handler ignore content until the next variation-type
				// start; the filled element then goes to the drain for the next stage.
				wVariationType = false;

                // push the entity to the drain
                getElementDrain().push( elementVariationType );

                // adjust the statistics
				statistics.incrementProgressCounter( "variation-type");

				// check, if we got a state change request
				if ( controller.isStateRequest() && controller.getRequestedState() == 1 )
                {
                    // The abort is raised only after the push, so the last complete variation type
                    // is still handed on.
                    throw new XMLParseAbortException();
                }
            }
        }
        // forward tag end
        super.endElement();
    }

	/**
	 * Creates a new variation type element.
	 */
    public Element createElement()
    {
        // startElement casts popped elements to ElementVariationType, so this factory has to
        // return that type.
        return new ElementVariationType();
    }

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler#finish()
	 */
    public boolean finish()
    {
        // The base handler is finished first, and the helper only when that succeeds.
        if ( !super.finish() )
        {
			return false;
        }

        elementVariationType = null;

        xmlPSCHCA.finish();

        return true;
    }


    /**
	 * Resets the stored attribute values.
	 */
    protected void clearAttributes()
    {
        // A null language is passed to decodeLanguage together with the default locale id when the
        // next tag has no xml:lang.
        attrLang = null;
    }

}
