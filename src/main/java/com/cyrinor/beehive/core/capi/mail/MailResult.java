package com.cyrinor.beehive.core.capi.mail;

import java.util.Iterator;

/**
 * Interface used for getting an overview over the Success or the failure of the
 * operation. The reason is an underlying mail service problem and the process
 * should be done for all addresses by using the aggregated result. Otherwise
 * the Mail address related result could be retrieved by using the information
 * methods. Further details might be provided in the logs earlier.
 *
 */
public interface MailResult
{
    /**
     * The result is not known.
     */
    final int RESULT_UNKNOWN = -1;
    /**
     * The mail was sent to all recipients.
     */
    final int RESULT_ALL_OK = 0;

    /**
     * A general error occurred while sending.
     */
    final int RESULT_ERROR = 1;

    /**
     * Some mails have been sent, others failed with temporary problems.
     * Return code example 450 Temporary transient failure - not enough free disk space
     */
    final int RESULT_SOME_TEMPORARY = 100;

    /**
     * No mail has been sent, only temporary problems were reported.
     * Return code example 450 Temporary transient failure - not enough free disk space
     */
    final int RESULT_ALL_TEMPORARY = 200;

    /**
     * Some mails have been sent, but one or more recipients were rejected permanently.
     * Return code example 550 Persistent transient failure - not enough free storage
     */
    final int RESULT_SOME_PERMANENT = 300;

    /**
     * No mail has been sent and permanent problems were reported.
     * Return code example 550 Persistent transient failure - not enough free storage
     */
    final int RESULT_ALL_PERMANENT = 400;

    /**
     * can be used by clients to aggregate the results
     *
     * @return the aggregated result of the request
     */
    int getAggregatedResult();

    /**
     * can be used by clients to access the results of an address by returning
     * specific code
     *
     * @param address
     *            the address for which the information is needed
     * @return code as provided by the underlying mail service provider
     */
    int getResultCodeForAddress(String address);

    /**
     * can be used by clients to access the results of an address by returning
     * the specific error indication.

     * @param address
     *            the address for which the information is needed
     * @return <code>true</code> if an permanent error is reported for mail to the given address
     */
    boolean isPermanentErrorForAddress(String address);

    /**
     * can be used by clients to access the results of an address by returning
     * the specific error indication.
     *
     * @param address
     *            the address for which the information is needed
     * @return <code>true</code> if an temporary error is reported for mail
     *         to the given address
     */
    boolean isTemporaryErrorForAddress(String address);

    /**
     * can be used by clients to access the results of an address by returning
     * the specific error indication.
     *
     * @param address
     *            the address for which the information is needed
     * @return <code>true</code> mail has been send to the given address
     */
    boolean isOKForAddress(String address);
    
    /**
     * @return the Mail adresses that have been affected by the sending.
     */
    Iterator<String> getAdresses();
}
