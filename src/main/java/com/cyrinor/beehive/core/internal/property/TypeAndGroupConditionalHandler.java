package com.cyrinor.beehive.core.internal.property;

import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

import java.util.HashSet;
import java.util.Set;

/**
 * The base class providing services for providers that manage handlers or strategies depending
 * on the owner type and the property group.
 */
public class TypeAndGroupConditionalHandler<H>
{

	/**
	 * The handler for this strategy.
	 */
	private H handler;
	
	
	/**
	 * Contains the possible types of owner for the strategy.
	 */
	private HashSet<Class<?>> ownerTypes;
	
	
	/**
	 * Contains possible group that the handler is applied for.
	 */
	private HashSet<String> propertyGroups;


	/**
	 * Constructor.
	 */
	public TypeAndGroupConditionalHandler() {
	    // Empty sets mean no restriction: with nothing added, every owner type and every group
	    // matches.
	    ownerTypes = new HashSet<Class<?>>();
	    propertyGroups = new HashSet<String>();
	}
	
	
	/**
     * Returns the handler according to the owner type and property group. The handler is retrieved if it is 
     * applied for the given owner and group.
	 * 
	 * @param _owner
	 *            the owner of the property
	 * @param _group
	 *            the property group of the property
	 * @return the determined handler or <code>null</code>
	 */
	protected H getHandler(Object _owner, PropertyGroupDescriptor _group) {
		// Both conditions must hold. A null owner always throws NullPointerException, and a null
		// group throws only when groups were configured.
		return ( isSupportedOwnerType( _owner.getClass() ) &&
				isSupportedGroup( _group ) ) ? 	handler : null;
	}

	/**
	 * Returns true if the group is a supported property group.
	 * 
	 * @param _group
	 *            a property group.
	 * @return true if the group is supported.
	 */
	private boolean isSupportedGroup(PropertyGroupDescriptor _group){
		// Groups match by exact string equality with the descriptor's ID.
		return ( propertyGroups.isEmpty() || propertyGroups.contains( _group.getID() ) );
	}

	/**
	 * Returns true if the owner class is a supported type.
	 * 
	 * @param _ownerStrategyClass
	 *            a class type
	 * @return true is the type is supported.
	 */
	private boolean isSupportedOwnerType(Class<? extends Object> _ownerStrategyClass) {
		if ( ownerTypes.isEmpty() ) {
			return true;
		}
		else {
			for ( Class<?> type : ownerTypes ) {
				// Matching is by assignability, so registering a supertype or interface covers all
				// its subtypes, e.g. registering Object matches every owner.
				if ( type.isAssignableFrom( _ownerStrategyClass ) ) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Add a new owner type to the supported types of the strategy. 
	 * 
     * @param ownerStrategyClassName the given owner type.
	 */
	public void addOwnerType(String ownerStrategyClassName) {
		try {
		    // A misspelled class name fails at configuration time as a RuntimeException wrapping
		    // ClassNotFoundException, not at lookup.
		    ownerTypes.add( Class.forName( ownerStrategyClassName ) );
		}
		catch ( ClassNotFoundException e ) {
			throw new RuntimeException( e );
		}
	}


	/**
	 * Add a new supported property group.
	 * 
	 * @param propertyGroupName the given property group name.
	 */
	public void addPropertyGroup(String propertyGroupName) {
	    propertyGroups.add( propertyGroupName );
	}


	/**
	 * Set the handler for this strategy.
	 * 
	 * @param _handler
	 *            the handler to set
	 */
	public void setHandler(H _handler) {
		handler = _handler;
	}

	/**
	 * Getter for the handler.
	 * 
	 * @return the handler
	 */
	public H getHandler() {
		return handler;
	}

	/**
	 * Returns the owner types of this strategy.
	 * @return the ownerTypes
	 */
	public Set<Class<?>> getOwnerTypes() {
		// This returns the live set, so changes made through it alter matching.
		return ownerTypes;
	}


	/**
	 * Getter for the property groups.
	 * 
	 * @return the propertyGroups
	 */
	public Set<String> getPropertyGroups() {
		return propertyGroups;
	}

}
