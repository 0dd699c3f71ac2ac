/*
 * Builds a DReturnValue from SAX events, fed by a parser or by a parent codec. The first start tag
 * is treated as the root: it either marks the value as null or creates the instance and sets its
 * id attribute. Each recognised child element goes to a delegate codec, which receives every
 * start, character and end event until its own end tag. The delegate's result is then stored on
 * the instance, and getResult returns that instance, or null.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.BooleanSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAXCodec class for DReturnValue.
 */
public class DReturnValueSAXCodec extends SAXCodec
{
 /**
  * Stays null until the root start tag arrives, and stays null for good when the root carries
  * dbo.null="1".
  */
 private DReturnValue _instance = null;
 private SAXCodec _delegate = null;
 private boolean _isNull = false;
 /**
  * Depth inside the active delegate: it is 1 after the delegate's own start tag, goes up on each
  * nested start and down on each end, and 0 on an end event means the delegate's own element has
  * closed.
  */
 private int _elementLevel = 0;
 
 private boolean _inRoot;
 private boolean inKey;
 private boolean inAlias;
 private boolean inGuaranteed;
 private boolean inType;
 /**
  * True from <descriptions> to </descriptions>, so DDescription is recognised only inside that
  * wrapper.
  */
 private boolean inDescriptions;
 
 public Object getResult()
 {
  return _instance;
 }

 public void startElement(String uri, String localName, String qName, final Attributes attributes) throws SAXException
 {
  // While a delegate is active, every start tag belongs to it however deep it is, so the tag is
  // forwarded and counted before any name here is checked.
  if (_delegate != null)
  {
   _delegate.startElement(uri, localName, qName, attributes);
   _elementLevel++;
   return;
  }
  // _isNull is never cleared, so after a null root every event is ignored and getResult stays
  // null.
  if (_isNull)
  {
   return;
  }
  
  if (! _inRoot)
  {
   
   _inRoot = true;
   String nil = attributes.getValue("dbo.null");
   if ("1".equals(nil))
   {
    _isNull = true;
    return;
   }
   
   _instance = new DReturnValue();
   
   String id = attributes.getValue("id");
   _instance.setId(id);
  }
  
  // process elements
  else if ("key".equals(localName))
  {
   inKey = true;
   _delegate = new StringSAXCodec();
   _delegate.startElement(uri, localName, qName, attributes);
   _elementLevel++;
  }
  else if ("alias".equals(localName))
  {
   inAlias = true;
   _delegate = new StringSAXCodec();
   _delegate.startElement(uri, localName, qName, attributes);
   _elementLevel++;
  }
  else if ("guaranteed".equals(localName))
  {
   inGuaranteed = true;
   _delegate = new BooleanSAXCodec();
   _delegate.startElement(uri, localName, qName, attributes);
   _elementLevel++;
  }
  else if ("type".equals(localName))
  {
   inType = true;
   _delegate = new StringSAXCodec();
   _delegate.startElement(uri, localName, qName, attributes);
   _elementLevel++;
  }
  else if ("descriptions".equals(localName))
  {
   inDescriptions = true;
  }
  else if (inDescriptions && "DDescription".equals(localName))
  {
   // The codec class is dbo.type plus SAXCodec, so p.DDescription loads p.DDescriptionSAXCodec,
   // which needs a public no-argument constructor; a lookup, instantiation or cast failure is
   // rethrown as SAXException.
   String type = attributes.getValue("dbo.type");
   
   if(type != null && type.length() > 0)
   {
    // determine the delegate with reflection
    try
    {
    
     Class c = Class.forName(type + "SAXCodec");
     _delegate = (SAXCodec) c.newInstance();
     
    }
    catch(Exception cex)
    {
      throw new SAXException(cex);
    }
   }
   else
   { 
    // use standard object as default
    _delegate = new DDescriptionSAXCodec();
   }

   _delegate.startElement(uri, localName, qName, attributes);
   _elementLevel++;
  }
 }

 public void characters(char[] ch, int start, int length) throws SAXException
 {
  if (_isNull)
  {
   return;
  }

  // Text outside any delegate, such as whitespace between child elements, is dropped.
  if (_delegate != null)
  {
   _delegate.characters(ch, start, length);
  }
 }

 public void endElement(String uri, String localName, String qName) throws SAXException
 {
  if (_isNull)
  {
   return;
  }

  // The level is decremented first so that the delegate's own end tag is recognised by the level
  // reaching 0 in the branches below.
  if (_delegate != null)
  {
   _elementLevel--;
  }
  
  if ("DReturnValue".equals(localName))
  {
   _inRoot = false;
  }
    else if (inKey && "key".equals(localName) && _elementLevel == 0)
  {
   // The delegate must see its own end tag before getResult is read; clearing _delegate afterwards
   // sends the next sibling back to the name checks in startElement.
   _delegate.endElement(uri, localName, qName);
   String result = (String) _delegate.getResult();
   _instance.setKey(result);
   inKey = false;
   _delegate = null;
  }
  else if (inAlias && "alias".equals(localName) && _elementLevel == 0)
  {
   _delegate.endElement(uri, localName, qName);
   String result = (String) _delegate.getResult();
   _instance.setAlias(result);
   inAlias = false;
   _delegate = null;
  }
  else if (inGuaranteed && "guaranteed".equals(localName) && _elementLevel == 0)
  {
   _delegate.endElement(uri, localName, qName);
   Boolean result = (Boolean) _delegate.getResult();
   _instance.setGuaranteed(result);
   inGuaranteed = false;
   _delegate = null;
  }
  else if (inType && "type".equals(localName) && _elementLevel == 0)
  {
   _delegate.endElement(uri, localName, qName);
   String result = (String) _delegate.getResult();
   _instance.setType(result);
   inType = false;
   _delegate = null;
  }
  else if ("descriptions".equals(localName) && _elementLevel == 0)
  {
   inDescriptions = false;
  }
  else if (inDescriptions && "DDescription".equals(localName) && _elementLevel == 0)
  {
   _delegate.endElement(uri, localName, qName);
   DDescription result = (DDescription) _delegate.getResult();
   // Descriptions are appended in document order, and inDescriptions stays set for the following
   // siblings.
   _instance.addToDescriptions(result);
   _delegate = null;
  }
  else if (_delegate != null)
  {
   // An end tag nested inside the delegate's element, with the level still above 0, goes only to
   // the delegate.
   _delegate.endElement(uri, localName, qName);
  }
 }
}
