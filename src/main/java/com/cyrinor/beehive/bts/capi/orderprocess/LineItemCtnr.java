package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.ExchangeRate;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;

import java.util.Iterator;
import java.util.List;

/**
 *  LineItemCtnr ist die Basis für Container, die Sammlungen von 
 *  <code>LineItems</code> verwalten.
 *
 */
public interface LineItemCtnr extends com.cyrinor.beehive.core.capi.domain.ExtensibleObject
{
    
    /**
     *  Creation-Date des Containers.
     *  @return Date
     */
    public java.util.Date getCreationDate();
    
    /**
     *  Setzt das Creation-Date des Containers.
     *  @param creationDate 
     */
    public void setCreationDate(java.util.Date creationDate);
    
    /**
     *  Test auf Creation-Date.
     *  @return boolean
     */
    public boolean getCreationDateNull();
    
    /**
     *  Setzt Creation-Date auf nicht vorhanden
     *  @param creationDateNull 
     */
    public void setCreationDateNull(boolean creationDateNull);
    
    /**
     *  Gewünschtes Auslieferungsdatum des Containers.
     *  @return Date
     */
    public java.util.Date getRequestedDeliveryDate();
    
    /**
     *  Setzt das gewünschte Auslieferungsdatum des Containers.
     *  @param requestedDeliveryDate 
     */
    public void setRequestedDeliveryDate(java.util.Date requestedDeliveryDate);

    /**
     *  Test auf gewünschtes Auslieferungsdatum.
     *  @return boolean
     */
    public boolean getRequestedDeliveryDateNull();
    
    /**
     *  Setzt gewünschtes Auslieferungsdatum auf nicht vorhanden
     *  @param requestedDeliveryDateNull 
     */
    public void setRequestedDeliveryDateNull(boolean requestedDeliveryDateNull);

    /**
     *  Status des Containers.
     *  @return int
     */
    public int getStatus();
    
    /**
     *  Setzt den Status des Containers.
     *  @param status 
     */
    public void setStatus(int status);
    
    /**
     *  DocumentNo des Containers.
     *  @return String
     */
    public String getDocumentNo();
    
    /**
     *  Setzt die DocumentNo des Containers.
     *  @param documentNo
     */
    public void setDocumentNo(String documentNo);

    /**
     *  Test auf DocumentNo.
     *  @return boolean
     */
    public boolean getDocumentNoNull();
    
    /**
     *  Setzt DocumentNo auf nicht vorhanden
     *  @param documentNoNull 
     */
    public void setDocumentNoNull(boolean documentNoNull);

    /**
     *  RequisitionDocumentNo des Containers.
     *  @return String
     */
    public String getRequisitionDocumentNo();
    
    /**
     *  Setzt die RequisitionDocumentNo des Containers.
     *  @param requisitionDocumentNo
     */
    public void setRequisitionDocumentNo(String requisitionDocumentNo);
    
    /**
     *  Test auf RequisitionDocumentNo.
     *  @return boolean
     */
    public boolean getRequisitionDocumentNoNull();
    
    /**
     *  Setzt RequisitionDocumentNo auf nicht vorhanden
     *  @param requisitionDocumentNoNull 
     */
    public void setRequisitionDocumentNoNull(boolean requisitionDocumentNoNull);
    
    /**
     *  RecurringOrderDocumentNo des Containers.
     *  @return String
     */
    public String getRecurringOrderDocumentNo();
    
    /**
     *  Setzt die RecurringOrderDocumentNo des Containers.
     *  @param recurringOrderDocumentNo
     */
    public void setRecurringOrderDocumentNo(String recurringOrderDocumentNo);
    
    /**
     *  Test auf RecurringOrderDocumentNo.
     *  @return boolean
     */
    public boolean getRecurringOrderDocumentNoNull();
    
    /**
     *  Setzt RecurringOrderDocumentNo auf nicht vorhanden
     *  @param recurringOrderDocumentNoNull 
     */
    public void setRecurringOrderDocumentNoNull(boolean recurringOrderDocumentNoNull);
    
    /**
     *  User des Containers.
     *  @return User
     */
    public User getUser();
    
    /**
     *  Setzt User des Containers.
     *  @param user 
     */
    public void setUser(User user);
    
    /**
     *  Test auf User.
     *  @return boolean
     */
    public boolean getUserNull();
    
    /**
     *  Setzt User auf nicht vorhanden
     *  @param userNull 
     */
    public void setUserNull(boolean userNull);
    
    /**
     *  LeadCurrencyCode des Containers.
     *  @return String
     */
    public String getLeadCurrencyCode();
    
