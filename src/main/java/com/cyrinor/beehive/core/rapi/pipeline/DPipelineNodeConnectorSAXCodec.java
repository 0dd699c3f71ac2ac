/*
 * Builds a DPipelineNodeConnector from SAX events. The first start tag is the root, which either
 * marks the result null or creates the connector and sets its id. After that, the name element and
 * each object inside the descriptions, display, keyBindings and parameters wrappers are parsed by
 * a delegate codec. While a delegate is active it receives every start, text and nested end event,
 * and _elementLevel tracks how deep it is. When the delegate's own closing tag brings the level
 * back to 0, its result is stored on the connector and the delegate is dropped. getResult returns
 * the connector, or null for a dbo.null root.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

public class DPipelineNodeConnectorSAXCodec extends com.cyrinor.beehive.foundation.xmlutil.SAXCodec
{
  private com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnector _instance = null;

  private com.cyrinor.beehive.foundation.xmlutil.SAXCodec _delegate = null;

  private boolean _isNull = false;

  /**
   * This is the open-element depth inside the current delegate, including the delegate's start
   * tag; zero means no delegated element is open.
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
    // Forwarding comes before any tag matching, so a nested element called name or display inside
    // a delegate is handled by that delegate and does not start a new field here.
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

    // Any first start tag is taken as the root, whatever its name, and its id attribute becomes
    // the connector id.
    if (!_inRoot)
    {
      String id;
      _inRoot = true;

      String nil = a.getValue("dbo.null");
      if ("1".equals(nil))
      {
        _isNull = true;
        return;
      }
      _instance = new com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnector();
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
    else if ("descriptions".equals(local))
    {
      inDescriptions = true;
    }
    else if (inDescriptions && "DDescription".equals(local))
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
    else if ("keyBindings".equals(local))
    {
      inKeyBindings = true;
    }
    else if (inKeyBindings && "DDictionaryKeyBinding".equals(local))
    {
      // Key bindings use the same codec choice as descriptions and display. A non-empty dbo.type T
      // loads the class T plus SAXCodec by reflection, which needs a public no-argument
      // constructor, and failures become SAXException. Otherwise DDictionaryKeyBindingSAXCodec is
      // used.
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
        _delegate = new com.cyrinor.beehive.core.rapi.pipeline.DDictionaryKeyBindingSAXCodec();
      }
      _delegate.startElement(uri, local, name, a);
      _elementLevel++;
    }
    else if ("parameters".equals(local))
    {
      inParameters = true;
    }
    else if (inParameters && "DPipelineNodeConnectorParameter".equals(local))
    {
      // Each parameter is decoded by a nested DPipelineNodeConnectorParameterSAXCodec unless
      // dbo.type names another class. The start event forwarded here is that codec's root tag, so
      // it creates the parameter and reads its id.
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
        _delegate = new com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnectorParameterSAXCodec();
      }
      _delegate.startElement(uri, local, name, a);
      _elementLevel++;
    }
  }

  @Override
  public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException
  {
    // Text is dropped for a null root, and below also whenever no delegate is active.
    if (_isNull)
    {
      return;
    }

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

    // The level is lowered before matching, so that the delegate's own closing tag is the one that
    // reaches 0.
    if (_delegate != null)
    {
      _elementLevel--;
    }

    if ("DPipelineNodeConnector".equals(local))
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
    else if ("keyBindings".equals(local) && _elementLevel == 0)
    {
      inKeyBindings = false;
    }
    else if (inKeyBindings && "DDictionaryKeyBinding".equals(local) && _elementLevel == 0)
    {
      _delegate.endElement(uri, local, name);
      com.cyrinor.beehive.core.rapi.pipeline.DDictionaryKeyBinding keyBindings;
      keyBindings = (com.cyrinor.beehive.core.rapi.pipeline.DDictionaryKeyBinding)_delegate.getResult();
      _instance.addToKeyBindings(keyBindings);
      _delegate = null;
    }
    else if ("parameters".equals(local) && _elementLevel == 0)
    {
      inParameters = false;
    }
    else if (inParameters && "DPipelineNodeConnectorParameter".equals(local) && _elementLevel == 0)
    {
      // Take <parameters><DPipelineNodeConnectorParameter
      // id="p"><name>n</name></DPipelineNodeConnectorParameter></parameters> as an example. The
      // parameter start raises the level to 1 and the name start raises it to 2. The name end
      // lowers it to 1 and is forwarded by the last branch. The parameter end lowers it to 0 and
      // lands here, adding the finished parameter.
      _delegate.endElement(uri, local, name);
      com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnectorParameter parameters;
      parameters = (com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnectorParameter)_delegate.getResult();
      _instance.addToParameters(parameters);
      _delegate = null;
    }
    else if (_delegate != null)
    {
      // Ends of elements nested deeper inside the delegate are passed on so it can close its own
      // children.
      _delegate.endElement(uri, local, name);
    }
  }

  private boolean inName;

  private boolean inDescriptions;

  private boolean inDisplay;

  private boolean inKeyBindings;

  private boolean inParameters;
}
