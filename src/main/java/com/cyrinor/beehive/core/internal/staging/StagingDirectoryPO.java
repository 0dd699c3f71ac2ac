package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.staging.StagingDirectory;
import com.cyrinor.beehive.core.capi.staging.StagingEntityPreparer;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * default implementation of {@link StagingDirectory}
 */
public class StagingDirectoryPO extends StagingEntityPO implements StagingDirectory {

	/**
	 * Shared by all instances and assigned by the StagingDirectoryPOFactory constructor; it is
	 * null until that factory exists.
	 */
	public static AttributeDescription pathAttribute = null;
    
    public StagingDirectoryPO(ORMObjectFactory factory, StagingDirectoryPOKey key) {
        super(factory, key);
    }

    /**
     * Returns the name of the factory that creates instances of this class.
     */    
    @Override 
	public String getFactoryName() {
        return getClass().getName();
    }

    @Override
    public void load() {
        refresh(); 
    }

    @Override
    public void onChange() {
        super.onChange();
    }

    /**
     * Returns the value of the attribute 'path'.
     * @return the value of the attribute 'path'. Never returns <code>null</code>.
     */
    @Override
    public String getPath() {
        String value = (String)getAttributeValue( pathAttribute );
        // An unset path is returned as an empty string, never null.
        return ( value != null ) ? value : "";
    }

    /**
     * Sets the value of the attribute 'path'.
     */
    @Override
    public void setPath( String aValue ) {
        // onChange() runs only when setAttributeValue reports true.
        if( setAttributeValue( pathAttribute, aValue ) ) {
            onChange();
        }
    }

	@Override
	public boolean isPrepared() {
		// Directories need no preparation step, so no preparer is provided.
		return true;
	}

	@Override
	public StagingEntityPreparer getEntityPreparer() {
		return null;
	}

	@Override
	public void setStagingGroup(StagingGroup group) {
		super.setAndCheckStagingGroup(group);
		
	}
}
