package com.cyrinor.beehive.foundation.xmlutil;

import com.cyrinor.beehive.foundation.quantity.ExchangeRate;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.Base64;

import java.io.PrintWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The <code>XMLWriter</code> class provides functionality to write the XML elements
 * on the stream of the super class.
 */
public class XMLWriter extends PrintWriter
{
    /**
     * Maps an exact Class to a shared codec instance used only by the Object overloads. It is
     * filled once in the static initializer and only read afterwards in this class. The typed
     * overloads below do not consult it and create a fresh codec per call.
     */
    private static Hashtable builtInTypeMapping = new Hashtable();
    static
    {
		builtInTypeMapping.put(String.class, new StringXMLCodec());
		builtInTypeMapping.put(Byte.class, new ByteXMLCodec());
		builtInTypeMapping.put(Boolean.class, new BooleanXMLCodec());
		builtInTypeMapping.put(Character.class, new CharacterXMLCodec());
		builtInTypeMapping.put(Double.class, new DoubleXMLCodec());
		builtInTypeMapping.put(Float.class, new FloatXMLCodec());
		builtInTypeMapping.put(Integer.class, new IntegerXMLCodec());
		builtInTypeMapping.put(Long.class, new LongXMLCodec());
		builtInTypeMapping.put(Short.class, new ShortXMLCodec());
		builtInTypeMapping.put(Date.class, new DateXMLCodec());
		builtInTypeMapping.put(BigDecimal.class, new BigDecimalXMLCodec());
		builtInTypeMapping.put(Hashtable.class, new HashtableXMLCodec());
		builtInTypeMapping.put(Vector.class, new VectorXMLCodec());
		
		//
		// now add some Cyrinor specific components like ExchangeRate, Money and Quantity
		//
		builtInTypeMapping.put(ExchangeRate.class, new ExchangeRateXMLCodec());
		// These keys match only these exact classes; subclasses of Money, Quantity or ExchangeRate
		// go through the name-based fallback instead.
		builtInTypeMapping.put(Money.class, new MoneyXMLCodec());
		builtInTypeMapping.put(Quantity.class, new QuantityXMLCodec());
    }


//---------------------------------------------------------
//            Construction's
//---------------------------------------------------------
    /**
     * Constructor for a new XMLWriter using the given writer
     */
    public XMLWriter(Writer out)
    {
	   // PrintWriter(Writer) does not flush automatically and does not throw IOException on write
	   // failures. Callers must flush or close the writer and can use checkError to detect failed
	   // writes.
	   super(out);
    }

//---------------------------------------------------------
//            Public methods
//---------------------------------------------------------

	/**
	 * Writes a String as XML element
	 * @param tag  the tag to be used for the element
	 * @param s    the String to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, String s, boolean null_encoding ) throws EncodeException
	{
		// A value whose static type is String lands here. The same value passed as Object goes
		// through the type table, which maps String to the same codec class.
		new StringXMLCodec().encodeAsElement(tag,s,this,null_encoding);
	}

	/**
	 * Writes a String as XML element
	 * @param s   the String to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null                                
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String s, boolean null_encoding ) throws EncodeException
	{
		new StringXMLCodec().encodeAsElement(s,this,null_encoding);
	}

	/**
	 * Writes a String as XML attribute
	 * @param attributename the attribute name string
	 * @param s the String to encode as attribute
	 */
	public void printAsAttribute(String attributename, String s )
	{
		new StringXMLCodec().encodeAsAttribute(attributename,s,this);
	}

	/**
	 * Writes a String as XML text
	 * @param s the String to encode as text
	 */
	public void printAsText ( String s )
	{
		new StringXMLCodec().encodeAsText(s,this);
	}

