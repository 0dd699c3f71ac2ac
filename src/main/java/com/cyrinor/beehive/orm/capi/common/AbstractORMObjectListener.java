package com.cyrinor.beehive.orm.capi.common;

import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Map;

/**
 * The <code>AbstractORMObjectListener</code> an abstract implementation of
 * {@link ORMObjectListener}interface. This implementation does nothing.
 * It can be used if only some methods should be implemented.
 * 
 * @param <T> generic type of the handled {@link ORMObject} 
 */
public abstract class AbstractORMObjectListener<T extends ORMObject> implements ORMObjectListener<T>
{
	@Override
	public void objectCreating(T object)
	{
		// default implementation does nothing
	}

	@Override
	public void objectCreated(T object)
	{
		// default implementation does nothing
	}
    
    @Override
    public void objectChanging(T object, Map<AttributeDescription,Object> previousValues)
    {
        // default implementation does nothing
    }

	@Override
	public void objectChanged(T object, Map<AttributeDescription,Object> previousValues)
	{
		// default implementation does nothing
	}
    
    /**
     * False means callers need not collect previous attribute values for this listener. A subclass
     * that reads previousValues in objectChanging or objectChanged should override this to return
     * true.
     */
    @Override
    public boolean isOldStateNeeded()
    {
        return false;
    }

	@Override
	public void objectDeleting(T object)
	{
		// default implementation does nothing
	}
    
    @Override
    public void objectDeleted(ORMObjectKey objectKey)
    {
        // default implementation does nothing
    }
}
