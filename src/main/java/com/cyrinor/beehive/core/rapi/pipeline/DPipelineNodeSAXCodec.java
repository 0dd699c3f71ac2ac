/*
 * Builds a DPipelineNode incrementally from SAX events in a single pass. The first start event is
 * taken as the root element: it checks for the dbo.null marker, creates the instance and reads its
 * id. Inside the root, a string field or a container item starts a child codec in _delegate. That
 * codec receives every event until its element closes, and its result is then stored on the
 * instance. _elementLevel tracks the depth inside the delegate, and the in* flags record which
 * container is open, so item names are recognised only within their own container.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DPipelineNode SAX codec.
 */
public class DPipelineNodeSAXCodec extends SAXCodec
{

	/**
	 * Stays null until the root starts, and stays null for a dbo.null root; getResult returns
	 * whatever is here.
	 */
	private DPipelineNode _instance = null;

	/**
	 * At most one child codec is active at a time; while it is set, start events go only to it.
	 */
	private SAXCodec _delegate = null;

	/**
	 * Once set by a dbo.null root, every later event is ignored.
	 */
	private boolean _isNull = false;

	/**
	 * Counts elements opened inside the active delegate and not yet closed. For a DDescription
	 * with one child, the starts bring it to 1 and then 2, and the ends bring it to 1 and then 0.
	 * Only the end that reaches 0 completes the item.
	 */
	private int _elementLevel = 0;
	
	/**
	 * Distinguishes the first start event, the root, from every later one.
	 */
	private boolean _inRoot   = false;
	private boolean inName = false;
	private boolean inPipelineNodeName = false;
	private boolean inPipelineNodeSetIdentifier = false;
	/**
	 * These flags gate which item element names are accepted, and each is cleared when its
	 * container closes.
	 */
	private boolean inDescriptions = false;
	private boolean inDisplay = false;
	private boolean inConfigurationParameters = false;
	private boolean inInputConnectors = false;
	private boolean inOutputConnectors = false;

	/**
	 * @see com.cyrinor.beehive.foundation.xmlutil.SAXCodec#getResult()
	 */
	public Object getResult()
	{
		return _instance;
	}

