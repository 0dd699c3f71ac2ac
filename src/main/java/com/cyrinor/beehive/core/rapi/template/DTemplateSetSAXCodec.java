package com.cyrinor.beehive.core.rapi.template;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds a DTemplateSet from SAX events. The directories and templateInfos elements are wrappers,
 * and each item inside them is decoded by a fresh delegate and appended in document order.
 */
public class DTemplateSetSAXCodec extends SAXCodec
{

	/** The object instance currently being built by this codec */
	private DTemplateSet _instance = null;

	/** The codec whose result will be used for the next non final field */
	private SAXCodec _delegate = null;

	/** True if a null object was encountered */
	private boolean _isNull = false;

	/** The current depth into a nested object */
	private int _elementLevel = 0;

	/** Marks that we are currently inside the element for this class */
	private boolean _inRoot = false;

	/** Marks that we are currently inside the directories element */
	private boolean inDirectories;

	/** Marks that we are currently inside the templateInfos element */
	private boolean inTemplateInfos;

	/**
	 * Collects the result of parsing this element or the result of parsing a nested element.
	 * Will return null or a DTemplateSet instance depending on if the xml document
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
		// the item's own end tag is recognised at level 0.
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
			_instance = new DTemplateSet();
		} else if ( "directories".equals(localName) ) {
			// The wrapper only sets a flag. Its DTemplateDirectory children are what get decoded.
			inDirectories = true;
		} else if ( inDirectories && "DTemplateDirectory".equals(localName) ) {
			// A non-empty dbo.type selects the codec class by reflection, as the type name plus
			// "SAXCodec", so subtypes use their own codec. A missing class or a failed
			// instantiation becomes a SAXException.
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
				_delegate = new DTemplateDirectorySAXCodec();
			}
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		} else if ( "templateInfos".equals(localName) ) {
			inTemplateInfos = true;
		} else if ( inTemplateInfos && "DTemplateInfo".equals(localName) ) {
			// Same codec selection rule as for directory items.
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
				_delegate = new DTemplateInfoSAXCodec();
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
			// The decrement happens before matching. For example, an item's start tag sets the
			// level to 1, and its end tag brings it back to 0.
			_elementLevel--;
		}
		if ( "DTemplateSet".equals(localName) )
		{
			_inRoot = false;
		} else if ( "directories".equals(localName)
					&& _elementLevel == 0 ) {
			// A wrapper closes only when no delegate has nested elements open.
			inDirectories = false;
		} else if ( inDirectories && "DTemplateDirectory".equals(localName)
					&& _elementLevel == 0 ) {
			// The end tag reaches the delegate before its result is read. Whatever the delegate
			// returns is appended.
			_delegate.endElement(uri, localName, qName);
			DTemplateDirectory result = (DTemplateDirectory)_delegate.getResult();
			_instance.addToDirectories(result);
			_delegate = null;
		} else if ( "templateInfos".equals(localName)
					&& _elementLevel == 0 ) {
			inTemplateInfos = false;
		} else if ( inTemplateInfos && "DTemplateInfo".equals(localName)
					&& _elementLevel == 0 ) {
			_delegate.endElement(uri, localName, qName);
			DTemplateInfo result = (DTemplateInfo)_delegate.getResult();
			_instance.addToTemplateInfos(result);
			_delegate = null;
		} else if ( _delegate != null ) {
			// Any other end tag while a delegate is active belongs to the nested item and is
			// passed through.
			_delegate.endElement(uri, localName, qName);
		}
	}
}
