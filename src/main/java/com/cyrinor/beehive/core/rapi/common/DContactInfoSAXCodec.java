package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

/**
 *	SAX codec for class com.cyrinor.beehive.core.rapi.common.DContactInfo
 *	
 */
public class DContactInfoSAXCodec extends SAXCodec
{
	private com.cyrinor.beehive.core.rapi.common.DContactInfo _instance = null;
	private SAXCodec _delegate = null;
	private boolean _isNull = false;
	/**
	 * This counts elements opened while a field delegate is active. The field is complete when its
	 * own end tag brings the count back to 0.
	 */
	private int _elementLevel = 0;
	private boolean _inRoot;
	private boolean inEMail;
	private boolean inPhoneBusiness;
	private boolean inPhoneBusinessDirect;
	private boolean inFax;
	private boolean inMobile;
	private boolean inPhoneHome;
	private boolean inHomepage;

	/**
	 *	Constructor for DContactInfoSAXCodec.
	 */
	public DContactInfoSAXCodec()
	{
		super();
	}

	/**
	 * Returns the object decoded from the elements.
	 *
	 * @return  the object
	 */
	public Object getResult()
	{
		// This is null until the root start tag is seen, and it stays null if the root carried
		// dbo.null="1".
		return (_instance);
	}

	/**
	 * Callback that is invoked by startElement in SAXParser
	 *
	 * @param  uri         the namespace URI
	 * @param  localName   the local name
	 * @param  qName       the qualified element name
	 * @param  attributes  the element attributes
	 * @exception  org.xml.sax.SAXException 
	 */
	public void startElement ( String uri, String localName, String qName,
							   org.xml.sax.Attributes attributes)
		throws org.xml.sax.SAXException
	{
		// While a field is being read, every start tag, nested ones included, goes to the delegate
		// instead of being matched here.
		if (_delegate != null)
		{
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		} 
		else if (_isNull)
		{
			return;
		}
		else if (! _inRoot)
		{
			// The first element seen is taken as the root whatever its name. After a dbo.null
			// root, all later events are ignored.
			_inRoot = true;
			String nil = attributes.getValue("dbo.null");
			if ("1".equals(nil))
			{
				_isNull = true;
				return;
			}
			_instance = new com.cyrinor.beehive.core.rapi.common.DContactInfo();
		}
		else if ( "email".equals(localName) )
		{
			inEMail = true;
			_delegate = new StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ( "phone-business".equals(localName) )
		{
			inPhoneBusiness = true;
			_delegate = new StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ( "phone-business-direct".equals(localName) )
		{
			inPhoneBusinessDirect = true;
			_delegate = new StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ( "fax".equals(localName) )
		{
			inFax = true;
			_delegate = new StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ( "mobile".equals(localName) )
		{
			inMobile = true;
			_delegate = new StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ( "phone-home".equals(localName) )
		{
			inPhoneHome = true;
			_delegate = new StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ( "homepage".equals(localName) )
		{
			inHomepage = true;
			_delegate = new StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
	}

	/**
	 * Callback that is invoked by characters in SAXParser
	 *
	 * @param  ch      the characters from the XML document
	 * @param  start   the start position in the array
	 * @param  length  the number of characters to read from the array
	 * @exception  org.xml.sax.SAXException 
	 */
	public void characters (char ch[], int start, int length)
		throws org.xml.sax.SAXException
	{
		// Text outside a field element, such as whitespace between elements, is dropped because no
		// delegate is active.
		if (_isNull) return;
		if (_delegate != null)
		{
			_delegate.characters(ch, start, length);
		}
	} 

	/**
	 * Callback that is invoked by endElement in SAXParser
	 *
	 * @param  uri        the namespace URI
	 * @param  localName  the local name
	 * @param  qName      the qualified element name
	 * @exception  org.xml.sax.SAXException 
	 */
	public void endElement (String uri, String localName, String qName)
		throws org.xml.sax.SAXException
	{
		if (_isNull) return;
		if (_delegate != null)
		{
			// The level is decremented before the name checks, so a field's own closing tag is
			// seen at level 0 and a same-named nested tag is not.
			_elementLevel--;
		}
		// The root end is recognised only by the local name "DContactInfo".
		if ( "DContactInfo".equals(localName) )
		{
			_inRoot = false;
		}
		else if (inEMail && "email".equals(localName)
			     && _elementLevel == 0)
		{
			// The delegate must receive its closing tag before getResult so that it finishes its
			// value. Clearing the delegate afterwards returns control to this codec.
			_delegate.endElement(uri, localName, qName);
			String result = (String) _delegate.getResult();
			_instance.setEMail(result);
			inEMail = false;
			_delegate = null;
		}
		else if (inPhoneBusiness && "phone-business".equals(localName)
			     && _elementLevel == 0)
		{
			_delegate.endElement(uri, localName, qName);
			String result = (String) _delegate.getResult();
			_instance.setPhoneBusiness(result);
			inPhoneBusiness = false;
			_delegate = null;
		}
		else if (inPhoneBusinessDirect && "phone-business-direct".equals(localName)
			     && _elementLevel == 0)
		{
			_delegate.endElement(uri, localName, qName);
			String result = (String) _delegate.getResult();
			_instance.setPhoneBusinessDirect(result);
			inPhoneBusinessDirect = false;
			_delegate = null;
		}
		else if (inFax && "fax".equals(localName)
			     && _elementLevel == 0)
		{
			_delegate.endElement(uri, localName, qName);
			String result = (String) _delegate.getResult();
			_instance.setFax(result);
			inFax = false;
			_delegate = null;
		}
		else if (inMobile && "mobile".equals(localName)
			     && _elementLevel == 0)
		{
			_delegate.endElement(uri, localName, qName);
			String result = (String) _delegate.getResult();
			_instance.setMobile(result);
			inMobile = false;
			_delegate = null;
		}
		else if (inPhoneHome && "phone-home".equals(localName)
			     && _elementLevel == 0)
		{
			_delegate.endElement(uri, localName, qName);
			String result = (String) _delegate.getResult();
			_instance.setPhoneHome(result);
			inPhoneHome = false;
			_delegate = null;
		}
		else if (inHomepage && "homepage".equals(localName)
			     && _elementLevel == 0)
		{
			_delegate.endElement(uri, localName, qName);
			String result = (String) _delegate.getResult();
			_instance.setHomepage(result);
			inHomepage = false;
			_delegate = null;
		}
		else if (_delegate != null)
		{
			_delegate.endElement(uri, localName, qName);
		}
	} 
}
