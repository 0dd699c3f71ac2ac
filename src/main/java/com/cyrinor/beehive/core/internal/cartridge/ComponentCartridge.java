package com.cyrinor.beehive.core.internal.cartridge;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.dbinit.capi.DBInit;

import java.util.List;

import org.apache.commons.collections.ListUtils;

/**
 * Implementation of the cartridge interface for handling the startup lifecycle of the components.
 * <P>
 * The aim of this implementation is that only one library needs to be set as mandatory for a cartridge
 * without adding references to too many libraries. All methods are empty and can be overwritten by
 * subclasses depending on the which technology the component introduces.
 *
 */
public class ComponentCartridge extends Cartridge
{
	/**
	 * default constructor
	 */
	public ComponentCartridge()
	{
		// Nothing is set up here. Subclasses override only the hooks that their component
		// technology needs.
		super();
	}
	
    /**
     * Called during initialization sequence.
     * The default implementation is empty.
     */
	public void onInitHook()
    {
    	// nothing to do here
    }
    
    /* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#onStartupHook()
	 */
    @Override
	public void onStartupHook()
    {
    	// nothing to do here
    }

    /* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#onReadyHook()
	 */
    @Override
	public void onReadyHook()
    {
    	// nothing to do here
    }

    /**
	 * initialises the class of a dynamic attribute
	 */
	@Override
	public void initDynamicAttributeClasses()
	{
		
	}
	
	/**
	 * Initialize the dbinit for this cartridge
	 * 
	 * @param dbInit the generic DBInit
	 */
	@Override
	public boolean onDBInit(DBInit dbInit)
	{
		// nothing to do here
		return true;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#getORMClasses()
	 */
	@Override
	public List<String> getORMClasses() 
	{
		// Returns the shared immutable empty list from Commons Collections, so callers must not
		// add to it. A subclass with ORM classes has to override this method.
		return ListUtils.EMPTY_LIST;
	}    
}
