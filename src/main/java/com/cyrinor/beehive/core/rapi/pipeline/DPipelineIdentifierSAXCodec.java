/*
 * Rebuilds a DPipelineIdentifier from SAX events by routing parts of the stream to child codecs.
 * The first element opens the instance, and a pipelineName child goes to a StringSAXCodec. A
 * DPipelineSetIdentifier inside the pipelineSetIdentifier wrapper goes to a codec chosen from its
 * dbo.type attribute. While a delegate is active, events are forwarded to it, and _elementLevel
 * tracks the depth so its result is stored only when its own end tag arrives at level 0. A
 * dbo.null="1" root turns later events into no-ops.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Streaming decoder for DPipelineIdentifier. It matches what DPipelineIdentifierXMLCodec writes:
 * a root with a pipelineName child element and a pipelineSetIdentifier wrapper holding one
 * DPipelineSetIdentifier element.
 */
public class DPipelineIdentifierSAXCodec
    extends SAXCodec
{
  /**
   * Stays null for a dbo.null root or before any start element arrives.
   */
  private DPipelineIdentifier _instance = null;
  private SAXCodec _delegate = null;
  private boolean _isNull = false;
  private int _elementLevel = 0;
  private boolean _inRoot;
  private boolean inPipelineName;
  private boolean inPipelineSetIdentifier;

  public Object getResult()
  {
    return _instance;
  }

  public DPipelineIdentifierSAXCodec()
  {
    super();
  }

  public void startElement(String uri,
                           java.lang.String localName,
                           java.lang.String qName,
                           Attributes attributes)
      throws SAXException
  {
    if (_delegate != null)
    {
      _delegate.startElement(uri, localName, qName, attributes);
      _elementLevel++;
      return;
    }
    if (_isNull)
      return;
    // The root is whichever element comes first, regardless of its name.
    if (!_inRoot)
    {
      _inRoot = true;
      String nil = attributes.getValue("dbo.null");
      if ("1".equals(nil))
      {
        _isNull = true;
        return;
      }
      _instance = new DPipelineIdentifier();
    }
    else if ("pipelineName".equals(localName))
    {
      inPipelineName = true;
      _delegate = new StringSAXCodec();
      _delegate.startElement(uri, localName, qName, attributes);
      _elementLevel++;
    }
    else if ("pipelineSetIdentifier".equals(localName))
    {
      // Wrapper element: no delegate, the flag only enables the DPipelineSetIdentifier child.
      inPipelineSetIdentifier = true;
    }
    else if (inPipelineSetIdentifier && "DPipelineSetIdentifier".equals(localName))
    {
      String type = attributes.getValue("dbo.type");
      if (type != null && type.length() > 0)
      {
        try
        {
          // The codec class is named by appending SAXCodec to dbo.type, so
          // com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier resolves to
          // DPipelineSetIdentifierSAXCodec in this package. A missing class or a failed
          // instantiation is rethrown wrapped in a SAXException.
          Class c = Class.forName(type + "SAXCodec");
          _delegate = (SAXCodec)c.newInstance();
        }
        catch (Exception cex)
        {
          throw new SAXException(cex);
        }
      }
      else
      {
        // Without a dbo.type, the codec for the declared type is used.
        _delegate = new DPipelineSetIdentifierSAXCodec();
      }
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
    // Counting down before the checks lets a delegated element's end tag be recognised at level 0.
    // For example, a child inside the set identifier takes the level from 1 to 2 and back to 1,
    // then falls through to the final branch.
    if (_delegate != null)
      _elementLevel--;
    if ("DPipelineIdentifier".equals(localName))
    {
      _inRoot = false;
    }
    else if (inPipelineName && "pipelineName".equals(localName) && _elementLevel == 0)
    {
      _delegate.endElement(uri, localName, qName);
      String result = (String)_delegate.getResult();
      _instance.setPipelineName(result);
      inPipelineName = false;
      _delegate = null;
    }
    else if ("pipelineSetIdentifier".equals(localName) && _elementLevel == 0)
    {
      // Ending the wrapper only clears the flag, so a DPipelineSetIdentifier appearing after it is
      // no longer decoded.
      inPipelineSetIdentifier = false;
    }
    else if (inPipelineSetIdentifier && "DPipelineSetIdentifier".equals(localName) && _elementLevel == 0)
    {
      _delegate.endElement(uri, localName, qName);
      DPipelineSetIdentifier result = (DPipelineSetIdentifier)_delegate.getResult();
      // The cast throws ClassCastException if the codec chosen by dbo.type returns anything other
      // than a DPipelineSetIdentifier.
      _instance.setPipelineSetIdentifier(result);
      _delegate = null;
    }
    else
    {
    if (_delegate != null)
      _delegate.endElement(uri, localName, qName);
    }
  }
}