    /**
     *  Setzt LeadCurrencyCode des Containers.
     *  @param leadCurrencyCode 
     */
    public void setLeadCurrencyCode(String leadCurrencyCode);
    
    /**
     *  Test auf LeadCurrencyCode.
     *  @return boolean
     */
    public boolean getLeadCurrencyCodeNull();
    
    /**
     *  Setzt LeadCurrencyCode auf nicht vorhanden
     *  @param leadCurrencyCodeNull 
     */
    public void setLeadCurrencyCodeNull(boolean leadCurrencyCodeNull);
    
    /**
     *  PurchaseCurrencyCode des Containers.
     *  @return String
     */
    public String getPurchaseCurrencyCode();
    
    /**
     *  Setzt PurchaseCurrencyCode des Containers.
     *  @param purchaseCurrencyCode
     */
    public void setPurchaseCurrencyCode(String purchaseCurrencyCode);
    
    /**
     *  Test auf PurchaseCurrencyCode.
     *  @return boolean
     */
    public boolean getPurchaseCurrencyCodeNull();
    
    /**
     *  Setzt PurchaseCurrencyCode auf nicht vorhanden
     *  @param purchaseCurrencyCodeNull 
     */
    public void setPurchaseCurrencyCodeNull(boolean purchaseCurrencyCodeNull);
    
    /**
     *  ExchangeRatePTCtoLC des Containers.
     *  @return ExchangeRate
     */
    public ExchangeRate getExchangeRatePTCtoLC();
    
    /**
     *  Setzt ExchangeRatePTCtoLC des Containers.
     *  @param exchangeRatePTCtoLC 
     */
    public void setExchangeRatePTCtoLC(ExchangeRate exchangeRatePTCtoLC);
    
    /**
     *  Test auf ExchangeRatePTCtoLC.
     *  @return boolean
     */
    public boolean getExchangeRatePTCtoLCNull();
    
    /**
     *  Setzt ExchangeRatePTCtoLC auf nicht vorhanden
     *  @param exchangeRatePTCtoLCNull 
     */
    public void setExchangeRatePTCtoLCNull(boolean exchangeRatePTCtoLCNull);
    
    /**
     *  ExchangeRatePCtoLC des Containers.
     *  @return ExchangeRate
     */
    public ExchangeRate getExchangeRatePCtoLC();
    
    /**
     *  Setzt ExchangeRatePCtoLC des Containers.
     *  @param exchangeRatePCtoLC 
     */
    public void setExchangeRatePCtoLC(ExchangeRate exchangeRatePCtoLC);
    
    /**
     *  Test auf ExchangeRatePCtoLC.
     *  @return boolean
     */
    public boolean getExchangeRatePCtoLCNull();
    
    /**
     *  Setzt ExchangeRatePCtoLC auf nicht vorhanden
     *  @param exchangeRatePCtoLCNull 
     */
    public void setExchangeRatePCtoLCNull(boolean exchangeRatePCtoLCNull);
    
    /**
     *  ExchangeRatePCtoPTC des Containers.
     *  @return ExchangeRate
     */
    public ExchangeRate getExchangeRatePCtoPTC();
    
    /**
     *  Setzt ExchangeRatePCtoPTC des Containers.
     *  @param exchangeRatePCtoPTC
     */
    public void setExchangeRatePCtoPTC(ExchangeRate exchangeRatePCtoPTC);
    
    /**
     *  Test auf ExchangeRatePCtoPTC.
     *  @return boolean
     */
    public boolean getExchangeRatePCtoPTCNull();
    
    /**
     *  Setzt ExchangeRatePCtoPTC auf nicht vorhanden
     *  @param exchangeRatePCtoPTCNull 
     */
    public void setExchangeRatePCtoPTCNull(boolean exchangeRatePCtoPTCNull);
    
    /**
     *  ID der InvoiceToAddress des Containers.
     *  @deprecated
     *  @return String
     */
    @Deprecated 
    public String getInvoiceToAddressID();
    
    /**
     *  Setzt ID der InvoiceToAddress des Containers.
     *  @deprecated
     *  @param invoiceToAddressID 
     */
    @Deprecated 
    public void setInvoiceToAddressID(String invoiceToAddressID);
    
    /**
     *  Test auf ID der InvoiceToAddress.
     *  @deprecated
     *  @return boolean
     */
    @Deprecated 
    public boolean getInvoiceToAddressIDNull();
    
    /**
     *  Setzt ID der InvoiceToAddress auf nicht vorhanden
     *  @deprecated
     *  @param invoiceToAddressIDNull 
     */
    @Deprecated 
    public void setInvoiceToAddressIDNull(boolean invoiceToAddressIDNull);
    
