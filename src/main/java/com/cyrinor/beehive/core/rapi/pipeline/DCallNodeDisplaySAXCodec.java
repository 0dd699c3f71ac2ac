/*
 * Builds a DCallNodeDisplay from the SAX events of one DCallNodeDisplay element. The first start
 * element creates the instance, unless it carries dbo.null="1"; in that case every later event is
 * ignored and getResult returns null. Each nested value (the orientation string, the center and
 * size points, each out-connector) is handed to a child codec held in _delegate. _elementLevel
 * counts how deep the events are inside that child, so only the child's own closing tag ends it
 * and stores its result. The in* flags record which wrapper element is open, because center and
 * size both wrap a DPoint.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DPoint;
import com.cyrinor.beehive.core.rapi.common.DPointSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.SAXException;

public class DCallNodeDisplaySAXCodec extends com.cyrinor.beehive.foundation.xmlutil.SAXCodec
{
	/**
	 * Stays null until the root start element arrives, and stays null for a dbo.null root.
	 */
	private com.cyrinor.beehive.core.rapi.pipeline.DCallNodeDisplay _instance = null;
    /**
     * While this is non-null it gets the nested events; it is set back to null once its result has
     * been stored.
     */
    private com.cyrinor.beehive.foundation.xmlutil.SAXCodec _delegate = null;
    private boolean _isNull = false;
    /**
     * Goes up on each start event given to the delegate, including its own opening tag, and down
     * on each end. For center/DPoint/x, the DPoint start gives 1, the x start 2, the x end 1
     * (forwarded), and the DPoint end 0, which stores the point.
     */
    private int _elementLevel = 0;

    private boolean _inRoot;
    private boolean inOrientation;
    private boolean inCenter;
    private boolean inSize;
    private boolean inOutConnectors;

    public java.lang.Object getResult()
    {
        return this._instance;
    }

    public void startElement(String aUri, String aLocalName, String aQName, org.xml.sax.Attributes aAttributes) throws org.xml.sax.SAXException
    {
        if (this._delegate != null)
        {
            this._delegate.startElement(aUri, aLocalName, aQName, aAttributes);

            this._elementLevel = this._elementLevel + 1;
        } else
        if (this._isNull)
        {
            return;
        } else {

            // The first element seen is taken as the root, whatever its name.
            if (! this._inRoot )
            {
                this._inRoot = true;
                // A dbo.null value of "1" marks a null object, the form DCallNodeDisplayXMLCodec
                // writes for a null display.
                String nil = aAttributes.getValue("dbo.null");
                if ("1".equals(nil)) {
                    this._isNull = true;
                    return;
                }
                this._instance = new DCallNodeDisplay();
            } else {
                // orientation has no wrapper, so a StringSAXCodec gets the element's own start
                // event and the level goes to 1.
                if ("orientation".equals(aLocalName)) {
                    this.inOrientation = true;

                    this._delegate = new StringSAXCodec();
                    this._delegate.startElement(aUri, aLocalName, aQName, aAttributes);
                    this._elementLevel = this._elementLevel + 1;
                } else
                if ("center".equals(aLocalName)) {
                    // The wrapper only sets a flag; the DPoint inside it chooses the codec.
                    this.inCenter = true;
                } else
                if (this.inCenter && "DPoint".equals(aLocalName)) {
                    // A non-empty dbo.type gives a class name, and the class with that name plus
                    // the suffix SAXCodec is loaded by reflection. Any failure, such as a missing
                    // class or one that is not a SAXCodec, is rethrown as a SAXException. Without
                    // the attribute, DPointSAXCodec is used.
                    String type = aAttributes.getValue("dbo.type");
                    if(type != null && type.length() > 0){
                        try {
                            Class c = Class.forName(type + "SAXCodec");
                            this._delegate = (SAXCodec) c.newInstance();
                        } catch (Exception cex) {
                            throw new SAXException(cex);
                        }
                    }else{
                        this._delegate = new DPointSAXCodec();
                    }
                    this._delegate.startElement(aUri, aLocalName, aQName, aAttributes);
                    this._elementLevel = this._elementLevel + 1;
                } else
                if ("size".equals(aLocalName)) {
                    this.inSize = true;
                } else
                if (this.inSize && "DPoint".equals(aLocalName)) {
                    String type = aAttributes.getValue("dbo.type");
                    if(type != null && type.length() > 0){
                        try {
                            Class c = Class.forName(type + "SAXCodec");
                            this._delegate = (SAXCodec) c.newInstance();
                        } catch (Exception cex) {
                            throw new SAXException(cex);
                        }
                    }else{
                        this._delegate = new DPointSAXCodec();
                    }
                    this._delegate.startElement(aUri, aLocalName, aQName, aAttributes);
                    this._elementLevel = this._elementLevel + 1;
                } else
                if ("outConnectors".equals(aLocalName)) {
                    this.inOutConnectors = true;
                } else
                if (this.inOutConnectors && "DCustomConnector".equals(aLocalName)) {
                    // Each connector gets its own delegate, chosen the same way as for points,
                    // with DCustomConnectorSAXCodec as the default, so several connectors can
                    // follow one another.
                    String type = aAttributes.getValue("dbo.type");
                    if(type != null && type.length() > 0){
                        try {
                            Class c = Class.forName(type + "SAXCodec");
                            this._delegate = (SAXCodec) c.newInstance();
                        } catch (Exception cex) {
                            throw new SAXException(cex);
                        }
                    }else{
                        this._delegate = new DCustomConnectorSAXCodec();
                    }
                    this._delegate.startElement(aUri, aLocalName, aQName, aAttributes);
                    this._elementLevel = this._elementLevel + 1;
                }
            }
        }
    }

    /**
     * Text with no delegate, such as whitespace between elements, is dropped.
     */
    public void characters(char[] aChars, int aStart, int aLength) throws org.xml.sax.SAXException
    {
        if (this._isNull)
        {
            return;
        } else
        if (this._delegate != null)
        {
            this._delegate.characters(aChars, aStart, aLength);
        }
    }

    public void endElement(String aUri, String aLocalName, String aQName) throws org.xml.sax.SAXException
    {
        if (this._isNull)
        {
            return;
        } else
        if (this._delegate != null)
        {
            // Decremented before the checks below, so a zero level means this end closes the
            // delegate's own element.
            this._elementLevel = this._elementLevel - 1;
        }

        if ("DCallNodeDisplay".equals(aLocalName))
        {
            // Clearing _inRoot means a later start element would create a fresh instance.
            this._inRoot = false;
        } else
        if (this.inOrientation && "orientation".equals(aLocalName) && this._elementLevel == 0)
        {
            // The end event goes to the delegate before its result is read. The delegate is then
            // cleared, so following siblings are handled here again.
            this._delegate.endElement(aUri, aLocalName, aQName);
            String result = (String)this._delegate.getResult();
            this._instance.setOrientation( result );
            this.inOrientation = false;
            this._delegate = null;
        } else
        if ("center".equals(aLocalName) && this._elementLevel == 0)
        {
            // The wrapper's closing tag arrives with no delegate, so the level is still zero.
            this.inCenter = false;
        } else
        if (this.inCenter && "DPoint".equals(aLocalName) && this._elementLevel == 0)
        {
            this._delegate.endElement(aUri, aLocalName, aQName);
            DPoint result = (DPoint)this._delegate.getResult();
            this._instance.setCenter( result );
            this._delegate = null;
        } else
        if ("size".equals(aLocalName) && this._elementLevel == 0)
        {
            this.inSize = false;
        } else
        if (this.inSize && "DPoint".equals(aLocalName) && this._elementLevel == 0)
        {
            this._delegate.endElement(aUri, aLocalName, aQName);
            DPoint result = (DPoint)this._delegate.getResult();
            this._instance.setSize( result );
            this._delegate = null;
        } else
        if ("outConnectors".equals(aLocalName) && this._elementLevel == 0)
        {
            this.inOutConnectors = false;
        } else
        if (this.inOutConnectors && "DCustomConnector".equals(aLocalName) && this._elementLevel == 0)
        {
            this._delegate.endElement(aUri, aLocalName, aQName);
            DCustomConnector result = (DCustomConnector)this._delegate.getResult();
            // Connectors are appended, which keeps document order.
            this._instance.addToOutConnectors( result );
            this._delegate = null;
        } else
        if (this._delegate != null)
        {
            // End events deeper inside the delegate's element are forwarded to it unchanged.
            this._delegate.endElement(aUri, aLocalName, aQName);
        }
    }

}
