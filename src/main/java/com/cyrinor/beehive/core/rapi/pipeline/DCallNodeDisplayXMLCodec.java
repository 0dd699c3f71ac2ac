/*
 * Writes a DCallNodeDisplay as an XML element and reads one back from a DOM element. Encoding
 * always writes orientation. It writes center and size, each as a DPoint inside a wrapper of the
 * same name, only when they are not null, and writes outConnectors only when there is at least one
 * connector. A null object becomes a self-closing element with dbo.null="1" when aWrite is set.
 * Decoding reads the same layout: it looks for each wrapper among the root's direct children and
 * passes nested objects to the XMLReader.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DPoint;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DCallNodeDisplayXMLCodec implements com.cyrinor.beehive.foundation.xmlutil.XMLCodec{

    public void encodeAsElement(java.lang.Object aObject, com.cyrinor.beehive.foundation.xmlutil.XMLWriter aOut, boolean aWrite) throws com.cyrinor.beehive.foundation.xmlutil.EncodeException    {
        this.encodeAsElement("DCallNodeDisplay",aObject,aOut,aWrite);
    }

    public void encodeAsElement(String aName, java.lang.Object aObject, com.cyrinor.beehive.foundation.xmlutil.XMLWriter aOut, boolean aWrite) throws com.cyrinor.beehive.foundation.xmlutil.EncodeException    {
        if (aObject != null){
            DCallNodeDisplay object = (DCallNodeDisplay) aObject;
            aOut.print('<');
            aOut.print(aName);
            // The concrete class name is recorded in dbo.type, so a reader can pick the matching
            // codec.
            aOut.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DCallNodeDisplay\"");
            aOut.println('>');


            String orientation = object.getOrientation();
            // Written without a null check, unlike center and size, and with aWrite false.
            aOut.printAsElement("orientation", orientation, false);

            DPoint center = object.getCenter();
            if(center != null){
                aOut.println("<center>");
                aOut.printAsElement("DPoint", center, false);
                aOut.println("</center>");
            }

            DPoint size = object.getSize();
            if(size != null){
                aOut.println("<size>");
                aOut.printAsElement("DPoint", size, false);
                aOut.println("</size>");
            }

            java.util.Enumeration outConnectors = object.getOutConnectors();
            // With no connectors the wrapper is left out, and decoding then leaves the list empty.
            if(outConnectors.hasMoreElements()){
                aOut.println("<outConnectors>");
                while(outConnectors.hasMoreElements()){
                    aOut.printAsElement("DCustomConnector", outConnectors.nextElement(), false);
                }
                aOut.println("</outConnectors>");
            }

            aOut.print('<');
            aOut.print('/');
            aOut.print(aName);
            aOut.println('>');
        }else{
            // With aWrite false, a null object writes nothing at all.
            if (aWrite){
                aOut.print("<" + aName + " dbo.null=\"1\"/>");
            }
        }
    }

    public java.lang.Object decodeAsElement(org.w3c.dom.Element aStartElement, com.cyrinor.beehive.foundation.xmlutil.XMLReader aOut) throws com.cyrinor.beehive.foundation.xmlutil.DecodeException    {

        DCallNodeDisplay instance = null;
        Node centerElement = null;
        Node sizeElement = null;
        Node outConnectorsElement = null;
        String rootAttribute = null;
        if (aStartElement != null)
        {
            // DOM getAttribute returns an empty string, not null, when the attribute is absent, so
            // this check is safe when there is no dbo.null.
            rootAttribute = aStartElement.getAttribute("dbo.null");
            if (rootAttribute.equals("1"))
            {
                return null;
            }
            instance = new DCallNodeDisplay();
            // getElementsByTagName searches all descendants, so the first orientation element in
            // document order under the root is used.
            NodeList nodeListorientation = aStartElement.getElementsByTagName("orientation");
            Element orientationElement;
            if (nodeListorientation != null) {
                orientationElement = (Element) nodeListorientation.item(0);
                if(orientationElement != null) {
                    String result = aOut.readStringAsElement(orientationElement);
                    instance.setOrientation( result );
                }
            }

            // Walks the root's direct children until one is named center; center ends up null if
            // there is none.
            Node center = aStartElement.getFirstChild();
            if(center != null){
            	for (; ;) {
            		if ("center".equals(center.getNodeName())) {
            			break;
            		}
            		center = center.getNextSibling();
            		if (center == null)
            			break;
            	}
            	if(center != null){
            	    // Skips whitespace and other nodes to reach the first child named DPoint,
            	    // which the reader decodes.
            	    for(centerElement = center.getFirstChild();!"DPoint".equals(centerElement.getNodeName());centerElement = centerElement.getNextSibling());
            		if(centerElement != null){
            			instance.setCenter((DPoint)aOut.readObjectAsElement((Element)centerElement));
            		}
            	}
            }

            Node size = aStartElement.getFirstChild();
            if(size != null){
            	for (;;) {
            		if ("size".equals(size.getNodeName())) {
            			break;
            		}
            		size = size.getNextSibling();
            		if (size == null)
            			break;
            	}
            	if(size != null){
            	    for(sizeElement = size.getFirstChild();!"DPoint".equals(sizeElement.getNodeName());sizeElement = sizeElement.getNextSibling());
            		if(sizeElement != null){
            			instance.setSize((com.cyrinor.beehive.core.rapi.common.DPoint)aOut.readObjectAsElement((org.w3c.dom.Element)sizeElement));
            		}
            	}
            }

            // Each DCustomConnector child of outConnectors is decoded and appended in document
            // order; other child nodes, such as whitespace text, are skipped.
            Node outConnectors = aStartElement.getFirstChild();
            if(outConnectors != null){
            	for (;;) {
            		if ("outConnectors".equals(outConnectors.getNodeName())) {
            			break;
            		}
            		outConnectors = outConnectors.getNextSibling();
            		if (outConnectors == null)
            			break;
            	}
            	if(outConnectors != null){
            		    outConnectorsElement = outConnectors.getFirstChild();
                        while(outConnectorsElement != null){
                        if(outConnectorsElement.getNodeName().equals("DCustomConnector")){
                            instance.addToOutConnectors((DCustomConnector)aOut.readObjectAsElement((org.w3c.dom.Element)outConnectorsElement));
                        }
                        outConnectorsElement = outConnectorsElement.getNextSibling();
                    }
                }
            }

            return instance;
        } else {
            // A null start element is an error, while a dbo.null root decodes to null.
            throw new com.cyrinor.beehive.foundation.xmlutil.DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DCallNodeDisplayXMLCodec");
        }
    }

}
