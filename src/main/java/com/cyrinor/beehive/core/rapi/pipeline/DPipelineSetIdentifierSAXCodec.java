/*
 * Builds a DPipelineSetIdentifier from SAX events, using the same delegate scheme as the pipeline
 * codec but with only two fields: id goes through a string codec and type through an integer
 * codec. The root start tag, whatever its name, either marks the value as null with dbo.null="1"
 * or creates the instance; the root's other attributes are not read.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.IntegerSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DPipelineSetIdentifierSAXCodec
    extends SAXCodec
{
  private DPipelineSetIdentifier _instance = null;
  private SAXCodec _delegate = null;
  private boolean _isNull = false;
  private int _elementLevel = 0;
  private boolean _inRoot;
  private boolean inId;
  private boolean inType;

  public Object getResult()
  {
    return _instance;
  }

  public DPipelineSetIdentifierSAXCodec()
  {
    super();
  }

  public void startElement(String uri, 
                           java.lang.String localName, 
                           java.lang.String qName, 
                           Attributes attributes)
      throws SAXException
  {
    // Nested start tags inside an open field belong to its codec and raise the count, so they are
    // never taken for id or type here.
    if (_delegate != null)
    {
      _delegate.startElement(uri, localName, qName, attributes);
      _elementLevel++;
      return;
    }
    if (_isNull)
      return;
    if (!_inRoot)
    {
      _inRoot = true;
      String nil = attributes.getValue("dbo.null");
      if ("1".equals(nil))
      {
        _isNull = true;
        return;
      }
      // The instance exists before any child tag is handled, so the setters in endElement have a
      // target whenever the root was not marked null.
      _instance = new DPipelineSetIdentifier();
    }
    else if ("id".equals(localName))
    {
      inId = true;
      _delegate = new StringSAXCodec();
      _delegate.startElement(uri, localName, qName, attributes);
      _elementLevel++;
    }
    else if ("type".equals(localName))
    {
      inType = true;
      _delegate = new IntegerSAXCodec();
      _delegate.startElement(uri, localName, qName, attributes);
      _elementLevel++;
    }
  }

  public void characters(char [] ch, int start, int length)
      throws SAXException
  {
    if (_isNull)
      return;
    if (_delegate != null)
      _delegate.characters(ch, start, length); 
  }

  public void endElement(String uri, 
                         java.lang.String localName, 
                         java.lang.String qName)
      throws SAXException
  {
    if (_isNull)
      return;
    // Lowering the count first makes the field's own end tag arrive at 0 and its nested end tags
    // stay above it.
    if (_delegate != null)
      _elementLevel--;
    // Closing the root only clears the flag; the decoded fields stay in the instance.
    if ("DPipelineSetIdentifier".equals(localName))
    {
      _inRoot = false;
    }
    else if (inId && "id".equals(localName) && _elementLevel == 0)
    {
      _delegate.endElement(uri, localName, qName);
      String result = (String)_delegate.getResult(); 
      _instance.setId(result);
      inId = false;
      _delegate = null;
    }
    else if (inType && "type".equals(localName) && _elementLevel == 0)
    {
      _delegate.endElement(uri, localName, qName);
      Integer result = (Integer)_delegate.getResult(); 
      // The integer codec's boxed result is unboxed because setType takes an int.
      _instance.setType(result.intValue());
      inType = false;
      _delegate = null;
    }
    else
    {
    if (_delegate != null)
      _delegate.endElement(uri, localName, qName); 
    }
  }
}
