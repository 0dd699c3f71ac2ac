package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

/**

 * Base DPipelineNode class.
 */
public class DPipelineNode extends DNode implements Serializable
{
    /**
     * Kept fixed so serialized forms stay compatible; changing it breaks reading older instances.
     */
    private static final long serialVersionUID = 1L;


	/*
	 * name of the node.
	 *
	 * @element name
	 */
	private String name;


	/*
	 * unique identifier of the pipeline node
	 *
	 * @element pipelineNodeName
	 */
	private String pipelineNodeName;


	/*
	 * identifier of the pipeline node set to which this node belongs to.
	 *
	 * @element pipelineNodeSetIdentifier
	 */
	private String pipelineNodeSetIdentifier;

	/*
	 * the list of configuration parameters.
	 *
	 * @element configurationParameters
	 */
	public Vector configurationParameters = new Vector(1);


	/*
	 * the list of input connectors.
	 *
	 * @element inputConnectors
	 */
	public Vector inputConnectors = new Vector(1);

	/*
	 * the list of output connectors.
	 *
	 * @element outputConnectors
	 */
	public Vector outputConnectors = new Vector(1);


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
	 * @element pipelineNodeName
	 * @setter
	 */
	public void setPipelineNodeName( String value )
	{
		pipelineNodeName = value;
	}


	/*
	 * @element pipelineNodeName
	 * @getter
	 */
	public String getPipelineNodeName()
	{
		return pipelineNodeName;
	}


	/*
	 * @element pipelineNodeSetIdentifier
	 * @setter
	 */
	public void setPipelineNodeSetIdentifier( String value )
	{
		pipelineNodeSetIdentifier = value;
	}


	/*
	 * @element pipelineNodeSetIdentifier
	 * @getter
	 */
	public String getPipelineNodeSetIdentifier()
	{
		return pipelineNodeSetIdentifier;
	}


	/*
	 * @element configurationParameters
	 * @setter
	 */
	public void addToConfigurationParameters( DPipelineNodeConfigurationParameter value )
	{
		// The list fields are public and may be set to null from outside, so every accessor checks
		// for null and recreates the list on add.
		if ( configurationParameters == null )
		{
			configurationParameters = new Vector(2);
		}
		// Duplicates are allowed; the same parameter added twice appears twice.
		configurationParameters.addElement( value );
	}


	/*
	 * @element configurationParameters
	 * @setter
	 */
	public void removeFromConfigurationParameters( DPipelineNodeConfigurationParameter value )
	{
		if ( configurationParameters != null )
		{
			// Removes only the first equal element; absent values and a null list are ignored.
			configurationParameters.removeElement( value );
		}
	}


	/*
	 * @element configurationParameters
	 *
	 * Returns the elements of <code>configurationParameters</code> as an
	 * <code>Enumeration</code> object.
	 *
	 * @return An <code>Enumeration</code> object that provides access to the elements in
	 * <code>configurationParameters</code>. This method never returns <code>null</code>. If the array is empty,
	 * an empty <code>Enumeration</code> is returned.
	 * @getter
	 */
	public Enumeration getConfigurationParameters()
	{
		if ( configurationParameters == null )
		{
			return Iterators.createEmptyEnumeration();
		}
		// The enumeration reads the live vector, not a snapshot.
		return configurationParameters.elements();
	}


	/*
	 * @element configurationParameters
	 *
	 * Returns the the length of the <code>configurationParameters</code> array.
	 *
	 * @return the length of <code>configurationParameters</code>.
	 * @getter
	 */
	public int getConfigurationParametersCount()
	{
		if ( configurationParameters == null )
		{
			// A null list counts as empty, matching the empty enumeration above.
			return 0;
		}
		return configurationParameters.size();
	}


	/*
	 * @element inputConnectors
	 * @setter
	 */
	public void addToInputConnectors( DPipelineNodeConnector value )
	{
		if ( inputConnectors == null )
		{
			inputConnectors = new Vector(2);
		}
		inputConnectors.addElement( value );
	}


