/*
 * Builds a DPipelineNodeConnectorParameter from SAX events as a small state machine. The first
 * start tag is treated as the root: it either marks the result null or creates the instance and
 * reads its id. The name, type and optional children, and each object inside the descriptions and
 * display wrappers, are parsed by a delegate codec that receives every event until its own closing
 * tag, with the depth counted in _elementLevel. The finished value is then copied onto the
 * instance and the delegate is cleared. getResult returns the instance, or null when the root
 * carried dbo.null="1".
 */
package com.cyrinor.beehive.core.rapi.pipeline;

public class DPipelineNodeConnectorParameterSAXCodec extends com.cyrinor.beehive.foundation.xmlutil.SAXCodec
{
  private com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnectorParameter _instance = null;

  private com.cyrinor.beehive.foundation.xmlutil.SAXCodec _delegate = null;

  private boolean _isNull = false;

  /**
   * This counts the open elements inside the current delegate, including the delegate's own start
   * tag. It returns to 0 on that tag's end, which is how endElement knows the delegate is
   * finished.
   */
  private int _elementLevel = 0;

  private boolean _inRoot;

  @Override
  public Object getResult()
  {
    return _instance;
  }

  @Override
  public void startElement(String uri, String local, String name, org.xml.sax.Attributes a) throws org.xml.sax.SAXException
  {
    // While a delegate is active, every start tag belongs to it, so it is forwarded and counted
    // before any field matching is done.
    if (_delegate != null)
    {
      _delegate.startElement(uri, local, name, a);
      _elementLevel++;
      return;
    }

    if (_isNull)
    {
      return;
    }

    if (!_inRoot)
    {
      String id;
      _inRoot = true;

      String nil = a.getValue("dbo.null");
      // With dbo.null="1" the whole element decodes to null, and every later event is ignored.
      if ("1".equals(nil))
      {
        _isNull = true;
        return;
      }
      _instance = new com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnectorParameter();
      id = a.getValue("id");
      _instance.setId(id);
      return;
    }
    
    if ("name".equals(local))
    {
      inName = true;
      _delegate = new com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec();
      _delegate.startElement(uri, local, name, a);
      _elementLevel++;
    }
    else if ("type".equals(local))
    {
      inType = true;
      _delegate = new com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec();
      _delegate.startElement(uri, local, name, a);
      _elementLevel++;
    }
    else if ("optional".equals(local))
    {
      inOptional = true;
      _delegate = new com.cyrinor.beehive.foundation.xmlutil.BooleanSAXCodec();
      _delegate.startElement(uri, local, name, a);
      _elementLevel++;
    }
    else if ("descriptions".equals(local))
    {
      // The wrapper only sets a flag, and DDescription tags are recognised only while that flag is
      // set.
      inDescriptions = true;
    }
    else if (inDescriptions && "DDescription".equals(local))
    {
      String type = a.getValue("dbo.type");
      // A non-empty dbo.type chooses the codec by reflection: a type T loads the class named T
      // followed by SAXCodec, which needs a public no-argument constructor. A load or construction
      // failure is rethrown as SAXException. Without the attribute, the default DDescription codec
      // is used.
      if (type != null && type.length() > 0)
      {
        try
        {
          Class c = Class.forName(type + "SAXCodec");
          _delegate = (com.cyrinor.beehive.foundation.xmlutil.SAXCodec)c.newInstance();
        }
        catch (Exception cex)
        {
          throw new org.xml.sax.SAXException(cex);
        }
      }
      else
      {
        _delegate = new com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec();
      }
      _delegate.startElement(uri, local, name, a);
      _elementLevel++;
    }
    else if ("display".equals(local))
    {
      inDisplay = true;
    }
    else if (inDisplay && "DNodeDisplay".equals(local))
    {
      String type = a.getValue("dbo.type");
      if (type != null && type.length() > 0)
      {
        try
        {
          Class c = Class.forName(type + "SAXCodec");
          _delegate = (com.cyrinor.beehive.foundation.xmlutil.SAXCodec)c.newInstance();
        }
        catch (Exception cex)
        {
          throw new org.xml.sax.SAXException(cex);
        }
      }
      else
      {
        _delegate = new com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplaySAXCodec();
      }
      _delegate.startElement(uri, local, name, a);
      _elementLevel++;
    }
  }

  @Override
  public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException
  {
    if (_isNull)
    {
      return;
    }

    // Text outside a delegate, such as whitespace between children, is dropped.
    if (_delegate != null)
    {
      _delegate.characters(ch, start, length);
    }
  }

  @Override
  public void endElement(String uri, String local, String name) throws org.xml.sax.SAXException
  {
    if (_isNull)
    {
      return;
    }

    // The level is lowered first, so that the closing tag of the delegate's own element brings it
    // to 0 and the branches below fire only for that tag. For example, <name>x</name> raises the
    // level to 1 at the start and lowers it to 0 here, so the name branch copies x onto the
    // instance.
    if (_delegate != null)
    {
      _elementLevel--;
    }

    if ("DPipelineNodeConnectorParameter".equals(local))
    {
      _inRoot = false;
    }
    else if (inName && "name".equals(local) && _elementLevel == 0)
    {
      _delegate.endElement(uri, local, name);
      String name_;
      name_ = (String)_delegate.getResult();
      _instance.setName(name_);
      inName = false;
      _delegate = null;
    }
    else if (inType && "type".equals(local) && _elementLevel == 0)
    {
      _delegate.endElement(uri, local, name);
      String type;
      type = (String)_delegate.getResult();
      _instance.setType(type);
      inType = false;
      _delegate = null;
    }
    else if (inOptional && "optional".equals(local) && _elementLevel == 0)
    {
      _delegate.endElement(uri, local, name);
      Boolean optional;
      optional = (Boolean)_delegate.getResult();
      _instance.setOptional(optional);
      inOptional = false;
      _delegate = null;
    }
    else if ("descriptions".equals(local) && _elementLevel == 0)
    {
      inDescriptions = false;
    }
    else if (inDescriptions && "DDescription".equals(local) && _elementLevel == 0)
    {
      _delegate.endElement(uri, local, name);
      com.cyrinor.beehive.core.rapi.common.DDescription descriptions;
      descriptions = (com.cyrinor.beehive.core.rapi.common.DDescription)_delegate.getResult();
      _instance.addToDescriptions(descriptions);
      _delegate = null;
    }
    else if ("display".equals(local) && _elementLevel == 0)
    {
      inDisplay = false;
    }
    else if (inDisplay && "DNodeDisplay".equals(local) && _elementLevel == 0)
    {
      _delegate.endElement(uri, local, name);
      com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplay display;
      display = (com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplay)_delegate.getResult();
      _instance.setDisplay(display);
      _delegate = null;
    }
    else if (_delegate != null)
    {
      // Closing tags nested deeper inside a delegate's element are passed on so the delegate can
      // finish its own children.
      _delegate.endElement(uri, local, name);
    }
  }

  private boolean inName;

  private boolean inType;

  private boolean inOptional;

  private boolean inDescriptions;

  private boolean inDisplay;
}
