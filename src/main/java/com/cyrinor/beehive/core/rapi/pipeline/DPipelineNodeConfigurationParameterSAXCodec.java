package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**

 * SAX-based codec for class DPipelineNodeConfigurationParameter.
 */
public class DPipelineNodeConfigurationParameterSAXCodec extends SAXCodec
{



    /**
     * The instance created by this codec.
     */
    private DPipelineNodeConfigurationParameter _instance = null;

    /**
     * The codec to handle embedded object.
     */
    private SAXCodec _delegate = null;

    /**
     * Whether the root element was marked as null.
     */
    private boolean _isNull = false;

    /**
     * The level of elements for delegation.
     */
    private int _elementLevel = 0;

    /**
     * The state variable for root object.
     */
    private boolean _inRoot;


    /**
     * The state variable for element <code>name</code>.
     */
	private boolean inName;



    /**
     * The state variable for element <code>descriptions</code>.
     */
	private boolean inDescriptions;



    /**
     * The state variable for element <code>display</code>.
     */
	private boolean inDisplay;



    /**
     * The state variable for element <code>values</code>.
     */
	private boolean inValues;



    /**
     * Construct the codec object.
     */
    public DPipelineNodeConfigurationParameterSAXCodec()
    {
        super();
    }

    /**
     * Return the result of reading this class from SAX data. The return object
     * is used by the codec for reading a stream.
     *
     * @return the instance corresponding to this codec.
     */
    public Object getResult()
    {
        return _instance;
    }

    /**
     * Handle the start of an element. Setup underlying codecs for delegation of
     * specific sub-objects.
     *
     * @param uri the namespace
     * @param localName the name without prefix
     * @param qName the qualified name
     * @param attributes the list of attributes
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException
    {

        // Once a delegate is active all events go to it; the level counts open elements inside the
        // delegated one, so only its own closing tag ends it.
        if (_delegate != null)
        {
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
        else if (_isNull)
        {
            // A null root ignores all later events; getResult stays null.
            return;
        }

        else if (!_inRoot)
        {
            // The first element is taken as the root whatever its name.
            _inRoot = true;

            String nil = attributes.getValue("dbo.null");
            if ("1".equals(nil))
            {
                _isNull = true;
                return;
            }

            _instance = new DPipelineNodeConfigurationParameter();
			// The id comes from an attribute of the root, not a child element; a missing attribute
			// passes null to setId.
			String id = attributes.getValue("id");
            _instance.setId(id);

        }

		else if ( "name".equals( localName ) )
		{
			inName = true;
			// The string codec also receives the start tag, and then the element's text through
			// characters.
			_delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;

        }

		else if ( "descriptions".equals( localName ) )
		{
			inDescriptions = true;
		}

		else if ( inDescriptions && "DDescription".equals( localName ) )
		{
			// The decoder class is dbo.type plus "SAXCodec", loaded reflectively; any failure,
			// including a missing class or no public no-argument constructor, becomes a
			// SAXException.
			String type = attributes.getValue("dbo.type");
			if (type != null && type.length() > 0) {
				try {
					Class codecClass = Class.forName(type + "SAXCodec");
					_delegate = (SAXCodec) codecClass.newInstance();
				} catch (Exception cex)
				{
					throw new SAXException(cex);
				}
			} else {
				// Default codec when no concrete type is given.
				_delegate = new DDescriptionSAXCodec();
			}
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}

		else if ( "display".equals( localName ) )
		{
			inDisplay = true;
		}

		else if ( inDisplay && "DNodeDisplay".equals( localName ) )
		{
			String type = attributes.getValue("dbo.type");
			if (type != null && type.length() > 0) {
				try {
					Class codecClass = Class.forName(type + "SAXCodec");
					_delegate = (SAXCodec) codecClass.newInstance();
				} catch (Exception cex)
				{
					throw new SAXException(cex);
				}
			} else {
				_delegate = new DNodeDisplaySAXCodec();
			}
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}

		else if ( "values".equals( localName ) )
		{
			inValues = true;
		}

		else if ( inValues && "DConfigurationValue".equals( localName ) )
		{
			String type = attributes.getValue("dbo.type");
			if (type != null && type.length() > 0) {
				try {
					Class codecClass = Class.forName(type + "SAXCodec");
					_delegate = (SAXCodec) codecClass.newInstance();
				} catch (Exception cex)
				{
					throw new SAXException(cex);
				}
			} else {
				_delegate = new DConfigurationValueSAXCodec();
			}
			_delegate.startElement(uri, localName, qName, attributes);
			_elementLevel++;
		}

    }

    /**
     * Handle the collection of contained character data. Currently supported
     * only to determine the text value of an underlying array element. No other
     * elements have any textual value.
     *
     * @param ch the character array
     * @param start the start position in the array
     * @param length the number of characters to read
     */
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {

        if (_isNull)
        {
            return;
        }
        if (_delegate != null)
        {
          // Only delegated elements carry text here, such as the name string.
          _delegate.characters(ch, start, length);
        }
    }

    /**
     * Handle the end of an element. Receive the result of the underlying codec
     * to insert into this object's field.
     *
     * @param uri the namespace
     * @param localName the name without prefix
     * @param qName the qualified name
     */
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {

        if (_isNull)
        {
            return;
        }
        if (_delegate != null)
        {
            // Decrementing first makes the delegated element's own closing tag the one that
            // arrives at level 0. For <name>abc</name>, the start sets level 1, and the end brings
            // it to 0 and stores "abc".
            _elementLevel--;
        }
        if ( "DPipelineNodeConfigurationParameter".equals( localName ) )
        {
          _inRoot = false;
        }

		else if ( inName && "name".equals( localName ) && _elementLevel == 0)
		{
			// The delegate must see the closing tag before its result is read.
			_delegate.endElement( uri, localName, qName );
			String result = ((String) _delegate.getResult());
			_instance.setName( result );
			inName = false;
			_delegate = null;
		}

		else if ( "descriptions".equals( localName ) && _elementLevel == 0)
		{
			inDescriptions = false;
		}

		else if ( inDescriptions && "DDescription".equals( localName ) && _elementLevel == 0)
		{
			_delegate.endElement( uri, localName, qName );
			DDescription result = ((DDescription) _delegate.getResult());
			// Each DDescription inside descriptions is passed to addToDescriptions as it closes,
			// in document order.
			_instance.addToDescriptions( result );
			_delegate = null;
		}

		else if ( "display".equals( localName ) && _elementLevel == 0)
		{
			inDisplay = false;
		}

		else if ( inDisplay && "DNodeDisplay".equals( localName ) && _elementLevel == 0)
		{
			_delegate.endElement( uri, localName, qName );
			DNodeDisplay result = ((DNodeDisplay) _delegate.getResult());
			// Each DNodeDisplay goes to setDisplay, unlike descriptions and values, which are
			// added.
			_instance.setDisplay( result );
			_delegate = null;
		}

		else if ( "values".equals( localName ) && _elementLevel == 0)
		{
			inValues = false;
		}

		else if ( inValues && "DConfigurationValue".equals( localName ) && _elementLevel == 0)
		{
			_delegate.endElement( uri, localName, qName );
			DConfigurationValue result = ((DConfigurationValue) _delegate.getResult());
			// Values are appended in document order, one per DConfigurationValue element.
			_instance.addToValues( result );
			_delegate = null;
		}

		else if ( _delegate != null )
        {
            // Pass through closing tags nested inside a delegated object.
            _delegate.endElement(uri , localName, qName);
        }
    }
}
