/*
 * Builds a DPipeline from the SAX events of one pipeline element and its children. The first start
 * tag opens the root: it either marks the value as null or creates the instance and reads its id
 * attribute. Each field element or list item gets a fresh child codec in _delegate, which receives
 * every event up to its matching end tag. The child codec's result then goes to setName, setType
 * or setParent, or is appended with addToDescriptions, addToNodes or addToTransitions. The wrapper
 * tags descriptions, nodes and transitions only set flags; these flags decide whether a
 * DDescription, DNode or DTransition start tag counts as a list item.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DPipelineSAXCodec
    extends SAXCodec
{
  /**
   * Stays null until the root start tag is seen. It also stays null when the root carries
   * dbo.null="1", so getResult then returns null.
   */
  private DPipeline _instance = null;
  /**
   * Child codec for the field or list item that is currently open; while it is set, every start
   * tag, text event and nested end tag is passed to it.
   */
  private SAXCodec _delegate = null;
  private boolean _isNull = false;
  /**
   * Counts start tags forwarded to the delegate minus end tags seen while it is set. For
   * <name><b/></name> the starts raise it to 1 and then 2, and the ends lower it to 1 and then 0,
   * so only the name end tag finishes the field.
   */
  private int _elementLevel = 0;
  private boolean _inRoot;
  private boolean inName;
  private boolean inType;
  private boolean inParent;
  private boolean inDescriptions;
  private boolean inNodes;
  private boolean inTransitions;

  public Object getResult()
  {
    return _instance;
  }

  public DPipelineSAXCodec()
  {
    super();
  }

  public void startElement(String uri, 
                           java.lang.String localName, 
                           java.lang.String qName, 
                           Attributes attributes)
      throws SAXException
  {
    // Inside an open field every start tag belongs to the child codec, even one whose name matches
    // a field below, so this check must come first.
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
      // With the null marker, every later event returns early through _isNull.
      String nil = attributes.getValue("dbo.null");
      if ("1".equals(nil))
      {
        _isNull = true;
        return;
      }
      _instance = new DPipeline();
      String id = attributes.getValue("id");
      _instance.setId(id);
    }
    else if ("name".equals(localName))
    {
      // The start tag is forwarded too, so the string codec sees the whole element, and the count
      // becomes 1.
      inName = true;
      _delegate = new StringSAXCodec();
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
    else if ("parent".equals(localName))
    {
      inParent = true;
      _delegate = new StringSAXCodec();
      _delegate.startElement(uri, localName, qName, attributes);
      _elementLevel++;
    }
    else if ("descriptions".equals(localName))
    {
      // Wrapper tags create no delegate. A start tag with an unlisted name and no open delegate is
      // ignored, and so is its text.
      inDescriptions = true;
    }
    else if (inDescriptions && "DDescription".equals(localName))
    {
      // the codec class is derived from the dbo.type attribute, if present
      String type = attributes.getValue("dbo.type");
      if ((type != null) && (type.length() > 0))
      try
      {
        // The class is loaded through this class's loader without running its static initializers.
        // A missing class, a class that is not a SAXCodec or a failed no-argument construction all
        // end as a SAXException.
        Class c = Class.forName(type + "SAXCodec", false, DPipelineSAXCodec.class.getClassLoader());
        if (!SAXCodec.class.isAssignableFrom(c))
          throw new SAXException("Not a SAXCodec: " + c.getName());
        _delegate = (SAXCodec)c.newInstance(); 
      }
      catch (Exception cex)
      {
        throw new SAXException(cex);
      }
      else
      _delegate = new DDescriptionSAXCodec();
      _delegate.startElement(uri, localName, qName, attributes);
      _elementLevel++;
    }
    else if ("nodes".equals(localName))
    {
      inNodes = true;
    }
    else if (inNodes && "DNode".equals(localName))
    {
      // the codec class is derived from the dbo.type attribute, if present
      String type = attributes.getValue("dbo.type");
      if ((type != null) && (type.length() > 0))
      try
      {
        // For example, a dbo.type of com.cyrinor.beehive.core.rapi.pipeline.DNode loads
        // DNodeSAXCodec from this package; a missing or empty value uses DNodeSAXCodec directly.
        Class c = Class.forName(type + "SAXCodec", false, DPipelineSAXCodec.class.getClassLoader());
        if (!SAXCodec.class.isAssignableFrom(c))
          throw new SAXException("Not a SAXCodec: " + c.getName());
        _delegate = (SAXCodec)c.newInstance(); 
      }
      catch (Exception cex)
      {
        throw new SAXException(cex);
      }
      else
      _delegate = new DNodeSAXCodec();
      _delegate.startElement(uri, localName, qName, attributes);
      _elementLevel++;
    }
    else if ("transitions".equals(localName))
    {
      inTransitions = true;
    }
    else if (inTransitions && "DTransition".equals(localName))
    {
      // the codec class is derived from the dbo.type attribute, if present
      String type = attributes.getValue("dbo.type");
      if ((type != null) && (type.length() > 0))
      try
      {
        Class c = Class.forName(type + "SAXCodec", false, DPipelineSAXCodec.class.getClassLoader());
        if (!SAXCodec.class.isAssignableFrom(c))
          throw new SAXException("Not a SAXCodec: " + c.getName());
        _delegate = (SAXCodec)c.newInstance(); 
      }
      catch (Exception cex)
      {
        throw new SAXException(cex);
      }
      else
      _delegate = new DTransitionSAXCodec();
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
    // The count is lowered before the checks below, so a field's own end tag reaches 0 while the
    // end tags of its nested elements stay above 0 and fall through to the last branch.
    if (_delegate != null)
      _elementLevel--;
    if ("DPipeline".equals(localName))
    {
      _inRoot = false;
    }
    else if (inName && "name".equals(localName) && _elementLevel == 0)
    {
      // The end tag is forwarded before getResult so the string codec can finish its value;
      // clearing the delegate lets the next sibling be handled here again.
      _delegate.endElement(uri, localName, qName);
      String result = (String)_delegate.getResult(); 
      _instance.setName(result);
      inName = false;
      _delegate = null;
    }
    else if (inType && "type".equals(localName) && _elementLevel == 0)
    {
      _delegate.endElement(uri, localName, qName);
      String result = (String)_delegate.getResult(); 
      _instance.setType(result);
      inType = false;
      _delegate = null;
    }
    else if (inParent && "parent".equals(localName) && _elementLevel == 0)
    {
      _delegate.endElement(uri, localName, qName);
      String result = (String)_delegate.getResult(); 
      _instance.setParent(result);
      inParent = false;
      _delegate = null;
    }
    else if ("descriptions".equals(localName) && _elementLevel == 0)
    {
      inDescriptions = false;
    }
    else if (inDescriptions && "DDescription".equals(localName) && _elementLevel == 0)
    {
      _delegate.endElement(uri, localName, qName);
      DDescription result = (DDescription)_delegate.getResult(); 
      // Items are appended in document order. The descriptions flag stays set until the wrapper
      // closes, so later DDescription siblings are still taken as items.
      _instance.addToDescriptions(result);
      _delegate = null;
    }
    else if ("nodes".equals(localName) && _elementLevel == 0)
    {
      inNodes = false;
    }
    else if (inNodes && "DNode".equals(localName) && _elementLevel == 0)
    {
      _delegate.endElement(uri, localName, qName);
      DNode result = (DNode)_delegate.getResult(); 
      _instance.addToNodes(result);
      _delegate = null;
    }
    else if ("transitions".equals(localName) && _elementLevel == 0)
    {
      inTransitions = false;
    }
    else if (inTransitions && "DTransition".equals(localName) && _elementLevel == 0)
    {
      _delegate.endElement(uri, localName, qName);
      DTransition result = (DTransition)_delegate.getResult(); 
      _instance.addToTransitions(result);
      _delegate = null;
    }
    else
    {
    // An end tag nested in an open field goes to that field's codec; with no delegate, an
    // unrecognized end tag is ignored.
    if (_delegate != null)
      _delegate.endElement(uri, localName, qName); 
    }
  }
}