	/**
	 * Writes a Decimal number as XML element
	 * @param tag  the tag to be used for the element
	 * @param d    the Decimal to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, BigDecimal d, boolean null_encoding ) throws EncodeException
	{
		new BigDecimalXMLCodec().encodeAsElement(tag,d,this,null_encoding);
	}

	/**
	 * Writes a Decimal number as XML element
	 * @param d  the Decimal to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( BigDecimal d, boolean null_encoding ) throws EncodeException
	{
		new BigDecimalXMLCodec().encodeAsElement(d,this,null_encoding);
	}

	/**
	 * Writes a Boolean value as XML element
	 * @param tag  the tag to be used for the element
	 * @param b    the Boolean to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, Boolean b, boolean null_encoding ) throws EncodeException
	{
		new BooleanXMLCodec().encodeAsElement(tag,b,this,null_encoding);
	}

	/**
	 * Writes a Boolean value as XML element
	 * @param b       the Boolean to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( Boolean b, boolean null_encoding ) throws EncodeException
	{
		new BooleanXMLCodec().encodeAsElement(b,this,null_encoding);
	}

	/**
	 * Writes a Byte value as XML element
	 * @param tag  the tag to be used for the element
	 * @param b    the Byte to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, Byte b, boolean null_encoding ) throws EncodeException
	{
		new ByteXMLCodec().encodeAsElement(tag,b,this,null_encoding);
	}

	/**
	 * Writes a Byte value as XML element
	 * @param b       the Byte to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( Byte b, boolean null_encoding ) throws EncodeException
	{
		new ByteXMLCodec().encodeAsElement(b,this,null_encoding);
	}

	/**
	 * Writes a Character value as XML element
	 * @param tag  the tag to be used for the element
	 * @param c    the Character to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, Character c, boolean null_encoding ) throws EncodeException
	{
		new CharacterXMLCodec().encodeAsElement(tag,c,this,null_encoding);
	}

	/**
	 * Writes a Character value as XML element
	 * @param c       the Character to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( Character c, boolean null_encoding ) throws EncodeException
	{
		new CharacterXMLCodec().encodeAsElement(c,this,null_encoding);
	}


	/**
	 * Writes the given time value as element
	 * @param tag  the tag to be used for the element
	 * @param t    the time value to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, Date t, boolean null_encoding ) throws EncodeException
	{
		new DateXMLCodec().encodeAsElement(tag,t,this,null_encoding);
	}

	/**
	 * Writes the given time value as element
	 * @param t       the time value to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( Date t, boolean null_encoding ) throws EncodeException
	{
		new DateXMLCodec().encodeAsElement(t,this,null_encoding);
	}

	/**
	 * Writes a time value as XML attribute
	 * @param attributename the attribute name string
	 * @param t the time value to encode as attribute
	 */
	public void printAsAttribute(String attributename, Date t )
	{
		new DateXMLCodec().encodeAsAttribute(attributename,t,this);
	}

	/**
	 * Writes a time value as XML text
	 * @param t the time value to encode as text
	 */
	public void printAsText ( Date t )
	{
		new DateXMLCodec().encodeAsText(t,this);
	}

	/**
	 * Writes a Float value as XML element
	 * @param tag  the tag to be used for the element
	 * @param f    the Float to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, Float f, boolean null_encoding ) throws EncodeException
	{
		new FloatXMLCodec().encodeAsElement(tag,f,this,null_encoding);
	}

	/**
	 * Writes a Float value as XML element
	 * @param f       the Float to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( Float f, boolean null_encoding ) throws EncodeException
	{
		new FloatXMLCodec().encodeAsElement(f,this,null_encoding);
	}

	/**
	 * Writes a Integer value as XML element
	 * @param tag  the tag to be used for the element
	 * @param i    the Integer to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, Integer i, boolean null_encoding ) throws EncodeException
	{
		new IntegerXMLCodec().encodeAsElement(tag,i,this,null_encoding);
	}

	/**
	 * Writes a Integer value as XML element
	 * @param i       the Integer to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( Integer i, boolean null_encoding ) throws EncodeException
	{
		new IntegerXMLCodec().encodeAsElement(i,this,null_encoding);
	}

	/**
	 * Writes a Long value as XML element
	 * @param tag  the tag to be used for the element
	 * @param l    the Long to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, Long l, boolean null_encoding ) throws EncodeException
	{
		new LongXMLCodec().encodeAsElement(tag,l,this,null_encoding);
	}

	/**
	 * Writes a Long value as XML element
	 * @param l       the Long to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( Long l, boolean null_encoding ) throws EncodeException
	{
		new LongXMLCodec().encodeAsElement(l,this,null_encoding);
	}


	/**
	 * Writes a boolean value as XML element
	 * @param tag  the tag to be used for the element
	 * @param b    the boolean to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, boolean b, boolean null_encoding ) throws EncodeException
	{
		// The primitive is boxed, so the codec never sees null and null_encoding has no effect.
		new BooleanXMLCodec().encodeAsElement(tag,Boolean.valueOf(b),this,null_encoding);
	}

	/**
	 * Writes a boolean value as XML element
	 * @param b       the boolean to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( boolean b, boolean null_encoding ) throws EncodeException
	{
		new BooleanXMLCodec().encodeAsElement(Boolean.valueOf(b),this,null_encoding);
	}

	/**
	 * Writes a boolean value as XML attribute
	 * @param attributename the attribute name string
	 * @param b the boolean to encode as attribute
	 */
	public void printAsAttribute(String attributename, boolean b )
	{
		// Attribute and text forms take no null flag, since a primitive value cannot be null.
		new BooleanXMLCodec().encodeAsAttribute(attributename,b,this);
	}