    /**
     *  URN der InvoiceToAddress des Containers.
     *  @return String
     */
    public String getInvoiceToAddressURN();
    
    /**
     *  Setzt URN der InvoiceToAddress des Containers.
     *  @param invoiceToAddressURN 
     */
    public void setInvoiceToAddressURN(String invoiceToAddressURN);
    
    /**
     *  Test auf URN der InvoiceToAddress.
     *  @return boolean
     */
    public boolean getInvoiceToAddressURNNull();
    
    /**
     *  Setzt URN der InvoiceToAddress auf nicht vorhanden
     *  @param invoiceToAddressURNNull 
     */
    public void setInvoiceToAddressURNNull(boolean invoiceToAddressURNNull);
    
    /**
     *  ID der ShipFromAddress des Containers.
     *  @deprecated
     *  @return String
     */
    @Deprecated 
    public String getShipFromAddressID();
    
    /**
     *  Setzt ID der ShipFromAddress des Containers.
     *  @deprecated
     *  @param shipFromAddressID 
     */    
    @Deprecated 
    public void setShipFromAddressID(String shipFromAddressID);
    
    /**
     *  Test auf ID der ShipFromAddress.
     *  @deprecated
     *  @return boolean
     */
    @Deprecated 
    public boolean getShipFromAddressIDNull();
    
    /**
     *  Setzt ID der ShipFromAddress auf nicht vorhanden
     *  @deprecated
     *  @param shipFromAddressIDNull 
     */
    @Deprecated 
    public void setShipFromAddressIDNull(boolean shipFromAddressIDNull);
    
    /**
     *  URN der ShipFromAddress des Containers.
     *  @return String
     */
    public String getShipFromAddressURN();
    
    /**
     *  Setzt URN der ShipFromAddress des Containers.
     *  @param shipFromAddressURN 
     */
    public void setShipFromAddressURN(String shipFromAddressURN);

    /**
     *  Test auf URN der ShipFromAddress.
     *  @return boolean
     */
    public boolean getShipFromAddressURNNull();
    
    /**
     *  Setzt URN der ShipFromAddress auf nicht vorhanden
     *  @param shipFromAddressURNNull 
     */
    public void setShipFromAddressURNNull(boolean shipFromAddressURNNull);

    /**
     *  ID der ShipToAddress des Containers.
     *  @deprecated
     *  @return String
     */
    @Deprecated 
    public String getShipToAddressID();
    
    /**
     *  Setzt ID der ShipToAddress des Containers.
     *  @deprecated
     *  @param shipToAddressID 
     */
    @Deprecated 
    public void setShipToAddressID(String shipToAddressID);

    /**
     *  Test auf ID der ShipToAddress.
     *  @deprecated
     *  @return boolean
     */
    @Deprecated 
    public boolean getShipToAddressIDNull();
    
    /**
     *  Setzt ID der ShipToAddress auf nicht vorhanden
     *  @deprecated
     *  @param shipToAddressIDNull 
     */
    @Deprecated 
    public void setShipToAddressIDNull(boolean shipToAddressIDNull);

    /**
     *  URN der ShipToAddress des Containers.
     *  @return String
     */
    public String getShipToAddressURN();
    
    /**
     *  Setzt URN der ShipToAddress des Containers.
     *  @param shipToAddressURN 
     */
    public void setShipToAddressURN(String shipToAddressURN);
    
    /**
     *  Test auf URN der ShipToAddress.
     *  @return boolean
     */
    public boolean getShipToAddressURNNull();
    
    /**
     *  Setzt URN der ShipToAddress auf nicht vorhanden
     *  @param shipToAddressURNNull 
     */
    public void setShipToAddressURNNull(boolean shipToAddressURNNull);
    
    /**
     *  ShippingMethodID des Containers.
     *  @return String
     */
    public String getShippingMethodID();
    
    /**
     *  Setzt ShippingMethodID des Containers.
     *  @param shippingMethodID 
     */
    public void setShippingMethodID(String shippingMethodID);
    
    /**
     *  GrandTotalNetPricesLC des Containers.
     *  @return Money
     */
    public Money getGrandTotalNetPriceLC();
    
    /**
     *  Setzt GrandTotalNetPricesLC des Containers.
     *  @param grandTotalNetPriceLC 
     */
    public void setGrandTotalNetPriceLC(Money grandTotalNetPriceLC);
    
    /**
     *  Test auf GrandTotalNetPriceLC.
     *  @return boolean
     */
    public boolean getGrandTotalNetPriceLCNull();
    
