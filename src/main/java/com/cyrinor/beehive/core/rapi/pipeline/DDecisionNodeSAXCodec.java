package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *
 * DDecisionNodeCodec implements a SAX SAXCodec for the object DDecisionNode
 *
 */
public class DDecisionNodeSAXCodec extends SAXCodec {
	/**
	 * The class which is curently streamed
	 */
	private DDecisionNode 				_instance = null;
	/**
	 * the codec which currently handels tags
	 */
	private SAXCodec 					_delegate = null;
	/**
	 * indicates if a null value is delivered
	 */
	private boolean 					_isNull = false;
	/**
	 * indicates on which level we are within one class.
	 */
	private int							_elementLevel = 0;
	/**
	 * indicates if we are parsing currently in the root level
	 */
	private boolean		_inRoot;
	/**
	 * indicates if we are parsing currently in the tag conditionKey
	 */
	private boolean		inConditionKey;
	/**
	 * indicates if we are parsing currently in the tag conditionValue
	 */
	private boolean		inConditionValue;
	/**
	 * indicates if we are parsing currently in the tag conditionOperator
	 */
	private boolean		inConditionOperator;
	/**
	 * indicates if we are parsing currently in the tag conditionItem
	 */
	private boolean		inConditionItem;
	/**
	 * indicates if we are parsing currently in the tag descriptions
	 */
	private boolean		inDescriptions;
	/**
	 * indicates if we are parsing currently in the tag display
	 */
	private boolean		inDisplay;

	/**
	 * the constructor
	 */
	public DDecisionNodeSAXCodec() {
	}

	/**
	 * returns the object which is parsed
	 */
	@Override
    public Object getResult() {
		return this._instance;
	}

	/**
	 * indicates that a new tag starts.
	 * <br> the method calls startElement on a registered delegate and
	 * increases the elementLevel, or
	 * <br> it creates a new DDecisionNode for the root start and handels the null attribute
	 * or
	 * <br> it calls a delegate for recursive handling
	 */
	@Override
    public void 	startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// While a delegate is active, every nested start tag goes to it and raises _elementLevel,
		// so the delegate's own end tag is found when the level returns to zero.
		if (this._delegate != null)	{
			this._delegate.startElement(uri, localName, qName, attributes);
			this._elementLevel++;
			return;
		}
		// After a dbo.null root, all nested tags are ignored and getResult stays null.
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
			this._instance = new DDecisionNode();

