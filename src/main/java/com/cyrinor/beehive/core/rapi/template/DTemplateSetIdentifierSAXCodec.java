package com.cyrinor.beehive.core.rapi.template;

import com.cyrinor.beehive.foundation.xmlutil.IntegerSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds a DTemplateSetIdentifier from SAX events. Each field element is handed to a delegate
 * codec, and the delegate's result is stored when that field's end tag arrives.
 */
public class DTemplateSetIdentifierSAXCodec extends SAXCodec
{

	/** The object instance currently being built by this codec */
	private DTemplateSetIdentifier _instance = null;

	/** The codec whose result will be used for the next non final field */
	private SAXCodec _delegate = null;

	/** True if a null object was encountered */
	private boolean _isNull = false;

	/** The current depth into a nested object */
	private int _elementLevel = 0;

	/** Marks that we are currently inside the element for this class */
	private boolean _inRoot = false;

	/** Marks that we are currently inside the id element */
	private boolean inId;

	/** Marks that we are currently inside the type element */
	private boolean inType;

	/**
	 * Collects the result of parsing this element or the result of parsing a nested element.
	 * Will return null or a DTemplateSetIdentifier instance depending on if the xml document
	 * specified a null object or not.
	 */
	public Object getResult()
	{
		// Stays null until the root start tag is seen, and also when the root is marked
		// dbo.null="1".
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
		// While a delegate is active, it gets every start tag, and _elementLevel counts them. This
		// lets endElement tell the field's own end tag apart from nested ones.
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
			_instance = new DTemplateSetIdentifier();
		} else if ( "id".equals(localName) ) {
			// Only id and type are decoded. Other child elements and their text are ignored.
			inId = true;
			_delegate = new StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		} else if ( "type".equals(localName) ) {
			inType = true;
			_delegate = new IntegerSAXCodec();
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
		// Once the root is null, all later events are ignored. _isNull is never reset, so one
		// instance decodes one element.
		if ( _isNull )
		{
			return;
		}
		if ( _delegate != null )
		{
			// The decrement happens before matching. For example, the start of id raises the level
			// to 1, and its end tag brings it back to 0, which completes the field.
			_elementLevel--;
		}
		if ( "DTemplateSetIdentifier".equals(localName) )
		{
			_inRoot = false;
		} else if ( inId && "id".equals(localName)
					&& _elementLevel == 0 ) {
			// The end tag reaches the delegate before its result is read.
			_delegate.endElement(uri, localName, qName);
			String result = (String)_delegate.getResult();
			_instance.setId(result);
			inId = false;
			_delegate = null;
		} else if ( inType && "type".equals(localName)
					&& _elementLevel == 0 ) {
			_delegate.endElement(uri, localName, qName);
			Integer result = (Integer)_delegate.getResult();
			_instance.setType(result);
			inType = false;
			_delegate = null;
		} else if ( _delegate != null ) {
			_delegate.endElement(uri, localName, qName);
		}
	}
}
