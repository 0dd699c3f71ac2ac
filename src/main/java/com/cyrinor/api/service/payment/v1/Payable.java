package com.cyrinor.api.service.payment.v1;

/**
 * An order or basket that can be paid, as the payment service API sees it.
 */
public interface Payable
{
    /**
     * @return the header of the payable
     */
    public Header getHeader();

    /**
     * The header of a payable.
     */
    public interface Header
    {
        /**
         * @return the identification of the document
         */
        public DocumentInfo getDocumentInfo();
    }

    /**
     * The identification of a document.
     */
    public interface DocumentInfo
    {
        /**
         * @return the ID of the document
         */
        public String getId();

        /**
         * @return the document number
         */
        public String getDocumentNo();
    }
}