			// getValue returns null when the id attribute is absent, so the node then has a null
			// id.
			String id = attributes.getValue("id");
			this._instance.setId(id);
		} else {
			// Each condition element gets a fresh StringSAXCodec plus its own flag, so endElement
			// knows which setter receives the text.
			if ("conditionKey".equals (localName)) {
				inConditionKey = true;
				this._delegate = new StringSAXCodec();
				this._delegate.startElement (uri, localName, qName, attributes);
				this._elementLevel++;
			} else if ("conditionValue".equals (localName)) {
				inConditionValue = true;
				this._delegate = new StringSAXCodec();
				this._delegate.startElement (uri, localName, qName, attributes);
				this._elementLevel++;
			} else if ("conditionOperator".equals (localName)) {
				inConditionOperator = true;
				this._delegate = new StringSAXCodec();
				this._delegate.startElement (uri, localName, qName, attributes);
				this._elementLevel++;
			} else if ("conditionItem".equals (localName)) {
				inConditionItem = true;
				this._delegate = new StringSAXCodec();
				this._delegate.startElement (uri, localName, qName, attributes);
				this._elementLevel++;
			} else if ("descriptions".equals (localName)) {
				inDescriptions = true;
			} else if (inDescriptions && "DDescription".equals(localName))	{
				// A non-empty dbo.type picks the codec as that class name plus "SAXCodec", e.g.
				// "a.b.X" loads "a.b.XSAXCodec". Load, instantiation and cast failures are all
				// rethrown as SAXException.
				String type = attributes.getValue("dbo.type");
				if (type != null && type.length() > 0)	{
					Class c = null;
					try	{
						c = java.lang.Class.forName(type + "SAXCodec");
						this._delegate = (SAXCodec) c.newInstance();
					} catch (java.lang.Exception cex) {
						throw new SAXException (cex);
					}
				}
				else {
					this._delegate = new DDescriptionSAXCodec();
				}
				// The delegate also receives the element's own start tag, so it starts at its
				// root.
				this._delegate.startElement(uri, localName, qName, attributes);
				this._elementLevel++;
			} else if ("display".equals (localName)) {
				inDisplay = true;
			} else if (inDisplay && "DNodeDisplay".equals(localName))	{
				String type = attributes.getValue("dbo.type");
				if (type != null && type.length() > 0)	{
					Class c = null;
					try	{
						c = java.lang.Class.forName(type + "SAXCodec");
						this._delegate = (SAXCodec) c.newInstance();
					} catch (java.lang.Exception cex) {
						throw new SAXException (cex);
					}
				}
				else {
					this._delegate = new DNodeDisplaySAXCodec();
				}
				this._delegate.startElement(uri, localName, qName, attributes);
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
		// The level is decremented before the checks below, so zero means this end tag closes the
		// element the delegate began on.
		if (this._delegate != null)
			this._elementLevel--;

		// Clearing _inRoot means a later start tag would start a new root and replace _instance.
		if ("DDecisionNode".equals (localName))	{
			this._inRoot = false;
		} else if (inConditionKey && "conditionKey".equals (localName)
		            && this._elementLevel == 0) {
			this._delegate.endElement(uri, localName, qName);
			String result = (String)this._delegate.getResult();
			this._instance.setConditionKey(result);
			inConditionKey = false;
			this._delegate = null;
		} else if (inConditionValue && "conditionValue".equals (localName)
						&& this._elementLevel == 0) {
			this._delegate.endElement(uri, localName, qName);
			String result = (String)this._delegate.getResult();
			this._instance.setConditionValue(result);
			inConditionValue = false;
			this._delegate = null;
		} else if (inConditionOperator && "conditionOperator".equals (localName)
						&& this._elementLevel == 0) {
			this._delegate.endElement(uri, localName, qName);
			String result = (String)this._delegate.getResult();
			this._instance.setConditionOperator(result);
			inConditionOperator = false;
			this._delegate = null;
		} else if (inConditionItem && "conditionItem".equals (localName)
						&& this._elementLevel == 0) {
			this._delegate.endElement(uri, localName, qName);
			String result = (String)this._delegate.getResult();
			this._instance.setConditionItem(result);
			inConditionItem = false;
			this._delegate = null;
		} else if ("descriptions".equals (localName) && this._elementLevel == 0) {
			inDescriptions = false;
		} else if (inDescriptions && "DDescription".equals(localName)
						&& this._elementLevel == 0) {
			// Descriptions are appended in document order. inDescriptions stays set so the next
			// DDescription is picked up too.
			this._delegate.endElement(uri, localName, qName);
			DDescription result = (DDescription)this._delegate.getResult();
			this._instance.addToDescriptions(result);
			this._delegate = null;
		} else if ("display".equals (localName) && this._elementLevel == 0) {
			inDisplay = false;
		} else if (inDisplay && "DNodeDisplay".equals(localName)
						&& this._elementLevel == 0) {
			this._delegate.endElement(uri, localName, qName);
			DNodeDisplay result = (DNodeDisplay)this._delegate.getResult();
			// setDisplay replaces the value, so when several DNodeDisplay elements occur the last
			// one wins.
			this._instance.setDisplay(result);
			this._delegate = null;
		}
		else if (this._delegate != null)	{
			// Any other end tag inside a delegate is forwarded without finishing it.
			this._delegate.endElement(uri, localName, qName);
		}
	}
}
