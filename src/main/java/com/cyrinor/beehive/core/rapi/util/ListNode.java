package com.cyrinor.beehive.core.rapi.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class is an element of an object managed as a linked list.
 */
public class ListNode implements Serializable {

    private Object element = null;
    private ListNode next = null;
    private ListNode prev = null;
    private Object key = null;
    
    /**
     * Constructor for ListNode.
     */
    public ListNode() {
	super();
    }
    
    /**
     * Constructor for ListNode.
     * @param anObject the object to set the node's element to.
     */
    public ListNode(Object anObject)
    {
        // Chains to the no-arg constructor, so next, prev and key start as null.
        this();
        element = anObject;
    }
    
    /**
     * Constructor for ListNode.
     * @param anObject the object to set the node's element to.
     * @param aKey the object's key.
     */
    public ListNode(Object anObject, Object aKey)
    {
        this(anObject);
        key = aKey;
    }

    /**
     * Returns the next.
     * @return ListNode
     */
    public ListNode getNext() {
	return next;
    }

    /**
     * Returns the previous.
     * @return ListNode
     */
    public ListNode getPrev() {
	return prev;
    }
    
    /**
     * Sets the next node.
     * @param aNode the new next.
     */
    public void setNext(ListNode aNode)
    {
        // The setters only touch this node. Keeping next and prev of the neighbouring nodes
        // consistent is the caller's job.
        next = aNode;
    }

    /**
     * Sets the previous.
     * @param aNode the new previous.
     */
    public void setPrev(ListNode aNode)
    {
        prev = aNode;
    }
    
    /**
     * Returns the element property.
     * @return Object
     */
    public Object getElement()
    {
        return element;
    }
    
    /**
     * Sets the element property.
     * @param anObject the new element.
     */
    public void setElement(Object anObject)
    {
        element = anObject;
    }

    /**
     * Returns the element's key property.
     * @return Object
     */
    public Object getKey()
    {
        return key;
    }
    
    /**
     * Sets the element's key property.
     * @param anObject
     */
    public void setKey(Object anObject)
    {
        key = anObject;
    }
    
    // only key and element are serialized, the links to the neighbour
    // nodes are not written
    private void writeObject( ObjectOutputStream out ) throws IOException {
       // writeObject and readObject must handle the same fields in the same order, key then
       // element. Change them together.
       out.writeObject( key );
       out.writeObject( element );
    }
    
    // restores key and element, the links stay unset
    private void readObject( ObjectInputStream in ) throws IOException, 
                                                           ClassNotFoundException {   
       // Must match the write order in writeObject: key first, then element.
       key = in.readObject();                                                       
       element = in.readObject();
    } 
    
    /**
     * Returns a String representation of the Node.
     */
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        
        // A null key or element prints as the text null, e.g. key 7 with no element gives
        // "7=null".
        Object safeKey = (key == null)?"null":key;
        Object safeElement = (element == null)?"null":element;

        buff.append(safeKey.toString());
        buff.append('=');
        buff.append(safeElement.toString());
        
        return buff.toString();
    }
}
