package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.internal.orderprocess.ServiceLineItemPO;
import com.cyrinor.beehive.core.capi.impex.ElementMoney;

/**
 * <p><em>Warning: This class is used internally for the impex mechanism and
 * is only public due to impex constraints.
 * DO NOT USE THIS CLASS OR IT'S METHODS!</em></p>
 * Corresponds the ServiceLineItem element in the impex order document.
 *
 */
public class ElementServiceLineItem extends ElementLineItem implements DTDServiceLineItem
{
    /**
     * Class name for ServiceLineItemPO element
     */
    private static final String className = ServiceLineItemPO.class.getName();

    /**
     * Store the BasePrice as a member variable. Will be needed to read the corresponding attribute.
     */
    private ElementMoney basePricePC = new ElementMoney();

    /**
     * Store the Name as a member variable. Will be needed to read the corresponding attribute.
     */
    private String name = null;

    /**
     * Store the TaxRate as a member variable. Will be needed to read the corresponding attribute.
     */
    private String taxRate = null;

    /**
     * Store the IsSelected as a member variable. Will be needed to read the corresponding attribute.
     */
    private Boolean isSelected = null;

    /**
     * Store the IsBasePriceFixed as a member variable. Will be needed to read the corresponding attribute.
     */
    private Boolean isBasePriceFixed = null;

    /**
     * Store the BasedOnNetPrice as a member variable. Will be needed to read the corresponding attribute.
     */
    private Boolean isBasedOnNetPrice = null;

    /**
     * Store the TaxClassCode as a member variable. Will be needed to read the corresponding attribute.
     */
    private String taxClassCode = null;

    /**
     * Store the RefName as a member variable. Will be needed to read the corresponding attribute.
     */
    private String refName = null;

    /**
     * Store the RefDomain as a member variable. Will be needed to read the corresponding attribute.
     */
    private String refDomainName = null;
    

    /**
     * Store the RefDomain ID as a member variable. Will be needed to read the RefDomain ID
     */
    private String refDomainID = null;

    /**
	 * Default constructor
	 */
    public ElementServiceLineItem()
    {
       super();
    }

    /**
     * Resets the element for reuse. The base price is cleared in place, and the other fields
     * return to null. Here the flags start as null too, unlike the TRUE/FALSE initial values of
     * ElementProductLineItem.
     */
    @Override
	public void clear()
    {
       super.clear();
       this.basePricePC.clear();

       this.name = null;
       this.taxRate = null;
       this.isSelected = null;
       this.isBasePriceFixed = null;
       this.isBasedOnNetPrice = null;
       this.refName = null;
       this.taxClassCode = null;
       this.refDomainName = null;
       this.refDomainID = null;
    }

    /**
     Set method for the Name attribute.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     Return value of the Name attribute.
     */
    public String getName()
    {
        return this.name;
    }

    /**
     Set method for the TaxRate attribute.
     */
    public void setTaxRate(String taxRate)
    {
        this.taxRate = taxRate;
    }

    /**
     Return value of the TaxRate attribute.
     */
    public String getTaxRate()
    {
        return this.taxRate;
    }

    /**
     Set method for the BasePricePC attribute.
     */
    public void setBasePricePC(String mnemonic, String value)
    {
        // Mnemonic and value go into the same ElementMoney object, so an instance returned earlier
        // by getBasePricePC reflects the change.
        this.basePricePC.setMnemonic(mnemonic);
        this.basePricePC.setValue(value);
    }

    /**
     Return value of the BasePricePC attribute.
     */
    public ElementMoney getBasePricePC()
    {
        return this.basePricePC;
    }

    /**
     Set method for the IsBasePriceFixed attribute.
     */
    public void setBasePriceFixed(String isBasePriceFixed)
    {
        // Only the exact string "1" yields TRUE. "true", "0", "" and null all yield FALSE.
        if ("1".equals(isBasePriceFixed))
        {
            this.isBasePriceFixed = Boolean.TRUE;
        }
        else
        {
            this.isBasePriceFixed = Boolean.FALSE;
        }

    }

