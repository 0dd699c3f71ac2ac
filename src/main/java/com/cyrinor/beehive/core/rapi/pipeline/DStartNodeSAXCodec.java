/*
 * Builds a DStartNode from SAX events with the same scheme as DReturnValueSAXCodec. The first
 * start tag is the root, which yields either a null result or a new instance carrying its id. Each
 * recognised child is decoded by a delegate codec that gets every event until its own end tag.
 * String codecs handle name, sessionMode, callMode and visibility, and boolean codecs handle
 * strict and secure. The descriptions, display and startParameters wrappers enable their child
 * elements, whose codecs come from dbo.type or a default and whose results are added to or set on
 * the node.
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
 * SAXCodec class for DStartNode.
 */
public class DStartNodeSAXCodec extends SAXCodec
{
 /**
  * Created at the root start tag; it stays null until then, and for good when the root has
  * dbo.null="1".
  */
 private DStartNode _instance = null;
 private SAXCodec _delegate = null;
 private boolean _isNull = false;
 /**
  * The delegate's own start tag sets this to 1, and it returns to 0 exactly on that element's end
  * tag, which is when the delegate's result is collected.
  */
 private int _elementLevel = 0;
 
 private boolean _inRoot;
 private boolean inName;
 private boolean inSessionMode;
 private boolean inCallMode;
 private boolean inStrict;
 private boolean inSecure;
 private boolean inVisibility;
 /**
  * inDescriptions, inDisplay and inStartParameters stay true from the wrapper's start tag to its
  * end tag, so the matching child names are recognised only inside their wrapper; elsewhere that
  * element itself is ignored.
  */
 private boolean inDescriptions;
 private boolean inDisplay;
 private boolean inStartParameters;
 
 public Object getResult()
 {
  return _instance;
 }

