/*
 * Builds a DAddress from SAX events, and the built object is read back through getResult. The
 * first element seen is taken as the root: a "dbo.null" attribute equal to "1" marks the whole
 * value as null and silences every later event, otherwise a new DAddress is created with its refid
 * attribute. Each string field and each child object is handed to a delegate codec, which gets all
 * nested events until its own end element comes back at depth zero. At that point its result is
 * stored on the instance and the delegate is dropped. Wrapper elements such as errorStates only
 * raise flags that let their child element names be recognized.
 */
package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DAddressSAXCodec extends SAXCodec
{
    private DAddress _instance = null;
    /**
     * Codec that currently owns the event stream; while non-null, an element below the root is
     * still open and every start, text and nested end is forwarded to it.
     */
    private SAXCodec _delegate = null;
    /**
     * Set only from the root's dbo.null attribute and never cleared, so it mutes this codec for
     * the rest of its use.
     */
    private boolean _isNull = false;
    /**
     * Depth inside the delegate: raised on each start while a delegate exists, lowered on each end
     * while one exists. For <title>x</title> the start gives 1 and the end gives 0, which is the
     * signal that the delegated element has closed.
     */
    private int _elementLevel = 0;
    private boolean _inRoot;
    private boolean inAddressRefName;
    private boolean inTitle;
    private boolean inFirstName;
    private boolean inLastName;
    private boolean inCompanyName;
    private boolean inCompanyName2;
    private boolean inErrorStates;
    private boolean inPostalAddress;
    private boolean inContactInfo;
    private boolean inCustomAttributes;


    @Override
    public Object getResult()
    {
        // Stays null if no root arrived yet or the root was marked null.
        return _instance;
    }

    /**
     * Resolves a dbo.type value to a codec by appending "SAXCodec" to it, so "a.b.Foo" loads
     * "a.b.FooSAXCodec" through this class's loader. A class that is not a SAXCodec is rejected,
     * and any load or instantiation failure is rethrown as SAXException.
     */
    private static SAXCodec createCodec(String type) throws SAXException
    {
        Class c;
        try
        {
            c = Class.forName(type + "SAXCodec", false, DAddressSAXCodec.class.getClassLoader());
        }
        catch (Exception cex)
        {
            throw new SAXException(cex);
        }
        if (!SAXCodec.class.isAssignableFrom(c))
        {
            throw new SAXException("Unsupported codec type: " + type);
        }
        try
        {
            return (SAXCodec)c.newInstance();
        }
        catch (Exception cex)
        {
            throw new SAXException(cex);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // Checked before the null and root tests so nested elements, whatever their names, never
        // match the field branches below.
        if (_delegate != null)
        {
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
            return;
        }
        if (_isNull)
        {
            return;
        }

        // Any first element becomes the root regardless of its name; only endElement tests for
        // "DAddress".
        if (_inRoot == false)
        {
            _inRoot = true;
            String nil = attributes.getValue("dbo.null");
            if ("1".equals(nil))
            {
                _isNull = true;
                return;
            }
            _instance = new DAddress();

            String addressRefID = attributes.getValue("refid");

            _instance.setAddressRefID(addressRefID);

        }
        // process string attributes

        else if ("refname".equals(localName))
        {
            inAddressRefName = true;
            // The new delegate is given the opening event too, so it starts collecting from this
            // element itself.
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("title".equals(localName))
        {
            inTitle = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("first-name".equals(localName))
        {
            inFirstName = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("last-name".equals(localName))
        {
            inLastName = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("company-name".equals(localName))
        {
            inCompanyName = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("company-name2".equals(localName))
        {
            inCompanyName2 = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        // 1-n relationships

        else if ("errorStates".equals(localName))
        {
            // Only a flag is set; no delegate opens here, so the depth counter stays at 0 across
            // the wrapper.
            inErrorStates = true;
        }

        else if (inErrorStates && "DErrorState".equals(localName))
        {
            // A non-empty dbo.type chooses a codec through createCodec; when it is absent or
            // empty, the default codec for DErrorState is used.
            String type = attributes.getValue("dbo.type");

            if ((type != null) && (type.length() > 0))
            {
                _delegate = createCodec(type);
            }
            else
            {
                _delegate = new DErrorStateSAXCodec();
            }

            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        // 1-1 relationships

        else if ("postalAddress".equals(localName))
        {
            inPostalAddress = true;
        }

        else if (inPostalAddress && "DPostalAddress".equals(localName))
        {
            String type = attributes.getValue("dbo.type");

            if ((type != null) && (type.length() > 0))
            {
                _delegate = createCodec(type);
            }
            else
            {
                _delegate = new DPostalAddressSAXCodec();
            }

            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("contactInfo".equals(localName))
        {
            inContactInfo = true;
        }

        else if (inContactInfo && "DContactInfo".equals(localName))
        {
            String type = attributes.getValue("dbo.type");

            if ((type != null) && (type.length() > 0))
            {
                _delegate = createCodec(type);
            }
            else
            {
                _delegate = new DContactInfoSAXCodec();
            }

            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        // 1-n relationships

        else if ("customAttributes".equals(localName))
        {
            inCustomAttributes = true;
        }

        else if (inCustomAttributes && "DCustomAttribute".equals(localName))
        {
            String type = attributes.getValue("dbo.type");

            if ((type != null) && (type.length() > 0))
            {
                _delegate = createCodec(type);
            }
            else
            {
                _delegate = new DCustomAttributeSAXCodec();
            }

            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // Text arriving with no delegate, directly under the root or a wrapper, is dropped.
        if (_isNull == true)
        {
            return;
        }

        if (_delegate != null)
        {
            _delegate.characters(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (_isNull)
        {
            return;
        }

        // The decrement comes before matching so the delegate's own closing tag is seen at level
        // 0. For <DErrorState><area/></DErrorState> the levels run 1, 2, 1, 0: the inner end falls
        // through to the final else branch and the outer end matches below.
        if (_delegate != null)
        {
            _elementLevel--;
        }

        if ("DAddress".equals(localName))
        {
            // Clearing this lets a later element be taken as a new root, which would replace
            // _instance.
            _inRoot = false;
        }
        // Strings
        else if ((inAddressRefName == true) && ("refname".equals(localName)) && (_elementLevel == 0))
        {
            // The delegate has to process its end element before its result is read.
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setAddressRefName(result);
            inAddressRefName = false;
            _delegate = null;
        }

        else if ((inTitle == true) && ("title".equals(localName)) && (_elementLevel == 0))
        {
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setTitle(result);
            inTitle = false;
            _delegate = null;
        }

        else if ((inFirstName == true) && ("first-name".equals(localName)) && (_elementLevel == 0))
        {
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setFirstName(result);
            inFirstName = false;
            _delegate = null;
        }

        else if ((inLastName == true) && ("last-name".equals(localName)) && (_elementLevel == 0))
        {
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setLastName(result);
            inLastName = false;
            _delegate = null;
        }

        else if ((inCompanyName == true) && ("company-name".equals(localName)) && (_elementLevel == 0))
        {
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setCompanyName(result);
            inCompanyName = false;
            _delegate = null;
        }

        else if ((inCompanyName2 == true) && ("company-name2".equals(localName)) && (_elementLevel == 0))
        {
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setCompanyName2(result);
            inCompanyName2 = false;
            _delegate = null;
        }

        // 1-n relationships

        else if ("errorStates".equals(localName) && (_elementLevel == 0))
        {
            // Wrapper ends arrive with no delegate, so the level is already 0 and only the flag is
            // cleared.
            inErrorStates = false;
        }

        else if (inErrorStates && "DErrorState".equals(localName) && (_elementLevel == 0))
        {
            _delegate.endElement(uri, localName, qName);
            DErrorState result = (DErrorState)_delegate.getResult();
            // Each element is appended as a new entry; unlike addErrorState, entries with the same
            // area and code are not merged.
            _instance.addToErrorStates(result);
            _delegate = null;
        }

        // 1-1 relationships

        else if ("postalAddress".equals(localName) && (_elementLevel == 0))
        {
            inPostalAddress = false;
        }

        else if (inPostalAddress && "DPostalAddress".equals(localName) && (_elementLevel == 0))
        {
            _delegate.endElement(uri, localName, qName);
            DPostalAddress result = (DPostalAddress)_delegate.getResult();
            // A one-to-one relation, so a second DPostalAddress element would overwrite the first.
            _instance.setPostalAddress(result);
            _delegate = null;
        }

        else if ("contactInfo".equals(localName) && (_elementLevel == 0))
        {
            inContactInfo = false;
        }

        else if (inContactInfo && "DContactInfo".equals(localName) && (_elementLevel == 0))
        {
            _delegate.endElement(uri, localName, qName);
            DContactInfo result = (DContactInfo)_delegate.getResult();
            _instance.setContactInfo(result);
            _delegate = null;
        }

        // 1-n relationships

        else if ("customAttributes".equals(localName) && (_elementLevel == 0))
        {
            inCustomAttributes = false;
        }

        else if (inCustomAttributes && "DCustomAttribute".equals(localName) && (_elementLevel == 0))
        {
            _delegate.endElement(uri, localName, qName);
            DCustomAttribute result = (DCustomAttribute)_delegate.getResult();
            _instance.addToCustomAttributes(result);
            _delegate = null;
        }

        // Other stuff. Simply delegate down.
        else
        {
            // Ends of elements nested inside a delegate are forwarded to it; ends of unrecognized
            // elements with no delegate are ignored.
            if (_delegate != null)
            {
                _delegate.endElement(uri, localName, qName);
            }
        }
    }

}
