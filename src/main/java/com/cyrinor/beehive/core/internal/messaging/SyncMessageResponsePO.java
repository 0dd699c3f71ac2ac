package com.cyrinor.beehive.core.internal.messaging;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Date;

/**
 * Represents the SyncMessageResponse ExtensionPO
 */
@SuppressWarnings("unchecked")
public       class SyncMessageResponsePO extends ORMObject
{

   /* Attribute descriptions */
   
/** 
 * Attribute description field for attribute messageID.
 */   
    public static AttributeDescription messageIDAttribute = null;
    
/** 
 * Attribute description field for attribute serverID.
 */   
    public static AttributeDescription serverIDAttribute = null;
    
/** 
 * Attribute description field for attribute lastModified.
 */   
    public static AttributeDescription lastModifiedAttribute = null;
    
/** 
 * Attribute description field for attribute oca.
 */   
    public static AttributeDescription ocaAttribute = null;
    
   

/** 
 * Public constructor of class SyncMessageResponsePO
 */
public SyncMessageResponsePO(ORMObjectFactory objectFactory, SyncMessageResponsePOKey objectKey)
{
   super(objectFactory, objectKey);
}

/**
 * Returns the factory object name of this object.
 * 
 * @return The factory name of this object.
 */
public String getFactoryName()
{
    // Returns this class's fully qualified name, which matches
    // SyncMessageResponsePOFactory.FACTORY_NAME; renaming or moving either class breaks that
    // match.
    return getClass().getName();
}

 
/** 
 * Updates this object with first value fetch from cache or storage. 
 */
public void load()
{
    refresh();

}



/**
 * Called if any change on this object has been done. That means an client call on an
 * set...() method has changed at least one attribute value.
 */
public void onChange()
{
    // empty in base class
}



/**
 * Getter for property messageID.
 *
 * @return messageID
 */
public String getMessageID()
{
    // A stored null comes back as an empty string. This depends on the descriptions that the
    // factory constructor assigns.
    String pm_return = (String)getAttributeValue(messageIDAttribute);
    return pm_return != null ? pm_return : "";
}

/**
 * Getter for property serverID.
 *
 * @return serverID
 */
public String getServerID()
{
    String pm_return = (String)getAttributeValue(serverIDAttribute);
    return pm_return != null ? pm_return : "";
}

/**
 * Getter for property lastModified.
 *
 * @return lastModified
 */
public Date getLastModified()
{
    // May return null; no default date is substituted.
    return (Date)getAttributeValue(lastModifiedAttribute);
}

/**
 * Setter for property lastModified.
 *
 * @param aValue
 */
  public void setLastModified(Date aValue)
{
    // onChange runs only when setAttributeValue reports that the stored value actually changed.
    if (setAttributeValue(lastModifiedAttribute, aValue)) {
        onChange();
    }
}

/**
 * Getter for optional property lastModified is null ?
 *
 * @return The value of optional property lastModified is null 
 */
public boolean getLastModifiedNull()
{
    return (getAttributeValue(lastModifiedAttribute) == null);
}

/**
 * Setter to remove value from optional property lastModified.
 * 
 * @param dummy      <code>true</code> sets the value to null, <code>false</code> leaves it
 */
  public void setLastModifiedNull(boolean dummy)
{
    if (dummy && setAttributeValue(lastModifiedAttribute, null)) {
        onChange();
    }
}

/**
 * Getter for property oca.
 *
 * @return oca
 */
public int getOca()
{
    // An unset oca reads as 0, and getOcaNull tells the two apart. Nothing in this class writes
    // oca, because setOca and setOcaNull have empty bodies.
    Integer pm_return = (Integer)getAttributeValue(ocaAttribute);
    return pm_return != null ? pm_return.intValue() : 0;
}

/**
 * Setter for property oca; has no effect.
 *
 * @param aValue
 */
  public void setOca(int aValue)
{

  }

/**
 * Getter for optional property oca is null ?
 *
 * @return The value of optional property oca is null 
 */
public boolean getOcaNull()
{
    return (getAttributeValue(ocaAttribute) == null);
}

/**
 * Setter for optional property oca; has no effect.
 * 
 * @param dummy      A unused boolean parameter.
 */
  public void setOcaNull(boolean dummy)
{

  }

}
