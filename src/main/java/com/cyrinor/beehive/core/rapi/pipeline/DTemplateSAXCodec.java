package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.BooleanSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DTemplateSAXCodec converts XML to instances of <b>DTemplate</b>.
 */
public class DTemplateSAXCodec extends SAXCodec
{
    // contains result or null
    private DTemplate _instance		= null;

    // delegate (if any), for embedded structures
    private SAXCodec _delegate			= null;
    
    // indicates a nulled instance
    private boolean _isNull				= false;
    
    // indicates delegate depth
    private int _elementLevel			= 0;

 	// element states
	private boolean _inRoot;

	@SuppressWarnings("unused")
	private boolean inTemplateName;

	@SuppressWarnings("unused")
	private boolean inTemplateNameKey;

	@SuppressWarnings("unused")
	private boolean inDynamic;

	@SuppressWarnings("unused")
	private boolean inBuffered;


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
            // A root marked dbo.null="1" keeps the result null and skips everything beneath it.
            return;
        }

		// check root tag
		if ( _inRoot == false )
        {
            // The first start tag is taken as the root, whatever its name. Apart from dbo.null, no
            // attributes are read.
            _inRoot = true;
            
            // check null
            String nil = attributes.getValue("dbo.null");
            if ( "1".equals(nil) )
            {
                _isNull = true;
                return;
            }

            // create instance
            _instance = new DTemplate();
        }
        else if ("templateName".equals(localName))
        {
			this.inTemplateName = true;

            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
        else if ("templateNameKey".equals(localName))
        {
			this.inTemplateNameKey = true;

            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
        else if ("dynamic".equals(localName))
        {
			this.inDynamic = true;

            // The delegate's result is auto-unboxed in setDynamic, so it must be a non-null
            // Boolean.
            _delegate = new BooleanSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
        else if ("buffered".equals(localName))
        {
			this.inBuffered = true;

            _delegate = new BooleanSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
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
            // The depth drops before the name checks below, so the delegate's own closing tag is
            // matched at level zero.
            _elementLevel--;
        }

		// wait for end of root tag
        if ( "DTemplate".equals(localName) )
        {
            // After this, a further start tag would be treated as a new root and would replace the
            // instance.
            _inRoot = false;
        }
        // if in delegate, then end the delegate
        else if (this.inTemplateName && "templateName".equals(localName) && _elementLevel == 0 )
        {
            // pass to delegate
            _delegate.endElement(uri, localName, qName);

            // extract value
            String result = (String)_delegate.getResult();

            // set result on root instance
            _instance.setTemplateName(result );

            // forget delegate
			this.inTemplateName = false;
            // Clearing the delegate hands later sibling elements back to this codec.
            _delegate = null;
        }
        else if (this.inTemplateNameKey && "templateNameKey".equals(localName) && _elementLevel == 0 )
        {
            // pass to delegate
            _delegate.endElement(uri, localName, qName);

            // extract value
            String result = (String)_delegate.getResult();

            // set result on root instance
            _instance.setTemplateNameKey(result );

            // forget delegate
			this.inTemplateNameKey = false;
            _delegate = null;
        }
        else if (this.inDynamic && "dynamic".equals(localName) && _elementLevel == 0 )
        {
            // pass to delegate
            _delegate.endElement(uri, localName, qName);

            // extract value
            Boolean result = (Boolean)_delegate.getResult();

            // set result on root instance
            _instance.setDynamic(result );

            // forget delegate
			this.inDynamic = false;
            _delegate = null;
        }
        else if (this.inBuffered && "buffered".equals(localName) && _elementLevel == 0 )
        {
            // pass to delegate
            _delegate.endElement(uri, localName, qName);

            // extract value
            Boolean result = (Boolean)_delegate.getResult();

            // set result on root instance
            _instance.setBuffered(result );

            // forget delegate
			this.inBuffered = false;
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