	/**
	 * Writes a boolean value as XML text
	 * @param b the boolean to encode as text
	 */
	public void printAsText ( boolean b )
	{
		new BooleanXMLCodec().encodeAsText(b,this);
	}
	/**
	 * Writes a Byte value as XML element
	 * @param tag  the tag to be used for the element
	 * @param b    the Byte to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, byte b, boolean null_encoding ) throws EncodeException
	{
		new ByteXMLCodec().encodeAsElement(tag,Byte.valueOf(b),this,null_encoding);
	}

	/**
	 * Writes a Byte value as XML element
	 * @param b       the Byte to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( byte b, boolean null_encoding ) throws EncodeException
	{
		new ByteXMLCodec().encodeAsElement(Byte.valueOf(b),this,null_encoding);
	}

	/**
	 * Writes a Byte value as XML attribute
	 * @param attributename the attribute name string
	 * @param b the Byte to encode as attribute
	 */
	public void printAsAttribute(String attributename, byte b )
	{
		new ByteXMLCodec().encodeAsAttribute(attributename,b,this);
	}

	/**
	 * Writes a Byte value as XML text
	 * @param b the Byte to encode as text
	 */
	public void printAsText ( byte b )
	{
		new ByteXMLCodec().encodeAsText(b,this);
	}
	/**
	 * Writes a Character value as XML element
	 * @param tag  the tag to be used for the element
	 * @param c    the Character to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, char c, boolean null_encoding ) throws EncodeException
	{
		new CharacterXMLCodec().encodeAsElement(tag,Character.valueOf(c),this,null_encoding);
	}

	/**
	 * Writes a Character value as XML element
	 * @param c       the Character to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( char c, boolean null_encoding ) throws EncodeException
	{
		new CharacterXMLCodec().encodeAsElement(Character.valueOf(c),this,null_encoding);
	}

	/**
	 * Writes a Character value as XML attribute
	 * @param attributename the attribute name string
	 * @param c the Character to encode as attribute
	 */
	public void printAsAttribute(String attributename, char c )
	{
		new CharacterXMLCodec().encodeAsAttribute(attributename,c,this);
	}

	/**
	 * Writes a Character value as XML text
	 * @param c the Character to encode as text
	 */
	public void printAsText ( char c )
	{
		new CharacterXMLCodec().encodeAsText(c,this);
	}
	/**
	 * Writes a Float value as XML element
	 * @param tag  the tag to be used for the element
	 * @param f    the Float to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, float f, boolean null_encoding ) throws EncodeException
	{
		new FloatXMLCodec().encodeAsElement(tag,Float.valueOf(f),this,null_encoding);
	}

	/**
	 * Writes a Float value as XML element
	 * @param f       the Float to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( float f, boolean null_encoding ) throws EncodeException
	{
		new FloatXMLCodec().encodeAsElement(Float.valueOf(f),this,null_encoding);
	}

	/**
	 * Writes a Float value as XML attribute
	 * @param attributename the attribute name string
	 * @param f the Float to encode as attribute
	 */
	public void printAsAttribute(String attributename, float f )
	{
		new FloatXMLCodec().encodeAsAttribute(attributename,f,this);
	}

	/**
	 * Writes a Float value as XML text
	 * @param f the Float to encode as text
	 */
	public void printAsText ( float f )
	{
		new FloatXMLCodec().encodeAsText(f,this);
	}

