package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.ArraySAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**

 * SAX-based codec for class DPipelineInfo.
 * 
 */
public class DPipelineInfoSAXCodec extends SAXCodec {

    /**
     * The instance created by this codec.
     */
    private DPipelineInfo _instance = null;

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
     * The state variable for element <code>startNodeNames</code>.
     */
    private boolean inStartNodeNames;
    /**
     * The state variable for element <code>endNodeNames</code>.
     */
    private boolean inEndNodeNames;
    /**
     * The state variable for element <code>pipelineIdentifier</code>.
     */
    private boolean inPipelineIdentifier;
    /**
     * The state variable for element <code>description</code>.
     */
    private boolean inDescription;

    /**
     * Construct the codec object.
     */
    public DPipelineInfoSAXCodec() {
        super();
    }

    /**
     * Return the result of reading this class from SAX data. The return object
     * is used by the codec for reading a stream.
     *
     * @return the instance corresponding to this codec.
     */
    public Object getResult() {
        return _instance;
    }

    /**
     * Handle the start of an element. Setup underlying codecs for delegation of
     * specific sub-objects.
     *
     * @param uri          the namespace
     * @param localName    the name without prefix
     * @param qName        the qualified name
     * @param attributes   the list of attributes
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        // Once a delegate is active every event goes to it, and the level counts how deep we are
        // inside the delegated element. For <startNodeNames><x/></startNodeNames> the level goes
        // 1, 2, then back to 1 and 0 on the two closing tags.
        if (_delegate != null) {
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        } else if (_isNull) {
            // A root marked null swallows all later events, so getResult stays null.
            return;
        }

        else if (!_inRoot) {
            // The first element seen is taken as the root whatever its name, since encodeAsElement
            // can write it under any element name.
            _inRoot = true;

            String nil = attributes.getValue("dbo.null");
            if ("1".equals(nil)) {
                _isNull = true;
                return;
            }

            _instance = new DPipelineInfo();

        } else if ("startNodeNames".equals(localName)) {
            inStartNodeNames = true;
            // The array codec must see the wrapper's own start element, which is why it is
            // forwarded and counted here.
            _delegate = new ArraySAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        } else if ("endNodeNames".equals(localName)) {
            inEndNodeNames = true;
            _delegate = new ArraySAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        } else if ("pipelineIdentifier".equals(localName)) {
            inPipelineIdentifier = true;
        } else if (inPipelineIdentifier && "DPipelineIdentifier".equals(localName)) {
            // The decoder class is found by naming convention: the dbo.type value plus "SAXCodec",
            // loaded reflectively. It needs a public no-argument constructor; any failure becomes
            // a SAXException.
            String type = attributes.getValue("dbo.type");
            if (type != null && type.length() > 0) {
                try {
                    Class codecClass = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec) codecClass.newInstance();
                } catch (Exception cex) {
                    throw new SAXException(cex);
                }
            } else {
                // Without dbo.type the codec of the declared field type is used.
                _delegate = new DPipelineIdentifierSAXCodec();
            }
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        } else if ("description".equals(localName)) {
            inDescription = true;
        } else if (inDescription && "DPipelineDesc".equals(localName)) {
            String type = attributes.getValue("dbo.type");
            if (type != null && type.length() > 0) {
                try {
                    Class codecClass = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec) codecClass.newInstance();
                } catch (Exception cex) {
                    throw new SAXException(cex);
                }
            } else {
                _delegate = new DPipelineDescSAXCodec();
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
     * @param ch        the character array
     * @param start     the start position in the array
     * @param length    the number of characters to read
     */
    public void characters(char[] ch, int start, int length) throws SAXException {

        if (_isNull) {
            return;
        }
        // Text outside a delegated element is dropped; this object has no text fields of its own.
        if (_delegate != null) {
            _delegate.characters(ch, start, length);
        }
    }

    /**
     * Handle the end of an element. Receive the result of the underlying codec
     * to insert into this object's field.
     * 
     * @param uri       the namespace
     * @param localName the name without prefix
     * @param qName     the qualified name
     */
    public void endElement(String uri, String localName, String qName) throws SAXException {

        if (_isNull) {
            return;
        }
        if (_delegate != null) {
            // Decrement before matching so the wrapper's closing tag sees level 0 and child
            // closings do not; a same-named nested element therefore never ends the field early.
            _elementLevel--;
        }
        if ("DPipelineInfo".equals(localName)) {
            _inRoot = false;
        } else if (inStartNodeNames && "startNodeNames".equals(localName) && _elementLevel == 0) {
            // The array codec needs the closing tag before its result is complete.
            _delegate.endElement(uri, localName, qName);
            String[] result = (String[]) _delegate.getResult();
            _instance.setStartNodeNames(result);
            inStartNodeNames = false;
            // Clearing the delegate returns control to this codec for the next field.
            _delegate = null;
        } else if (inEndNodeNames && "endNodeNames".equals(localName) && _elementLevel == 0) {
            _delegate.endElement(uri, localName, qName);
            String[] result = (String[]) _delegate.getResult();
            _instance.setEndNodeNames(result);
            inEndNodeNames = false;
            _delegate = null;
        } else if ("pipelineIdentifier".equals(localName) && _elementLevel == 0) {
            // Only resets state; the value was already stored when the nested DPipelineIdentifier
            // closed.
            inPipelineIdentifier = false;
        } else if (inPipelineIdentifier && "DPipelineIdentifier".equals(localName) && _elementLevel == 0) {
            _delegate.endElement(uri, localName, qName);
            DPipelineIdentifier result = (DPipelineIdentifier) _delegate.getResult();
            _instance.setPipelineIdentifier(result);
            _delegate = null;
        } else if ("description".equals(localName) && _elementLevel == 0) {
            inDescription = false;
        } else if (inDescription && "DPipelineDesc".equals(localName) && _elementLevel == 0) {
            _delegate.endElement(uri, localName, qName);
            DPipelineDesc result = (DPipelineDesc) _delegate.getResult();
            _instance.setDescription(result);
            _delegate = null;
        } else if (_delegate != null) {
            // Closing tags inside a delegated object that are not fields of this object are passed
            // through.
            _delegate.endElement(uri, localName, qName);
        }
    }
}