	/**
	 * @see com.cyrinor.beehive.foundation.xmlutil.SAXCodec#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException
	{
		// Forwarding every start while a delegate is active keeps nested elements from being
		// mistaken for the node's own fields, such as a connector's own "name".
		if (_delegate != null)
		{
			_delegate.startElement(uri, localName, qName, attrs);
			_elementLevel++;
		}
		else
		{
			if (_isNull)
			{
				return;
			}
			
			// The root is whatever element arrives first, whatever its name.
			if (! _inRoot)
			{
			    _inRoot = true;
			    
			    // check for null object
		        String nil = attrs.getValue("dbo.null");
		        if ("1".equals(nil))
		        {
		            _isNull = true;
		            return;
		        }
		        _instance = new DPipelineNode();
		        
		        //read id attribute
				String attr = attrs.getValue("id");
				// SAX getValue returns null for a missing attribute, so the id can be null.
				_instance.setId(attr);
			}
			else if ("name".equals(localName))
			{
				inName = true;
				// Each string field gets a fresh StringSAXCodec, and the start event is forwarded
				// so that codec sees its own element.
				_delegate = new StringSAXCodec();
				_delegate.startElement(uri, localName, qName, attrs);
				_elementLevel++;
			}
			else if ("pipelineNodeName".equals(localName))
			{
				inPipelineNodeName = true;
				_delegate = new StringSAXCodec();
				_delegate.startElement(uri, localName, qName, attrs);
				_elementLevel++;
			}
			else if ("pipelineNodeSetIdentifier".equals(localName))
			{
				inPipelineNodeSetIdentifier = true;
				_delegate = new StringSAXCodec();
				_delegate.startElement(uri, localName, qName, attrs);
				_elementLevel++;
			}
			else if ("descriptions".equals(localName))
			{
			    // A container only sets its flag; no delegate is made and the level is unchanged,
			    // so its items are dispatched one by one below.
			    inDescriptions = true;
			}
			else if (inDescriptions && "DDescription".equals(localName))
			{
			    String objType = attrs.getValue("dbo.type");
			    if ((objType != null) && (objType.length() > 0))
			    {
                    try
                    {
                        // The codec class is found by name. For example, dbo.type
                        // "com.cyrinor.beehive.core.rapi.common.DDescription" loads
                        // "com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec". The class
                        // needs a public no-argument constructor, and any lookup or construction
                        // failure is rethrown as a SAXException.
                        Class cls = Class.forName(objType + "SAXCodec");
                        _delegate = (SAXCodec)cls.newInstance();
                    }
                    catch (Exception cex)
                    {
                        throw new SAXException(cex);
                    }			        
			    }
			    else
			    {
				    // Without a dbo.type attribute, the plain DDescription codec is used.
				    _delegate = new DDescriptionSAXCodec();    
			    }
			    
			    // The delegate must see its own root start, and that start counts as level 1.
			    _delegate.startElement(uri, localName, qName, attrs);
			    _elementLevel++;
			}
			else if ("display".equals(localName))
			{
			    inDisplay = true;
			}
			else if (inDisplay && "DNodeDisplay".equals(localName))
			{
			    String objType = attrs.getValue("dbo.type");
			    if ((objType != null) && (objType.length() > 0))
			    {
                    try
                    {
                        // The same name-based lookup as for descriptions; any failure is rethrown
                        // as a SAXException.
                        Class cls = Class.forName(objType + "SAXCodec");
                        _delegate = (SAXCodec)cls.newInstance();
                    }
                    catch (Exception cex)
                    {
                        throw new SAXException(cex);
                    }			        
			    }
			    else
			    {
				    // Without a dbo.type attribute, the plain DNodeDisplay codec is used.
				    _delegate = new DNodeDisplaySAXCodec();    
			    }
			    
			    _delegate.startElement(uri, localName, qName, attrs);
			    _elementLevel++;
			}
			else if ("configurationParameters".equals(localName))
			{
			    inConfigurationParameters = true;
			}
			else if (inConfigurationParameters && "DPipelineNodeConfigurationParameter".equals(localName))
			{
			    String objType = attrs.getValue("dbo.type");
			    if ((objType != null) && (objType.length() > 0))
			    {
                    try
                    {
                        Class cls = Class.forName(objType + "SAXCodec");
                        _delegate = (SAXCodec)cls.newInstance();
                    }
                    catch (Exception cex)
                    {
                        throw new SAXException(cex);
                    }			        
			    }
			    else
			    {
				    _delegate = new DPipelineNodeConfigurationParameterSAXCodec();    
			    }
			    
			    _delegate.startElement(uri, localName, qName, attrs);
			    _elementLevel++;
			}
			else if ("inputConnectors".equals(localName))
			{
			    inInputConnectors = true;
			}
			else if (inInputConnectors && "DPipelineNodeConnector".equals(localName))
			{
			    String objType = attrs.getValue("dbo.type");
			    if ((objType != null) && (objType.length() > 0))
			    {
                    try
                    {
                        Class cls = Class.forName(objType + "SAXCodec");
                        _delegate = (SAXCodec)cls.newInstance();
                    }
                    catch (Exception cex)
                    {
                        throw new SAXException(cex);
                    }			        
			    }
			    else
			    {
				    // Input and output connectors use the same item codec; only the flag of the
				    // enclosing container tells them apart.
				    _delegate = new DPipelineNodeConnectorSAXCodec();    
			    }
			    
			    _delegate.startElement(uri, localName, qName, attrs);
			    _elementLevel++;
			}
			else if ("outputConnectors".equals(localName))
			{
			    inOutputConnectors = true;
			}
			else if (inOutputConnectors && "DPipelineNodeConnector".equals(localName))
			{
			    String objType = attrs.getValue("dbo.type");
			    if ((objType != null) && (objType.length() > 0))
			    {
                    try
                    {
                        Class cls = Class.forName(objType + "SAXCodec");
                        _delegate = (SAXCodec)cls.newInstance();
                    }
                    catch (Exception cex)
                    {
                        throw new SAXException(cex);
                    }			        
			    }
			    else
			    {
				    _delegate = new DPipelineNodeConnectorSAXCodec();    
			    }
			    
			    _delegate.startElement(uri, localName, qName, attrs);
			    // Start elements at root level that match no branch are ignored, along with their
			    // text, because no delegate is set.
			    _elementLevel++;
			}
		}
	}

	/**
	 * @see com.cyrinor.beehive.foundation.xmlutil.SAXCodec#characters(char[], int, int)
	 */
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// Text is kept only when a delegate is active, so text lying directly in the root or in a
		// container is dropped.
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
	 * @see com.cyrinor.beehive.foundation.xmlutil.SAXCodec#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (_isNull)
		{
			return;
		}

