package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.BooleanSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * @see               com.cyrinor.beehive.core.rapi.pipeline.DInteractionContinueNode
 */
public class DInteractionContinueNodeSAXCodec extends SAXCodec
{
	/**
	 * Null until the root start tag arrives, and stays null when the root has dbo.null="1".
	 */
	private DInteractionContinueNode _instance = null;
	private SAXCodec _delegate = null;
	private boolean _isNull = false;
	/**
	 * Depth inside the active delegate, including its own start tag. Example:
	 * <startName><b/></startName> goes 1, 2, 1, 0, and only the closing startName reaches 0.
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
		// While a child is being decoded, all start tags go to its delegate, even ones named like
		// the fields below.
		if (_delegate != null)
		{
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
			return;
		}
		else if (_isNull)
		{
			// Once the root is marked null, all further content is ignored.
			return;
		}

		// The first start tag is the root, whatever its name. Only its id attribute is read.
		if (!_inRoot)
		{
			_inRoot = true;
			String nil = attributes.getValue("dbo.null");
			if ("1".equals(nil))
			{
				_isNull = true;
				return;
			}
			_instance = new DInteractionContinueNode();
			String id;
			// attribute id
			id = attributes.getValue("id");
			_instance.setId(id);
		}
		else if ("transactionRequired".equals(localName))
		{
			inTransactionRequired = true;
			_delegate = new BooleanSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ("interactionProcessor".equals(localName))
		{
			inInteractionProcessor = true;
			_delegate = new StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ("startName".equals(localName))
		{
			inStartName = true;
			_delegate = new StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ("sessionMode".equals(localName))
		{
			inSessionMode = true;
			_delegate = new StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ("descriptions".equals(localName))
		{
			inDescriptions = true;
		}
		else if (inDescriptions && "DDescription".equals(localName))
		{
			// A non-empty dbo.type selects the codec class by appending "SAXCodec", and that class
			// needs a public no-arg constructor. Any failure becomes a SAXException. Without
			// dbo.type the default codec for the element is used.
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
		else if ("template".equals(localName))
		{
			// Wrapper elements only set a flag. The typed child inside them is decoded by a
			// delegate.
			inTemplate = true;
		}
		else if (inTemplate && "DTemplate".equals(localName))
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
				_delegate = new DTemplateSAXCodec();
			}
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}
		else if ("startParameters".equals(localName))
		{
			// Any number of DStartParameter children may follow, and each is appended in document
			// order.
			inStartParameters = true;
		}
		else if (inStartParameters && "DStartParameter".equals(localName))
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
				_delegate = new DStartParameterSAXCodec();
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
		// Text is passed on only inside a delegate. Text in the root or in wrappers is dropped.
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

		// Decrement first, so the delegate's own closing tag is matched below at level 0.
		if (_delegate != null)
		{
			_elementLevel--;
		}

		// Matched only by the local name "DInteractionContinueNode".
		if ("DInteractionContinueNode".equals(localName))
		{
			_inRoot = false;
		}
		else if (inTransactionRequired && "transactionRequired".equals(localName) && _elementLevel == 0)
		{
			// node with node text and delegate
			_delegate.endElement(uri, localName, qName);
			// The delegate sees its closing tag first and only then gives its result.
			Boolean result = (Boolean)_delegate.getResult();
			_instance.setTransactionRequired(result);
			inTransactionRequired = false;
			// Clearing the delegate lets the next child start its own.
			_delegate = null;
		}
		else if (inInteractionProcessor && "interactionProcessor".equals(localName) && _elementLevel == 0)
		{
			// node with node text and delegate
			_delegate.endElement(uri, localName, qName);
			String result = (String)_delegate.getResult();
			_instance.setInteractionProcessor(result);
			inInteractionProcessor = false;
			_delegate = null;
		}
		else if (inStartName && "startName".equals(localName) && _elementLevel == 0)
		{
			// node with node text and delegate
			_delegate.endElement(uri, localName, qName);
			String result = (String)_delegate.getResult();
			_instance.setStartName(result);
			inStartName = false;
			_delegate = null;
		}
		else if (inSessionMode && "sessionMode".equals(localName) && _elementLevel == 0)
		{
			// node with node text and delegate
			_delegate.endElement(uri, localName, qName);
			String result = (String)_delegate.getResult();
			_instance.setSessionMode(result);
			inSessionMode = false;
			_delegate = null;
		}
		else if ("descriptions".equals(localName) && _elementLevel == 0)
		{
			// The wrapper flag is cleared only when no delegate is active, so a nested element of
			// the same name cannot close it.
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
		else if ("template".equals(localName) && _elementLevel == 0)
		{
			inTemplate = false;
		}
		else if (inTemplate && "DTemplate".equals(localName) && _elementLevel == 0)
		{
			// node with node text and delegate
			_delegate.endElement(uri, localName, qName);
			Object o = _delegate.getResult();
			com.cyrinor.beehive.core.rapi.pipeline.DTemplate result = (com.cyrinor.beehive.core.rapi.pipeline.DTemplate)o;
			_instance.setTemplate(result);
			_delegate = null;
		}
		else if ("startParameters".equals(localName) && _elementLevel == 0)
		{
			inStartParameters = false;
		}
		else if (inStartParameters && "DStartParameter".equals(localName) && _elementLevel == 0)
		{
			// node with node text and delegate
			_delegate.endElement(uri, localName, qName);
			Object o = _delegate.getResult();
			com.cyrinor.beehive.core.rapi.pipeline.DStartParameter result = (com.cyrinor.beehive.core.rapi.pipeline.DStartParameter)o;
			// Entries are appended in document order, and duplicates are kept.
			_instance.addToStartParameters(result);
			_delegate = null;
		}
		else if (_delegate != null)
		{
			// End tags below the delegate's own element are just forwarded.
			_delegate.endElement(uri, localName, qName);
		}
	}


	/**
	 * Tells whether we are inside the root.
	 */
	private boolean _inRoot;

	/**
	 * Indicates whether we are inside 'transactionRequired'.
	 */
	private boolean inTransactionRequired;

	/**
	 * Indicates whether we are inside 'interactionProcessor'.
	 */
	private boolean inInteractionProcessor;

	/**
	 * Indicates whether we are inside 'startName'.
	 */
	private boolean inStartName;

	/**
	 * Indicates whether we are inside 'sessionMode'.
	 */
	private boolean inSessionMode;

	/**
	 * Indicates whether we are inside 'descriptions'.
	 */
	private boolean inDescriptions;

	/**
	 * Indicates whether we are inside 'display'.
	 */
	private boolean inDisplay;

	/**
	 * Indicates whether we are inside 'template'.
	 */
	private boolean inTemplate;

	/**
	 * Indicates whether we are inside 'startParameters'.
	 */
	private boolean inStartParameters;

}
