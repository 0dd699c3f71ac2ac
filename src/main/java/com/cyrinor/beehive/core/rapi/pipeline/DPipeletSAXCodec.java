/*
 * Decodes a DPipelet element, streamed as SAX events, into a DPipelet with its properties,
 * property editors and editor parameters. startElement creates each object, links it to its parent
 * and pushes it onto _objects. characters collects text, and endElement either stores the trimmed
 * text in a field of the top object or pops that object when its own end tag arrives. A
 * DDescription subtree goes to a delegate codec until its end tag, and its result is then added to
 * the describable object on top. getResult is meaningful once the root's events have all been fed
 * in.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescribableObject;
import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;

import java.util.ArrayDeque;
import java.util.Deque;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Streaming decoder for a DPipelet element, e.g. a pipelet descriptor file. It reads:
 *
 * <pre>
 * &lt;DPipelet id="..."&gt;
 *   &lt;descriptions&gt;&lt;DDescription .../&gt;...&lt;/descriptions&gt;
 *   &lt;pipeletName&gt;...&lt;/pipeletName&gt;
 *   &lt;pipeletClass&gt;...&lt;/pipeletClass&gt;
 *   &lt;errorConnector&gt;true|false&lt;/errorConnector&gt;
 *   &lt;transactionMode&gt;...&lt;/transactionMode&gt;
 *   &lt;properties&gt;
 *     &lt;DPipeletProperty id="..."&gt;
 *       &lt;descriptions&gt;...&lt;/descriptions&gt;
 *       &lt;name&gt;...&lt;/name&gt; &lt;type&gt;...&lt;/type&gt;
 *       &lt;propertyEditor&gt;
 *         &lt;DPropertyEditor&gt;
 *           &lt;editorClass&gt;...&lt;/editorClass&gt;
 *           &lt;parameters&gt;
 *             &lt;DPropertyEditorParameter id="..."&gt;
 *               &lt;descriptions&gt;...&lt;/descriptions&gt; &lt;name&gt;...&lt;/name&gt; &lt;value&gt;...&lt;/value&gt;
 *             &lt;/DPropertyEditorParameter&gt;
 *           &lt;/parameters&gt;
 *         &lt;/DPropertyEditor&gt;
 *       &lt;/propertyEditor&gt;
 *     &lt;/DPipeletProperty&gt;
 *   &lt;/properties&gt;
 * &lt;/DPipelet&gt;
 * </pre>
 *
 * The first start tag is taken as the root, whatever its name. A root with dbo.null="1" yields a
 * null result. DDescription elements are decoded by the codec that their dbo.type names, else by
 * DDescriptionSAXCodec. Unknown elements are skipped.
 */
public class DPipeletSAXCodec extends SAXCodec
{
    /**
     * Null until the root start tag is seen, and stays null for a dbo.null root.
     */
    private DPipelet _instance = null;
    /**
     * Set by the first start tag and cleared when the pipelet's end tag empties the stack.
     */
    private boolean _inRoot = false;
    /**
     * Once set, every later event is ignored.
     */
    private boolean _isNull = false;

    /**
     * The objects whose elements are open: the pipelet, a property, an editor, an editor
     * parameter. The innermost is on top.
     */
    private final Deque<Object> _objects = new ArrayDeque<Object>();

    /**
     * While set, every event belongs to the description being decoded and is forwarded to it.
     */
    private SAXCodec _delegate = null;
    /**
     * Depth of open elements inside the delegate. The description's own start tag makes it 1, so
     * returning to 0 marks its end tag.
     */
    private int _elementLevel = 0;

    /**
     * Collects the text of a simple field element.
     */
    private final StringBuilder _text = new StringBuilder();

