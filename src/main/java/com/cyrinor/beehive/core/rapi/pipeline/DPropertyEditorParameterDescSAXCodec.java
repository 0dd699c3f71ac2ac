package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** SAX Codec for DPropertyEditorParameterDesc
  */
public class DPropertyEditorParameterDescSAXCodec extends SAXCodec
{
    private DPropertyEditorParameterDesc _instance = null;
    private SAXCodec   _delegate = null;
    private boolean    _isNull   = false;
    private int        _elementLevel = 0;

    private boolean inValue;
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
        if (_delegate != null) {
            _delegate.startElement(namespaceURI, localName, qName, attrs);
            _elementLevel++;
            return;
        }

        if (_isNull)
        {
            return;
        }

        // The first start tag is the root. Its id and localeId attributes are read there.
        if (!_inRoot)
        {
            _inRoot = true;

            // check for null reference
            String oldNull = attrs.getValue("dbo.null");
            // dbo.null="1" makes the result null, and every later event is ignored.
            if ("1".equals(oldNull))
            {
                _isNull = true;
                return;
            }

            _instance = new DPropertyEditorParameterDesc();

            // id
            String id = attrs.getValue("id");
            _instance.setId(id);

            // localeId
            String localeId = attrs.getValue("localeId");
            _instance.setLocaleId(localeId);

        }
        else if ("value".equals(localName)) {
            inValue = true;


            // The value text is collected by a StringSAXCodec. It sees the value start tag itself,
            // so the level is 1 inside it.
            _delegate = new StringSAXCodec();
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
        // Text outside the value element is dropped.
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

        if (_delegate != null) {
            // Decremented first, so level 0 below means this end tag closes the value element
            // itself.
            _elementLevel--;
        }

        // end of root?
        if ("DPropertyEditorParameterDesc".equals(localName))
        {
            _inRoot = false;
            return;
        }
        else if (inValue && "value".equals(localName) && _elementLevel == 0) {
            _delegate.endElement(namespaceURI, localName, qName);
            String value = (String)_delegate.getResult();
            _instance.setValue(value);
            inValue = false;

            _delegate = null;
            return;
        }

        if (_delegate != null) {
            // Deeper end tags stay with the delegate until the value element closes.
            _delegate.endElement(namespaceURI, localName, qName);
        }

    }



}