	/*
	 * @element inputConnectors
	 * @setter
	 */
	public void removeFromInputConnectors( DPipelineNodeConnector value )
	{
		if ( inputConnectors != null )
		{
			inputConnectors.removeElement( value );
		}
	}


	/*
	 * @element inputConnectors
	 *
	 * Returns the elements of <code>inputConnectors</code> as an
	 * <code>Enumeration</code> object.
	 *
	 * @return An <code>Enumeration</code> object that provides access to the elements in
	 * <code>inputConnectors</code>. This method never returns <code>null</code>. If the array is empty,
	 * an empty <code>Enumeration</code> is returned.
	 * @getter
	 */
	public Enumeration getInputConnectors()
	{
		if ( inputConnectors == null )
		{
			// Never returns null, so callers can iterate without a check.
			return Iterators.createEmptyEnumeration();
		}
		return inputConnectors.elements();
	}


	/*
	 * @element inputConnectors
	 *
	 * Returns the the length of the <code>inputConnectors</code> array.
	 *
	 * @return the length of <code>inputConnectors</code>.
	 * @getter
	 */
	public int getInputConnectorsCount()
	{
		if ( inputConnectors == null )
		{
			return 0;
		}
		return inputConnectors.size();
	}


	/*
	 * @element outputConnectors
	 * @setter
	 */
	public void addToOutputConnectors( DPipelineNodeConnector value )
	{
		if ( outputConnectors == null )
		{
			outputConnectors = new Vector(2);
		}
		outputConnectors.addElement( value );
	}


	/*
	 * @element outputConnectors
	 * @setter
	 */
	public void removeFromOutputConnectors( DPipelineNodeConnector value )
	{
		if ( outputConnectors != null )
		{
			outputConnectors.removeElement( value );
		}
	}


	/*
	 * @element outputConnectors
	 *
	 * Returns the elements of <code>outputConnectors</code> as an
	 * <code>Enumeration</code> object.
	 *
	 * @return An <code>Enumeration</code> object that provides access to the elements in
	 * <code>outputConnectors</code>. This method never returns <code>null</code>. If the array is empty,
	 * an empty <code>Enumeration</code> is returned.
	 * @getter
	 */
	public Enumeration getOutputConnectors()
	{
		if ( outputConnectors == null )
		{
			return Iterators.createEmptyEnumeration();
		}
		return outputConnectors.elements();
	}


	/*
	 * @element outputConnectors
	 *
	 * Returns the the length of the <code>outputConnectors</code> array.
	 *
	 * @return the length of <code>outputConnectors</code>.
	 * @getter
	 */
	public int getOutputConnectorsCount()
	{
		if ( outputConnectors == null )
		{
			return 0;
		}
		return outputConnectors.size();
	}
    
	@SuppressWarnings("unchecked")
    public DPipelineNodeConnector getOuputConnector(String name){
        // Returns null both when the list is null and when no connector matches; callers cannot
        // tell the two apart.
        if (this.outputConnectors == null){
            return null;
        }
        return getConnector(name, this.outputConnectors);
    }
    
    @SuppressWarnings("unchecked")
    public DPipelineNodeConnector getInputConnector(String name){
        if (this.inputConnectors == null){
            return null;
        }
        return getConnector(name, this.inputConnectors);
    }

    /**
     * Linear scan with an exact, case-sensitive match; if names repeat, the first connector with
     * the name wins.
     */
    private DPipelineNodeConnector getConnector(String name, Collection<?> connectors){
        for (Object element:connectors){
            // Every element must be a DPipelineNodeConnector, since the public raw vectors accept
            // any object.
            DPipelineNodeConnector connector = (DPipelineNodeConnector) element;
            // Each stored connector needs a non-null name; a null name argument simply matches
            // nothing.
            if (connector.getName().equals(name)){
                return connector;
            }
        }
        return null;
    }

}