    public Object getResult()
    {
        return _instance;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // Every nested start tag inside a description, whatever its name, goes to the delegate.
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
        // Text before a nested start tag is dropped, so an end tag only sees text written after
        // the last start tag.
        _text.setLength(0);
        // A parser that is not namespace aware may give an empty localName, so qName is used
        // instead.
        String name = (localName == null || localName.length() == 0) ? qName : localName;

        if (!_inRoot)
        {
            _inRoot = true;
            if ("1".equals(attributes.getValue("dbo.null")))
            {
                _isNull = true;
                return;
            }
            _instance = new DPipelet();
            // An absent id attribute gives null, because Attributes.getValue returns null for it.
            _instance.setId(attributes.getValue("id"));
            _objects.push(_instance);
        }
        else if ("DDescription".equals(name) && _objects.peek() instanceof DDescribableObject)
        {
            // dbo.type holds a class name, and "SAXCodec" is appended to it. For example
            // "a.b.DNodeDesc" loads "a.b.DNodeDescSAXCodec", which needs an accessible no-argument
            // constructor. Any loading failure is rethrown as a SAXException.
            String type = attributes.getValue("dbo.type");
            if (type != null && type.length() > 0)
            {
                try
                {
                    _delegate = (SAXCodec)Class.forName(type + "SAXCodec").newInstance();
                }
                catch (Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                _delegate = new DDescriptionSAXCodec();
            }
            // The delegate must see its own root start tag, and the level becomes 1.
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
        else if ("DPipeletProperty".equals(name) && _objects.peek() instanceof DPipelet)
        {
            DPipeletProperty property = new DPipeletProperty();
            property.setId(attributes.getValue("id"));
            ((DPipelet)_objects.peek()).addToProperties(property);
            _objects.push(property);
        }
        else if ("DPropertyEditor".equals(name) && _objects.peek() instanceof DPipeletProperty)
        {
            DPropertyEditor editor = new DPropertyEditor();
            ((DPipeletProperty)_objects.peek()).setPropertyEditor(editor);
            _objects.push(editor);
        }
        else if ("DPropertyEditorParameter".equals(name) && _objects.peek() instanceof DPropertyEditor)
        {
            DPropertyEditorParameter parameter = new DPropertyEditorParameter();
            parameter.setId(attributes.getValue("id"));
            ((DPropertyEditor)_objects.peek()).addToParameters(parameter);
            _objects.push(parameter);
        }
    }

    /**
     * Text is dropped for a null root.
     */
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        if (_isNull)
        {
            return;
        }
        if (_delegate != null)
        {
            _delegate.characters(ch, start, length);
        }
        else
        {
            _text.append(ch, start, length);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (_isNull)
        {
            return;
        }
        String name = (localName == null || localName.length() == 0) ? qName : localName;

        if (_delegate != null)
        {
            // The level is lowered before the tag is forwarded. For
            // <DDescription><x/></DDescription> the levels go 1, 2, 1 and then 0, and only the
            // last 0 finishes the description.
            _elementLevel--;
            _delegate.endElement(uri, localName, qName);
            if (_elementLevel == 0)
            {
                // the description's own end tag
                ((DDescribableObject)_objects.peek()).addToDescriptions((DDescription)_delegate.getResult());
                _delegate = null;
            }
            return;
        }

        Object current = _objects.peek();
        // The buffer is cleared so that wrapper end tags such as </properties> see empty text and
        // change nothing.
        String text = _text.toString().trim();
        _text.setLength(0);

        // An object is popped only when the end tag's name matches the type on top. Field end tags
        // such as name therefore never pop.
        if (("DPipelet".equals(name) && current instanceof DPipelet)
            || ("DPipeletProperty".equals(name) && current instanceof DPipeletProperty)
            || ("DPropertyEditor".equals(name) && current instanceof DPropertyEditor)
            || ("DPropertyEditorParameter".equals(name) && current instanceof DPropertyEditorParameter))
        {
            _objects.pop();
            if (_objects.isEmpty())
            {
                _inRoot = false;
            }
        }
        else if (current instanceof DPipelet)
        {
            DPipelet pipelet = (DPipelet)current;
            if ("pipeletName".equals(name))
            {
                pipelet.setPipeletName(text);
            }
            else if ("pipeletClass".equals(name))
            {
                pipelet.setPipeletClass(text);
            }
            else if ("errorConnector".equals(name))
            {
                // parseBoolean gives true only for "true" in any letter case. Empty or other text
                // gives false.
                pipelet.setErrorConnector(Boolean.parseBoolean(text));
            }
            else if ("transactionMode".equals(name))
            {
                pipelet.setTransactionMode(text);
            }
        }
        else if (current instanceof DPipeletProperty)
        {
            DPipeletProperty property = (DPipeletProperty)current;
            // The same tag name "name" sets the property's name here and the parameter's name
            // below. Which one is set depends only on the object on top of the stack.
            if ("name".equals(name))
            {
                property.setName(text);
            }
            else if ("type".equals(name))
            {
                property.setType(text);
            }
        }
        else if (current instanceof DPropertyEditor)
        {
            if ("editorClass".equals(name))
            {
                ((DPropertyEditor)current).setEditorClass(text);
            }
        }
        else if (current instanceof DPropertyEditorParameter)
        {
            DPropertyEditorParameter parameter = (DPropertyEditorParameter)current;
            if ("name".equals(name))
            {
                parameter.setName(text);
            }
            else if ("value".equals(name))
            {
                parameter.setValue(text);
            }
        }
    }
}
