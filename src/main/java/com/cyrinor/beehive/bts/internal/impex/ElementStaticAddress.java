package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.internal.orderprocess.StaticAddressPO;

/**
 * <p><em>Warning: This class is used internally for the impex mechanism and
 * is only public due to impex constraints.
 * DO NOT USE THIS CLASS OR IT'S METHODS!</em></p>
 * Corresponds the StaticAddress element in the impex address document.
 *
 */
public class ElementStaticAddress extends ElementAddress implements DTDStaticAddress
{
    /**
     * Class name for StaticAddressPO element
     */
   private static final String className = StaticAddressPO.class.getName();

    /**
     * Store the Default as a member variable. Will be needed to read the corresponding attribute.
     */
   private Boolean isDefault = null;

    /**
     * Store the ShipTo as a member variable. Will be needed to read the corresponding attribute.
     */
   private Boolean isShipTo = null;

    /**
     * Store the ShipFrom as a member variable. Will be needed to read the corresponding attribute.
     */
   private Boolean isShipFrom = null;

    /**
     * Store the isInvoiceTo as a member variable. Will be needed to read the corresponding attribute.
     */
   private Boolean isInvoiceTo = null;
   /**
     * This attribute stores the id to which address the line item container belongs.
     * The address object is not stored in the embedding list. This is a special case
     * for loading object from Address.xml only
     */
    private String lineItemCtnrID = null;

    /**
	 * Default constructor
	 */
    public ElementStaticAddress()
    {
       super();
    }

    /**
     * Resets the four flags and the container ID to null, the same as in a new instance.
     */
    @Override
    public void clear()
    {
       super.clear();
       this.isDefault = null;
       this.isShipTo = null;
       this.isShipFrom = null;
       this.isInvoiceTo = null;
       this.lineItemCtnrID = null;
    }

    /**
     Set method for the Default attribute.
     */
	public void setDefault(String isDefault)
    {
        // Only the exact string "1" yields TRUE. "true", "0", "" and null all yield FALSE.
        if ("1".equals(isDefault))
        {
            this.isDefault = Boolean.TRUE;
        }
        else
        {
            this.isDefault = Boolean.FALSE;
        }

    }

    /**
     Set method for the Default attribute.
     */
	public void setDefault(boolean isDefault)
    {
        this.isDefault = (isDefault ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     Return value of the Default attribute.
     */
	public Boolean getDefault()
    {
        // null until a setter runs, and again after clear(). Unboxing it then throws a
        // NullPointerException.
        return this.isDefault;
    }


    /**
     Set method for the ShipTo attribute.
     */
	public void setShipTo(String isShipTo)
    {
        // Same rule as setDefault(String): only "1" means TRUE.
        if ("1".equals(isShipTo))
        {
            this.isShipTo = Boolean.TRUE;
        }
        else
        {
            this.isShipTo = Boolean.FALSE;
        }

    }

    /**
     Set method for the ShipTo attribute.
     */
	public void setShipTo(boolean isShipTo)
    {
        this.isShipTo = (isShipTo ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     Return value of the ShipTo attribute.
     */
	public Boolean getShipTo()
    {
        return this.isShipTo;
    }


    /**
     Set method for the ShipFrom attribute.
     */
	public void setShipFrom(String isShipFrom)
    {
        // Same rule as setDefault(String): only "1" means TRUE.
        if ("1".equals(isShipFrom))
        {
            this.isShipFrom = Boolean.TRUE;
        }
        else
        {
            this.isShipFrom = Boolean.FALSE;
        }

    }

    /**
     Set method for the ShipFrom attribute.
     */
	public void setShipFrom(boolean isShipFrom)
    {
        this.isShipFrom = (isShipFrom ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     Return value of the ShipFrom attribute.
     */
	public Boolean getShipFrom()
    {
        return this.isShipFrom;
    }


    /**
     Set method for the InvoiceTo attribute.
     */
	public void setInvoiceTo(String isInvoiceTo)
    {
        // Same rule as setDefault(String): only "1" means TRUE.
        if ("1".equals(isInvoiceTo))
        {
            this.isInvoiceTo = Boolean.TRUE;
        }
        else
        {
            this.isInvoiceTo = Boolean.FALSE;
        }

    }

    /**
     Set method for the InvoiceTo attribute.
     */
	public void setInvoiceTo(boolean isInvoiceTo)
    {
        this.isInvoiceTo = (isInvoiceTo ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     Return value of the InvoiceTo attribute.
     */
	public Boolean getInvoiceTo()
    {
        return this.isInvoiceTo;
    }


   /**
    * Returns the name of StaticAddressPO, not the name of this element class.
    */
   public String getClassName()
    {
        return className;
    }
  /**
     * This attribute stores the id to which address the line item container belongs.
     * The address object is not stored in the embedding list. This is a special case
     * for loading object from Address.xml only
     */
  public String getLineItemCtnrID()
  {
      return lineItemCtnrID;
  }

  /**
     * This attribute stores the id to which address the line item container belongs.
     * The address object is not stored in the embedding list. This is a special case
     * for loading object from Address.xml only
     */
  public void setLineItemCtnrID(String lineItemCtnrID)
  {
      // Stored as given, without any check.
      this.lineItemCtnrID = lineItemCtnrID;
  }

}
