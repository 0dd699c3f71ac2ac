/*
 * Writes a DJumpNode to XML and rebuilds it from a DOM element, using the join node layout plus
 * the jump-specific fields. Encoding emits the opening tag with the type marker and id, the
 * optional descriptions and display sections, four scalar elements, and optional keyBindings and
 * startParameters sections, then the closing tag. Decoding finds the scalars by tag-name search
 * and each section by scanning the root's direct children, so neither depends on element order. A
 * null node is written and read back as a self-closing tag with dbo.null set to "1".
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import java.util.Enumeration;

/**
 * encode and decode
 */
public class DJumpNodeXMLCodec implements XMLCodec
{
    /**
     * Encodes the object with the default tag "DJumpNode".
     */
    @Override
    public void encodeAsElement(Object object, XMLWriter out, 
            boolean allowNullObject)
            throws EncodeException
    {
        // The class name serves as the tag, matching the root end tag the SAX codec watches for.
        encodeAsElement("DJumpNode", object, out, allowNullObject);
    }
    
    /**
     * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#encodeAsElement(java.lang.String, Object, XMLWriter, boolean)
     */
    @Override
    public void encodeAsElement(String nodeName, Object object, XMLWriter out, 
            boolean allowNullObject)
            throws EncodeException
    {
        // A null node writes a null marker only when allowNullObject is true; otherwise the call
        // writes nothing.
        if (object != null)
        {
            DJumpNode instance = (DJumpNode) object;
            out.print('<');
            out.print(nodeName);
            // Records the DJumpNode class name as dbo.type regardless of the tag name passed in.
            out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DJumpNode\"");
            String id = instance.getId();
            out.printAsAttribute("id", id);
            out.println('>');
            Enumeration enumeration = instance.getDescriptions();
            // The descriptions wrapper appears only when at least one description exists.
            if(enumeration.hasMoreElements())
            {
                out.println("<descriptions>");
                while(enumeration.hasMoreElements())
                {
                    out.printAsElement("DDescription", enumeration.nextElement(), false);
                }
                out.println("</descriptions>");
            }
            DNodeDisplay display = instance.getDisplay();
            if(display!=null)
            {
                out.println("<display>");
                out.printAsElement("DNodeDisplay", display, false);
                out.println("</display>");
            }
        
            String callModePermission = instance.getCallModePermission();
            // Each scalar is passed to the writer with allowNullObject false, so what appears for
            // a null string is decided by the writer.
            out.printAsElement("callModePermission", callModePermission, false);
            String startNameRef = instance.getStartNameRef();
            out.printAsElement("startNameRef", startNameRef, false);
            String startNameKey = instance.getStartNameKey();
            out.printAsElement("startNameKey", startNameKey, false);
            // The primitive strict flag is written on every call, including when it is false.
            out.printAsElement("strict", instance.isStrict(), false);
            // The enumeration variable is reused, and the key bindings and start parameters each
            // get a wrapper only when they have at least one item.
            enumeration = instance.getKeyBindings();
            if(enumeration.hasMoreElements())
            {
                out.println("<keyBindings>");
                while(enumeration.hasMoreElements())
                {
                    out.printAsElement("DDictionaryKeyBinding", enumeration.nextElement(), false);
                }
                out.println("</keyBindings>");
            }
            enumeration = instance.getStartParameters();
            if(enumeration.hasMoreElements())
            {
                out.println("<startParameters>");
                while(enumeration.hasMoreElements())
                {
                    out.printAsElement("DStartParameter", enumeration.nextElement(), false);
                }
                out.println("</startParameters>");
            }
        
            out.print('<');
            out.print('/');
            out.print(nodeName);
            out.println('>');
        }
        else if (allowNullObject)
        {
            // This self-closing form is what decodeAsElement turns back into null through its
            // dbo.null check.
            out.print("<" + nodeName + " dbo.null=\"1\"/>");
        }
    }

    /**
     * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#decodeAsElement(org.w3c.dom.Element, XMLReader)
     */
    @Override
    public Object decodeAsElement(org.w3c.dom.Element element, XMLReader reader)
            throws DecodeException
    {
        DJumpNode instance = null;
        String dboNullAttribute = null;
        if (element != null)
        {
            dboNullAttribute = element.getAttribute("dbo.null");
            // DOM gives an empty string for an absent attribute, so only an explicit "1" yields a
            // null result.
            if (dboNullAttribute.equals("1"))
            {
                return null;
            }
            instance = new DJumpNode();

            String id = reader.readStringAsAttribute(element, "id");
            instance.setId(id);
            
            
            // getElementsByTagName searches all descendants, not only direct children, and item(0)
            // takes the first match in document order. item returns null when nothing matches,
            // which leaves the field at its default.
            org.w3c.dom.NodeList nodeList = element.getElementsByTagName("callModePermission");
            if(nodeList != null) 
            {
                org.w3c.dom.Element sibling = (org.w3c.dom.Element)nodeList.item(0);
                if(sibling != null) 
                {
                    String result = reader.readStringAsElement(sibling);
                    instance.setCallModePermission(result);
                }
            }
        
            nodeList = element.getElementsByTagName("startNameRef");
            if(nodeList != null) 
            {
                org.w3c.dom.Element sibling = (org.w3c.dom.Element)nodeList.item(0);
                if(sibling != null) 
                {
                    String result = reader.readStringAsElement(sibling);
                    instance.setStartNameRef(result);
                }
            }
        
            nodeList = element.getElementsByTagName("startNameKey");
            if(nodeList != null) 
            {
                org.w3c.dom.Element sibling = (org.w3c.dom.Element)nodeList.item(0);
                if(sibling != null) 
                {
                    String result = reader.readStringAsElement(sibling);
                    instance.setStartNameKey(result);
                }
            }
        
            nodeList = element.getElementsByTagName("strict");
            if(nodeList != null) 
            {
                org.w3c.dom.Element sibling = (org.w3c.dom.Element)nodeList.item(0);
                if(sibling != null) 
                {
                    // When no strict element exists, the flag keeps the Java default of false.
                    boolean result = reader.readPrimitiveBooleanAsElement(sibling);
                    instance.setStrict(result);
                }
            }
        
            // Each section search restarts from the first direct child and stops at the first one
            // whose name matches, passing over text nodes such as line breaks; a missing section
            // adds nothing.
            org.w3c.dom.Node sibling = element.getFirstChild();
            if(sibling!=null)
            {
                while(!"descriptions".equals(sibling.getNodeName()))
                {
                    sibling = sibling.getNextSibling();
                    if(sibling == null)
                    {
                        break;
                    }
                }
                if(sibling != null)
                {
                    org.w3c.dom.Node child = sibling.getFirstChild();
                    
                    while(child != null )
                    {
                        // Only DDescription elements inside the wrapper are decoded; others are
                        // passed over, and the rest are appended in document order.
                        if (child.getNodeName().equals("DDescription"))
                        {
                            instance.addToDescriptions((DDescription) reader.readObjectAsElement((org.w3c.dom.Element) child));
                        } 
                        child = child.getNextSibling();
                    }
                }
            }
                
             
            sibling = element.getFirstChild();
            if(sibling!=null)
            {
                while(!"display".equals(sibling.getNodeName()))
                {
                    sibling = sibling.getNextSibling();
                    if(sibling == null)
                    {
                        break;
                    }
                }
                if(sibling != null)
                {
                    // display holds a single DNodeDisplay element
                    org.w3c.dom.Node child = sibling.getFirstChild();
                    // Only the first DNodeDisplay inside the display wrapper is used.
                    while(child != null && ! "DNodeDisplay".equals(child.getNodeName()))
                    {
                        child = child.getNextSibling();
                    }
                    
                    if(child != null)
                    {
                        instance.setDisplay((DNodeDisplay)reader.readObjectAsElement((org.w3c.dom.Element) child));
                    }
                }
            }
            sibling = element.getFirstChild();
            if(sibling!=null)
            {
                while(!"keyBindings".equals(sibling.getNodeName()))
                {
                    sibling = sibling.getNextSibling();
                    if(sibling == null)
                    {
                        break;
                    }
                }
                if(sibling != null)
                {
                    org.w3c.dom.Node child = sibling.getFirstChild();
                    
                    while(child != null )
                    {
                        // Each DDictionaryKeyBinding is decoded by the reader and appended through
                        // addToKeyBindings, which recreates the vector if the field has been set
                        // to null.
                        if (child.getNodeName().equals("DDictionaryKeyBinding"))
                        {
                            instance.addToKeyBindings((DDictionaryKeyBinding) reader.readObjectAsElement((org.w3c.dom.Element) child));
                        } 
                        child = child.getNextSibling();
                    }
                }
            }
                
             
            sibling = element.getFirstChild();
            if(sibling!=null)
            {
                while(!"startParameters".equals(sibling.getNodeName()))
                {
                    sibling = sibling.getNextSibling();
                    if(sibling == null)
                    {
                        break;
                    }
                }
                if(sibling != null)
                {
                    org.w3c.dom.Node child = sibling.getFirstChild();
                    
                    while(child != null )
                    {
                        if (child.getNodeName().equals("DStartParameter"))
                        {
                            // Start parameters follow the same pattern: only DStartParameter
                            // children are read, in document order.
                            instance.addToStartParameters((DStartParameter) reader.readObjectAsElement((org.w3c.dom.Element) child));
                        } 
                        child = child.getNextSibling();
                    }
                }
            }
                
             
        }
        else
        {
            // A null element is rejected, because null values are carried only through the
            // dbo.null marker.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DJumpNodeXMLCodec");
        }
        return instance;
    }
}
