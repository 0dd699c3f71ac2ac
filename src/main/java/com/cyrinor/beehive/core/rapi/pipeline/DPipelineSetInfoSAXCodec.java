/*
 * Builds a DPipelineSetInfo from SAX events. The name goes through a string codec and readonly
 * through a boolean codec. The identifier sits inside a pipelineSetIdentifier wrapper and goes
 * through a codec chosen by its dbo.type attribute. The root start tag creates the instance, or,
 * with dbo.null="1", makes the result null and ignores all later events. Each field codec gets the
 * events from its start tag to its matching end tag, counted in _elementLevel, and its result is
 * stored when the count falls back to 0.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.BooleanSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DPipelineSetInfoSAXCodec
    extends SAXCodec
{
  private DPipelineSetInfo _instance = null;
  private SAXCodec _delegate = null;
  private boolean _isNull = false;
  private int _elementLevel = 0;
  private boolean _inRoot;
  private boolean inName;
  private boolean inReadonly;
  /**
   * True between the pipelineSetIdentifier start and end tags; only then is a
   * DPipelineSetIdentifier start tag taken as the identifier.
   */
  private boolean inPipelineSetIdentifier;

  public Object getResult()
  {
    return _instance;
  }

  public DPipelineSetInfoSAXCodec()
  {
    super();
  }

  public void startElement(String uri, 
                           java.lang.String localName, 
                           java.lang.String qName, 
                           Attributes attributes)
      throws SAXException
  {
    // Start tags nested inside an open field go to that field's codec, even when their names match
    // the fields handled below.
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
      _instance = new DPipelineSetInfo();
    }
    else if ("name".equals(localName))
    {
      inName = true;
      _delegate = new StringSAXCodec();
      _delegate.startElement(uri, localName, qName, attributes);
      _elementLevel++;
    }
    else if ("readonly".equals(localName))
    {
      inReadonly = true;
      _delegate = new BooleanSAXCodec();
      _delegate.startElement(uri, localName, qName, attributes);
      _elementLevel++;
    }
    else if ("pipelineSetIdentifier".equals(localName))
    {
      // The wrapper sets no delegate; only its DPipelineSetIdentifier child carries a value.
      inPipelineSetIdentifier = true;
    }
    else if (inPipelineSetIdentifier && "DPipelineSetIdentifier".equals(localName))
    {
      // the codec class is derived from the dbo.type attribute, if present
      String type = attributes.getValue("dbo.type");
      // The try statement is the whole then-branch, so the else pairs with this if. For example,
      // dbo.type com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier loads
      // com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifierSAXCodec. A missing or
      // empty value falls back to DPipelineSetIdentifierSAXCodec.
      if ((type != null) && (type.length() > 0))
      try
      {
        Class c = Class.forName(type + "SAXCodec", false, DPipelineSetInfoSAXCodec.class.getClassLoader());
        if (!SAXCodec.class.isAssignableFrom(c))
          throw new SAXException("Not a SAXCodec: " + c.getName());
        // The loaded class must have an accessible no-argument constructor; failures here are
        // wrapped in a SAXException below.
        _delegate = (SAXCodec)c.newInstance(); 
      }
      catch (Exception cex)
      {
        throw new SAXException(cex);
      }
      else
      _delegate = new DPipelineSetIdentifierSAXCodec();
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
    // Lowering the count first lets the field's own end tag reach 0 while its nested end tags stay
    // above it.
    if (_delegate != null)
      _elementLevel--;
    if ("DPipelineSetInfo".equals(localName))
    {
      _inRoot = false;
    }
    else if (inName && "name".equals(localName) && _elementLevel == 0)
    {
      _delegate.endElement(uri, localName, qName);
      String result = (String)_delegate.getResult(); 
      _instance.setName(result);
      inName = false;
      _delegate = null;
    }
    else if (inReadonly && "readonly".equals(localName) && _elementLevel == 0)
    {
      _delegate.endElement(uri, localName, qName);
      Boolean result = (Boolean)_delegate.getResult(); 
      // The boolean codec's boxed result is unboxed because setReadonly takes a primitive.
      _instance.setReadonly(result.booleanValue());
      inReadonly = false;
      _delegate = null;
    }
    else if ("pipelineSetIdentifier".equals(localName) && _elementLevel == 0)
    {
      inPipelineSetIdentifier = false;
    }
    else if (inPipelineSetIdentifier && "DPipelineSetIdentifier".equals(localName) && _elementLevel == 0)
    {
      _delegate.endElement(uri, localName, qName);
      DPipelineSetIdentifier result = (DPipelineSetIdentifier)_delegate.getResult(); 
      // The wrapper flag stays set until the wrapper closes, so a second DPipelineSetIdentifier in
      // the same wrapper would also be decoded and replace the first through the setter.
      _instance.setPipelineSetIdentifier(result);
      _delegate = null;
    }
    else
    {
    // End tags nested in an open field are forwarded to its codec; with no delegate, an
    // unrecognized end tag is ignored.
    if (_delegate != null)
      _delegate.endElement(uri, localName, qName); 
    }
  }
}
