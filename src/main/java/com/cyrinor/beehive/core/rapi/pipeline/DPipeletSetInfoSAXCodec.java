package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds a DPipeletSetInfo from SAX events. Scalar fields use a delegate codec, while the
 * identifier sits inside a pipeletSetIdentifier wrapper and gets its own delegate.
 */
public class DPipeletSetInfoSAXCodec extends SAXCodec
{

	/** The object instance currently being built by this codec */
	private DPipeletSetInfo _instance = null;

	/** The codec whose result will be used for the next non final field */
	private SAXCodec _delegate = null;

	/** True if a null object was encountered */
	private boolean _isNull = false;

	/** The current depth into a nested object */
	private int _elementLevel = 0;

	/** Marks that we are currently inside the element for this class */
	private boolean _inRoot = false;

	/** Marks that we are currently inside the name element */
	private boolean inName;


	/** Marks that we are currently inside the pipeletSetIdentifier element */
	private boolean inPipeletSetIdentifier;

	/**
	 * Collects the result of parsing this element or the result of parsing a nested element.
	 * Will return null or a DPipeletSetInfo instance depending on if the xml document
	 * specified a null object or not.
	 */
	public Object getResult()
	{
		return _instance;
	}


	/**
	* Called when  an XML element is encountered.
	*
	* @param uri The namespace for this element
	* @param localName This element's local name
	* @param qName The qualified element name
	* @param attributes The element attributes
	*
	* @exception SAXException An error occurred in parsing
	*/
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		// While a delegate is active, it gets every start tag, and _elementLevel counts them so
		// the field's closing tag is recognised at level 0.
		if ( _delegate != null )
		{
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
			return;
		}
		if ( _isNull )
		{
			return;
		}
		// The first start tag is taken as the root, whatever its name.
		if ( ! _inRoot )
		{
			_inRoot = true;
			String nil = attributes.getValue("dbo.null");
			if ( "1".equals(nil) )
			{
				_isNull = true;
				return;
			}
			_instance = new DPipeletSetInfo();
		} else if ( "name".equals(localName) ) {
			inName = true;
			_delegate = new StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		} else if ( "pipeletSetIdentifier".equals(localName) ) {
			// The wrapper only sets a flag. The DPipeletSetIdentifier element inside it is what
			// gets decoded.
			inPipeletSetIdentifier = true;
		} else if ( inPipeletSetIdentifier && "DPipeletSetIdentifier".equals(localName) ) {
			// A non-empty dbo.type selects the codec class by reflection, as the type name plus
			// "SAXCodec", so a subtype is decoded by its own codec. A missing class or a failed
			// instantiation becomes a SAXException. Without the attribute, the base codec is used.
			String type = attributes.getValue("dbo.type");
			if ( type != null && type.length() > 0 )
			{
				try
				{
					Class c = Class.forName(type + "SAXCodec");
					_delegate = (SAXCodec)c.newInstance();
				}
				catch( Exception cex )
				{
					throw new SAXException(cex);
				}
			} else {
				_delegate = new DPipeletSetIdentifierSAXCodec();
			}
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
	}

	/**
	 * Called  to parse characters in an XML element.
	 *
	 * @param ch The character array
	 * @param start The start location of the character data to parse
	 * @param length The number of characters from the array
	 *
	 * @exception SAXException An error occurred in parsing
	 */
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		if ( _isNull )
		{
			return;
		}
		if ( _delegate != null )
		{
			_delegate.characters(ch, start, length);
		}
	}

	/**
	 * Called  when the parser have reached the end of an XML XML element.
	 *
	 * @param uri The namespace for this element
	 * @param localName This element's local name
	 * @param qName The qualified element name
	 *
	 * @exception SAXException An error occurred in parsing
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		// Once the root is null, all later events are ignored for the rest of this instance's
		// life.
		if ( _isNull )
		{
			return;
		}
		if ( _delegate != null )
		{
			// The decrement happens before matching, so a field's own end tag is seen at level 0.
			_elementLevel--;
		}
		if ( "DPipeletSetInfo".equals(localName) )
		{
			_inRoot = false;
		} else if ( inName && "name".equals(localName)
					&& _elementLevel == 0 ) {
			_delegate.endElement(uri, localName, qName);
			String result = (String)_delegate.getResult();
			_instance.setName(result);
			inName = false;
			_delegate = null;
		} else if ( "pipeletSetIdentifier".equals(localName)
					&& _elementLevel == 0 ) {
			// The wrapper closes only when no delegate has nested elements open.
			inPipeletSetIdentifier = false;
		} else if ( inPipeletSetIdentifier && "DPipeletSetIdentifier".equals(localName)
					&& _elementLevel == 0 ) {
			// The end tag reaches the delegate before its result is taken. inPipeletSetIdentifier
			// stays set until the wrapper itself ends.
			_delegate.endElement(uri, localName, qName);
			DPipeletSetIdentifier result = (DPipeletSetIdentifier)_delegate.getResult();
			_instance.setPipeletSetIdentifier(result);
			_delegate = null;
		} else if ( _delegate != null ) {
			// Any other end tag while a delegate is active belongs to the nested object and is
			// passed through.
			_delegate.endElement(uri, localName, qName);
		}
	}
}