    /**
     Set method for the IsBasePriceFixed attribute.
     */
    public void setBasePriceFixed(boolean isBasePriceFixed)
    {
        this.isBasePriceFixed = (isBasePriceFixed ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     Return value of the IsBasePriceFixed attribute.
     */
    public Boolean getBasePriceFixed()
    {
        return this.isBasePriceFixed;
    }

    /**
     Set method for the BasedOnNetPrice attribute.
     */
    public void setBasedOnNetPrice(String isBasedOnNetPrice)
    {
        // Same rule: only "1" means TRUE, and a null argument stores FALSE.
        if ("1".equals(isBasedOnNetPrice))
        {
            this.isBasedOnNetPrice = Boolean.TRUE;
        }
        else
        {
            this.isBasedOnNetPrice = Boolean.FALSE;
        }

    }

    /**
     Set method for the BasedOnNetPrice attribute.
     */
    public void setBasedOnNetPrice(boolean isBasedOnNetPrice)
    {
        this.isBasedOnNetPrice = (isBasedOnNetPrice ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     Return value of the BasedOnNetPrice attribute.
     */
    public Boolean getBasedOnNetPrice()
    {
        return this.isBasedOnNetPrice;
    }

    /**
     Set method for the IsSelected attribute.
     */
    public void setSelected(String isSelected)
    {
        // Only "1" selects the item. Before any setter runs the flag is null; after this setter it
        // is never null.
        if ("1".equals(isSelected))
        {
            this.isSelected = Boolean.TRUE;
        }
        else
        {
            this.isSelected = Boolean.FALSE;
        }
    }

    /**
     Set method for the IsSelected attribute.
     */
    public void setSelected(boolean isSelected)
    {
        this.isSelected = (isSelected ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     Return value of the IsSelected attribute.
     */
    public Boolean getSelected()
    {
        // null until a setter runs, and again after clear(). Unboxing it then throws a
        // NullPointerException.
        return this.isSelected;
    }

    /**
     Set method for the TaxClassCode attribute.
     */
    public void setTaxClassCode(String taxClassID)
    {
        this.taxClassCode = taxClassID;
    }

    /**
     Return value of the TaxClassCode attribute.
     */
    public String getTaxClassCode()
    {
        return this.taxClassCode;
    }

	/**
	 * Returns the name of ServiceLineItemPO, not the name of this element class.
	 */
	public String getClassName()
    {
        return className;
    }

	@Override
	public String toString()
    {
        // Flags that were never set print as "null" rather than false.
        StringBuffer sb = new StringBuffer(1024);

        sb.append(super.toString()).append("\n");
        sb.append("ServiceLineItem/Name: ").append(this.name).append("\n");
        sb.append("ServiceLineItem/TaxRate: ").append(this.taxRate).append("\n");
        // The RefDomain label prints refDomainName.
        sb.append("ServiceLineItem/RefDomain: ").append(this.refDomainName).append("\n");
        sb.append("ServiceLineItem/TaxClassCode: ").append(this.taxClassCode).append("\n");
        sb.append("ServiceLineItem/RefName: ").append(this.refName).append("\n");
        sb.append("ServiceLineItem/BasePricePC: ").append(this.basePricePC.getValue()).append("\n");
        sb.append("ServiceLineItem/IsSelected: "+ ((this.isSelected==null)?"null":this.isSelected.toString())).append("\n");
        sb.append("ServiceLineItem/IsBasePriceFixed: "+ ((this.isBasePriceFixed==null)?"null":this.isBasePriceFixed.toString())).append("\n");
        sb.append("ServiceLineItem/IsBasedOnNetPrice: "+ ((this.isBasedOnNetPrice==null)?"null":this.isBasedOnNetPrice.toString())).append("\n");

        return sb.toString();
    }

    /**
     Accessor method for the RefDomainID attribute.  <br>
     Reference to the PO DomainID / ServiceDefinition or SERIALPRODUCT
     */
    public String getRefDomainID()
    {
        // refDomainID and refDomainName are separate fields, and no setter derives one from the
        // other.
        return this.refDomainID;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.internal.impex.DTDServiceLineItem#getRefDomainName()
     */
    public String getRefDomainName()
    {
        return this.refDomainName;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.internal.impex.DTDServiceLineItem#getRefName()
     */
    public String getRefName()
    {
        return this.refName;
    }

    /**
     Mutator method for the RefDomainID attribute.  <br>
     Reference to the PO DomainID / ServiceDefinition or SERIALPRODUCT
     */
    public void setRefDomainID(String refDomainID)
    {
        this.refDomainID = refDomainID;
    }

	/**
     Mutator method for the RefDomain attribute.
     */
    public void setRefDomainName(String refDomainName)
    {
        this.refDomainName = refDomainName;
    }

	/**
     Mutator method for the RefName attribute.
     */
    public void setRefName(String refName)
    {
        this.refName = refName;
    }
}