    /**
     *  Setzt GrandTotalNetPriceLC auf nicht vorhanden
     *  @param grandTotalNetPriceLCNull 
     */
    public void setGrandTotalNetPriceLCNull(boolean grandTotalNetPriceLCNull);
    
    /**
     *  GrandTotalNetPricesPC des Containers.
     *  @return Money
     */
    public Money getGrandTotalNetPricePC();
    
    /**
     *  Setzt GrandTotalNetPricesPC des Containers.
     *  @param grandTotalNetPricePC
     */
    public void setGrandTotalNetPricePC(Money grandTotalNetPricePC);
    
    /**
     *  Test auf GrandTotalNetPricePC.
     *  @return boolean
     */
    public boolean getGrandTotalNetPricePCNull();
    
    /**
     *  Setzt GrandTotalNetPricePC auf nicht vorhanden
     *  @param grandTotalNetPricePCNull 
     */
    public void setGrandTotalNetPricePCNull(boolean grandTotalNetPricePCNull);
    
    /**
     *  GrandTotalTaxLC des Containers.
     *  @return Money
     */
    public Money getGrandTotalTaxLC();
    
    /**
     *  Setzt GrandTotalTaxLC des Containers.
     *  @param grandTotalTaxLC 
     */
    public void setGrandTotalTaxLC(Money grandTotalTaxLC);

    /**
     *  Test auf GrandTotalTaxLC.
     *  @return boolean
     */
    public boolean getGrandTotalTaxLCNull();
    
    /**
     *  Setzt GrandTotalTaxLC auf nicht vorhanden
     *  @param grandTotalTaxLCNull 
     */
    public void setGrandTotalTaxLCNull(boolean grandTotalTaxLCNull);

    /**
     *  GrandTotalTaxPC des Containers.
     *  @return Money
     */
    public Money getGrandTotalTaxPC();
    
    /**
     *  Setzt GrandTotalTaxPC des Containers.
     *  @param grandTotalTaxPC
     */
    public void setGrandTotalTaxPC(Money grandTotalTaxPC);

    /**
     *  Test auf GrandTotalTaxPC.
     *  @return boolean
     */
    public boolean getGrandTotalTaxPCNull();
    
    /**
     *  Setzt GrandTotalTaxPC auf nicht vorhanden
     *  @param grandTotalTaxPCNull 
     */
    public void setGrandTotalTaxPCNull(boolean grandTotalTaxPCNull);

    /**
     *  GrandTotalGrossPricesLC des Containers.
     *  @return Money
     */
    public Money getGrandTotalGrossPriceLC();
    
    /**
     *  Setzt GrandTotalGrossPricesLC des Containers.
     *  @param grandTotalGrossPriceLC 
     */
    public void setGrandTotalGrossPriceLC(Money grandTotalGrossPriceLC);

    /**
     *  Test auf GrandTotalGrossPriceLC.
     *  @return boolean
     */
    public boolean getGrandTotalGrossPriceLCNull();
    
    /**
     *  Setzt GrandTotalGrossPriceLC auf nicht vorhanden
     *  @param grandTotalGrossPriceLCNull 
     */
    public void setGrandTotalGrossPriceLCNull(boolean grandTotalGrossPriceLCNull);

    /**
     *  GrandTotalGrossPricesPC des Containers.
     *  @return Money
     */
    public Money getGrandTotalGrossPricePC();
    
    /**
     *  Setzt GrandTotalGrossPricesPC des Containers.
     *  @param grandTotalGrossPricePC 
     */
    public void setGrandTotalGrossPricePC(Money grandTotalGrossPricePC);
    
    /**
     *  Test auf GrandTotalGrossPricePC.
     *  @return boolean
     */
    public boolean getGrandTotalGrossPricePCNull();
    
    /**
     *  Setzt GrandTotalGrossPricePC auf nicht vorhanden
     *  @param grandTotalGrossPricePCNull 
     */
    public void setGrandTotalGrossPricePCNull(boolean grandTotalGrossPricePCNull);
    
    /**
     *  GrandTotalGrossPricesPTC des Containers.
     *  @return Money
     */
    public Money getGrandTotalGrossPricePTC();
    
    /**
     *  Setzt GrandTotalGrossPricesPTC des Containers.
     *  @param grandTotalGrossPricePTC 
     */
    public void setGrandTotalGrossPricePTC(Money grandTotalGrossPricePTC);
    
    /**
     *  Test auf GrandTotalGrossPricePTC.
     *  @return boolean
     */
    public boolean getGrandTotalGrossPricePTCNull();
    
