package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *
 * DDictionaryKeyBindingCodec implements a SAX SAXCodec for the object DDictionaryKeyBinding
 *
 */
public class DDictionaryKeyBindingSAXCodec extends SAXCodec {
	/**
	 * The class which is curently streamed
	 */
	private DDictionaryKeyBinding 	_instance = null;
	/**
	 * the codec which currently handels tags
	 */
	private SAXCodec 				_delegate = null;
	/**
	 * indicates if a null value is delivered
	 */
	private boolean 				_isNull = false;
	/**
	 * indicates on which level we are within one class.
	 */
	private int						_elementLevel = 0;
	/**
	 * indicates if we are parsing currently in the root level
	 */
	private boolean		_inRoot;
	/**
	 * indicates if we are parsing currently in the tag key
	 */
	private boolean		inKey;
	/**
	 * indicates if we are parsing currently in the tag alias
	 */
	private boolean		inAlias;

	/**
	 * Class constructor
	 */
	public DDictionaryKeyBindingSAXCodec() {
	}
	
	/**
	 * returns the object which is parsed
	 */
	@Override
    public Object 				getResult() {
		return this._instance;
	}
	
	/**
	 * indicates that a new tag starts.
	 * <br> the method calls startElement on a registered delegate and
	 * increases the elementLevel, or
	 * <br> it creates a new DDictionaryKeyBinding for the root start and handels the null attribute
	 * or
	 * <br> it calls a delegate for recursive handling
	 */
	@Override
    public void 	startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// While a delegate is active, every nested start tag goes to it and raises _elementLevel,
		// so the matching end tag is found when the level returns to zero.
		if (this._delegate != null)	{
			this._delegate.startElement(uri, localName, qName, attributes);
			this._elementLevel++;
			return;
		}
		// After a dbo.null root, nested tags are ignored and getResult stays null.
		if (this._isNull) return;

		// The first start tag is the root whatever its name. It creates the instance unless it
		// carries dbo.null="1".
		if (!this._inRoot)	{
			this._inRoot = true;
			String nil = attributes.getValue("dbo.null");
			if ("1".equals(nil)) {
				this._isNull = true;
				return;
			}
			this._instance = new DDictionaryKeyBinding();
		} else {
			// key and alias each get a fresh StringSAXCodec and a flag recording which setter gets
			// the text. Any other child tag is skipped.
			if ("key".equals(localName))	{
				inKey = true;
				this._delegate = new StringSAXCodec();
				this._delegate.startElement (uri, localName, qName, attributes);
				this._elementLevel++;
			} else if ("alias".equals(localName)) {
				inAlias = true;
				this._delegate = new StringSAXCodec();
				this._delegate.startElement (uri, localName, qName, attributes);
				this._elementLevel++;
			}
		}
	}

	/**
	 * calls the characters method on a registered delegate
	 */
	@Override
    public void 	characters(char[] ch, int start, int length) throws SAXException {
		if (this._isNull) return;
		if (this._delegate != null) this._delegate.characters(ch, start, length);
	}

	/**
	 * Indicates the end of a tag.
	 * removes delegates which are called with the end Method.
	 * sets the current object.
	 */
	@Override
    public void 	endElement(String uri, String localName, String qName) throws SAXException {
		if (this._isNull) return;
		// The level is decremented first, so zero means this end tag closes the delegate's own
		// element.
		if (this._delegate != null) this._elementLevel--;

		// Clearing _inRoot means a later start tag would start a new root and replace _instance.
		if ("DDictionaryKeyBinding".equals (localName))	{
			this._inRoot = false;
		} else if (inKey && "key".equals (localName) && this._elementLevel == 0) {
			// The delegate must see its own end tag before its result is read.
			this._delegate.endElement(uri, localName, qName);
			String result = (String)this._delegate.getResult();
		    this._instance.setKey(result);
			// cleanup the used delegate
			inKey = false;
			// Dropping the delegate hands the next child tag back to this codec.
			this._delegate = null;
		} else if (inAlias && "alias".equals (localName) && this._elementLevel == 0) {
			this._delegate.endElement(uri, localName, qName);
			String result = (String)this._delegate.getResult();
		    this._instance.setAlias(result);
			// cleanup the used delegate
			inAlias = false;
			this._delegate = null;
		} else if (this._delegate != null)	{
			this._delegate.endElement(uri, localName, qName);
		}
	}
}
