package com.cyrinor.beehive.monitor.internal.controls.tree;

import com.cyrinor.beehive.core.capi.util.UUIDMgr;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Headless tree element
  */
public class TreeControlElement implements Serializable
{
	private String id;

	private int level;

	private boolean isExpanded;

	private Object modelObject;

	private Method getChildsMethod = null;

	private TreeControlElement parentElement;

	private ArrayList childElements;



	/**
	 * The level is fixed here from the parent, for example 0 for the root and 2 for a grandchild.
	 * The element starts collapsed.
	 */
	public TreeControlElement(Object modelObject, TreeControlElement parentElement)
	{
		this.modelObject = modelObject;
		this.parentElement = parentElement;
		if ( parentElement == null )
			level = 0;
		else
			level = parentElement.getLevel() + 1;
		id = UUIDMgr.getInstance().createUUIDString();
	}



	/**
		Returns an unique identifier that identifies the control element and remains
		always the same for this control.
	*/
	public String getID()
	{
		return id;
	}



	/**
		Returns the level of this control element. The root element has level 0.
	*/
	public int getLevel()
	{
		return level;
	}



	/**
		Returns an iterator, that iterates over the integer level indices 0,1,...getLevel()-1.
	*/
	public Iterator createLevelSpacesIterator()
	{
		// For level 2 this yields 0 and 1, and for the root it yields nothing.
		ArrayList levels = new ArrayList(level);
		for ( int i=0; i<level; i++ )
		{
			levels.add( new Integer(i) );
		}
		return levels.iterator();
	}



	/**
		Returns the tree control element, that is this control element or one of it's
		child elements and has the given id. Return null, if there is no element with the given id.
	*/
	public TreeControlElement getSubElementByID(String treeControlElementID)
	{
		// Searches depth first in sorted child order and returns the first match.
		if ( getID().equals(treeControlElementID) )
			return this;
		else
		{
			Iterator subElements = getChildsList().iterator();
			while ( subElements.hasNext() )
			{
				TreeControlElement subElement = (TreeControlElement) subElements.next();
				TreeControlElement result = subElement.getSubElementByID(treeControlElementID);
				if ( result != null ) return result;
			}
			return null;
		}
	}



	/**
		Returns the actual model object behind this tree control element.
	*/
	public Object getModelObject()
	{
		return modelObject;
	}


	
	/**
		Returns if this control element is expanded.
	*/
	public boolean isExpanded()
	{
		return isExpanded;
	}



	/**
		Returns if this control element is the root element of the control.
	*/
	public boolean isRootElement()
	{
		if ( getParent() == null )
			return true;
		else
			return false;
	}



	/**
		Expands the control element.
	*/
	public void expand()
	{
		isExpanded = true;
	}


	
	/**
		Collapses the control element.
	*/
	public void collapse()
	{
		isExpanded = false;
	}



	/**
		Returns the parent control of this control element. Returns null for root elements.
	*/
	public TreeControlElement getParent()
	{
		return parentElement;
	}



	/**
		Returns an iterator over all child control elements of this control element.
	*/
	public Iterator createChildsIterator()
	{
		return getChildsList().iterator();
	}



	/**
		Returns a list of all child control elements of this control element.
	*/
	public List getChildsList()
	{
		// Children are built once and then cached, so later changes in the model object do not
		// show up. The cache also keeps child IDs stable between calls.
		if ( childElements != null ) return childElements;

		if ( getChildsMethod == null )
		{
			// we try to determine the method that returns the child objects.
			Method methods[] = modelObject.getClass().getMethods();
			// Takes the first public method named createSub...Iterator. Class.getMethods returns
			// methods in no fixed order, so if a class has several such methods, any one of them
			// may be chosen.
			for ( int i=0; i<methods.length; i++ )
			{
				String methodName = methods[i].getName();
				if ( methodName.startsWith("createSub") && methodName.endsWith("Iterator") )
				{
					getChildsMethod = methods[i];
					break;
				}
			}

			// Every model class in the tree needs this method, leaves included, because any ID
			// lookup or expansion asks for the children.
			if ( getChildsMethod == null )
				throw new RuntimeException ("Class "+modelObject.getClass().getName()
												+" does not have a createSub...Iterator() method!");
		}

		Iterator result = null;
		try
		{
			result = (Iterator) getChildsMethod.invoke(modelObject, (Object[]) null);
		}
		catch ( Exception e )
		{
			throw new RuntimeException ("Could not invoke method "
												+getChildsMethod.getName(),e);
		}

		childElements = new ArrayList();
		while ( result.hasNext() )
		{
			Object childObject = result.next();
			childElements.add( new TreeControlElement(childObject, this) );
		}

		// Sorts children by their model's getName(). If getName() is missing, throws, or returns
		// null, the pair compares as equal. Collections.sort is stable, so those elements keep the
		// order of the model's iterator.
		Collections.sort(childElements, new Comparator ()
		{
			@Override
			public int compare(Object o1, Object o2)
			{
				try
				{
					Object mo1 = ((TreeControlElement)o1).getModelObject();
					Object mo2 = ((TreeControlElement)o2).getModelObject();

					Method method1 = mo1.getClass().getMethod("getName", (Class[]) null);
					Method method2 = mo2.getClass().getMethod("getName", (Class[]) null);
					if ( method1  == null || method2  == null ) return 0;

					String name1 = (String) method1.invoke(mo1, (Object[]) null);
					String name2 = (String) method2.invoke(mo2, (Object[]) null);
					return name1.compareTo( name2 );
				}
				catch ( Exception e )
				{
					e.printStackTrace();
					return 0;
				}
			}
		});
		
		return childElements;	
	}



	/**
		Returns a list over all expanded sub control elements of this control element and this element itself.
		The iterator starts with this control element (the root). The control elements have the correct
		top to bottom order. If this element is collapsed, the resulting iterator contains only this element
		(the root element of the subtree) itself as collapsed elements are omitted.
	*/
	public List getExpandedElementsList()
	{
		// Pre-order listing. If the root and B are expanded and root has children A and B, with C
		// under B, the result is root, A, B, C. A collapsed element is still listed, but its
		// children are not.
		ArrayList result = new ArrayList();
		result.add(this);

		if ( isExpanded() )
		{
			Iterator childs = getChildsList().iterator();
			while ( childs.hasNext() )
			{
				TreeControlElement child = (TreeControlElement) childs.next();
				result.addAll( child.getExpandedElementsList() );
			}
		}
		return result;
	}



	/**
		Returns the number of the maximum expansion level between this element and and all their (recursively) sub-elements.
		If this tree nodes is collapsed, zero is returned.
	*/
	public int getMaxExpansionLevel()
	{
		// A leaf that is expanded returns 1. A root expanded with one expanded child returns 2.
		if ( ! isExpanded ) return 0;

		int maxSubExpansionLevel = 0;
		Iterator childs = getChildsList().iterator();
		while ( childs.hasNext() )
		{
			TreeControlElement child = (TreeControlElement) childs.next();
			// Collapsed children add nothing, so their subtrees are never built here.
			if ( child.isExpanded )
			{
				int subMaxExpansionLevel = child.getMaxExpansionLevel();
				if ( subMaxExpansionLevel > maxSubExpansionLevel )
					maxSubExpansionLevel = subMaxExpansionLevel;	
			}
		}

		return 1 + maxSubExpansionLevel;
	}

}
