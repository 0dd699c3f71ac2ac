/*
 * Each value goes through write, which prints it as one element with XMLWriter, then through parse
 * into a namespace-aware DOM element, and then through XMLReader.readObjectAsElement; roundTrip
 * chains these three steps. saxRoundTrip feeds the same written text to a SAXCodec that
 * TypeCodecMapping picks by tag and type name, so the writer's output is checked against both
 * readers. The cases cover nested Hashtable and Vector values holding Money, Quantity and
 * ExchangeRate, arrays and single values, pipeline connector and node objects, and elements no
 * reader knows.
 */
package com.cyrinor.beehive.foundation.xmlutil;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.cyrinor.beehive.core.rapi.common.DCustomAttribute;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnector;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnectorParameter;
import com.cyrinor.beehive.foundation.quantity.ExchangeRate;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

/**
 * Writes values with XMLWriter and reads them back with XMLReader, as the SOAP stubs and
 * skeletons do.
 */
class XMLCodecRoundTripTest
{
    private static String write(String tag, Object value) throws Exception
    {
        StringWriter text = new StringWriter();
        XMLWriter out = new XMLWriter(text);
        out.printAsElement(tag, value, true);
        // Flushing before toString makes sure everything printed is in the StringWriter's text.
        out.flush();
        return text.toString();
    }

    private static Element parse(String xml) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    private static Object roundTrip(String tag, Object value) throws Exception
    {
        // The reader is given only the parsed root element; the tag name and any attributes the
        // writer put on it are all it has to decode from.
        return new XMLReader().readObjectAsElement(parse(write(tag, value)));
    }

    @Test
    void nestedCollectionsOfMoneyAndQuantitiesSurvive() throws Exception
    {
        Vector<Object> items = new Vector<Object>();
        // The characters <, & and " must be escaped on writing and restored on reading.
        items.add("a < b & \"c\"");
        items.add(Integer.valueOf(-42));
        // BigDecimal.equals compares scale, so the trailing zero of 12.340 must survive the round
        // trip.
        items.add(new BigDecimal("12.340"));
        items.add(Boolean.TRUE);
        // Long.MAX_VALUE shows that no precision is lost, as it would be through a double.
        items.add(Long.valueOf(Long.MAX_VALUE));
        Hashtable<String, Object> data = new Hashtable<String, Object>();
        data.put("price", new Money("EUR", new BigDecimal("19.99")));
        data.put("quantity", new Quantity(new BigDecimal("2.5"), "kg"));
        data.put("rate", ExchangeRate.readFromString("USD-EUR(*0.9)"));
        data.put("items", items);

        Object read = roundTrip("data", data);
        // Hashtable.equals compares every entry, and Vector.equals compares every element, so each
        // nested value must come back equal.
        assertEquals(data, read);
    }

    @Test
    void arraysAndSimpleValues() throws Exception
    {
        assertArrayEquals(new int[] { 3, -1, 7 }, (int[])roundTrip("ints", new int[] { 3, -1, 7 }));
        // The extremes −128 and 127 check that signed bytes survive.
        assertArrayEquals(new byte[] { 0, -128, 127, 5 }, (byte[])roundTrip("bytes", new byte[] { 0, -128, 127, 5 }));
        // A null element inside a String array must come back as null, not as an empty string.
        assertArrayEquals(new String[] { "x", "z", null }, (String[])roundTrip("strings", new String[] { "x", "z", null }));
        Date now = new Date(1700000000123L);
        // With a null tag the writer chooses the element name itself, and the reader must still
        // find the type.
        assertEquals(now, roundTrip(null, now));
        // a subclass of a type of the writer's own, as a date read from the database
        assertEquals(now, roundTrip(null, new Timestamp(now.getTime())));
        // A negative fraction and the character & check number and character encoding.
        assertEquals(Double.valueOf(-0.125), roundTrip(null, Double.valueOf(-0.125)));
        assertEquals(Character.valueOf('&'), roundTrip(null, Character.valueOf('&')));
        // A null value must read back as null.
        assertNull(roundTrip("nothing", null));
    }

    @Test
    void aConnectorWithoutNameKeepsNoName() throws Exception
    {
        DPipelineNodeConnectorParameter parameter = new DPipelineNodeConnectorParameter();
        parameter.setName("Basket");
        DPipelineNodeConnector connector = new DPipelineNodeConnector();
        connector.addToParameters(parameter);

        DPipelineNodeConnector read = (DPipelineNodeConnector)roundTrip("DPipelineNodeConnector", connector);
        // The connector had no name, and none may appear after reading, even though its parameter
        // has one.
        assertNull(read.getName());
        assertEquals("Basket", ((DPipelineNodeConnectorParameter)read.getParameters().nextElement()).getName());

        // nor does a node without name take that of its connector's parameter
        DPipelineNode node = new DPipelineNode();
        node.addToOutputConnectors(connector);
        // The node must not take a name from the parameter of its output connector either.
        assertNull(((DPipelineNode)roundTrip("DPipelineNode", node)).getName());
    }

    private static Object saxRoundTrip(String tag, Object value, String type) throws Exception
    {
        // The codec is chosen by tag and by the type's class name; for BigDecimal the type is null
        // and the tag alone decides.
        SAXCodec codec = TypeCodecMapping.getSAXCodecforType(tag, type);
        javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        // The codec serves as the SAX handler, and getResult returns what it built during the
        // parse.
        factory.newSAXParser().parse(new InputSource(new StringReader(write(tag, value))), codec);
        return codec.getResult();
    }

    @Test
    void saxCodecsReadWhatTheWriterWrote() throws Exception
    {
        Vector<Object> items = new Vector<Object>();
        items.add(new Money("USD", new BigDecimal("-3.50")));
        items.add("text");
        items.add(Short.valueOf((short)7));
        Hashtable<String, Object> data = new Hashtable<String, Object>();
        data.put("items", items);
        data.put("quantity", new Quantity(new BigDecimal("1"), "pcs"));
        assertEquals(data, saxRoundTrip("data", data, Hashtable.class.getName()));
        // The six decimals of 0.000001 must come back with the same scale for BigDecimal.equals to
        // hold.
        assertEquals(new BigDecimal("0.000001"), saxRoundTrip("BigDecimal", new BigDecimal("0.000001"), null));
        DCustomAttribute attribute = (DCustomAttribute)saxRoundTrip("DCustomAttribute", new DCustomAttribute("color", "dark & red"),
            DCustomAttribute.class.getName());
        assertEquals("color", attribute.getName());
        // The & in the attribute value is restored after escaping.
        assertEquals("dark & red", attribute.getValue());
    }

    @Test
    void unknownElementIsADecodeError() throws Exception
    {
        // An element name that maps to no type throws DecodeException, as does a dbo.type
        // attribute naming a class that does not exist.
        assertThrows(DecodeException.class, () -> new XMLReader().readObjectAsElement(parse("<Unknown>1</Unknown>")));
        assertThrows(DecodeException.class, () -> new XMLReader().readObjectAsElement(parse("<x dbo.type=\"no.such.Type\"/>")));
    }
}
