package com.cyrinor.beehive.core.capi.util;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  Helperclass for handling with XML text nodes.<br><br>
 *
 */

public abstract class XMLHelper
{
   /**
    * Gets the trimmed concatenated value of the direct text child nodes.
    *
    * @param aParentNode The parent node
    * @return String the text value or null if there are no text child nodes.
    */
   public static String getTextNodeValue (Node aParentNode)
   {
      // Stays null until a text child is found. No text children therefore give null, while
      // whitespace-only text gives an empty string.
      StringBuffer result = null;
      NodeList     children = aParentNode.getChildNodes ();
      int          numChildren = children.getLength ();

      for (int i = 0; i < numChildren; i++)
      {
         Node child = children.item (i);

         // Only plain text children count. CDATA sections, comments and the text of nested
         // elements are skipped.
         if (child.getNodeType () == Node.TEXT_NODE)
         {
            if (result == null)
            {
               result = new StringBuffer ();
            }

            result.append (child.getNodeValue ());
         }
      }

      if (result == null)
      {
         return null;
      }
      else
      {
         // Trimming applies to the joined text, so whitespace between children is kept: "  x " and
         // " y" give "x  y".
         return result.toString ().trim ();
      }
   }

   /**
    * Returns the Attr value of an Node.
    * 
    * @param aNode The node
    * @param anAttributeKey The key of the attribute.
    * @return String The value of the attribute.
    */
   public static String getAttributeValue (Node aNode, String anAttributeKey)
   {
      String attributeValue = null;

      if (aNode != null && anAttributeKey != null)
      {
         // DOM returns null attributes for nodes other than elements.
         NamedNodeMap attrMap = aNode.getAttributes();

         if (attrMap != null)
         {
            Node attrNode = attrMap.getNamedItem (anAttributeKey);

            if (attrNode != null)
            {
               attributeValue = ((Attr)attrNode).getValue();
            }
         }
      }
      return (attributeValue);
   }

   /**
    * Gets the text node value by tag name.
    *
    * @param aParentNode The parent node
    * @param aTagName tag name of the child node
    * @return String the text value of the first matching node or null.
    */
   public static String getTextNodeValueByTagName (Node aParentNode, String aTagName)
   {
      // Return a value immediately
      if (aParentNode.getNodeType () == Node.ELEMENT_NODE)
      {
         // getElementsByTagName searches all descendants in document order, not just direct
         // children, and "*" matches every element.
         NodeList childNodeList = ((Element)aParentNode).getElementsByTagName (aTagName);

         if (childNodeList.getLength () >= 1)
         {
            // Returns null if the first match has no text children, even when a later match does.
            return getTextNodeValue(childNodeList.item (0));
         }
      }

      return null;
   }

   /**
    *
    * Gets the node by tag name.
    *
    * @param aParentNode Parent node.
    * @param aTagName Name of child node.
    * @return Node child.
    */
   public static Node getNodeByTagName(Node aParentNode, String aTagName)
   {
       // Return child node immediately
       if (aParentNode.getNodeType () == Node.ELEMENT_NODE)
       {
           NodeList childNodeList = ((Element)aParentNode).getElementsByTagName (aTagName);

           if (childNodeList.getLength () >= 1)
           {
               return childNodeList.item (0);
           }
       }

       return null;
   }

   /**
    * Gets a direct child node with a specific name. Other from
    * {@link #getNodeByTagName(Node, String)} this method does not descent
    * in the document tree, but returns only the first child that is equal to the given name.
    *
    * @param  parentNode The starting node for the search.
    * @param  tagName name of the child element
    * @param  caseSensitive <code>true</code> indicates a case sensitive search
    *            for the name. otherwise the search is case insensitive.
    * @return Node a node that has the given direct parent.
    */
   public static Node getDirectChildByTagName(Node parentNode, String tagName, boolean caseSensitive)
   {
       NodeList children = parentNode.getChildNodes();

       // Only direct children are checked, in order, and the first element with a matching name
       // wins.
       for (int i = 0; i < children.getLength(); i++)
       {
           Node child = children.item(i);

           if (child.getNodeType() == Node.ELEMENT_NODE)
           {
               if (caseSensitive)
               {
                  if (child.getNodeName().equals(tagName))
                  {
                      return child;
                  }
               }
               else
               {
                  // The node name includes any namespace prefix, so "ns:item" does not match
                  // "item" in either mode.
                  if (child.getNodeName().equalsIgnoreCase(tagName))
                  {
                      return child;
                  }
               }
           }
       }

       return null;
   }

}
