package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DTextNodeSAXCodec converts XML to instances of <b>DTextNode</b>.
 */
public class DTextNodeSAXCodec extends SAXCodec
{
    // contains result or null
    private DTextNode _instance		= null;

    // delegate (if any), for embedded structures
    private SAXCodec _delegate			= null;
    
    // indicates a nulled instance
    private boolean _isNull				= false;
    
    // indicates delegate depth
    private int _elementLevel			= 0;

 	// element states
	private boolean _inRoot;

	@SuppressWarnings("unused")
	private boolean inDescriptions;

	@SuppressWarnings("unused")
	private boolean inDisplay;


    /**
     * Get the result object. 
     */
    @Override
    public Object getResult()
    {
        return _instance;
    }

    /**
     *	OpenTag Event 
     */
	@Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        // pass to delegate
        if ( _delegate != null )
        {
            // While a delegate is active, every nested start tag goes to it and raises the depth.
            // Its matching end tag then brings the depth back to zero.
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
            return;
        }

        // check null - skip everything
        if ( _isNull )
        {
            return;
        }

		// check root tag
		if ( _inRoot == false )
        {
            // The first start tag is taken as the root, whatever its name. Only its dbo.null and
            // id attributes are read.
            _inRoot = true;
            
            // check null
            String nil = attributes.getValue("dbo.null");
            if ( "1".equals(nil) )
            {
                // No instance is created, so getResult returns null and all content is ignored.
                _isNull = true;
                return;
            }

            // create instance
            _instance = new DTextNode();
            
            // process attributes
            String id = attributes.getValue("id");
            _instance.setId(id);
        }
        else if ("descriptions".equals(localName))
        {
			this.inDescriptions = true;
        }
        else if (this.inDescriptions && "DDescription".equals(localName))
        {
            // createDelegate
			String type = attributes.getValue("dbo.type");

            if ( type != null && type.length() > 0 )
            {
                try
				{
                    // The class named by dbo.type must have a codec named by appending "SAXCodec".
                    // Any lookup or instantiation failure becomes a SAXException.
                    Class c = Class.forName(type + "SAXCodec");
					_delegate = (SAXCodec) c.newInstance();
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
			++_elementLevel;
        }
        else if ("display".equals(localName))
        {
			this.inDisplay = true;
        }
        else if (this.inDisplay && "DNodeDisplay".equals(localName))
        {
            // createDelegate
			String type = attributes.getValue("dbo.type");

            if ( type != null && type.length() > 0 )
            {
                try
				{
                    Class c = Class.forName(type + "SAXCodec");
					_delegate = (SAXCodec) c.newInstance();
				}
				catch (Exception cex)
				{
					throw new SAXException(cex);
				}
            }
            else
			{
                // Without a dbo.type attribute, the base display codec is used.
                _delegate = new DNodeDisplaySAXCodec();
			}
			
			_delegate.startElement(uri, localName, qName, attributes);
			++_elementLevel;
        }
    }

    /**
     *	Characters event
     */
	@Override
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        // check null - skip everything
        if ( _isNull )
        {
            return;
        }
        
        // pass to delegate
        if ( _delegate != null )
        {
            _delegate.characters(ch, start, length);
        }
    }

    /**
     * EndTag Event
     */
	@Override
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        // check null - skip everything
        if ( _isNull )
        {
            return;
        }
        
        // track delegate depth
        if ( _delegate != null )
        {
            // The depth drops before the checks below, so the delegate's own closing tag is
            // matched at level zero.
            _elementLevel--;
        }

		// wait for end of root tag
        if ( "DTextNode".equals(localName) )
        {
            // After this, a further start tag would be treated as a new root and would replace the
            // instance.
            _inRoot = false;
        }
        // if in delegate, then end the delegate
        else if ("descriptions".equals(localName) && _elementLevel == 0 )
        {
            // Requiring level zero keeps a same-named element inside a delegate from closing this
            // wrapper.
            this.inDescriptions = false;
        }
        else if (this.inDescriptions && "DDescription".equals(localName) && _elementLevel == 0 )
        {
            // pass to delegate
            _delegate.endElement(uri, localName, qName);

            // extract value
            DDescription result = (DDescription)_delegate.getResult();

            // update root instance
            _instance.addToDescriptions(result );

            // forget delegate
            _delegate = null;
        }
        else if ("display".equals(localName) && _elementLevel == 0 )
        {
            this.inDisplay = false;
        }
        else if (this.inDisplay && "DNodeDisplay".equals(localName) && _elementLevel == 0 )
        {
            // pass to delegate
            _delegate.endElement(uri, localName, qName);

            // extract value
            DNodeDisplay result = (DNodeDisplay)_delegate.getResult();

            // update root instance
            _instance.setDisplay(result );

            // forget delegate
            _delegate = null;
        }
        // pass to delegate
        else if ( _delegate != null )
        {
            // Closing tags nested inside a delegate are forwarded without ending it.
            _delegate.endElement(uri, localName, qName);
        }
    }
}
