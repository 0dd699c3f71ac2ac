package com.cyrinor.beehive.core.capi.mail;

import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class Mail is just a holder of all the fields specifying the mail to be sent
 *
 */
public class Mail
{
    /**
     * string representation of the mailcontent
     */
    private String content = null;
    /**
     * content type of attachment
     */
    private String contentType = null;
    /**
     * charset decoding of the attachment
     */
    private String encoding = null;
    /**
     * headers to be added when sending
     */
    @SuppressWarnings("unchecked")
    private Hashtable headers;

    /**
     * subject
     */
    private String mailSubject = null;

    /**
     * Constructs a mail from a <code>ServletResponse</code>.
     *
     * @param mailData
     *        The initialized <code>ServletResponse</code> containing the MIME
     *        content and header values
     */
    @SuppressWarnings("unchecked")
    public Mail(ServletResponse mailData)
    {
        // Rejected up front, so every instance has a header table.
        if (mailData == null)
        {
            throw new IllegalArgumentException("No mail data set");
        }
        headers = new Hashtable();
        content = mailData.getContent();
        contentType = mailData.getContentType();
        encoding = mailData.getCharacterEncoding();
        Iterator iterator = mailData.getHeaders();
        while (iterator.hasNext())
        {
            Object key = iterator.next();
            Vector values = mailData.getHeaderValues((String)key);
            // Only the first value of each header is kept, and any others are dropped.
            headers.put(key, values.get(0));
        }
    }

    /**
     * Returns the MIME content/body of this mail object.
     *
     * @return A data source with the body of this mail.
     */
    public MailDataSource getContent()
    {
        // Each call builds a new data source, encoding content with the stored charset. A null
        // type becomes text/plain, and a null charset becomes the request default.
        return new MailDataSource(this.content, this.contentType, this.encoding);
    }

    /**
     * Returns the string representation of the MIME content/body of this mail object.
     *
     * @return the body of this mail.
     */
    public String getContentAsString()
    {
       return this.content;
    }
    /**
     * Provides the possibility to directly set a mail content.
     *
     * @param aContent
     *            the mail content to be set
     */
    public void setContentAsString(String aContent)
    {
        this.content = aContent;
    }

    /**
     * Returns the mail's subject
     *
     * @return The subject of this mail.
     */
    public String getMailSubject()
    {
        return mailSubject;
    }

    /**
     * Sets the subject of mail to be sent out
     *
     * @param aSubject
     *            the subject of mail to be sent out.
     */
    public void setMailSubject(String aSubject)
    {
        mailSubject = aSubject;
    }

    /**
     * @return The iterator over the headers in this mail.
     */
    @SuppressWarnings("unchecked")
    public Iterator getHeaders()
    {
        // The iteration order follows the Hashtable and is unspecified.
        return Iterators.createIterator(headers.keys());
    }

    /**
     * Returns a single header field from this mail
     *
     * @param aKey
     *            The name of the header that value should be retrieved.
     * @return The first value of the header or any other suitable data element.
     */
    @SuppressWarnings("unchecked")
    public Object getHeaderValue(String aKey)
    {
        return headers.get(aKey);
    }

    /**
     * Returns the character encoding for this mail
     *
     * @return The character encoding for this email.
     */
    public String getEncoding()
    {
        return encoding;
    }
}
