/*
 * Builds a DomainStagingGroupAssignment from SAX events as a small state machine. The first start
 * element is taken as the root whatever its name; if it carries dbo.null="1", every later event is
 * ignored and getResult stays null. A domainName or stagingGroupName child hands its events to a
 * fresh StringSAXCodec. _elementLevel counts the elements open inside that delegate, and the
 * delegate's result is stored once the matching end tag brings the count back to zero. Other child
 * elements, and text outside these two children, are dropped.
 */
package com.cyrinor.beehive.core.rapi.staging;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DomainStagingGroupAssignmentSAXCodec extends com.cyrinor.beehive.foundation.xmlutil.SAXCodec
{
	private DomainStagingGroupAssignment _instance = null;
	private SAXCodec _delegate = null;
	private boolean _isNull = false;
	private int _elementLevel = 0;

	private boolean _inRoot = false;
	private boolean inDomainName = false;
	private boolean inStagingGroupName = false;

	public java.lang.Object getResult()
	{
		return _instance;
	}

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
		if (_delegate != null)
		{
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
			return;
		}
		if (_isNull) return;

		if (!_inRoot)
		{
			_inRoot = true;
			String nil = attributes.getValue("dbo.null");
			if ("1".equals(nil))
			{
				_isNull = true;
				return;
			}
			_instance = new DomainStagingGroupAssignment();
		}
		else if ("domainName".equals(localName))
		{
			inDomainName = true;
			_delegate = new com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ("stagingGroupName".equals(localName))
		{
			inStagingGroupName = true;
			_delegate = new com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
	}

    public void characters(char[] ch, int start, int length) throws SAXException
    {
		if (_isNull) return;
		if (_delegate != null)
		{
			_delegate.characters(ch, start, length);
		}

	}

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
		if (_isNull) return;
		// Each end tag seen while a delegate is active lowers the count; for
		// <domainName>abc</domainName> the start makes it 1 and this end makes it 0, so the branch
		// below stores "abc".
		if (_delegate != null) _elementLevel--;

		if ("DomainStagingGroupAssignment".equals(localName))
		{
			_inRoot = false;
		}
		else
		if ((inDomainName) && "domainName".equals(localName) && (_elementLevel == 0))
		{
			_delegate.endElement(uri, localName, qName);
			Object result = _delegate.getResult();
			_instance.setDomainName((String)result);
			inDomainName = false;
			_delegate = null;
		}
		else
		if ((inStagingGroupName) && "stagingGroupName".equals(localName) && (_elementLevel == 0))
		{
			_delegate.endElement(uri, localName, qName);
			Object result = _delegate.getResult();
			_instance.setStagingGroupName((String)result);
			inStagingGroupName = false;
			_delegate = null;
		}
		else
		if (_delegate != null)
		{
			_delegate.endElement(uri, localName, qName);
		}
	}
}