		if (_delegate != null)
		{
			// Decrementing first means a level of 0 marks the end of the delegate's own root
			// element; with no delegate the level is already 0.
			_elementLevel--;
		}

	    // The root's end is checked first and only clears the root flag; the instance is kept for
	    // getResult.
	    if ("DPipelineNode".equals(localName))
	    {
	        _inRoot = false;
	    }
		else if (inName && "name".equals(localName) && (_elementLevel == 0))
		{
			// The end event is forwarded before getResult so the string codec can finish its
			// value.
			_delegate.endElement(uri, localName, qName);
			String val = (String)_delegate.getResult();
			_instance.setName(val);
			
			inName = false;
			_delegate = null;
		}
		else if (inPipelineNodeName && "pipelineNodeName".equals(localName) && (_elementLevel == 0))
		{
			_delegate.endElement(uri, localName, qName);
			String val = (String)_delegate.getResult();
			_instance.setPipelineNodeName(val);
			
			inPipelineNodeName = false;
			_delegate = null;
		}
		else if (inPipelineNodeSetIdentifier && "pipelineNodeSetIdentifier".equals(localName) && (_elementLevel == 0))
		{
			_delegate.endElement(uri, localName, qName);
			String val = (String)_delegate.getResult();
			_instance.setPipelineNodeSetIdentifier(val);
			
			inPipelineNodeSetIdentifier = false;
			_delegate = null;
		}
		else if ("descriptions".equals(localName) && (_elementLevel == 0))
		{
			// Closing the container clears its flag, so a later DDescription outside it is no
			// longer read as an item.
			inDescriptions = false;
		}
		else if (inDescriptions && "DDescription".equals(localName) && (_elementLevel == 0))
		{	
			_delegate.endElement(uri, localName, qName);	
			com.cyrinor.beehive.core.rapi.common.DDescription val = (com.cyrinor.beehive.core.rapi.common.DDescription)_delegate.getResult();
			_instance.addToDescriptions(val);	
			
			// Clearing the delegate lets the next item start be dispatched by name again;
			// inDescriptions stays set for further items.
			_delegate = null;
		}
		else if ("display".equals(localName) && (_elementLevel == 0))
		{
			inDisplay = false;
		}
		else if (inDisplay && "DNodeDisplay".equals(localName) && (_elementLevel == 0))
		{	
			_delegate.endElement(uri, localName, qName);	
			com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplay val = (com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplay)_delegate.getResult();
			_instance.setDisplay(val);	
			
			_delegate = null;
		}
		else if ("configurationParameters".equals(localName) && (_elementLevel == 0))
		{
			inConfigurationParameters = false;
		}
		else if (inConfigurationParameters && "DPipelineNodeConfigurationParameter".equals(localName) && (_elementLevel == 0))
		{	
			_delegate.endElement(uri, localName, qName);	
			com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConfigurationParameter val = (com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConfigurationParameter)_delegate.getResult();
			_instance.addToConfigurationParameters(val);	
			
			_delegate = null;
		}
		else if ("inputConnectors".equals(localName) && (_elementLevel == 0))
		{
			inInputConnectors = false;
		}
		else if (inInputConnectors && "DPipelineNodeConnector".equals(localName) && (_elementLevel == 0))
		{	
			_delegate.endElement(uri, localName, qName);	
			com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnector val = (com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnector)_delegate.getResult();
			_instance.addToInputConnectors(val);	
			
			_delegate = null;
		}
		else if ("outputConnectors".equals(localName) && (_elementLevel == 0))
		{
			inOutputConnectors = false;
		}
		else if (inOutputConnectors && "DPipelineNodeConnector".equals(localName) && (_elementLevel == 0))
		{	
			_delegate.endElement(uri, localName, qName);	
			com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnector val = (com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnector)_delegate.getResult();
			_instance.addToOutputConnectors(val);	
			
			_delegate = null;
		}
		else if (_delegate != null)
		{
			// Ends of elements nested inside a delegate, at a level above 0, are passed through
			// unchanged.
			_delegate.endElement(uri, localName, qName);
		}
	}

}
