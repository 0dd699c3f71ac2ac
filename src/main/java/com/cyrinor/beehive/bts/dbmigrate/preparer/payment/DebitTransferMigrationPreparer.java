package com.cyrinor.beehive.bts.dbmigrate.preparer.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.foundation.crypt.EncryptionUtils;

import java.util.Iterator;

/**
 * Migrating attributes of payment instrument info attached to debit transfer
 * payment service 
 */
public class DebitTransferMigrationPreparer extends Preparer
{
    @Override
    public boolean prepare()
    {
        // This preparer returns false from prepare; the conversion happens only in migrate.
        return false;
    }

    @Override
    public boolean migrate()
    {
        // get payment instrument info factory
        PaymentInstrumentInfoPOFactory piiFactory = (PaymentInstrumentInfoPOFactory) NamingMgr.getInstance()
                .lookupFactory(PaymentInstrumentInfoPO.class);

        // Only infos of the debit transfer payment service are changed.
        Iterator<PaymentInstrumentInfo> infos = piiFactory.getObjectsBySQLWhere("paymentserviceid='BPS_DEBIT_TRANSFER'")
                .iterator();

        while (infos.hasNext())
        {
            PaymentInstrumentInfo paymentInstrumentInfo = infos.next();
            // Debit transfer data was kept under credit card attribute names; each value is moved
            // to its account attribute.
            migrateAttribute(paymentInstrumentInfo, "CreditCardOwner", "AccountHolder");
            migrateAttribute(paymentInstrumentInfo, "CreditCardType", "BankCode");
            // The account number is decrypted and stored as plain text under its new name.
            migrateEncryptedAttribute(paymentInstrumentInfo, "EncryptedCreditCardNumber", "AccountNumber");
        }
        return true;
    }

    /**
     * Copies value from 'sourceAttribute' to 'targetAttribute' and removes
     * 'sourceAttribute'
     * 
     * @param pii
     *            payment info intance the attributes are changed
     * @param sourceAttribute
     *            of payment info
     * @param targetAttribute
     *            of payment info
     */
    private void migrateAttribute(PaymentInstrumentInfo pii, String sourceAttribute, String targetAttribute)
    {
        String value = pii.getString(sourceAttribute);
        // A missing value leaves the target untouched. The source is removed either way, so a
        // second run keeps the copied value.
        if (value != null)
        {
            pii.putString(targetAttribute, value);
        }
        pii.removeAttribute(sourceAttribute);
    }

    /**
     * Decrypt value from 'sourceAttribute' and stored as plain text in
     * 'targetAttribute', removes 'sourceAttribute'
     * 
     * @param pii
     *            payment instrument info
     * @param sourceAttribute
     *            stored as encrypt
     * @param targetAttribute
     *            stored as plain text
     */
    private void migrateEncryptedAttribute(PaymentInstrumentInfo pii, String sourceAttribute, String targetAttribute)
    {
        String value = pii.getString(sourceAttribute);
        // Only a present value is decrypted. Removing the encrypted source means a rerun never
        // decrypts or overwrites AccountNumber again.
        if (value != null)
        {
            String decrypt = EncryptionUtils.decryptString(value);
            pii.putString(targetAttribute, decrypt);
        }
        pii.removeAttribute(sourceAttribute);
    }
}
