package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.impex.ElementMoney;

import java.util.Enumeration;
import java.util.Vector;

/**
 *   Abstract class ElementLineItemCtnr
 *   This class represents a complex XML data type.
 */
public abstract class ElementLineItemCtnr extends ElementBusinessObject
		implements DTDLineItemCtnr
{
	// infos
	protected String creationDate = null;
	/**
	 * Dates are held as unparsed strings, and this class checks no format.
	 */
	protected String requestedDeliveryDate = null;
	// status infos
	protected int status = 0;
	/**
	 * The name is stored independently of the numeric status; setting one never updates the other.
	 */
	private String statusName = null;
	private String documentNo = null;
	// currencies
	private String leadCurrency = null;
	private String purchaseCurrency = null;
	// exchange rates
	private String exchangeRatePTC2LC = null;
	private String exchangeRatePC2LC = null;
	private String exchangeRatePC2PTC = null;
	// domain
	private String domainID = null;

	// addresses
	private ElementAddressReference invoiceToAddress = new ElementAddressReference();
	/**
	 * References are created eagerly, so the getters return a usable object unless a setter has
	 * installed null.
	 */
	private ElementAddressReference shipToAddress = new ElementAddressReference();
	private ElementAddressReference shipFromAddress = new ElementAddressReference();

	// total values
	private ElementMoney grandTotalNetPriceLC = new ElementMoney();
	/**
	 * Money objects are created eagerly so the two-argument setters can fill them in place.
	 */
	private ElementMoney grandTotalNetPricePC = new ElementMoney();
	private ElementMoney grandTotalTaxLC = new ElementMoney();
	private ElementMoney grandTotalTaxPC = new ElementMoney();
	private ElementMoney grandTotalGrossPriceLC = new ElementMoney();
	private ElementMoney grandTotalGrossPricePC = new ElementMoney();
	private ElementMoney grandTotalGrossPricePTC = new ElementMoney();

	// line items
	private Vector staticAddresses = new Vector();
	/**
	 * The add methods append in call order, and the getters and toString() list the elements in
	 * that same order.
	 */
	private Vector productLineItems = new Vector();
	private Vector serviceLineItems = new Vector();
	private Vector bundledProductLineItems = new Vector();
	private Vector lineItemGroups = new Vector();

	private Vector paymentInstrumentInfos = new Vector();

	// buyer
	private String buyerNo = null;
	/**
	 * Boolean rather than boolean, so that null ("not set") can be told apart from FALSE.
	 */
	private Boolean anonymous = null;

	// sessionid
	private String sessionid = null;

	//reference document number
	private String refDocumentNo = null;

	// infos
	private int shippingStatus;
	/**
	 * These int fields start at 0, and clear() sets them back to 0.
	 */
	private int invoiceStatus;
	private int exportStatus;
	private int paymentStatus;
	private int orderType;
	private int refOrderType;
	private int basketType;
	private int refBasketType;

	private String shippingStatusName = null;
	private String invoiceStatusName = null;
	private String exportStatusName = null;
	private String paymentStatusName = null;
	private String orderTypeName = null;
	private String basketTypeName = null;
	private String refBasketTypeName = null;
	private String refOrderTypeName = null;

	/**
	 * Null means not set; the String overloads of the setters never store null.
	 */
	private Boolean splitShipmentAllowed = null;
	private Boolean invoiceUsedAsPackingSlip = null;

	//buyer name
	private String buyerName = null;
	private String originalBuyerName = null;

	// basketID
	private String basketID = null;

	// parent order
	private ElementOrderReference parentOrder = new ElementOrderReference();

	// shipping method
	private ElementShippingMethodReference shippingMethod = new ElementShippingMethodReference();

	// buyer user
	private ElementUserReference user = new ElementUserReference();


	/**
	 * Clears the data of this XML element.
	 */
	public void clear()
	{
		// Superclass state is reset first, then every field of this class. Composite members are
		// emptied in place, not replaced, so objects returned earlier by the getters also show the
		// cleared state.
		super.clear();

		creationDate = null;
		requestedDeliveryDate = null;
		status = 0;
		shippingStatus = 0;
		paymentStatus = 0;
		exportStatus = 0;
		invoiceStatus = 0;
		orderType = 0;
		refOrderType = 0;
		basketType = 0;
		refBasketType = 0;
		statusName = null;
		documentNo = null;
		leadCurrency = null;
		purchaseCurrency = null;
		exchangeRatePTC2LC = null;
		exchangeRatePC2LC = null;
		exchangeRatePC2PTC = null;
		domainID = null;

		// This empties whatever object the matching setter last installed. If that object is
		// shared with another element, it is emptied there too. A null installed by a setter makes
		// this call throw NullPointerException, so setters must be given non-null references.
		this.shipToAddress.clear();
		this.shipFromAddress.clear();
		this.invoiceToAddress.clear();

		this.grandTotalNetPriceLC.clear();
		this.grandTotalNetPricePC.clear();
		this.grandTotalTaxLC.clear();
		this.grandTotalTaxPC.clear();
		this.grandTotalGrossPriceLC.clear();
		this.grandTotalGrossPricePC.clear();
		this.grandTotalGrossPricePTC.clear();

		// A Vector handed in through setStaticAddresses or the other Vector setters is the
		// caller's own instance, so this also empties the caller's list.
		this.staticAddresses.clear();
		this.productLineItems.clear();
		this.serviceLineItems.clear();
		this.bundledProductLineItems.clear();
		this.lineItemGroups.clear();

		this.paymentInstrumentInfos.clear();

		buyerNo = null;
		// The Boolean flags return to null, meaning "not given", which is distinct from FALSE.
		anonymous = null;
		sessionid = null;

		shippingMethod.clear();
		user.clear();

		parentOrder.clear();

		shippingStatusName = null;
		paymentStatusName = null;
		invoiceStatusName = null;
		exportStatusName = null;
		orderTypeName = null;
		refOrderTypeName = null;
		basketTypeName = null;
		refBasketTypeName = null;
		refDocumentNo = null;
		splitShipmentAllowed = null;

		//buyer name
		buyerName = null;
		originalBuyerName = null;

		invoiceUsedAsPackingSlip = null;

		basketID = null;
	}

	/**
	 * Returns the domain id.
	 * @return	java.lang.String	
	 */
	public String getDomainID()
	{
		return domainID;
	}

	/**
	 * Sets the domain id.
	 * @param	domainID	A String
	 */
	public void setDomainID(String domainID)
	{
		this.domainID = domainID;
	}

	/**
	 * Returns the creation date.
	 * @return	java.lang.String
	 */
	public String getCreationDate()
	{
		return creationDate;
	}

	/**
	 * Sets the creation date.
	 * @param	creationDate	A string
	 */
	public void setCreationDate(String creationDate)
	{
		this.creationDate = creationDate;
	}

	/**
	 * Returns the requested delivery date.
	 * @return	java.lang.String
	 */
	public String getRequestedDeliveryDate()
	{
		return requestedDeliveryDate;
	}

	/**
	 * Sets the requested delivery date.
	 * @param	requestedDeliveryDate	A string
	 */
	public void setRequestedDeliveryDate(String requestedDeliveryDate)
	{
		this.requestedDeliveryDate = requestedDeliveryDate;
	}

	/**
	 * Gets the status attribute.
	 * @return	int	The status value
	 */
	public int getStatus()
	{
		return this.status;
	}

	/**
	 * Returns the status name. <br>
	 * It is not an attribute of the ElementLineItemCtnr.
	 * @return the status name.
	 */
	public String getStatusName()
	{
		return this.statusName;
	}

	/**
	 * Sets the status name. <br>
	 * It is not an attribute of the ElementLineItemCtnr.
	 * @param	status	The status name.
	 */
	public void setStatusName(String status)
	{
		this.statusName = status;
	}

	/**
	 * Sets the status attribute.
	 * @param	status	The status value
	 */
	public void setStatus(int status)
	{
		this.status = status;
	}

	/**
	 * Returns the document no.
	 * @return	java.lang.String
	 */
	public String getDocumentNo()
	{
		return this.documentNo;
	}

	/**
	 * Sets the document no.
	 * @param	documentNo	A string
	 */
	public void setDocumentNo(String documentNo)
	{
		this.documentNo = documentNo;
	}

	/**
	 * Returns the lead currency.
	 * @return java.lang.String
	 */
	public String getLeadCurrency()
	{
		return this.leadCurrency;
	}

	/**
	 * Sets the lead currency.
	 * @param	leadCurrency	A string
	 */
	public void setLeadCurrency(String leadCurrency)
	{
		this.leadCurrency = leadCurrency;
	}

	/**
	 * Returns the purchase currency.
	 * @return	java.lang.String
	 */
	public String getPurchaseCurrency()
	{
		return this.purchaseCurrency;
	}

	/**
	 * Sets the purchase currency.
	 * @param	purchaseCurrency	A string
	 */
	public void setPurchaseCurrency(String purchaseCurrency)
	{
		this.purchaseCurrency = purchaseCurrency;
	}

	/**
	 * Returns the exchange rate PTC to the LC.
	 * @return	java.lang.String
	 */
	public String getExchangeRatePTC2LC()
	{
		return this.exchangeRatePTC2LC;
	}

	/**
	 * Sets the exchange rate PTC to LC.
	 *
	 * @param	exchangeRatePTC2LC	A string
	 */
	public void setExchangeRatePTC2LC(String exchangeRatePTC2LC)
	{
		this.exchangeRatePTC2LC = exchangeRatePTC2LC;
	}

	/**
	 * Returns the exchange rate PC to LC.
	 * @return	java.lang.String
	 */
	public String getExchangeRatePC2LC()
	{
		return this.exchangeRatePC2LC;
	}

	/**
	 * Sets the exchange rate PC to LC.
	 * @param	exchangeRatePC2LC	A string
	 */
	public void setExchangeRatePC2LC(String exchangeRatePC2LC)
	{
		this.exchangeRatePC2LC = exchangeRatePC2LC;
	}

	/**
	 * Returns the exchange rate PC to PTC.
	 * @return	java.lang.String
	 */
	public String getExchangeRatePC2PTC()
	{
		return this.exchangeRatePC2PTC;
	}

	/**
	 * Sets the exchange rate PC to PTC.
	 * @param	exchangeRatePC2PTC	A string
	 */
	public void setExchangeRatePC2PTC(String exchangeRatePC2PTC)
	{
		this.exchangeRatePC2PTC = exchangeRatePC2PTC;
	}

	/**
	 * Returns the lead currency grand total net price
	 * @return	ElementMoney
	 */
	public ElementMoney getGrandTotalNetPriceLC()
	{
		return this.grandTotalNetPriceLC;
	}

	/**
	 * Sets the currency code and amount of the lead currency grand total net price
	 *
	 * @param mnemonic the currency code
	 * @param amount the amount
	 */
	public void setGrandTotalNetPriceLC(String mnemonic, String amount)
	{
		// This mutates the existing ElementMoney instead of creating a new one, so an object
		// returned earlier by getGrandTotalNetPriceLC() reflects the new currency code and amount.
		// The same holds for the other two-argument total setters below.
		this.grandTotalNetPriceLC.setMnemonic(mnemonic);
		this.grandTotalNetPriceLC.setValue(amount);
	}

	/**
	 * Returns the purchase currency grand total net price
	 * @return	ElementMoney
	 */
	public ElementMoney getGrandTotalNetPricePC()
	{
		return this.grandTotalNetPricePC;
	}

	/**
	 * Sets the currency code and amount of the purchase currency grand total net price
	 *
	 * @param mnemonic the currency code
	 * @param amount the amount
	 */
	public void setGrandTotalNetPricePC(String mnemonic, String amount)
	{
		this.grandTotalNetPricePC.setMnemonic(mnemonic);
		this.grandTotalNetPricePC.setValue(amount);
	}

	/**
	 * Returns the lead currency grand total tax
	 * @return	ElementMoney
	 */
	public ElementMoney getGrandTotalTaxLC()
	{
		return this.grandTotalTaxLC;
	}

	/**
	 * Sets the currency code and amount of the lead currency grand total tax
	 *
	 * @param mnemonic the currency code
	 * @param amount the amount
	 */
	public void setGrandTotalTaxLC(String mnemonic, String amount)
	{
		this.grandTotalTaxLC.setMnemonic(mnemonic);
		this.grandTotalTaxLC.setValue(amount);
	}

	/**
	 * Returns the purchase currency grand total tax
	 * @return	ElementMoney
	 */
	public ElementMoney getGrandTotalTaxPC()
	{
		return this.grandTotalTaxPC;
	}

	/**
	 * Sets the currency code and amount of the purchase currency grand total tax
	 *
	 * @param mnemonic the currency code
	 * @param amount the amount
	 */
	public void setGrandTotalTaxPC(String mnemonic, String amount)
	{
		this.grandTotalTaxPC.setMnemonic(mnemonic);
		this.grandTotalTaxPC.setValue(amount);
	}

	/**
	 * Returns the lead currency grand total gross price
	 * @return	ElementMoney
	 */
	public ElementMoney getGrandTotalGrossPriceLC()
	{
		return this.grandTotalGrossPriceLC;
	}

	/**
	 * Sets the currency code and amount of the lead currency grand total gross price
	 *
	 * @param mnemonic the currency code
	 * @param amount the amount
	 */
	public void setGrandTotalGrossPriceLC(String mnemonic, String amount)
	{
		this.grandTotalGrossPriceLC.setMnemonic(mnemonic);
		this.grandTotalGrossPriceLC.setValue(amount);
	}

	/**
	 * Returns the purchase currency grand total gross price
	 * @return	ElementMoney
	 */
	public ElementMoney getGrandTotalGrossPricePC()
	{
		return this.grandTotalGrossPricePC;
	}

	/**
	 * Sets the currency code and amount of the purchase currency grand total gross price
	 *
	 * @param mnemonic the currency code
	 * @param amount the amount
	 */
	public void setGrandTotalGrossPricePC(String mnemonic, String amount)
	{
		this.grandTotalGrossPricePC.setMnemonic(mnemonic);
		this.grandTotalGrossPricePC.setValue(amount);
	}

	/**
	 * Returns the purchase total currency grand total gross price
	 * @return	ElementMoney
	 */
	public ElementMoney getGrandTotalGrossPricePTC()
	{
		return this.grandTotalGrossPricePTC;
	}

	/**
	 * Sets the currency code and amount of the purchase total currency grand total gross price
	 *
	 * @param mnemonic the currency code
	 * @param amount the amount
	 */
	public void setGrandTotalGrossPricePTC(String mnemonic, String amount)
	{
		this.grandTotalGrossPricePTC.setMnemonic(mnemonic);
		this.grandTotalGrossPricePTC.setValue(amount);
	}

	/**
	 * Returns the ship to address.
	 * @return	ElementAddressReference
	 */
	public ElementAddressReference getShipToAddress()
	{
		// The held reference itself is returned, so callers fill in the address by mutating the
		// returned object.
		return this.shipToAddress;
	}


	/**
	 * Returns the ship from address.
	 * @return	ElementAddressReference
	 */
	public ElementAddressReference getShipFromAddress()
	{
		return this.shipFromAddress;
	}

	/**
	 * Returns the invoice to address.
	 * @return	ElementAddressReference
	 */
	public ElementAddressReference getInvoiceToAddress()
	{
		return this.invoiceToAddress;
	}

	/**
	 * Adds a static address to the Vector staticAddresses.
	 */
	public void addStaticAddress(ElementStaticAddress elementStaticAddress)
	{
		// Nothing checks for null or duplicates. An element added twice is listed twice. A null
		// element later makes toString() throw when it calls getUUID().
		this.staticAddresses.addElement(elementStaticAddress);
	}

	/**
	 * Adds a product line item to the Vector productLineItems.
	 */
	public void addProductLineItem(ElementProductLineItem elementProductLineItem)
	{
		this.productLineItems.addElement(elementProductLineItem);
	}

	/**
	 * Adds a service line item to the Vector serviceLineItems.
	 */
	public void addServiceLineItem(ElementServiceLineItem elementServiceLineItem)
	{
		this.serviceLineItems.addElement(elementServiceLineItem);
	}

	/**
	 * Adds a bundled product line item to the Vector bundledProductLineItems.
	 */
	public void addBundledProductLineItem(ElementBundledProductLineItem elementBundledProductLineItem)
	{
		this.bundledProductLineItems.addElement(elementBundledProductLineItem);
	}

	/** Adds a LineItemGroup to the vector lineItemGroups.
	 * */
	public void addLineItemGroup(ElementLineItemGroup elementLineItemGroup)
	{
		this.lineItemGroups.addElement(elementLineItemGroup);
	}

	/**
	 * Adds a PaymentInstrumentInfo to the Vector paymentInstrumentInfos.
	 */
	public void addPaymentInstrumentInfo(ElementPaymentInstrumentInfo elementPII)
	{
		this.paymentInstrumentInfos.addElement(elementPII);
	}

	/**
	 * Returns all static addresses (ElementStaticAddress objects) as an Enumeration.
	 */
	public Enumeration getStaticAddresses()
	{
		// The Enumeration walks the live Vector, not a copy, so elements added while iterating may
		// appear in it.
		return this.staticAddresses.elements();
	}

	/**
	 * Returns all product line items (ElementProductLineItem objects) as an Enumeration.
	 */
	public Enumeration getProductLineItems()
	{
		return this.productLineItems.elements();
	}

	/**
	 * Returns all bundled product line items (ElementBundledProductLineItem objects) as an Enumeration.
	 */
	public Enumeration getBundledProductLineItems()
	{
		return this.bundledProductLineItems.elements();
	}

	/**
	 * Returns all service line items (ElementServiceLineItem objects) as an Enumeration.
	 */
	public Enumeration getServiceLineItems()
	{
		return this.serviceLineItems.elements();
	}

	/**
	 * Returns the line item groups.
	 *
	 * @return Enumeration
	 */
	public Enumeration getLineItemGroups()
	{
		return this.lineItemGroups.elements();
	}

	/**
	 * Returns Enumeration of all ElementPaymentInstrumentInfo objects of the LineItemCtnr.
	 * @return	A Enumeration
	 */
	public Enumeration getPaymentInstrumentInfos()
	{
		return this.paymentInstrumentInfos.elements();
	}

	/**
	 * Gets the buyer number.
	 *
	 * @return	java.lang.String
	 */
	public String getBuyerNo()
	{
		return this.buyerNo;
	}

	/**
	 * Sets the buyer number.
	 *
	 * @param	buyerNo	A string
	 */
	public void setBuyerNo(String buyerNo)
	{
		this.buyerNo = buyerNo;
	}

	/**
	 * Get the flag which indicates an anonymous user.
	 *
	 * @return	A Boolean
	 */
	public Boolean getAnonymous()
	{
		return this.anonymous;
	}

	/**
	 * Set the flag which indicates an anonymous user.
	 *
	 * @param	anonymous	A boolean
	 */
	public void setAnonymous(boolean anonymous)
	{
		// The primitive is mapped to the shared Boolean constants; unlike the Boolean overload,
		// this never stores null.
		this.anonymous = anonymous ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * Set the flag which indicates an anonymous user.
	 *
	 * @param	anonymous	A String
	 */
	public void setAnonymous(String anonymous)
	{
		// Only the exact string "1" means true. Null, "0", "true" or " 1" all store FALSE, never
		// null.
		this.anonymous = "1".equals(anonymous) ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * Set the session id.
	 *
	 * @param sessionid
	 */
	public void setSessionID(String sessionid)
	{
		this.sessionid = sessionid;
	}

	/**
	 * Returns the session id.
	 * @return java.lang.String
	 */
	public String getSessionID()
	{
		return this.sessionid;
	}

	/**
	 * Set the shipping status.
	 * @param status
	 */
	public void setShippingStatus(int status)
	{
		this.shippingStatus = status;
	}

	/**
	 * Set the shipping status name.
	 * @param statusName
	 */
	public void setShippingStatusName(String statusName)
	{
		this.shippingStatusName = statusName;
	}

	/**
	 * Returns the shipping status name.
	 * @return java.lang.String
	 */
	public String getShippingStatusName()
	{
		return this.shippingStatusName;
	}

	/**
	 * Returns the shipping status.
	 * @return int
	 */
	public int getShippingStatus()
	{
		return this.shippingStatus;
	}

	/**
	 * Set the payment status.
	 * @param status
	 */
	public void setPaymentStatus(int status)
	{
		this.paymentStatus = status;
	}

	/**
	 * Set the payment status name.
	 * @param statusName
	 */
	public void setPaymentStatusName(String statusName)
	{
		this.paymentStatusName = statusName;
	}

	/**
	 * Returns the payment status name.
	 * @return java.lang.String
	 */
	public String getPaymentStatusName()
	{
		return this.paymentStatusName;
	}

	/**
	 * Returns the payment status.
	 * @return int
	 */
	public int getPaymentStatus()
	{
		return this.paymentStatus;
	}

	/**
	 * Set the invoice status.
	 * @param status
	 */
	public void setInvoiceStatus(int status)
	{
		this.invoiceStatus = status;
	}

	/**
	 * Set the invoice status name.
	 * @param statusName
	 */
	public void setInvoiceStatusName(String statusName)
	{
		this.invoiceStatusName = statusName;
	}

	/**
	 * Returns the invoice status name.
	 * @return java.lang.String
	 */
	public String getInvoiceStatusName()
	{
		return this.invoiceStatusName;
	}

	/**
	 * Returns the invoice status.
	 * @return int
	 */
	public int getInvoiceStatus()
	{
		return this.invoiceStatus;
	}

	/**
	 * Set the export status.
	 * @param status
	 */
	public void setExportStatus(int status)
	{
		this.exportStatus = status;
	}

	/**
	 * Set the export status name.
	 * @param statusName
	 */
	public void setExportStatusName(String statusName)
	{
		this.exportStatusName = statusName;
	}

	/**
	 * Returns the export status name.
	 * @return java.lang.String
	 */
	public String getExportStatusName()
	{
		return this.exportStatusName;
	}

	/**
	 * Returns the export status.
	 * @return int
	 */
	public int getExportStatus()
	{
		return this.exportStatus;
	}

	/**
	 * Set the splitShipmentAllowed flag.
	 * @param splitShipmentAllowed
	 */
	public void setSplitShipmentAllowed(String splitShipmentAllowed)
	{
		// Same rule as setAnonymous(String): "1" gives TRUE, while "yes", "true" or null give
		// FALSE.
		if ("1".equals(splitShipmentAllowed))
			this.splitShipmentAllowed = Boolean.TRUE;
		else
			this.splitShipmentAllowed = Boolean.FALSE;
	}

	/**
	 * Set the splitShipmentAllowed flag.
	 * @param splitShipmentAllowed
	 */
	public void setSplitShipmentAllowed(boolean splitShipmentAllowed)
	{
		this.splitShipmentAllowed = splitShipmentAllowed ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * Get the splitShipmentAllowed flag.
	 * @return Boolean
	 */
	public Boolean getSplitShipmentAllowed()
	{
		return this.splitShipmentAllowed;
	}

	/**
	 * Set the buyer name.
	 * @param name
	 */
	public void setBuyerName(String name)
	{
		this.buyerName = name;
	}

	/**
	 * Gets the buyer name.
	 * @return java.lang.String
	 */
	public String getBuyerName()
	{
		return this.buyerName;
	}

	/**
	 * Sets the original buyer name
	 * @param name
	 */
	public void setOriginalBuyerName(String name)
	{
		this.originalBuyerName = name;
	}

	/**
	 * Returns the original buyer name.
	 * @return	java.lang.String
	 */
	public String getOriginalBuyerName()
	{
		return this.originalBuyerName;
	}

	/**
	 * Sets the basket id.
	 * @param basketID
	 */
	public void setBasketID(String basketID)
	{
		this.basketID = basketID;
	}

	/**
	 * Gets the basket id.
	 * @return java.lang.String
	 */

	public String getBasketID()
	{
		return this.basketID;
	}

	/**
	 * Set the invoiceUsedAsPackingSlip flag.
	 * @param invoiceUsedAsPackingSlip
	 */
	public void setInvoiceUsedAsPackingSlip(String invoiceUsedAsPackingSlip)
	{
		// Only "1" gives TRUE; every other value, including null, gives FALSE.
		if ("1".equals(invoiceUsedAsPackingSlip))
			this.invoiceUsedAsPackingSlip = Boolean.TRUE;
		else
			this.invoiceUsedAsPackingSlip = Boolean.FALSE;
	}

	/**
	 * Set the invoiceUsedAsPackingSlip flag.
	 * @param invoiceUsedAsPackingSlip
	 */
	public void setInvoiceUsedAsPackingSlip(boolean invoiceUsedAsPackingSlip)
	{
		this.invoiceUsedAsPackingSlip = invoiceUsedAsPackingSlip ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * Get the invoiceUsedAsPackingSlip flag.
	 * @return Boolean
	 */
	public Boolean getInvoiceUsedAsPackingSlip()
	{
		return this.invoiceUsedAsPackingSlip;
	}

	/**
	 * Sets the order type.
	 * @param orderType
	 */
	public void setOrderType(int orderType)
	{
		this.orderType = orderType;
	}

	/**
	 * Returns the order type.
	 * @return int
	 */
	public int getOrderType()
	{
		return this.orderType;
	}

	/**
	 * Sets the order type name.
	 * @param orderTypeName
	 */
	public void setOrderTypeName(String orderTypeName)
	{
		this.orderTypeName = orderTypeName;
	}

	/**
	 * Returns the order type name.
	 * @return java.lang.String
	 */
	public String getOrderTypeName()
	{
		return this.orderTypeName;
	}


	/**
	 * Returns a String representation of this ElementLineItemCtnr object.
	 * @return	java.lang.String	The String representation of this ElementLineItemCtnr
	 */
	public String toString()
	{
		// 1024 is only the initial capacity; the buffer grows as needed when there are many line
		// items.
		StringBuffer sb = new StringBuffer(1024);

		sb.append(super.toString()).append("\n");
		sb.append("LineItemCtnr/CreationDate: ").append(creationDate).append("\n");
		sb.append("LineItemCtnr/RequestedDeliveryDate: ").append(requestedDeliveryDate).append("\n");
		sb.append("LineItemCtnr/Status: ").append(status).append("\n");
		sb.append("LineItemCtnr/DocumentNo: ").append(documentNo).append("\n");
		sb.append("LineItemCtnr/LeadCurrency: ").append(leadCurrency).append("\n");
		sb.append("LineItemCtnr/PurchaseCurrency: ").append(purchaseCurrency).append("\n");
		sb.append("LineItemCtnr/ExchangeRatePTC2LC: ").append(exchangeRatePTC2LC).append("\n");
		sb.append("LineItemCtnr/ExchangeRatePC2LC: ").append(exchangeRatePC2LC).append("\n");
		sb.append("LineItemCtnr/ExchangeRatePC2PTC: ").append(exchangeRatePC2PTC).append("\n");

		sb.append("LineItemCtnr/DomainID: ").append(domainID).append("\n");

		// getRefID() is called on each address reference, so these must be non-null here.
		sb.append("LineItemCtnr/ShipToAddress: ").append(this.shipToAddress.getRefID()).append("\n");
		sb.append("LineItemCtnr/ShipFromAddress: ").append(this.shipFromAddress.getRefID()).append("\n");
		sb.append("LineItemCtnr/InvoiceToAddress: ").append(this.invoiceToAddress.getRefID()).append("\n");

		Enumeration e = null;
		ElementStaticAddress elementStaticAddress = null;
		ElementProductLineItem elementProductLineItem = null;
		ElementServiceLineItem elementServiceLineItem = null;
		ElementPaymentInstrumentInfo elementPII = null;
		ElementLineItemGroup elementGroup = null;

		sb.append("LineItemCtnr/GrandTotalNetPriceLC: ").append(this.grandTotalNetPriceLC).append("\n");
		sb.append("LineItemCtnr/GrandTotalNetPriceLC: ").append(this.grandTotalNetPriceLC.getValue()).append("\n");
		sb.append("LineItemCtnr/GrandTotalNetPricePC: ").append(this.grandTotalNetPricePC.getValue()).append("\n");
		sb.append("LineItemCtnr/GrandTotalTaxLC: ").append(this.grandTotalTaxLC.getValue()).append("\n");
		sb.append("LineItemCtnr/GrandTotalTaxPC: ").append(this.grandTotalTaxPC.getValue()).append("\n");
		sb.append("LineItemCtnr/GrandTotalGrossPriceLC: ").append(this.grandTotalGrossPriceLC.getValue()).append("\n");
		sb.append("LineItemCtnr/GrandTotalGrossPricePC: ").append(this.grandTotalGrossPricePC.getValue()).append("\n");
		sb.append("LineItemCtnr/GrandTotalGrossPricePTC: ").append(this.grandTotalGrossPricePTC.getValue()).append("\n");

		sb.append("LineItemCtnr/BuyerNo: ").append(buyerNo).append("\n");
		// An unset flag prints as "null", which keeps it distinguishable from "false" in the
		// output.
		sb.append("LineItemCtnr/Anonymous: ").append(anonymous == null ? "null" : anonymous.toString()).append("\n");

		// Each element is cast to its expected type. An object of another type placed in a Vector
		// through a Vector setter raises ClassCastException here, and a null element fails at
		// getUUID().
		e = staticAddresses.elements();
		while (e.hasMoreElements())
		{
			elementStaticAddress = (ElementStaticAddress)e.nextElement();
			sb.append("LineItemCtnr/StaticAddress: ").append(elementStaticAddress.getUUID()).append("\n");
		}

		e = productLineItems.elements();
		while (e.hasMoreElements())
		{
			elementProductLineItem = (ElementProductLineItem)e.nextElement();
			sb.append("LineItemCtnr/ProductLineItem: ").append(elementProductLineItem.getUUID()).append("\n");
		}

		e = serviceLineItems.elements();
		while (e.hasMoreElements())
		{
			elementServiceLineItem = (ElementServiceLineItem)e.nextElement();
			sb.append("LineItemCtnr/ServiceLineItem: ").append(elementServiceLineItem.getUUID()).append("\n");
		}

		ElementBundledProductLineItem ebpli = null;
		e = bundledProductLineItems.elements();
		while(e.hasMoreElements())
		{
			ebpli = (ElementBundledProductLineItem)e.nextElement();
			// The bundle's own UUID is printed, then a slash, then the reference id of its product
			// line item, as in "A/B".
			sb.append("LineItemCtnr/BundledProductLineItem: ").append(ebpli.getUUID()).append("/").append(ebpli.getProductLineItem().getRefID()).append("\n");
		}
		
		e = lineItemGroups.elements();
		while (e.hasMoreElements())
		{
			elementGroup = (ElementLineItemGroup)e.nextElement();
			sb.append("LineItemCtnr/LineItemGroup: ").append(elementGroup.getUUID()).append("\n");
		}

		e = paymentInstrumentInfos.elements();
		while (e.hasMoreElements())
		{
			elementPII = (ElementPaymentInstrumentInfo)e.nextElement();
			sb.append("LineItemCtnr/PaymentInstrumentInfo: ").append(elementPII.getUUID()).append("\n");
		}

		sb.append("OrderPO/ShippingStatus: ").append(shippingStatus).append("\n");
		sb.append("OrderPO/PaymentStatus: ").append(paymentStatus).append("\n");
		sb.append("OrderPO/InvoiceStatus: ").append(invoiceStatus).append("\n");
		sb.append("OrderPO/ExportStatus: ").append(exportStatus).append("\n");

		sb.append("OrderPO/SplitShipmentAllowed: ").append(splitShipmentAllowed == null ? "null" : splitShipmentAllowed.toString()).append("\n");
                sb.append("OrderPO/InvoiceUsedAsPackingSlip: ").append(invoiceUsedAsPackingSlip == null ? "null" : invoiceUsedAsPackingSlip.toString()).append("\n");
		sb.append("OrderPO/buyerName: ").append(buyerName).append("\n");
		sb.append("OrderPO/originalBuyerName: ").append(originalBuyerName).append("\n");
		sb.append("OrderPO/basketID: ").append(basketID).append("\n");

		sb.append("OrderPO/orderType: ").append(orderType).append("\n");
		return sb.toString();
	}

	/**
	 * Gets the reference document number.
	 *
	 * @return reference document number
	 */
	public String getRefDocumentNo()
	{
		return this.refDocumentNo;
	}

	public String getRefOrderTypeName()
	{
		return refOrderTypeName;
	}

	/**
	 * Sets the reference document number.
	 *
	 * @param refDocumentNo reference document number
	 */
	public void setRefDocumentNo(String refDocumentNo)
	{
		this.refDocumentNo = refDocumentNo;
	}

	public void setRefOrderTypeName(String refOrderTypeName)
	{
		this.refOrderTypeName = refOrderTypeName;
	}

	public int getBasketType()
	{
		return basketType;
	}

	public String getBasketTypeName()
	{
		return basketTypeName;
	}

	public int getRefBasketType()
	{
		return refBasketType;
	}

	public int getRefOrderType()
	{
		return refOrderType;
	}

	public void setBasketType(int i)
	{
		basketType = i;
	}

	public void setBasketTypeName(String string)
	{
		basketTypeName = string;
	}

	public void setRefBasketType(int i)
	{
		refBasketType = i;
	}

	public void setRefOrderType(int i)
	{
		refOrderType = i;
	}

	public String getRefBasketTypeName()
	{
		return refBasketTypeName;
	}

	public void setRefBasketTypeName(String string)
	{
		refBasketTypeName = string;
	}

	/**
	 * This reads the same field as getSessionID(), and setSessionid() writes the same field as
	 * setSessionID(); the two spellings are interchangeable.
	 */
	public String getSessionid()
	{
		return sessionid;
	}

	public void setSessionid(String string)
	{
		sessionid = string;
	}

	/**
	 * The held reference itself is returned, so callers fill in the parent order by mutating the
	 * returned object.
	 */
	public ElementOrderReference getParentOrder()
	{
		return parentOrder;
	}

	/**
	 * Returns the shipping method.
	 * @return	ElementShippingMethodReference
	 */
	public ElementShippingMethodReference getShippingMethod()
	{
		// The held reference is returned; changes made through it change this element.
		return shippingMethod;
	}

	/**
	 * Returns the User.
	 * @return	ElementUserReference
	 */
	public ElementUserReference getUser()
	{
		return user;
	}

	/**
	 * Sets anonymous.
	 * @param anonymous
	 */
	public void setAnonymous(Boolean anonymous)
	{
		// This is the only anonymous setter that can store null, which means the flag was not
		// supplied.
		this.anonymous = anonymous;
	}

	/**
	 * Sets bundledProductLineItems.
	 * @param bundledProductLineItems
	 */
	public void setBundledProductLineItems(Vector bundledProductLineItems)
	{
		// The given Vector is adopted, not copied. Later addBundledProductLineItem() calls append
		// to the caller's Vector, and a null argument makes adding, enumerating, clear() and
		// toString() throw NullPointerException.
		this.bundledProductLineItems = bundledProductLineItems;
	}

	/**
	 * Sets grandTotalGrossPriceLC.
	 * @param grandTotalGrossPriceLC
	 */
	public void setGrandTotalGrossPriceLC(ElementMoney grandTotalGrossPriceLC)
	{
		// The held object is replaced. References returned earlier by getGrandTotalGrossPriceLC()
		// keep pointing at the old instance and no longer follow this element. A null argument
		// makes clear() and toString() throw.
		this.grandTotalGrossPriceLC = grandTotalGrossPriceLC;
	}

	/**
	 * Sets grandTotalGrossPricePC.
	 * @param grandTotalGrossPricePC
	 */
	public void setGrandTotalGrossPricePC(ElementMoney grandTotalGrossPricePC)
	{
		this.grandTotalGrossPricePC = grandTotalGrossPricePC;
	}

	/**
	 * Sets grandTotalGrossPricePTC.
	 * @param grandTotalGrossPricePTC
	 */
	public void setGrandTotalGrossPricePTC(ElementMoney grandTotalGrossPricePTC)
	{
		this.grandTotalGrossPricePTC = grandTotalGrossPricePTC;
	}

	/**
	 * Sets grandTotalNetPriceLC.
	 * @param grandTotalNetPriceLC
	 */
	public void setGrandTotalNetPriceLC(ElementMoney grandTotalNetPriceLC)
	{
		this.grandTotalNetPriceLC = grandTotalNetPriceLC;
	}

	/**
	 * Sets grandTotalNetPricePC.
	 * @param grandTotalNetPricePC
	 */
	public void setGrandTotalNetPricePC(ElementMoney grandTotalNetPricePC)
	{
		this.grandTotalNetPricePC = grandTotalNetPricePC;
	}

	/**
	 * Sets grandTotalTaxLC.
	 * @param grandTotalTaxLC
	 */
	public void setGrandTotalTaxLC(ElementMoney grandTotalTaxLC)
	{
		this.grandTotalTaxLC = grandTotalTaxLC;
	}

	/**
	 * Sets grandTotalTaxPC.
	 * @param grandTotalTaxPC
	 */
	public void setGrandTotalTaxPC(ElementMoney grandTotalTaxPC)
	{
		this.grandTotalTaxPC = grandTotalTaxPC;
	}

	/**
	 * Sets invoiceToAddress.
	 * @param invoiceToAddress
	 */
	public void setInvoiceToAddress(ElementAddressReference invoiceToAddress)
	{
		// The reference is replaced rather than copied. It must be non-null, because clear() and
		// toString() call methods on it.
		this.invoiceToAddress = invoiceToAddress;
	}

	/**
	 * Sets invoiceUsedAsPackingSlip.
	 * @param invoiceUsedAsPackingSlip
	 */
	public void setInvoiceUsedAsPackingSlip(Boolean invoiceUsedAsPackingSlip)
	{
		// This overload can store null, which the String and boolean overloads never do.
		this.invoiceUsedAsPackingSlip = invoiceUsedAsPackingSlip;
	}

	/**
	 * Sets lineItemGroups.
	 * @param lineItemGroups
	 */
	public void setLineItemGroups(Vector lineItemGroups)
	{
		// The given Vector is adopted; its elements must all be ElementLineItemGroup, or
		// toString() fails on the cast.
		this.lineItemGroups = lineItemGroups;
	}

	/**
	 * Sets paymentInstrumentInfos.
	 * @param paymentInstrumentInfos
	 */
	public void setPaymentInstrumentInfos(Vector paymentInstrumentInfos)
	{
		// The given Vector is adopted; its elements must all be ElementPaymentInstrumentInfo, or
		// toString() fails on the cast.
		this.paymentInstrumentInfos = paymentInstrumentInfos;
	}

	/**
	 * Sets parentOrder.
	 * @param parentOrder
	 */
	public void setParentOrder(ElementOrderReference parentOrder)
	{
		this.parentOrder = parentOrder;
	}

	/**
	 * Sets productLineItems.
	 * @param productLineItems
	 */
	public void setProductLineItems(Vector productLineItems)
	{
		// The given Vector is adopted; its elements must all be ElementProductLineItem, or
		// toString() fails on the cast.
		this.productLineItems = productLineItems;
	}

	/**
	 * Sets serviceLineItems.
	 * @param serviceLineItems
	 */
	public void setServiceLineItems(Vector serviceLineItems)
	{
		// The given Vector is adopted; its elements must all be ElementServiceLineItem, or
		// toString() fails on the cast.
		this.serviceLineItems = serviceLineItems;
	}

	/**
	 * Sets shipFromAddress.
	 * @param shipFromAddress
	 */
	public void setShipFromAddress(ElementAddressReference shipFromAddress)
	{
		this.shipFromAddress = shipFromAddress;
	}

	/**
	 * Sets shipToAddress.
	 * @param shipToAddress
	 */
	public void setShipToAddress(ElementAddressReference shipToAddress)
	{
		this.shipToAddress = shipToAddress;
	}

	/**
	 * Sets splitShipmentAllowed.
	 * @param splitShipmentAllowed
	 */
	public void setSplitShipmentAllowed(Boolean splitShipmentAllowed)
	{
		// This overload can store null, which the String and boolean overloads never do.
		this.splitShipmentAllowed = splitShipmentAllowed;
	}

	/**
	 * Sets staticAddresses.
	 * @param staticAddresses
	 */
	public void setStaticAddresses(Vector staticAddresses)
	{
		// The given Vector is adopted; its elements must all be ElementStaticAddress, or
		// toString() fails on the cast.
		this.staticAddresses = staticAddresses;
	}

	/**
	 * Sets user.
	 * @param user
	 */
	public void setUser(ElementUserReference user)
	{
		// The reference is replaced. It must be non-null, because clear() calls clear() on it.
		this.user = user;
	}
}
