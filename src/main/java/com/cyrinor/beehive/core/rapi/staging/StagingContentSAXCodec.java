/*
 * Builds a StagingContent from SAX events, using the same root handling and delegation scheme as
 * the assignment SAX codec. The first start element is the root, and dbo.null="1" on it suppresses
 * every later event, so getResult stays null. stagingMode is read through a StringSAXCodec. Each
 * DomainStagingGroupAssignment inside an assignments element is parsed by its own nested codec and
 * appended to the instance when its end tag closes the delegate.
 */
package com.cyrinor.beehive.core.rapi.staging;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StagingContentSAXCodec extends com.cyrinor.beehive.foundation.xmlutil.SAXCodec
{
	private StagingContent _instance = null;
	private SAXCodec _delegate = null;
	private boolean _isNull = false;
	private int _elementLevel = 0;

	private boolean _inRoot = false;
	private boolean inStagingMode = false;
	private boolean inAssignments = false;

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
			_instance = new StagingContent();
		}
		else if ("stagingMode".equals(localName))
		{
			inStagingMode = true;
			_delegate = new com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ("assignments".equals(localName))
		{
			// Only marks the wrapper; no delegate is made, so its children are matched by the
			// branch below.
			inAssignments = true;
		}
		else if (inAssignments && "DomainStagingGroupAssignment".equals(localName))
		{
			// The codec class name is dbo.type with SAXCodec appended. For example,
			// com.cyrinor.beehive.core.rapi.staging.DomainStagingGroupAssignment becomes
			// ...DomainStagingGroupAssignmentSAXCodec. A failed lookup or instantiation is
			// rethrown as SAXException.
			String type = attributes.getValue("dbo.type");
			if (type != null && type.length() > 0)
			{
				try
				{
					Class c = Class.forName(type + "SAXCodec");
					_delegate = (SAXCodec)c.newInstance();
				}
				catch (Exception cex)
				{
					throw new SAXException(cex);
				}
			}
			else
			{
				_delegate = new com.cyrinor.beehive.core.rapi.staging.DomainStagingGroupAssignmentSAXCodec();
			}

			// The delegate sees this start tag as its own root and the level becomes 1; nested
			// domainName tags raise it to 2 and back, so it reaches 0 only at the closing
			// DomainStagingGroupAssignment.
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
		if (_delegate != null) _elementLevel--;

		if ("StagingContent".equals(localName))
		{
			_inRoot = false;
		}
		else
		if ((inStagingMode) && "stagingMode".equals(localName) && (_elementLevel == 0))
		{
			_delegate.endElement(uri, localName, qName);
			Object result = _delegate.getResult();
			_instance.setStagingMode((String)result);
			inStagingMode = false;
			_delegate = null;
		}
		else
		if ("assignments".equals(localName) && (_elementLevel == 0))
		{
			// Requires a zero level, so an element named assignments inside an active delegate is
			// forwarded to it instead of closing the wrapper.
			inAssignments = false;
		}
		else
		if ((inAssignments) && "DomainStagingGroupAssignment".equals(localName) && (_elementLevel == 0))
		{
			_delegate.endElement(uri, localName, qName);
			Object result = _delegate.getResult();
			// A nested assignment marked dbo.null="1" yields a null result, which is appended as a
			// null element.
			_instance.addToAssignments((DomainStagingGroupAssignment)result);
			_delegate = null;
		}
		else
		if (_delegate != null)
		{
			_delegate.endElement(uri, localName, qName);
		}
	}
}
