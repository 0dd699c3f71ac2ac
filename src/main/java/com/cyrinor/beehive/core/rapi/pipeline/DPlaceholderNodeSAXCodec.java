/*
 * Rebuilds a DPlaceholderNode from SAX events as a small state machine. The first startElement
 * creates the object from the root's id attribute, or marks a null reference via dbo.null="1".
 * Later elements either set flags or install a child codec in _delegate, which receives all events
 * until its own element closes. _elementLevel tracks depth inside the delegated element, so
 * endElement can tell the delegate's own end tag (level back to 0) from nested end tags, which are
 * forwarded. The delegate's result is copied into the instance, which getResult returns; it stays
 * null after a null reference.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** SAX Codec for DPlaceholderNode
  */
public class DPlaceholderNodeSAXCodec extends SAXCodec
{
    /**
     * Created at the root element and returned by getResult; it stays null for a null reference or
     * before any event.
     */
    private DPlaceholderNode _instance = null;
    /**
     * Non-null while a child value is being decoded; only one child can be in progress at a time.
     */
    private SAXCodec   _delegate = null;
    private boolean    _isNull   = false;
    /**
     * Depth inside the delegated element: 1 right after the delegate's start tag, back to 0 at its
     * end tag.
     */
    private int        _elementLevel = 0;

    private boolean inDescriptions;
    private boolean inDisplay;
    private boolean inProposedPipeletName;
    /**
     * Set by the first startElement, so the first element seen is taken as the root whatever its
     * name.
     */
    private boolean _inRoot;

    /** Returns the decoded object.
      * @return Object
      */
    @Override
    public Object getResult()
    {
        return _instance;
    }

    /** Notifies the beginning of an Element.
      * @param namespaceURI String
      * @param localName String
      * @param qName String
      * @param attrs Attributes
      * @exception SAXException     */
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException
    {
        // While a delegate is active, every start tag belongs to the child value and is forwarded,
        // raising the depth. For example, a DDescription start sets the level to 1, and a nested
        // start inside it raises it to 2.
        if (_delegate != null) {
            _delegate.startElement(namespaceURI, localName, qName, attrs);
            _elementLevel++;
            return;
        }

        if (_isNull)
        {
            return;
        }

        if (!_inRoot)
        {
            _inRoot = true;

            // check for null reference
            String oldNull = attrs.getValue("dbo.null");
            // A null reference sets _isNull, so all later events are ignored and no instance is
            // ever created.
            if ("1".equals(oldNull))
            {
                _isNull = true;
                return;
            }

            _instance = new DPlaceholderNode();

            // id
            String id = attrs.getValue("id");
            _instance.setId(id);

        }
        else if ("proposedPipeletName".equals(localName)) {
            inProposedPipeletName = true;


            // The pipelet name goes through a string codec, so its text arrives through characters
            // and is collected there.
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespaceURI, localName, qName, attrs);
            _elementLevel++;
            return;
        }
        else if ("descriptions".equals(localName)) {
            // Only a flag is set; the DDescription elements inside the wrapper are what get
            // decoded.
            inDescriptions = true;
            return;
        }
        else if (inDescriptions && "DDescription".equals(localName)) {
            String oldType = attrs.getValue("dbo.type");
            if (oldType != null && oldType.length() > 0)
            {
                try
                {
                    // The decoder class name is dbo.type plus "SAXCodec"; for example,
                    // com.cyrinor.beehive.core.rapi.common.DDescription becomes
                    // com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec. Any lookup or
                    // instantiation failure is rethrown as a SAXException.
                    Class c = Class.forName(oldType + "SAXCodec");
                    _delegate = (SAXCodec)c.newInstance();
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
            // The start tag itself is forwarded so the delegate sees its own root element and
            // attributes.
            _delegate.startElement(namespaceURI, localName, qName, attrs);
            _elementLevel++;
            return;
        }
        else if ("display".equals(localName)) {
            inDisplay = true;
            return;
        }
        else if (inDisplay && "DNodeDisplay".equals(localName)) {
            String oldType = attrs.getValue("dbo.type");
            if (oldType != null && oldType.length() > 0)
            {
                try
                {
                    Class c = Class.forName(oldType + "SAXCodec");
                    _delegate = (SAXCodec)c.newInstance();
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
            _delegate.startElement(namespaceURI, localName, qName, attrs);
            _elementLevel++;
            return;
        }

    }

    /** Notifies new character buffer.
      * @param ch char[]
      * @param offset int
      * @param length int
      * @exception SAXException     */
    @Override
    public void characters(char[] ch, int offset, int length) throws SAXException
    {
        // Text outside a delegated element, such as whitespace between tags, is dropped.
        if (_isNull)
        {
            return;
        }

        if (_delegate != null) {
            _delegate.characters(ch, offset, length);
        }
    }

    /** Notifies end of an Element.
      * @param namespaceURI String
      * @param localName String
      * @param qName String
      * @exception SAXException     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException
    {
        if (_isNull)
        {
            return;
        }

        // Decrementing before the checks means the delegated element's own end tag is seen at
        // level 0, and nested end tags are seen at levels above 0.
        if (_delegate != null) {
            _elementLevel--;
        }

        // end of root?
        if ("DPlaceholderNode".equals(localName))
        {
            // Only the flag is reset; the instance remains available through getResult.
            _inRoot = false;
            return;
        }
        else if (inProposedPipeletName && "proposedPipeletName".equals(localName) && _elementLevel == 0) {
            // The delegate receives the end tag before its result is read, so it can finish its
            // value. Trace: <proposedPipeletName>abc</proposedPipeletName> raises the level to 1
            // and sends abc to the string codec; at the end tag the level drops to 0 and abc is
            // stored.
            _delegate.endElement(namespaceURI, localName, qName);
            String value = (String)_delegate.getResult();
            DPlaceholderNode pholderNode = _instance;
            pholderNode.setProposedPipeletName(value);
            inProposedPipeletName = false;

            _delegate = null;
            return;
        }
        else if ("descriptions".equals(localName) && _elementLevel == 0) {
            // Closing the wrapper turns off DDescription handling, so a DDescription appearing
            // outside it is ignored.
            inDescriptions = false;
            return;
        }
        else if (inDescriptions && "DDescription".equals(localName) && _elementLevel == 0) {
            _delegate.endElement(namespaceURI, localName, qName);
            DDescription value = (DDescription)_delegate.getResult();
            _instance.addToDescriptions(value);
            _delegate = null;
            return;
        }
        else if ("display".equals(localName) && _elementLevel == 0) {
            inDisplay = false;
            return;
        }
        else if (inDisplay && "DNodeDisplay".equals(localName) && _elementLevel == 0) {
            _delegate.endElement(namespaceURI, localName, qName);
            DNodeDisplay value = (DNodeDisplay)_delegate.getResult();
            // The display is stored with setDisplay, so if several DNodeDisplay elements appear,
            // the last one decoded is kept.
            _instance.setDisplay(value);
            _delegate = null;
            return;
        }

        // End tags of elements nested inside a delegated value reach this point and are forwarded
        // so the delegate can track its own structure.
        if (_delegate != null) {
            _delegate.endElement(namespaceURI, localName, qName);
        }

    }



}
