package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.BooleanSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * @see               com.cyrinor.beehive.core.rapi.pipeline.DEndNode
 * @see               com.cyrinor.beehive.core.rapi.pipeline.DEndNodeXMLCodec
 */
public class DEndNodeSAXCodec extends SAXCodec
{
	/**
	 * Stays null until the root start tag arrives. It stays null for good when the root has
	 * dbo.null="1", and getResult then returns null.
	 */
	private DEndNode _instance = null;
	/**
	 * While set, every event belongs to the child element being decoded and is forwarded to it. It
	 * is cleared when that child's own end tag is reached.
	 */
	private SAXCodec _delegate = null;
	private boolean _isNull = false;
	/**
	 * Depth of open elements inside the active delegate, counting its own start tag. The
	 * delegate's closing tag is the one that brings it back to 0. Example: <name><x/></name> goes
	 * 1, 2, 1, 0.
	 */
	private int _elementLevel = 0;

	/**
	 * Returns the decoded instance when the parsing process is done.
	 */
	public Object getResult()
	{
		return _instance;
	}

	/**
	 * This method is needed for the SAX parsing process, it is called by
	 * the underlying SAX XML parser that is reading the file.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		// Forwarding comes first, so nested elements named like a field below still go to the
		// delegate rather than starting a new one.
		if (_delegate != null)
		{
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
			return;
		}
		else if (_isNull)
		{
			return;
		}

		// The first start tag is taken as the root, whatever its name.
		if (!_inRoot)
		{
			_inRoot = true;
			String nil = attributes.getValue("dbo.null");
			// Only the exact value "1" marks a null object. Any other value, or no attribute,
			// decodes normally.
			if ("1".equals(nil))
			{
				_isNull = true;
				return;
			}
			_instance = new DEndNode();
			String id;
			// attribute id
			id = attributes.getValue("id");
			_instance.setId(id);
		}
		else if ("name".equals(localName))
		{
			inName = true;
			_delegate = new StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ("strict".equals(localName))
		{
			inStrict = true;
			_delegate = new BooleanSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ("descriptions".equals(localName))
		{
			// This is a wrapper element: there is no delegate, and the flag only enables
			// DDescription children until its end tag.
			inDescriptions = true;
		}
		else if (inDescriptions && "DDescription".equals(localName))
		{
			// A non-empty dbo.type names a class, and the codec is that name plus "SAXCodec",
			// loaded by reflection with a public no-arg constructor. Any failure aborts parsing as
			// a SAXException.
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
				_delegate = new DDescriptionSAXCodec();
			}
			// The delegate also receives the child's own start tag, so it can read that element's
			// attributes.
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ("display".equals(localName))
		{
			inDisplay = true;
		}
		else if (inDisplay && "DNodeDisplay".equals(localName))
		{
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
				_delegate = new DNodeDisplaySAXCodec();
			}
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ("returnValues".equals(localName))
		{
			inReturnValues = true;
		}
		else if (inReturnValues && "DReturnValue".equals(localName))
		{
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
				_delegate = new DReturnValueSAXCodec();
			}
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
	}

	/**
	 * This method is needed for the SAX parsing process, it is called by
	 * the underlying SAX XML parser that is reading the file.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// Text is passed on only inside a delegate. Text directly under the root or a wrapper is
		// dropped.
		if (_isNull)
		{
			return;
		}

		if (_delegate != null)
		{
			_delegate.characters(ch, start, length);
		}
	}

	/**
	 * This method is needed for the SAX parsing process, it is called by
	 * the underlying SAX XML parser that is reading the file.
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (_isNull)
		{
			return;
		}

		// Decrement before matching so the delegate's own end tag is seen at level 0 by the
		// branches below.
		if (_delegate != null)
		{
			_elementLevel--;
		}

		if ("DEndNode".equals(localName))
		{
			// Matched by the local name "DEndNode", the tag written by the default encoder.
			_inRoot = false;
		}
		else if (inName && "name".equals(localName) && _elementLevel == 0)
		{
			// node with node text and delegate
			_delegate.endElement(uri, localName, qName);
			// The delegate got its end tag just above and only now yields a result. The flag and
			// delegate are then cleared so the next child starts fresh.
			String result = (String)_delegate.getResult();
			_instance.setName(result);
			inName = false;
			_delegate = null;
		}
		else if (inStrict && "strict".equals(localName) && _elementLevel == 0)
		{
			// node with node text and delegate
			_delegate.endElement(uri, localName, qName);
			Boolean result = (Boolean)_delegate.getResult();
			_instance.setStrict(result);
			inStrict = false;
			_delegate = null;
		}
		else if ("descriptions".equals(localName) && _elementLevel == 0)
		{
			inDescriptions = false;
		}
		else if (inDescriptions && "DDescription".equals(localName) && _elementLevel == 0)
		{
			// node with node text and delegate
			_delegate.endElement(uri, localName, qName);
			Object o = _delegate.getResult();
			com.cyrinor.beehive.core.rapi.common.DDescription result = (com.cyrinor.beehive.core.rapi.common.DDescription)o;
			_instance.addToDescriptions(result);
			_delegate = null;
		}
		else if ("display".equals(localName) && _elementLevel == 0)
		{
			inDisplay = false;
		}
		else if (inDisplay && "DNodeDisplay".equals(localName) && _elementLevel == 0)
		{
			// node with node text and delegate
			_delegate.endElement(uri, localName, qName);
			Object o = _delegate.getResult();
			com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplay result = (com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplay)o;
			_instance.setDisplay(result);
			_delegate = null;
		}
		else if ("returnValues".equals(localName) && _elementLevel == 0)
		{
			inReturnValues = false;
		}
		else if (inReturnValues && "DReturnValue".equals(localName) && _elementLevel == 0)
		{
			// node with node text and delegate
			_delegate.endElement(uri, localName, qName);
			Object o = _delegate.getResult();
			com.cyrinor.beehive.core.rapi.pipeline.DReturnValue result = (com.cyrinor.beehive.core.rapi.pipeline.DReturnValue)o;
			_instance.addToReturnValues(result);
			_delegate = null;
		}
		else if (_delegate != null)
		{
			// End tags nested deeper than the delegate's own element are just forwarded.
			_delegate.endElement(uri, localName, qName);
		}
	}


	/**
	 * Tells whether we are inside the root.
	 */
	private boolean _inRoot;

	/**
	 * Indicates whether we are inside 'name'.
	 */
	private boolean inName;

	/**
	 * Indicates whether we are inside 'strict'.
	 */
	private boolean inStrict;

	/**
	 * Indicates whether we are inside 'descriptions'.
	 */
	private boolean inDescriptions;

	/**
	 * Indicates whether we are inside 'display'.
	 */
	private boolean inDisplay;

	/**
	 * Indicates whether we are inside 'returnValues'.
	 */
	private boolean inReturnValues;

}