	/**
	 * Writes a Integer value as XML element
	 * @param tag  the tag to be used for the element
	 * @param i    the Integer to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, int i, boolean null_encoding ) throws EncodeException
	{
		new IntegerXMLCodec().encodeAsElement(tag,Integer.valueOf(i),this,null_encoding);
	}
	/**
	 * Writes a Integer value as XML element
	 * @param i       the Integer to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( int i, boolean null_encoding ) throws EncodeException
	{
		new IntegerXMLCodec().encodeAsElement(Integer.valueOf(i),this,null_encoding);
	}

	/**
	 * Writes a Integer value as XML attribute
	 * @param attributename the attribute name string
	 * @param i the Integer to encode as attribute
	 */
	public void printAsAttribute(String attributename, int i )
	{
		new IntegerXMLCodec().encodeAsAttribute(attributename,i,this);
	}

	/**
	 * Writes a Integer value as XML text
	 * @param i the Integer to encode as text
	 */
	public void printAsText ( int i )
	{
		new IntegerXMLCodec().encodeAsText(i,this);
	}

	/**
	 * Writes a Long value as XML element
	 * @param tag  the tag to be used for the element
	 * @param l    the Long to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, long l, boolean null_encoding ) throws EncodeException
	{
		new LongXMLCodec().encodeAsElement(tag,Long.valueOf(l),this,null_encoding);
	}

	/**
	 * Writes a Long value as XML element
	 * @param l       the Long to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( long l, boolean null_encoding ) throws EncodeException
	{
		new LongXMLCodec().encodeAsElement(Long.valueOf(l),this,null_encoding);
	}

	/**
	 * Writes a Long value as XML attribute
	 * @param attributename the attribute name string
	 * @param l the Long to encode as attribute
	 */
	public void printAsAttribute(String attributename, long l )
	{
		new LongXMLCodec().encodeAsAttribute(attributename,l,this);
	}

	/**
	 * Writes a Long value as XML text
	 * @param l the Long to encode as text
	 */
	public void printAsText ( long l )
	{
		new LongXMLCodec().encodeAsText(l,this);
	}


	/**
	 * Writes a Short value as XML element
	 * @param tag  the tag to be used for the element
	 * @param s    the Short to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, short s, boolean null_encoding ) throws EncodeException
	{
		new ShortXMLCodec().encodeAsElement(tag,Short.valueOf(s),this,null_encoding);
	}

	/**
	 * Writes a Short value as XML element
	 * @param s       the Short to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( short s, boolean null_encoding ) throws EncodeException
	{
		new ShortXMLCodec().encodeAsElement(Short.valueOf(s),this,null_encoding);
	}

	/**
	 * Writes a Short value as XML attribute
	 * @param attributename the attribute name string
	 * @param s the Short to encode as attribute
	 */
	public void printAsAttribute(String attributename, short s )
	{
		new ShortXMLCodec().encodeAsAttribute(attributename,s,this);
	}

	/**
	 * Writes a Short value as XML text
	 * @param s the Short to encode as text
	 */
	public void printAsText ( short s )
	{
		new ShortXMLCodec().encodeAsText(s,this);
	}

	/**
	 * Writes a Short value as XML element
	 * @param tag  the tag to be used for the element
	 * @param s    the Short to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, Short s, boolean null_encoding ) throws EncodeException
	{
		new ShortXMLCodec().encodeAsElement(tag,s,this,null_encoding);
	}

	/**
	 * Writes a Short value as XML element
	 * @param s       the Short to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( Short s, boolean null_encoding ) throws EncodeException
	{
		new ShortXMLCodec().encodeAsElement(s,this,null_encoding);
	}

	/**
	 * Writes a Double value as XML element
	 * @param tag  the tag to be used for the element
	 * @param d    the Double to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, Double d, boolean null_encoding ) throws EncodeException
	{
		new DoubleXMLCodec().encodeAsElement(tag,d,this,null_encoding);
	}

	/**
	 * Writes a Double value as XML element
	 * @param d       the Double to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( Double d, boolean null_encoding ) throws EncodeException
	{
		new DoubleXMLCodec().encodeAsElement(d,this,null_encoding);
	}

	/**
	 * Writes a Double value as XML element
	 * @param tag  the tag to be used for the element
	 * @param d    the Double to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( String tag, double d, boolean null_encoding ) throws EncodeException
	{
		// Boxes the primitive so DoubleXMLCodec always receives a non-null Double.
		new DoubleXMLCodec().encodeAsElement(tag,new Double(d),this,null_encoding);
	}

	/**
	 * Writes a Double value as XML element
	 * @param d       the Double to encode as element
	 * @param null_encoding flag to indicate should be encoded, when null
	 * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
	public void printAsElement ( double d, boolean null_encoding ) throws EncodeException
	{
		new DoubleXMLCodec().encodeAsElement(new Double(d),this,null_encoding);
	}

	/**
	 * Writes a Double value as XML attribute
	 * @param attributename the attribute name string
	 * @param d the Double to encode as attribute
	 */
	public void printAsAttribute(String attributename, double d )
	{
		new DoubleXMLCodec().encodeAsAttribute(attributename,new Double(d),this);
	}

