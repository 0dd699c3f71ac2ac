package com.cyrinor.beehive.bts.capi.orderprocess.fulfillment;

import java.io.Serializable;

/**
 * This class defines the unique identifier (referencing a fulfillment order)
 * as needed for persistence calls.
 *
 */
public class OrderRef implements Serializable
{
    /**
     * A reference counts as complete only when all three parts are non-null. toString, hashCode
     * and equals each check this.
     */
    private String documentNo;
    private String orderTypeName;
    private String domainName;

    /**
     * constructor.
     *
     * @param documentNo the document number of the order
     * @param orderTypeName the order type of the order
     * @param domainName the domain of the order
     */
    public OrderRef( String documentNo, String orderTypeName, String domainName )
    {
        this.documentNo = documentNo;
        this.orderTypeName = orderTypeName;
        this.domainName = domainName;
    }

    /**
     * Creates an OrderRef object from its text representation.
     *
     * @param string DocNo + "@" + OrderTypeName + "@" + DomainName
     * @return OrderRef object for this reference
     * @throws IllegalOrderRefFormatException in case of illegal order reference format
     * @see IllegalOrderRefFormatException
     */
    public static OrderRef fromString(String string)
        throws IllegalOrderRefFormatException
    {
        int pos = 0;
        // Null input throws NullPointerException here, not IllegalOrderRefFormatException. Every
        // part must be non-empty: "0001@SellerOrder@Shop" gives ("0001", "SellerOrder", "Shop"),
        // while "@SellerOrder@Shop", "0001@@Shop" and "0001@SellerOrder@" are all rejected.
        int index = string.indexOf('@');

        if (index > 0)
        {
            String documentNo = string.substring( pos, index );
            pos = index + 1;
            index = string.indexOf('@',pos);

            if (index > pos)
            {
                String orderTypeName = string.substring(pos, index);
                pos = index + 1;
                int end = string.length();

                if (end > pos)
                {
                    // The domain takes the rest of the string, so it may contain '@': "1@T@a@b"
                    // gives domain "a@b". The document number and type cannot, so toString output
                    // parses back to the same parts only when those two are free of '@'.
                    String domainName = string.substring(pos);

                    return new OrderRef(documentNo,
                                        orderTypeName,
                                        domainName);
                }
            }
        }

        throw new IllegalOrderRefFormatException("OrderRef format unreadable, '" +
                                                 string +
                                                 "' does not match expected format 'DocumentNo@OrderTypeName@OrderDomainName':",
                                                 string);
    }

    /**
     * converts this object to its String representation.
     *
     * @return a string representation in the format docNo@ordertype@domainName
     */
    @Override
    public String toString()
    {
        if ( documentNo != null &&
             domainName != null &&
             orderTypeName != null )
        {
            return new StringBuffer(documentNo.length() +
                                    domainName.length() +
                                    orderTypeName.length())
                .append(documentNo)
                .append('@')
                .append(orderTypeName)
                .append('@')
                .append(domainName)
                .toString();
        }
        else
        {
            // An incomplete reference prints as an empty string, and fromString rejects that.
            return "";
        }
    }

    /**
     * Returns the Objects's hash code
     *
     * @return The Objects's hash code
     * @see java.lang.Object
     */
    @Override
    public int hashCode() {
        // The sum does not depend on which part holds which text, so refs with swapped values get
        // the same hash, but equals still tells them apart. Incomplete refs fall back to identity
        // hashing; equals returns false for them in every case.
        if (documentNo != null && orderTypeName != null && domainName != null)
            return documentNo.hashCode()
                 + orderTypeName.hashCode()
                 + domainName.hashCode();
        else
            return super.hashCode();
    }

    /**
     * returns the order documents number
     * @return the order documents number
     */
    public String getDocumentNo()
    { return documentNo; }

    /**
     * returns the order types name
     * @return the order types name
     */
    public String getOrderTypeName()
    { return orderTypeName; }

    /**
     * returns the domains name
     * @return the domains name
     */
    public String getDomainName()
    { return domainName; }

    /**
     * Tests the equality of this object to another OrderRef object.
     *
     * @param anObject the value to test for equality
     * @return true if document number, domain name and order type name are set and equal.
     * @see java.lang.Object
     */
    @Override
    public boolean equals(Object anObject)
    {
        if (anObject instanceof OrderRef &&
            anObject != null)
        {
            OrderRef that = (OrderRef)anObject;
            if ( documentNo != null &&
                 domainName != null &&
                 orderTypeName != null )
            {
                // Parts of that may be null. Calling equals with null on a set part returns false.
                return  documentNo.equals(that.documentNo) &&
                        domainName.equals(that.domainName) &&
                        orderTypeName.equals(that.orderTypeName);
            }
            else
            {
                return false;
            }
        }

        return false;
    }

}