    /**
     *  Setzt GrandTotalGrossPricePTC auf nicht vorhanden
     *  @param grandTotalGrossPricePTCNull 
     */
    public void setGrandTotalGrossPricePTCNull(boolean grandTotalGrossPricePTCNull);
       
    /**
     *  BuyerNo des Containers.
     *  @return String
     */
    public String getBuyerNo();
    
    /**
     *  Setzt BuyerNo des Containers.
     *  @param buyerNo 
     */
    public void setBuyerNo(String buyerNo);
    
    /**
     *  Test auf BuyerNo.
     *  @return boolean
     */
    public boolean getBuyerNoNull();
    
    /**
     *  Setzt BuyerNo auf nicht vorhanden
     *  @param buyerNoNull 
     */
    public void setBuyerNoNull(boolean buyerNoNull);
    
    /**
     *  Anonymous-Flag des Containers.
     *  @return boolean
     */
    public boolean isAnonymous();
    
    /**
     *  Setzt Anonymous-Flag des Containers.
     *  @param anonymous 
     */
    public void setAnonymous(boolean anonymous);
    
    /**
     *  SessionID des Containers.
     *  @return String
     */
    public String getSessionID();
    
    /**
     *  Setzt SessionID des Containers.
     *  @param sessionID 
     */
    public void setSessionID(String sessionID);
    
    /**
     *  Test auf SessionID.
     *  @return boolean
     */
    public boolean getSessionIDNull();
    
    /**
     *  Setzt SessionID auf nicht vorhanden
     *  @param sessionIDNull 
     */
    public void setSessionIDNull(boolean sessionIDNull);
    
    /**
     *  ID der ServiceToAddress des Containers.
     *  @deprecated
     *  @return String
     */
    @Deprecated 
    public String getServiceToAddressID();
    
    /**
     *  Setzt ID der ServiceToAddress des Containers.
     *  @deprecated
     *  @param serviceToAddressID 
     */
    @Deprecated 
    public void setServiceToAddressID(String serviceToAddressID);
    
    /**
     *  URN der ServiceToAddress des Containers.
     *  @return String
     */
    public String getServiceToAddressURN();
    
    /**
     *  Setzt URN der ServiceToAddress des Containers.
     *  @param serviceToAddressURN 
     */
    public void setServiceToAddressURN(String serviceToAddressURN);
    
    /**
     *  ID der InstallToAddress des Containers.
     *  @deprecated
     *  @return String
     */
    @Deprecated 
    public String getInstallToAddressID();
    
    /**
     *  Setzt ID der InstallToAddress des Containers.
     *  @deprecated
     *  @param installToAddressID 
     */
    @Deprecated 
    public void setInstallToAddressID(String installToAddressID);
    
    /**
     *  URN der InstallToAddress des Containers.
     *  @return String
     */
    public String getInstallToAddressURN();
    
    /**
     *  Setzt URN der InstallToAddress des Containers.
     *  @param installToAddressURN 
     */
    public void setInstallToAddressURN(String installToAddressURN);
    
    /**
     *  SubmitDate des Containers.
     *  @return Date
     */
    public java.util.Date getSubmitDate(); 
    
    /**
     *  Setzt SubmitDate des Containers.
     *  @param submitDate 
     */
    public void setSubmitDate(java.util.Date submitDate);
    
    /**
     *  Test auf SubmitDate.
     *  @return boolean
     */
    public boolean getSubmitDateNull();
    
    /**
     *  Setzt SubmitDate auf nicht vorhanden
     *  @param submitDateNull 
     */
    public void setSubmitDateNull(boolean submitDateNull);
    
    /**
     *  Spreadsheet des Containers.
     *  @return SpreadSheet
     */
    public SpreadSheet getSpreadSheet();
    
    /**
     *  Setzt das Spreadsheet des Containers.
     *  @param spreadSheet 
     */
    public void setSpreadSheet(SpreadSheet spreadSheet);
    
    /**
     *  Test auf Spreadsheet.
     *  @return boolean
     */
    public boolean getSpreadSheetNull();
    
    /**
     *  Setzt das Spreadsheet auf nicht vorhanden
     *  @param aNull
     */
    public void setSpreadSheetNull(boolean aNull);
    
    /**
     *  Regelsatz des Containers.
     *  @return String
     *  @deprecated
     */
    @Deprecated
    public String getRuleSet();

    /**
     *  Gibt ein Item aus dem Spreadsheet-Container zurück.
     *  @param groupName
     *  @param itemName
     *  @return T
     *  @deprecated
     */
    @Deprecated
    public <T extends ComputedItem> T getComputedItem(String groupName, String itemName);

