package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**

 * Base DPipelineNodeConfigurationParameter class.
 */
public class DPipelineNodeConfigurationParameter extends DNode implements Serializable
{
    /**
     * Kept fixed so serialized forms stay compatible; changing it breaks reading older instances.
     */
    private static final long serialVersionUID = 1L;


	/*
	 * name of the configuration parameter.
	 *
	 * @element name
	 */
	private String name;


	/*
	 * the values of this configuration parameter.
	 *
	 * @element values
	 */
	public Vector values = new Vector(1);


	/*
	 * @element name
	 * @setter
	 */
	public void setName( String value )
	{
		name = value;
	}


	/*
	 * @element name
	 * @getter
	 */
	public String getName()
	{
		return name;
	}


	/*
	 * @element values
	 * @setter
	 */
	public void addToValues( DConfigurationValue value )
	{
		// The public field may be set to null from outside, so it is recreated on add.
		if ( values == null )
		{
			values = new Vector(2);
		}
		// Values keep insertion order and may repeat.
		values.addElement( value );
	}


	/*
	 * @element values
	 * @setter
	 */
	public void removeFromValues( DConfigurationValue value )
	{
		if ( values != null )
		{
			// Removes only the first equal value; nothing happens if it is absent.
			values.removeElement( value );
		}
	}


	/*
	 * @element values
	 *
	 * Returns the elements of <code>values</code> as an
	 * <code>Enumeration</code> object.
	 *
	 * @return An <code>Enumeration</code> object that provides access to the elements in
	 * <code>values</code>. This method never returns <code>null</code>. If the array is empty,
	 * an empty <code>Enumeration</code> is returned.
	 * @getter
	 */
	public Enumeration getValues()
	{
		if ( values == null )
		{
			return Iterators.createEmptyEnumeration();
		}
		// Live enumeration over the vector, not a snapshot.
		return values.elements();
	}


	/*
	 * @element values
	 *
	 * Returns the the length of the <code>values</code> array.
	 *
	 * @return the length of <code>values</code>.
	 * @getter
	 */
	public int getValuesCount()
	{
		if ( values == null )
		{
			return 0;
		}
		return values.size();
	}

}
