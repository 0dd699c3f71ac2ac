/*
 * Prunes two index trees in place by matching their directory and file elements by path attribute.
 * Documents are first reduced to their root elements by recursion. Two elements are compared only
 * if they have the same name and are either both index elements or directories with equal paths.
 * Directories found in both are compared recursively. For each file path found in both, the
 * compare-side file is deleted, and the current-side file is deleted too when the identifier
 * attributes are equal.
 */
package com.cyrinor.beehive.foundation.util;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Definitions and utility methods for processing distributed resource repository
 * descriptions.
 */
public class DRPUtils
{
    /**
     * Element and attribute names of the index format; the comparison below reads only the index,
     * dir and file names and the path and id attributes.
     */
    public static final String  INDEX_NODE_NAME = "index";
    public static final String  DIR_NODE_NAME = "dir";
    public static final String  FILE_NODE_NAME = "file";
    public static final String  PATH_ATTR_NAME = "path";
    public static final String  SIZE_ATTR_NAME = "size";
    public static final String  IDENTIFIER_ATTR_NAME = "id";
    public static final String  BASE_ATTR_NAME = "base";
    public static final String  MIME_ATTR_NAME = "mime";
    public static final String  INFO_ATTR_NAME = "info";
        
    /**
     * Compares two XML documents that represent directory servers
     * indices structurally and content-wise. Files with a common path
     * are removed from the compare document; if their IDs are equal
     * as well, they are also removed from the current document.
     * 
     * @param currentIndexDoc  Index document from further down the server hierarchy.
     * @param compareIndexDoc  Index document from the server one hierarchy level up.                      
     */  
    public static void compareIndexNodes(org.w3c.dom.Node currentIndexDoc, org.w3c.dom.Node compareIndexDoc)
    {  	
        // A missing side leaves both trees untouched.
        if ((currentIndexDoc == null) || (compareIndexDoc == null))
        {  	
            return;
        }
        
        // Each Document branch replaces itself by its root element and calls again, so only the
        // Element/Element case does any work; any other node type is ignored.
        if (currentIndexDoc instanceof Document)
        {  	
        	if (compareIndexDoc instanceof Document)
            {      
	        	Element currentRootNode = ((Document) currentIndexDoc).getDocumentElement();
	        	Element compareRootNode = ((Document) compareIndexDoc).getDocumentElement();
	        	
	        	compareIndexNodes(currentRootNode, compareRootNode);
            }
        	else if (compareIndexDoc instanceof Element)
            {      
	        	Element currentRootNode = ((Document) currentIndexDoc).getDocumentElement();
	        	
	        	compareIndexNodes(currentRootNode, compareIndexDoc);
            }
        }
        else if (currentIndexDoc instanceof Element)
        {  	
        	if (compareIndexDoc instanceof Document)
            {      
	        	Element compareRootNode = ((Document) compareIndexDoc).getDocumentElement();
	        	
	        	compareIndexNodes(currentIndexDoc, compareRootNode);
            } 
        	else if (compareIndexDoc instanceof Element)
        	{
	        	//validate, that the nodes are the same
	        	if (!currentIndexDoc.getNodeName().equals(compareIndexDoc.getNodeName()))
	        	{
	        		return;
	        	}
	        	else if ((!INDEX_NODE_NAME.equals(currentIndexDoc.getNodeName())) &&
	        			!(DIR_NODE_NAME.equals(currentIndexDoc.getNodeName()) &&
	        			((Element)currentIndexDoc).getAttribute(PATH_ATTR_NAME).equals(((Element)compareIndexDoc).getAttribute(PATH_ATTR_NAME))))
	        	{
	        		// Other element kinds, or directories whose paths differ, are not descended
	        		// into, so nothing beneath them is removed.
	        		return;
	        	}
	        	
	        	//create needed (helper) elements
	        	Hashtable currentDirHashtable = new Hashtable();
	        	// Keyed by path attribute, so if siblings share a path only the later one in
	        	// document order is kept and considered.
	        	Hashtable compareDirHashtable = new Hashtable();
	        	Hashtable currentFileHashtable = new Hashtable();
	        	Hashtable compareFileHashtable = new Hashtable();

	        	NodeList nl = null;
	        	Node node = null;
	        	Element el = null;

	        	// fill currentDirHashtable
	        	nl = ((Element)currentIndexDoc).getChildNodes();        	
	        	// Only direct children are collected; deeper levels are reached through the
	        	// recursive call per matching directory.
	        	for (int i=0; i < nl.getLength(); i++)
	        	{
	        		node = nl.item(i);
	        		if ((node.getNodeType() == Node.ELEMENT_NODE) && (DIR_NODE_NAME.equals(node.getNodeName())))
	        		{
	        			currentDirHashtable.put(((Element)node).getAttribute(PATH_ATTR_NAME), node);
	        		}
	        	}

	        	// fill compareDirHashtable
	        	nl = ((Element)compareIndexDoc).getChildNodes();        	
	        	for (int i=0; i < nl.getLength(); i++)
	        	{
	        		node = nl.item(i);
	        		if ((node.getNodeType() == Node.ELEMENT_NODE) && (DIR_NODE_NAME.equals(node.getNodeName())))
	        		{
	        			compareDirHashtable.put(((Element)node).getAttribute(PATH_ATTR_NAME), node);
	        		}
	        	}
	        	
	        	//handle matching directories, proceed with their subdirectories and files
	        	Element currentDir = null;
	        	Element compareDir = null;
	        	// Each path present on both sides is taken out of both tables and its directory
	        	// pair is compared recursively; paths on one side only are left as they are.
	        	Enumeration keys = currentDirHashtable.keys();
	        	while(keys.hasMoreElements())
	        	{
	        		String key = (String)keys.nextElement();
	        		if (compareDirHashtable.containsKey(key))
	        		{   	
	        			currentDir = (Element)currentDirHashtable.remove(key);
	        			compareDir = (Element)compareDirHashtable.remove(key);        

	        			compareIndexNodes(currentDir, compareDir);
	                }
	        	}
	        	
	        	
	        	// fill currentFileHashtable
	        	nl = ((Element)currentIndexDoc).getChildNodes();        	
	        	for (int i=0; i < nl.getLength(); i++)
	        	{
	        		node = nl.item(i);
	        		if ((node.getNodeType() == Node.ELEMENT_NODE) && (FILE_NODE_NAME.equals(node.getNodeName())))
	        		{
	        			currentFileHashtable.put(((Element)node).getAttribute(PATH_ATTR_NAME), node);
	        		}
	        	}
	
	        	// fill compareFileHashtable
	        	nl = ((Element)compareIndexDoc).getChildNodes();
	        	for (int i=0; i < nl.getLength(); i++)
	        	{
	        		node = nl.item(i);
	        		if ((node.getNodeType() == Node.ELEMENT_NODE) && (FILE_NODE_NAME.equals(node.getNodeName())))
	        		{
	        			compareFileHashtable.put(((Element)node).getAttribute(PATH_ATTR_NAME), node);
	        		}
	        	}
	
	        	// Files are collected into tables before any removal, so deleting DOM children
	        	// does not disturb the child-list walks above.
	        	Element currentFile = null;
	        	Element compareFile = null;
	        	keys = currentFileHashtable.keys();
	        	while(keys.hasMoreElements())
	        	{
	        		String key = (String)keys.nextElement();
	        		if (compareFileHashtable.containsKey(key))
	        		{   	
	        			currentFile = (Element)currentFileHashtable.remove(key);
	        			compareFile = (Element)compareFileHashtable.remove(key);
	
	        			// Worked case: both sides list file path x; with ids 7 and 7 both elements
	        			// are removed, with ids 7 and 9 only the compare-side element is removed
	        			// and the current one stays.
	        			if (currentFile.getAttribute(IDENTIFIER_ATTR_NAME).equals(compareFile.getAttribute(IDENTIFIER_ATTR_NAME)))
	        			{
	        				// remove common file information
	        				currentFile.getParentNode().removeChild(currentFile);
	        			}
	
	        			// remove any common file information
	        			compareFile.getParentNode().removeChild(compareFile);
	        		}
	        	}
	        }
        }  
    }
}
