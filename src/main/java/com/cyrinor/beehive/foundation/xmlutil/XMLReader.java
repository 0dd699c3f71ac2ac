package com.cyrinor.beehive.foundation.xmlutil;

import com.cyrinor.beehive.foundation.quantity.ExchangeRate;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The <code>XMLReader</code> class reads values from the DOM elements written by
 * {@link XMLWriter}. It is the counterpart of the writer: each read method uses the codec that
 * wrote the value.
 */
public class XMLReader
{
    /**
     * Codecs for the types written with a dbo.type attribute, keyed by that type name.
     */
    private static final Map<String, XMLCodec> complexTypeMapping = new HashMap<String, XMLCodec>();

    /**
     * Codecs for the simple types, keyed by the element name that the codec writes when it
     * chooses its own tag.
     */
    private static final Map<String, XMLCodec> simpleTypeMapping = new HashMap<String, XMLCodec>();

    static
    {
        simpleTypeMapping.put("String", new StringXMLCodec());
        simpleTypeMapping.put("Byte", new ByteXMLCodec());
        simpleTypeMapping.put("Boolean", new BooleanXMLCodec());
        simpleTypeMapping.put("Character", new CharacterXMLCodec());
        simpleTypeMapping.put("Double", new DoubleXMLCodec());
        simpleTypeMapping.put("Float", new FloatXMLCodec());
        simpleTypeMapping.put("Integer", new IntegerXMLCodec());
        simpleTypeMapping.put("Long", new LongXMLCodec());
        simpleTypeMapping.put("Short", new ShortXMLCodec());
        simpleTypeMapping.put("Date", new DateXMLCodec());
        simpleTypeMapping.put("BigDecimal", new BigDecimalXMLCodec());

        complexTypeMapping.put(Vector.class.getName(), new VectorXMLCodec());
        complexTypeMapping.put(Hashtable.class.getName(), new HashtableXMLCodec());
        complexTypeMapping.put(ExchangeRate.class.getName(), new ExchangeRateXMLCodec());
        complexTypeMapping.put(Money.class.getName(), new MoneyXMLCodec());
        complexTypeMapping.put(Quantity.class.getName(), new QuantityXMLCodec());
    }

    /**
     * Constructor for a new XMLReader.
     */
    public XMLReader()
    {
    }

    /**
     * Reads any value written by {@link XMLWriter#printAsElement(String, Object, boolean)}.
     * Arrays are recognized by dbo.arrayType, other values by dbo.type or, without it, by the
     * element name of the simple types. For a type without a built-in codec the codec class is
     * the type name plus "XMLCodec".
     *
     * @param root the element
     * @return the value, null for an element flagged dbo.null="1"
     * @throws DecodeException if no codec is found or the element does not decode
     */
    public Object readObjectAsElement(Element root) throws DecodeException
    {
        if (root == null)
            throw new DecodeException("XMLReader: no element");

        // getAttribute returns "" when the attribute is absent
        if (root.getAttribute("dbo.null").equals("1"))
            return null;

        if (root.getAttribute("dbo.arrayType").length() > 0)
            return readArrayAsElement(root);

        XMLCodec codec = null;
        String type = root.getAttribute("dbo.type");
        if (type.length() > 0)
        {
            codec = complexTypeMapping.get(type);
            if (codec == null)
            {
                try
                {
                    codec = (XMLCodec)Class.forName(type + "XMLCodec").getDeclaredConstructor().newInstance();
                }
                catch(Exception ex)
                {
                    throw new DecodeException("XMLReader: no codec for type " + type + ": " + ex);
                }
            }
        }
        else
        {
            codec = simpleTypeMapping.get(getName(root));
            if (codec == null)
                throw new DecodeException("XMLReader: no codec for element " + getName(root));
        }
        return codec.decodeAsElement(root, this);
    }

    /**
     * Reads an array written by {@link XMLWriter#printArrayAsElement(String, Object, boolean)}.
     */
    private Object readArrayAsElement(Element root) throws DecodeException
    {
        // e.g. "java.lang.String[2]" or "int[3]"
        String arrayType = root.getAttribute("dbo.arrayType");
        int open = arrayType.lastIndexOf('[');
        if (open < 0 || !arrayType.endsWith("]"))
            throw new DecodeException("XMLReader: invalid dbo.arrayType " + arrayType);

        int length;
        try
        {
            length = Integer.parseInt(arrayType.substring(open + 1, arrayType.length() - 1));
        }
        catch(NumberFormatException nex)
        {
            throw new DecodeException("XMLReader: invalid dbo.arrayType " + arrayType);
        }

        List<Object> items = new ArrayList<Object>();
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node.getNodeType() == Node.ELEMENT_NODE)
                items.add(readObjectAsElement((Element)node));
        }

        try
        {
            return ArraySAXCodec.createArray(arrayType.substring(0, open), length, items, root.getTextContent());
        }
        catch(SAXException sex)
        {
            throw new DecodeException("XMLReader: " + sex.getMessage());
        }
    }

    /**
     * @return the local name of the element, or its tag name if it was parsed without
     *         namespaces
     */
    private static String getName(Element root)
    {
        String name = root.getLocalName();
        return (name != null) ? name : root.getTagName();
    }

    /**
     * Reads a String element.
     */
    public String readStringAsElement(Element root) throws DecodeException
    {
        return new StringXMLCodec().decodeAsElement(root);
    }

    /**
     * Reads a String attribute; a missing attribute gives null.
     */
    public String readStringAsAttribute(Element root, String attributename) throws DecodeException
    {
        return new StringXMLCodec().decodeAsAttribute(root, attributename);
    }

    /**
     * Reads the text of an element.
     */
    public String readStringAsText(Element root) throws DecodeException
    {
        return new StringXMLCodec().decodeAsText(root);
    }

    /**
     * Reads a BigDecimal element.
     */
    public BigDecimal readBigDecimalAsElement(Element root) throws DecodeException
    {
        return new BigDecimalXMLCodec().decodeAsElement(root);
    }

    /**
     * Reads a Money element.
     */
    public Money readMoneyAsElement(Element root) throws DecodeException
    {
        return (Money)new MoneyXMLCodec().decodeAsElement(root, this);
    }

    /**
     * Reads a date attribute written in the given SimpleDateFormat pattern; a missing attribute
     * gives null.
     */
    public Date readDateAsAttribute(Element root, String attributename, String pattern) throws DecodeException
    {
        return new DateXMLCodec().decodeAsAttribute(root, attributename, pattern);
    }

    /**
     * Reads a boolean element. A null element can not be read as primitive value.
     */
    public boolean readPrimitiveBooleanAsElement(Element root) throws DecodeException
    {
        Boolean value = new BooleanXMLCodec().decodeAsElement(root);
        if (value == null)
            throw new DecodeException("XMLReader: null for boolean");
        return value.booleanValue();
    }

    /**
     * Reads an int element. A null element can not be read as primitive value.
     */
    public int readPrimitiveIntAsElement(Element root) throws DecodeException
    {
        Integer value = new IntegerXMLCodec().decodeAsElement(root);
        if (value == null)
            throw new DecodeException("XMLReader: null for int");
        return value.intValue();
    }

    /**
     * Reads a long element. A null element can not be read as primitive value.
     */
    public long readPrimitiveLongAsElement(Element root) throws DecodeException
    {
        Long value = new LongXMLCodec().decodeAsElement(root);
        if (value == null)
            throw new DecodeException("XMLReader: null for long");
        return value.longValue();
    }
}