 public void startElement(String uri, String localName, String qName, final Attributes attributes) throws SAXException
 {
  // Forwarding comes before any name check, so a nested element called name or display inside a
  // delegate belongs to that delegate, not to this node.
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
  
  // Only the first start tag is treated as the root, whatever its name.
  if (! _inRoot)
  {
   
   _inRoot = true;
   String nil = attributes.getValue("dbo.null");
   // Only the exact value 1 marks null; after that every event is dropped, because _isNull is
   // never reset.
   if ("1".equals(nil))
   {
    _isNull = true;
    return;
   }
   
   _instance = new DStartNode();
   
   String id = attributes.getValue("id");
   _instance.setId(id);
  }
  
  // process elements
  else if ("name".equals(localName))
  {
   inName = true;
   _delegate = new StringSAXCodec();
   _delegate.startElement(uri, localName, qName, attributes);
   _elementLevel++;
  }
  else if ("sessionMode".equals(localName))
  {
   inSessionMode = true;
   _delegate = new StringSAXCodec();
   _delegate.startElement(uri, localName, qName, attributes);
   _elementLevel++;
  }
  else if ("callMode".equals(localName))
  {
   inCallMode = true;
   _delegate = new StringSAXCodec();
   _delegate.startElement(uri, localName, qName, attributes);
   _elementLevel++;
  }
  else if ("strict".equals(localName))
  {
   inStrict = true;
   _delegate = new BooleanSAXCodec();
   _delegate.startElement(uri, localName, qName, attributes);
   _elementLevel++;
  }
  else if ("secure".equals(localName))
  {
   inSecure = true;
   _delegate = new BooleanSAXCodec();
   _delegate.startElement(uri, localName, qName, attributes);
   _elementLevel++;
  }
  else if ("visibility".equals(localName))
  {
   inVisibility = true;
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
   // which needs a public no-argument constructor. Any lookup, instantiation or cast failure
   // aborts the parse as a SAXException.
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
  else if ("display".equals(localName))
  {
   inDisplay = true;
  }
  else if (inDisplay && "DNodeDisplay".equals(localName))
  {
   // Resolved the same way as descriptions; without dbo.type, the default DNodeDisplaySAXCodec is
   // used.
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
    _delegate = new DNodeDisplaySAXCodec();
   }

   _delegate.startElement(uri, localName, qName, attributes);
   _elementLevel++;
  }
  else if ("startParameters".equals(localName))
  {
   inStartParameters = true;
  }
  else if (inStartParameters && "DStartParameter".equals(localName))
  {
   // Resolved the same way again, defaulting to DStartParameterSAXCodec.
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
    _delegate = new DStartParameterSAXCodec();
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

  // Text outside a delegate, such as indentation between child elements, is discarded.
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

  // The level is decremented before the name checks so that the delegate's own end tag arrives
  // with the level at 0.
  if (_delegate != null)
  {
   _elementLevel--;
  }
  
  // This is checked ahead of the level tests; clearing _inRoot makes a later start tag begin a
  // fresh root that replaces _instance.
  if ("DStartNode".equals(localName))
  {
   _inRoot = false;
  }
    else if (inName && "name".equals(localName) && _elementLevel == 0)
  {
   // The delegate must receive its own end tag before getResult is read; setting _delegate to null
   // afterwards sends the next sibling back to the name checks.
   _delegate.endElement(uri, localName, qName);
   String result = (String) _delegate.getResult();
   _instance.setName(result);
   inName = false;
   _delegate = null;
  }
  else if (inSessionMode && "sessionMode".equals(localName) && _elementLevel == 0)
  {
   _delegate.endElement(uri, localName, qName);
   String result = (String) _delegate.getResult();
   _instance.setSessionMode(result);
   inSessionMode = false;
   _delegate = null;
  }
  else if (inCallMode && "callMode".equals(localName) && _elementLevel == 0)
  {
   _delegate.endElement(uri, localName, qName);
   String result = (String) _delegate.getResult();
   _instance.setCallMode(result);
   inCallMode = false;
   _delegate = null;
  }
  else if (inStrict && "strict".equals(localName) && _elementLevel == 0)
  {
   _delegate.endElement(uri, localName, qName);
   Boolean result = (Boolean) _delegate.getResult();
   _instance.setStrict(result);
   inStrict = false;
   _delegate = null;
  }
  else if (inSecure && "secure".equals(localName) && _elementLevel == 0)
  {
   _delegate.endElement(uri, localName, qName);
   Boolean result = (Boolean) _delegate.getResult();
   _instance.setSecure(result);
   inSecure = false;
   _delegate = null;
  }
  else if (inVisibility && "visibility".equals(localName) && _elementLevel == 0)
  {
   _delegate.endElement(uri, localName, qName);
   String result = (String) _delegate.getResult();
   _instance.setVisibility(result);
   inVisibility = false;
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
  else if ("display".equals(localName) && _elementLevel == 0)
  {
   inDisplay = false;
  }
  else if (inDisplay && "DNodeDisplay".equals(localName) && _elementLevel == 0)
  {
   _delegate.endElement(uri, localName, qName);
   DNodeDisplay result = (DNodeDisplay) _delegate.getResult();
   // setDisplay replaces any earlier value, so with two DNodeDisplay children inside display the
   // second one is kept.
   _instance.setDisplay(result);
   _delegate = null;
  }
  else if ("startParameters".equals(localName) && _elementLevel == 0)
  {
   inStartParameters = false;
  }
  else if (inStartParameters && "DStartParameter".equals(localName) && _elementLevel == 0)
  {
   _delegate.endElement(uri, localName, qName);
   DStartParameter result = (DStartParameter) _delegate.getResult();
   // Appends to the Vector that the DStartNode constructor creates, in document order; for
   // example, three DStartParameter children give getStartParametersCount() == 3.
   _instance.addToStartParameters(result);
   _delegate = null;
  }
  else if (_delegate != null)
  {
   // End tags deeper inside the delegate's element reach only the delegate, because the level is
   // still above 0 here.
   _delegate.endElement(uri, localName, qName);
  }
 }
}
