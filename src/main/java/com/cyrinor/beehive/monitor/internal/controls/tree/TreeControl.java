package com.cyrinor.beehive.monitor.internal.controls.tree;

import com.cyrinor.beehive.core.capi.util.UUIDMgr;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Headless tree control
 *
 */
public class TreeControl implements Serializable
{
	/**
	 * Fixed for the life of this control; it does not change on expand or collapse.
	 */
	private String id;

	TreeControlElement rootElement;



	/**
		Creates a new tree control for the given root model object.
	*/
	public TreeControl(Object rootObject)
	{
		// The root element has level 0 and no parent. It starts collapsed, so nothing below it is
		// listed until expandRoot() is called.
		rootElement = new TreeControlElement(rootObject, null);
		id = UUIDMgr.getInstance().createUUIDString();
	}



	/**
		Returns an unique identifier that identifies this control instance.
		The identifier always remains the same for this control instance and never changes.
	*/
	public String getID()
	{
		return id;
	}



	/**
		Returns the control element that has the given ID.
	*/
	public TreeControlElement getElement(String treeControlElementID)
	{
		// The search builds the child lists of every node it visits. A missing ID therefore builds
		// the whole tree through reflection.
		return rootElement.getSubElementByID(treeControlElementID);
	}



	/**
		Expands the root tree element.
	*/
	public void expandRoot()
	{
		rootElement.expand();
	}



	/**
		Expands the control element with the given ID.
	*/
	public void expand(String treeControlElementID)
	{
		TreeControlElement element = getElement(treeControlElementID);
		// An unknown ID is ignored without error.
		if ( element != null ) element.expand();
	}



	/**
		Collapses the control element with the given ID.
	*/
	public void collapse(String treeControlElementID)
	{
		TreeControlElement element = getElement(treeControlElementID);
		if ( element != null ) element.collapse();
	}



	/**
		Returns the number of the maximum expansion level. If the root element is
		collapsed, the level is zero.
	*/
	public int getMaxExpansionLevel()
	{
		return rootElement.getMaxExpansionLevel();
	}



	/**
		Returns an iterator over the expanded control elements of the tree.
		The iterator starts with the root element and contains only expanded
		elements. Therefore, if this method is used to create a visual flat
		representation of the subtree the result iterator contains all the visible
		elements of the subtree in the correct top-to-bottom order.
	*/
	public Iterator createExpandedElementsIterator()
	{
		return rootElement.getExpandedElementsList().iterator();
	}

}