    /**
     *  Gibt ein Item für eine Zelle des Spreadsheets zurück.
     *  @param cell
     *  @return T
     *  @deprecated
     */
    @Deprecated
    public <T extends ComputedItem> T getComputedItem(CellSelector.Cell<T> cell);

    /**
     *  Gibt ein Item für eine Gruppe und Position des Spreadsheets zurück.
     *  @param group
     *  @param position
     *  @return T
     *  @deprecated
     */
    @Deprecated
    public <T extends ComputedItem> T getComputedItem(CellSelector.Group<? extends T> group, String position);
    
    /**
     *  Gibt alle ComputedItems des Containers zurück.
     *  @return List
     *  @deprecated
     */
    @Deprecated
    public <T extends ComputedItem> List<T> getComputedItems();
    
    /**
     * Gibt alle ComputedItems zu einer Zellen-Gruppe zurück.
     * @param positionGroup
     * @return List
     * @deprecated
     */
    @Deprecated
    public <T extends ComputedItem> List<T> getComputedItems(String positionGroup);
    
    /**
     *  ComputedItems für ein CellSelector-Objekt.
     *  @param  cellSelector
     *  @return List
     *  @deprecated
     */
    @Deprecated
    public <T extends ComputedItem> List<T> getComputedItems(CellSelector<? extends T> cellSelector);
    
    /**
     * Gibt alle ComputedItems zu einem Group-Set zurück.
     * @param groupSet
     * @param groupPostfix
     * @return List
     * @deprecated
     */
    @Deprecated
    public <T extends ComputedItem> List<T> getComputedItems(CellSelector.GroupSet<? extends T> groupSet, String groupPostfix);
    
    /**
     * Gibt alle ComputedItems zu einer Sub-Group zurück.
     * @param subGroup
     * @param parentSuffix
     * @return List
     * @deprecated
     */
    @Deprecated
    public <P extends ComputedItem, T extends ComputedItem> List<T> getComputedItems(CellSelector.SubGroup<? extends P, ? extends T> subGroup, String parentSuffix);
    
    /**
     * Prüft, ob bestimmte Zelle im Spreadsheet existiert.
     * @param groupName
     * @param position
     * @return boolean
     * @deprecated
     */
    @Deprecated
    public boolean existsComputedItem(String groupName, String position);

    /**
     *  TaxExempt-Flag des Containers.
     *  @return boolean
     */
    public boolean isTaxExempt();
    
    /**
     *  Setzt die TaxExempt-Flag des Containers.
     *  @param value 
     */
    public void setTaxExempt(boolean value);

    /**
     *  Gibt das ServiceLineItem für die Zahlungsart zurück. 
     *  @return PaymentMethodCostLineItem
     */
    public ServiceLineItem getPaymentMethodCostLineItem();
    
    // *********************************
    // *** PaymentInstrumentInfo  ***
    // *********************************
    public boolean isInPaymentInstrumentInfo(PaymentInstrumentInfo obj);
    /**
     * Count, membership test, iterator, add and remove together manage the PaymentInstrumentInfo
     * relation. Unlike the line item relations below, this one can be changed directly on the
     * container.
     */
    public int getPaymentInstrumentInfoCount();
    public Iterator<PaymentInstrumentInfo> createPaymentInstrumentInfoIterator();
    public void addToPaymentInstrumentInfo(PaymentInstrumentInfo obj);
    public void removeFromPaymentInstrumentInfo(PaymentInstrumentInfo obj);
    
    /**
     *  GrandTotalPricePC des Containers.
     *  @return Money
     */
    public Money getGrandTotalPricePC();
    
    /**
     * Returns a plain int. The deprecated type constants in LineItemCtnrConstants are
     * LINEITEMCTNR_TYPE_BASKET = 0 and LINEITEMCTNR_TYPE_ORDER = 2; no constant there has the
     * value 1.
     */
    public int getLineItemCtnrType();
    /**
     * selectAll, deselectAll and isAllSelected take no arguments and act on the whole container.
     * The per-kind forms are setProductLineItemsSelected and setServiceLineItemsSelected further
     * down.
     */
    public void selectAll();
    public void deselectAll();
    public boolean isAllSelected();
    public void takeSelectedAsQuantity();
    
    // *********************************
    // *** LineItemGroups  ***
    // *********************************
    public Iterator<LineItemGroup> createLineItemGroupsIterator();
    /**
     * Line item groups can only be iterated, counted and tested for membership here. Adding and
     * removing line items is done on LineItemGroup itself.
     */
    public int getLineItemGroupsCount();
    public boolean isInLineItemGroups(LineItemGroup obj);
    
