package com.cyrinor.beehive.core.internal.pagecache;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

import java.util.Date;

/**
 * Primary key of four fields: invalidation time, domain ID, search word and UUID. Two keys are
 * equal only when all four fields are equal.
 */
public class InvalidatedPageCacheSearchWordPOKey extends ORMObjectKey
{

    private static final long serialVersionUID = 1L;
	/**
	 * Default constructor 
	 */
	public InvalidatedPageCacheSearchWordPOKey()
    {
		super();
    }

    /**
     * 
     * @param invalidationTime
     * @param domainID
     * @param searchWord
     * @param uuid
     */
    public InvalidatedPageCacheSearchWordPOKey(Date invalidationTime, String domainID, String searchWord, String uuid)
    {
        this.invalidationTime = invalidationTime;
        this.domainID = domainID;
        this.searchWord = searchWord;
        this.uuid = uuid;
    }
    
    
//***************************************************

    private Date invalidationTime;

    public Date getInvalidationTime()
    {
        return this.invalidationTime;
    }

    public void setInvalidationTime(Date value)
    {
        this.invalidationTime = value;
    }


//***************************************************

    private String domainID;

    public String getDomainID()
    {
        return this.domainID;
    }

    public void setDomainID(String value)
    {
        this.domainID = value;
    }


//***************************************************

    private String searchWord;

    public String getSearchWord()
    {
        return this.searchWord;
    }

    public void setSearchWord(String value)
    {
        this.searchWord = value;
    }


//***************************************************

    private String uuid;

    public String getUuid()
    {
        return this.uuid;
    }

    public void setUuid(String value)
    {
        this.uuid = value;
    }


//***************************************************



    /**
     * The hash code for various primary key instances may be computed using
     * an own implementation or by simply XOR-ing the hash code over members
     * that are part of the primary key. This should reduce the possibility
     * of 'hash-collisions', that is two different primary key instances
     * which have the same hash key.
     * 
     * @return the hash code for the key
     */
    public int hashCode()
    {
        // All four fields must be set before hashing; a null field, as left by the default
        // constructor, throws NullPointerException here. XOR cancels equal values, so if domainID
        // and searchWord are both "x" they contribute zero together.
        int hash = 0;

    hash ^= this.invalidationTime.hashCode();

    hash ^= this.domainID.hashCode();

    hash ^= this.searchWord.hashCode();

    hash ^= this.uuid.hashCode();


        return hash;
    }


    /**
     * Check this object if it is equal to another object.
     * 
     * @returns true if the other object is equal to this object, false otherwise.
     */
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }

        // The instanceof test already rejects null. Subclasses pass it too, so equality depends
        // only on the four fields.
        if (anObject == null || anObject instanceof InvalidatedPageCacheSearchWordPOKey == false)
        {
            return false;
        }

        InvalidatedPageCacheSearchWordPOKey that = (InvalidatedPageCacheSearchWordPOKey) anObject;


        // Fields are compared with this key's equals. A null field here throws, while a null field
        // only in that makes the keys unequal.
        if (!this.invalidationTime.equals(that.invalidationTime))
            return false;

        if (!this.domainID.equals(that.domainID))
            return false;

        if (!this.searchWord.equals(that.searchWord))
            return false;

        if (!this.uuid.equals(that.uuid))
            return false;


        return true;
    }


    /**
     * Returns a valid string representation of this primary key instance.
     *  This must be human readable, though it need not be in any particular
     *  format and it does not have required be parseable.
     */
    public String toString()
    {
        // Output looks like ClassName[time, domainID, searchWord, uuid]; null fields print as
        // null.
        StringBuilder buf = new StringBuilder(getClass().getName());
        buf.append("[");

        // add primary key fields to output
        
        buf.append(this.invalidationTime);
        buf.append(", ");

        buf.append(this.domainID);
        buf.append(", ");

        buf.append(this.searchWord);
        buf.append(", ");

        buf.append(this.uuid);


        buf.append("]");

        return buf.toString();
    }


}