	/**
	 * Writes a Double value as XML text
	 * @param d the Double to encode as text
	 */
	public void printAsText ( double d )
	{
		new DoubleXMLCodec().encodeAsText(new Double(d),this);
	}

    /**
     * Adds a XMLbean element to the XML document.
     */
    public void printAsElement( Object object, boolean null_encoding )
		throws EncodeException
    {
		// Delegates with a null tag, so the codec, or printArrayAsElement for arrays, chooses the
		// element name.
		printAsElement(null,object,null_encoding);
    }



    /**
     * Writes a bean as XML element
     * @param tag       the tag to be used for the element
     * @param object    the bean to encode as element
     * @param null_encoding flag to indicate should be encoded, when null                                            
     * @throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
     */
    public void printAsElement( String tag, Object object, boolean null_encoding )
		throws EncodeException
    {
	// A null object writes the dbo.null marker only when null_encoding is set; otherwise nothing
	// at all is written.
	if (object !=null) {
	    try {
		Class clazz = object.getClass();
		if ( !clazz.isArray() ) {
		    // The lookup key is the exact runtime class. A subclass of a registered type, such as
		    // java.sql.Timestamp for Date, finds no entry and goes to the fallback below.
		    XMLCodec codec = (XMLCodec)builtInTypeMapping.get(clazz);
		    if ( codec==null ) {
			// fall back to a codec class named after the object's class
			try {
			    codec = (XMLCodec)Class.forName(clazz.getName() + "XMLCodec" ).newInstance();
			}
			catch (ClassNotFoundException cnfe) {
			    // no codec class of that name: use the codec of the nearest registered superclass
			    for (Class c = clazz.getSuperclass(); codec==null && c!=null; c = c.getSuperclass()) {
				codec = (XMLCodec)builtInTypeMapping.get(c);
			    }
			    if ( codec==null ) {
				throw cnfe;
			    }
			}
		    }
		    // With a null tag the codec chooses its own element name.
		    if ( tag!=null ) {
			codec.encodeAsElement(tag,object,this,null_encoding);
		    }
		    else {
			codec.encodeAsElement(object,this,null_encoding);
		    }
		}
		else {
		    // Arrays never reach the type table; both primitive and object arrays are handled by
		    // printArrayAsElement.
		    if ( tag!=null ) {
			printArrayAsElement(tag,object,null_encoding);
		    }
		    else {
			printArrayAsElement(object,null_encoding);
		    }
		}
	    }
	    catch(Exception e) {
		e.printStackTrace();
		throw new EncodeException(e.toString());
	    }
	}
	else if (null_encoding)
	    write("<"+tag+" dbo.null=\"1\"/>");
    }

    /**
     * Writes an object as array-valued XML element
     *
     * The supported components types of the array are:
     * <UL>
     * <LI>Byte</LI>
     * <LI>Boolean</LI>
     * <LI>Character</LI>
     * <LI>Double</LI>
     * <LI>Float</LI>
     * <LI>Integer</LI>
     * <LI>Long</LI>
     * <LI>Short</LI>
     * <LI>Date</LI>
     * <LI>BigDecimal</LI>
     * <LI>Could be any class that is itself a XMLBean.</LI>
     * </UL>
     *
     * @param array the array object to encode as element
     * @param null_encoding flag to indicate should be encoded, when null
     * @throws EncodeException
     */
    public void printArrayAsElement(Object array, boolean null_encoding) throws EncodeException
    {
        // "Array" is the element name for untagged arrays, including nested arrays reached through
        // the Object overload.
        printArrayAsElement("Array", array, null_encoding);
    }