    // *********************************
    // *** StaticAddresses  ***
    // *********************************
    public Iterator<StaticAddress> createStaticAddressesIterator();
    /**
     * Static addresses also offer only iteration, count and membership here.
     * createStaticAddressesIteratorByType below filters them by an int type.
     */
    public int getStaticAddressesCount();
    public boolean isInStaticAddresses(StaticAddress obj);
    
    // *********************************
    // *** LineItems  ***
    // *********************************
    public Iterator<LineItem> createLineItemsIterator();
    /**
     * Covers the general LineItem type. Product and service line items have their own typed
     * iterators and counts below.
     */
    public int getLineItemsCount();
    public boolean isInLineItems(LineItem obj);
    
    // ********************************
    // *** ProductLineItems  ***
    // ********************************
    public Iterator<ProductLineItem> createProductLineItemsIterator();
    /**
     * Unlike createProductLineItemsIterator, the two ordered variants return a raw Iterator, so
     * callers must cast each element themselves. Their names match ORDER_BY_POSITION and
     * ORDER_BY_PRODUCTNAME in LineItemCtnrConstants.
     */
    public Iterator createProductLineItemsOrderedByPositionIterator();
    public Iterator createProductLineItemsOrderedByProductNameIterator();
    public int getProductLineItemsCount();
    public boolean isInProductLineItems(ProductLineItem obj);
    // ********************************
    // *** ServiceLineItems  ***
    // ********************************
    public Iterator<ServiceLineItem> createServiceLineItemsIterator();
    /**
     * There are two lookups by name: one with the name alone and one that also takes a Domain.
     * LineItemGroup offers only the form with a Domain.
     */
    public ServiceLineItem findInServiceLineItemsByName(String name);
    public ServiceLineItem findInServiceLineItemsByName(String name, Domain domain);
   
    public int getServiceLineItemsCount();
    public boolean isInServiceLineItems(ServiceLineItem obj);
    /**
     * allProductLineItemsSelected and allProductLineItemsDeselected are separate queries, so do
     * not derive one as the negation of the other.
     */
    public boolean allProductLineItemsSelected();
    public boolean allProductLineItemsDeselected();
    public boolean allServiceLineItemsSelected();
    /**
     * getStatus returns a primitive int, which cannot be null. This flag pair is the only way the
     * interface marks the status as absent.
     */
    public boolean getStatusNull();
    public void setStatusNull(boolean aNull);
    /**
     * getState also returns a primitive int, so an undefined state group cannot show up as null.
     * isStateDefined tells the two cases apart, and removeState clears a group.
     */
    public int getState(String stateGroup);
    public String getStatusDisplayName();
    /**
     * Display names are looked up by state group, either with an explicit LocaleInformation or
     * without. getStateName gives the name of the state stored for the group.
     */
    public String getStateDisplayName(String stateGroup, LocaleInformation locale);
    public String getStateDisplayName(String stateGroup);
    public String getStateName(String stateGroup);
    public void setState(String stateGroup, int state);
    public boolean isStateDefined(String stateGroup);
    public void removeState(String stateGroup);
    /**
     * getStatusStateName and getStatusDisplayName refer to the status field, not to a named state
     * group.
     */
    public String getStatusStateName();
    /**
     * Dependent and independent product line items come as raw Iterators, each with its own count.
     * Only the independent kind has an ordered-by-position variant.
     */
    public Iterator createDependentProductLineItemsIterator();
    public int getDependentProductLineItemsCount();
    public Iterator createIndependentProductLineItemsIterator();
    public Iterator createIndependentProductLineItemsOrderedByPositionIterator();
    public int getIndependentProductLineItemsCount();

    public Iterator createRecursiveBundledProductLineItemsIterator();
    /**
     * Both conversions start from a PC value. The container holds ExchangeRatePCtoLC and
     * ExchangeRatePCtoPTC properties named for the same directions. No conversion back to PC is
     * offered here.
     */
    public Money convertPCtoLC(Money pcValue);
    public Money convertPCtoPTC(Money pcValue);

    /**
     * The UUID lookup returns one item. ProductRef lookups come in single, Iterator and boolean
     * forms, because the interface allows several items for one ProductRef.
     */
    public ProductLineItem getProductLineItemForUUID(String uuid);
    public Iterator getProductLineItemsForProductRef(ProductRef productRef);
    
    /**
     * These are per-kind counterparts of selectAll and deselectAll. allProductLineItemsSelected
     * and allServiceLineItemsSelected read the state back.
     */
    public void setProductLineItemsSelected(boolean selectedState);
    public void setServiceLineItemsSelected(boolean selectedState);
    
