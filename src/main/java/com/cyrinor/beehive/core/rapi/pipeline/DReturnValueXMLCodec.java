/*
 * Converts a DReturnValue to and from XML, decoding from a DOM tree. encodeAsElement writes a
 * start tag with dbo.type and id attributes, an optional descriptions wrapper, then the key,
 * alias, guaranteed and type elements and the end tag. A null value becomes an empty element with
 * dbo.null="1", or is omitted entirely. decodeAsElement reverses this from a DOM Element and hands
 * each description child to the XMLReader.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.capi.util.XMLHelper;
import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import java.util.Enumeration;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XMLCodec class for DReturnValue.
 */
public class DReturnValueXMLCodec implements XMLCodec
{
 /**
  * Null constructor
  */
 public DReturnValueXMLCodec()
 {
 }
 
 public void encodeAsElement(Object obj, XMLWriter out, boolean outputNull) throws EncodeException
 {
  // DReturnValue is the root name that DReturnValueSAXCodec's endElement checks for.
  encodeAsElement("DReturnValue", obj, out, outputNull);
 }
 
 public void encodeAsElement(String tag, Object obj, XMLWriter out, boolean outputNull) throws EncodeException
 {
  if (obj != null)
  {
   DReturnValue object = (DReturnValue)obj;
   
   // start tag
   out.print('<');
   out.print(tag);
  
   // Follows the convention the SAX codecs use, where dbo.type plus SAXCodec names the codec
   // class, here DReturnValueSAXCodec.
   out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DReturnValue\"");
   
   // id attribute
   String id = object.getId();
   out.printAsAttribute("id", id);
   
   out.println('>');
   
   // complex elements
   
   // descriptions element
   Enumeration descriptions = object.getDescriptions();
   // The wrapper is written only when there is at least one description, so an empty list produces
   // no <descriptions> element and the decoder adds nothing.
   if (descriptions.hasMoreElements())
   {
    out.println("<descriptions>");
    while(descriptions.hasMoreElements())
    {
     // Each entry uses the tag DDescription, the child name both decoders look for inside the
     // wrapper.
     out.printAsElement("DDescription", descriptions.nextElement(), false);
    }
    out.println("</descriptions>");
   }
   
   // process primitive elements
   
   // key element
   String key = object.getKey();
   out.printAsElement("key", key, false);
      // alias element
   String alias = object.getAlias();
   out.printAsElement("alias", alias, false);
      // guaranteed element
   out.printAsElement("guaranteed", object.isGuaranteed(), false);
   // type element
   String type = object.getType();
   out.printAsElement("type", type, false);
   
   // end tag
   out.print('<');
   out.print('/');
   out.print(tag);
   out.println('>');
  }
  else
  {
   if (outputNull)
   {
    // When outputNull is false, a null value writes nothing, so a reader sees no element for it at
    // all.
    out.print("<" + tag + " dbo.null=\"1\"/>");
   }
  }
 }
   
 public Object decodeAsElement(Element root, XMLReader reader) throws DecodeException
 {
  DReturnValue instance = null;
  
  String rootAttribute = null;

  if (root != null)
  {
   // DOM getAttribute returns an empty string rather than null for an absent attribute, so this
   // comparison needs no null check and a missing attribute decodes normally.
   rootAttribute = root.getAttribute("dbo.null");
   if (rootAttribute.equals("1"))
   {
    // null instance
    return null;
   }
  } 
  else
  {
   // A missing root is an error rather than a null result; the message carries this codec's class
   // name.
   throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DReturnValueXMLCodec");
  }

  instance = new DReturnValue();

  // read id attribute from root
  String id = reader.readStringAsAttribute(root, "id");
  instance.setId(id);
    
  // Only a direct child "key" of the root is taken. When there is none, the field is left unset.
  Element keyElement = (Element) XMLHelper.getDirectChildByTagName(root, "key", true);
  if (keyElement != null)
  {
   String result = reader.readStringAsElement(keyElement);
   instance.setKey(result);
  }
    
  // Unlike the key lookup, getElementsByTagName matches descendants at any depth in document
  // order. The first alias anywhere under the root is therefore used, and because item(0) is null
  // on an empty list, an absent alias leaves the field unset.
  NodeList aliasList = root.getElementsByTagName("alias");
  if (aliasList != null)
  {
   Element aliasElement = (Element) aliasList.item(0);
   if (aliasElement != null)
   {
    String result = reader.readStringAsElement(aliasElement);
    instance.setAlias(result);
   }
  }
    
  // Uses the same lookup as alias; when no guaranteed element exists, setGuaranteed is not called.
  NodeList guaranteedList = root.getElementsByTagName("guaranteed");
  if (guaranteedList != null)
  {
   Element guaranteedElement = (Element) guaranteedList.item(0);
   if (guaranteedElement != null)
   {
    // have to retrieve primitive types with special method
    boolean result = reader.readPrimitiveBooleanAsElement(guaranteedElement);
    instance.setGuaranteed(result);
   }
  }
    
  NodeList typeList = root.getElementsByTagName("type");
  if (typeList != null)
  {
   Element typeElement = (Element) typeList.item(0);
   if (typeElement != null)
   {
    String result = reader.readStringAsElement(typeElement);
    instance.setType(result);
   }
  }
  
    // Walks only the root's direct children until it finds one named descriptions; if none
    // matches, the loop ends with descriptions null and no descriptions are added.
    Node descriptions = root.getFirstChild();
    if (descriptions != null)
    {
     while(! "descriptions".equals(descriptions.getNodeName())) {
      descriptions = descriptions.getNextSibling();
      if (descriptions == null) { break; }
     }
    }
    
    // children of the descriptions element
    if (descriptions != null)
    {
     for(Node descriptionsElement = descriptions.getFirstChild(); descriptionsElement != null; descriptionsElement = descriptionsElement.getNextSibling())
     {
      String nodeName = descriptionsElement.getNodeName();
      // Only DDescription children are decoded; whitespace text nodes and other children are
      // skipped by this name check.
      if (nodeName.equals("DDescription"))
      {
       instance.addToDescriptions((DDescription) reader.readObjectAsElement((Element)descriptionsElement));
      }
     }
    }
  
  return instance;
 }
}