    /**
     * Writes an object as array-valued XML element with given name
     *
     * The supported components types of the array are:
     * <UL>
     * <LI>Byte</LI>
     * <LI>Boolean</LI>
     * <LI>Character</LI>
     * <LI>Double</LI>
     * <LI>Float</LI>
     * <LI>Integer</LI>
     * <LI>Long</LI>
     * <LI>Short</LI>
     * <LI>Date</LI>
     * <LI>BigDecimal</LI>
     * <LI>Could be any class that is itself a XMLBean.</LI>
     * </UL>
     *
     * @param tag   the element name string
     * @param array the array object to encode as element
     * @param null_encoding flag to indicate should be encoded, when null                                            
     * @throws EncodeException
     */
    public void printArrayAsElement(String tag, Object array, boolean null_encoding) throws EncodeException
    {
        // A null array with null_encoding false writes nothing, just like a non-array argument
        // below.
        if (array==null && null_encoding)
        {
            print("<"+tag+" dbo.null=\"1\"/>");
        }
        else if (array!=null)
        {
            // The runtime class is checked rather than the declared parameter type, because the
            // parameter is declared as Object.
            Class arrayClass = array.getClass();
            if (!arrayClass.isArray())
            {
                // A non-array argument is ignored silently, with no element and no exception.
                return; // nothing to do
            }
            Class componentType = arrayClass.getComponentType();
            // Array.getLength works for primitive and object arrays alike, so one length check
            // serves both paths.
            int length = Array.getLength(array);

            // The attribute records the innermost component type but only the outer length. So an
            // int[3] gives "int[3]", and a String[2][5] gives "java.lang.String[2]". Nesting depth
            // and inner lengths show up only through the nested child elements.
            print("<"+tag+" dbo.arrayType=\""+getArrayComponentType(arrayClass)+"["+length+"]\">");

            // A byte[] is written as one Base64 text block inside the element, not one child per
            // byte. This branch must stay ahead of the primitive loop, which has no case for byte.
            if (componentType == Byte.TYPE)
            {
                // An empty byte[] leaves the element empty, for example <Array
                // dbo.arrayType="byte[0]"></Array>.
                if (length > 0)
                {
                    print(Base64.encode((byte[]) array));
                }
            }
            else
            {
                // Children are written without an explicit tag, so every entry uses its codec's
                // own element name.
                for (int iter=0; iter < length; iter++)
                {
                    if (componentType.isPrimitive())
                    {
                        // Byte is handled above, so these seven cases cover every remaining
                        // primitive type. Each value is boxed by the matching primitive overload,
                        // so it is never null and the false flag never matters.
                        if (componentType == Boolean.TYPE)
                        {
                            printAsElement(Array.getBoolean(array, iter), false);
                        }
                        else if (componentType == Short.TYPE)
                        {
                            printAsElement(Array.getShort(array, iter), false);
                        }
                        else if (componentType == Integer.TYPE)
                        {
                            printAsElement(Array.getInt(array, iter), false);
                        }
                        else if (componentType == Long.TYPE)
                        {
                            printAsElement(Array.getLong(array, iter), false);
                        }
                        else if (componentType == Float.TYPE)
                        {
                            printAsElement(Array.getFloat(array, iter), false);
                        }
                        else if (componentType == Double.TYPE)
                        {
                            printAsElement(Array.getDouble(array, iter), false);
                        }
                        else if (componentType == Character.TYPE)
                        {
                            printAsElement(Array.getChar(array, iter), false);
                        }
                    }
                    else
                    {
                        // Each entry goes through the Object overload, so its codec is picked from
                        // the entry's own runtime class and a mixed Object[] is allowed. A nested
                        // array becomes a child element named "Array". Entries are written with
                        // null_encoding false, so a null entry writes nothing, and the number of
                        // children can be smaller than the length in dbo.arrayType.
                        printAsElement(Array.get(array, iter), false);
                    }
                }
            }

            // The closing tag is written even when no child was written. An array holding only
            // nulls therefore still produces a complete, empty element.
            print("</"+tag+">");
        }
    }

    /**
     * Recurses through nested array classes down to the first non-array component type, so
     * int[][][] resolves to int. Precondition: the argument is an array class, because a non-array
     * class has no component type here.
     */
    private String getArrayComponentType( Class arrayClass )
    {
        Class componentType = arrayClass.getComponentType();
        if (componentType.isArray())
        {
            return getArrayComponentType(componentType);
        }

        // Class.getName gives the plain keyword for primitives ("int", "double") and the fully
        // qualified name for reference types ("java.lang.Integer").
        return componentType.getName();
    }

}