    // *********************************************
    // *** ProductLineItems Domain Relations  ***
    // *********************************************
    public Iterator createProductLineItemsBySellingDomainIterator(Domain domain);
    /**
     * Each filter takes one Domain and returns a raw Iterator. Service line items have only
     * selling and supplying domain filters, with no product-definition one.
     */
    public Iterator createProductLineItemsBySupplyingDomainIterator(Domain domain);
    public Iterator createProductLineItemsByProductDefinitionDomainIterator(Domain domain);
    public Iterator createServiceLineItemsBySellingDomainIterator(Domain domain);
    public Iterator createServiceLineItemsBySupplyingDomainIterator(Domain domain);
    /**
     * These three take no argument and return raw Iterators. Each matches one of the domain
     * filters above by name.
     */
    public Iterator createSellingDomainsIterator();
    public Iterator createSupplyingDomainsIterator();
    public Iterator createProductDefiningDomainsIterator();
    public boolean containsProductLineItemForProductRef(ProductRef productRef);
    
    /**
     * These are the all, independent and dependent variants of the ProductRef lookup, each
     * returning a raw Iterator. getProductLineItemForProductRef returns a single item instead.
     */
    public Iterator getAllProductLineItemsForProductRef(ProductRef productRef);
    public Iterator getIndependentProductLineItemsForProductRef(ProductRef productRef);
    public Iterator getDependentProductLineItemsForProductRef(ProductRef productRef);
    public ProductLineItem getProductLineItemForProductRef(ProductRef productRef);
    
	/**
	 * Returns one group for a Domain. All groups are listed by createLineItemGroupsIterator.
	 */
	public LineItemGroup findInLineItemGroupsByDomain(Domain domain);
    /**
     * Deprecated together with the other address ID methods. The URN accessors are their
     * non-deprecated counterparts.
     */
    @Deprecated 
	public void setShipFromAddressIDCascade(String aAddrID);
    /**
     * The service-to and install-to address ID flags are deprecated. The URN flag pairs just below
     * are not.
     */
    @Deprecated 
    public boolean getServiceToAddressIDNull();
    @Deprecated 
    public void setServiceToAddressIDNull(boolean aNull);
    public boolean getServiceToAddressURNNull();
    public void setServiceToAddressURNNull(boolean aNull);
    @Deprecated 
    public boolean getInstallToAddressIDNull();
    @Deprecated 
    public void setInstallToAddressIDNull(boolean aNull);
    public boolean getInstallToAddressURNNull();
    public void setInstallToAddressURNNull(boolean aNull);
    
    /**
     * This method creates an iterator of static addresses of a specified type.
     * 
     * @param type
     *            specifies the static address type
     * 
     * @return Iterator with the filtered addresses. Could possibly be empty.
     */
	public Iterator createStaticAddressesIteratorByType(int type);
	
    /**
     * Get custom address of a specified type.
     * 
     * @param type
     *            specifies the address type
     * @return A matching Address object
     */
	public Address getCustomAddress(int type);

    /**
     * Takes the product line items as an argument instead of reading the container's own, so a
     * caller can total any subset. The raw Iterator names no element type.
     */
    public Money getDiscountedSubtotal(Iterator productLineItems);
    
    /**
     * Subtotals exist in LC and PC only, while the grand totals above also include a gross PTC
     * value.
     */
    public Money getSubtotalGrossPriceLC();
    public Money getSubtotalGrossPricePC();
    public Money getSubtotalNetPriceLC();
    public Money getSubtotalNetPricePC();
    public Money getSubtotalTaxLC();
    public Money getSubtotalTaxPC();
    
    /**
     * The locale is set by its ID string but can be read back both as the ID and as a
     * LocaleInformation.
     */
    public void setPurchaseLocaleID(String purchaseLocale);
    public String getPurchaseLocaleID();
    
    public LocaleInformation getPurchaseLocale();
    
    
    /**
     * These Address getters are deprecated. Each one has a non-deprecated URN getter on this
     * interface.
     */
    @Deprecated 
    public Address getShipFromAddress();
    
    @Deprecated 
    public Address getShipToAddress();
    
    @Deprecated 
    public Address getServiceToAddress();
    
    @Deprecated 
    public Address getInstallToAddress();
    
    @Deprecated 
    public Address getInvoiceToAddress();
    
    /**
     * Object counterpart of getShippingMethodID. Unlike most string properties here, the shipping
     * method ID has no Null flag pair.
     */
    public ShippingMethod getShippingMethod();
        
}
