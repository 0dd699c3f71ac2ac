/*
 * Turns a SAX stream of user import XML into ElementUser objects. On each user element directly
 * under the root it takes an element from the source queue, fills in its profile, credentials,
 * addresses and user-group assignments as end tags arrive, and pushes it to the drain queue at the
 * closing user tag. The int field position records the current section: startElement moves it one
 * level down and endElement moves it back up through the previousPos table, so both callbacks
 * depend on balanced tags in document order. Element text is read in endElement through
 * getElementValue, and tags inside a custom-attributes section go to a separate custom attributes
 * handler. prepare must succeed before parsing, and resolved domain IDs are cached in a map shared
 * by all instances.
 */
package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.impex.AttributeValueList;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.UpdateMode;
import com.cyrinor.beehive.core.capi.impex.XMLParseAbortException;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseElementHandlerCustomAttributes;
import com.cyrinor.beehive.core.capi.impex.XMLParseInvalidVersionException;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;
import com.cyrinor.beehive.core.capi.impex.binding.ConversionUtils;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds only one user, profile, credentials object and address in progress at a time, so each is
 * replaced when the next matching start tag arrives.
 */
public class XMLParseContentHandlerUser extends XMLParseDocumentHandler implements DTDUser
{
    /**
     * Used only to debug-print an update-mode attribute; errors and warnings go through the
     * inherited logger instead.
     */
    private Log log = LogFactory.getLog(XMLParseContentHandlerUser.class);
    /**
     * Current user
     */
    protected ElementUser user;
    /**
     * Profile of the current user, taken from the user on a profile start tag and the target of
     * profile fields, addresses and profile custom attributes.
     */
    protected ElementProfile profile;
    /**
     * Created on a credentials start tag but attached to the profile only at its end tag, so login
     * and password values collect on this detached object first.
     */
    protected ElementCredentials credentials;
    /**
     * Address filled between the address start and end tags; it is added to the profile only at
     * its end tag.
     */
    protected ElementBasicAddress address;
    /**
     * Receives the start and end tags inside a custom-attributes section; it is created in prepare
     * with this handler passed in.
     */
    protected XMLParseElementHandlerCustomAttributes customAttributesHandler;

    /**
     * Attribute name value
     */
    protected String attrName;
    protected String attrLang;
    protected String attrType;

    /**
     * Attribute import mode value
     */
    protected int attrImportMode = ImportMode.REPLACE;

    protected String valueUpdateMode;

    protected AttributeValueList multipleAttributeValues;

    /**
     * Set when a password element starts and read when it ends, to choose between the crypted and
     * the uncrypted setter.
     */
    protected boolean isPasswordCrypted;
    /**
     * Same role as isPasswordCrypted, but for password-reminder, so the two elements in one
     * credentials block do not affect each other.
     */
    protected boolean isPasswordReminderCrypted;

    /**
     * Static cache from domain name to domain UUID, shared by every instance; only found domains
     * are stored, so an unknown name is looked up again each time it appears.
     */
    protected final static Map<String, String> domainIDs = new HashMap<String, String>();
    /**
     * Looked up in prepare; getDomainID uses it, so prepare must have succeeded before any
     * user-group element is parsed.
     */
    protected DomainMgr domainMgr;
    /*
     * Defines values for the parsing positions
     */
    protected static final int POSROOT = 0;
    /**
     * Each of these positions is entered by one start tag: POSU on user, POSP on profile, POSC on
     * credentials, POSUGS on user-groups, POSUG on user-group, POSAS on addresses, POSA on
     * address, and POSPCAS or POSACAS on custom-attributes inside a profile or an address. The
     * values double as indexes into previousPos, so they must stay contiguous from 0 to 15.
     */
    protected static final int POSU = 1;
    protected static final int POSP = 2;
    protected static final int POSC = 3;
    protected static final int POSUGS = 4;
    protected static final int POSUG = 5;
    protected static final int POSAS = 6;
    protected static final int POSA = 7;
    protected static final int POSPCAS = 8;
    protected static final int POSPCA = 9;
    protected static final int POSPUAS = 10;
    protected static final int POSPUA = 11;
    protected static final int POSACAS = 12;
    protected static final int POSACA = 13;
    protected static final int POSAUAS = 14;
    protected static final int POSAUA = 15;

    /**
     * This array can be used get the previous position. The current position
     * is used as index of the array.
     */
    protected static final int previousPos[] =
    {
        -1, POSROOT, POSU, POSP, POSU, POSUGS, POSP, POSAS, POSP, POSPCAS, POSP,
        POSPUAS, POSA, POSACAS, POSA, POSAUAS
    };

    /**
     * Defines the current parsing position.
     */
    protected int position = POSROOT;

    /**
     * True if <custom-attributes> parsed, otherwise false
     */
    protected boolean posCustomAttributes = false;

    /**
     * True if <attribute ...> parsed, otherwise false
     */
    protected boolean posCustomAttribute = false;

    /**
     * Defines the current tag depth value
     */
    protected int tagDepth = 0;

    /**
     * Constructor
     */
    public XMLParseContentHandlerUser()
    {
        super();
    }

    /**
     * Configures the current instance.
     *
     * @param controller the ImpEx controller
     * @param progressStatus the ImpEx progress status
     * @param elementSource the ElementSource
     * @param elementDrain the ElementDrain
     * @return true if the instance is initialized, otherwise false
     */
    public boolean prepare(Controller controller, XMLStatistics progressStatus, ElementQueue elementSource,
                           ElementQueue elementDrain)
    {
        // The base preparation must succeed first; on failure nothing below is created and false
        // is returned.
        if (!super.prepare(controller, progressStatus, elementSource, elementDrain))
        {
            return false;
        }

        try
        {
            // The handler is bound to this instance and prepared with the same controller before
            // any custom-attributes tag can reach it.
            customAttributesHandler = new XMLParseElementHandlerCustomAttributes(this);
            customAttributesHandler.prepare(controller);
            // Resolved by manager name through NamingMgr. A SystemException from any of these
            // three steps is logged as an error and makes prepare return false.
            domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        }
        catch (SystemException se)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, se, false);
            return false;
        }

        return true;
    }



    /**
     * Receive notification of the start of an element.
     *
     * @param nameSpaceURI The nameSpaceURI of the element
     * @param localName The localName of the element
     * @param qName The qName of the element
     * @param attributes The tags attributes
     * @exception SAXException Thrown if the element requests SAX to stop processing
     */
    public void startElement(String nameSpaceURI, String localName, String qName, Attributes attributes)
                    throws SAXException, XMLParseInvalidVersionException
    {
        // The base class sees every start tag before the depth counter and position change here.
        super.startElement(nameSpaceURI, localName, qName, attributes);

        // tagDepth counts open elements: the root is depth 1, so a user child of the root is depth
        // 2, and a user tag at any other depth does not start a new user.
        tagDepth++;

        if ( (tagDepth == 2) && (localName.equals("user")) )
        {
            position = POSU;

            // The cast requires the source queue to hold ElementUser objects. clear() removes
            // values the popped element may still carry, so fields absent from this user stay
            // empty.
            user = (ElementUser)getElementSource().pop();
            user.clear();

            // Sets the user default import mode
            user.setImportMode(defaultImportMode);

            // Sets values for the possible attributes
            for (int i = 0, anz = attributes.getLength(); i < anz; i++)
            {
                // Attributes are matched by local name and unknown ones are ignored. The
                // import-mode attribute overrides the default set just before it, so that order
                // matters.
                if ("refid".equals(attributes.getLocalName(i)))
                {
                    user.setRefID(attributes.getValue(i));
                }
                else if ("business-partner-no".equals(attributes.getLocalName(i)))
                {
                    user.setBusinessPartnerNoID(attributes.getValue(i));
                }
                else if ("import-mode".equals(attributes.getLocalName(i)))
                {
                    // parseMode returns -1 for an unrecognised value; the user then keeps
                    // defaultImportMode and only a warning is logged, so the parse does not fail.
                    int mode = ImportMode.parseMode(attributes.getValue(i));
                    if (mode != -1)
                    {
                        user.setImportMode(mode);
                    }
                    else
                    {
                        logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.IllegalImportMode",
                                        attributes.getValue(i));
                    }
                }
            }
        }
        else if (localName.equals("custom-attributes"))
        {
            // Only the profile and address sections open a custom attributes section; under any
            // other position the tag leaves position unchanged.
            if (position == POSP)
            {
                position = POSPCAS;
            }
            if (position == POSA)
            {
                position = POSACAS;
            }
        }
        else if ( (position != POSPCAS) && (position != POSACAS))
        {
            // Structural tags move the position one level down only from their matching parent; a
            // known tag name under the wrong parent is ignored.
            if (position == POSU)
            {
                if (localName.equals("profile"))
                {
                    position = POSP;
                    // createProfile runs only when the user has no profile, so several profile
                    // sections within one user fill the same profile.
                    if (user.getProfile() == null)
                    {
                        user.createProfile();
                    }
                    profile = user.getProfile();
                }
                else if (localName.equals("user-groups"))
                {
                    position = POSUGS;
                }
            }
            else if (position == POSP)
            {
                if (localName.equals("credentials"))
                {
                    position = POSC;

                    // Each credentials start tag creates a new object, which replaces the
                    // profile's credentials only when the end tag calls setCredentials.
                    credentials = profile.createCredentials();
                }
                else if (localName.equals("addresses"))
                {
                    position = POSAS;
                }
            }
            else if ( (position == POSC) && (localName.equals("password")) )
            {
                // The flag is reset on every password start tag so an earlier value never carries
                // over. Only the exact text "1" marks the password as encrypted; "true", "yes" or
                // a missing attribute all mean plain text.
                isPasswordCrypted = false;
                String isCrypted = getAttribute(attributes, "encrypted");

                if (isCrypted != null && "1".equals(isCrypted))
                {
                    isPasswordCrypted = true;
                }
            }
            else if ( (position == POSC) && (localName.equals("password-reminder")) )
            {
                // Same rule as for password: only encrypted="1" marks the reminder as encrypted.
                isPasswordReminderCrypted = false;
                String isCrypted = getAttribute(attributes, "encrypted");

                if (isCrypted != null && "1".equals(isCrypted))
                {
                    isPasswordReminderCrypted = true;
                }
            }
            else if ( (position == POSUGS) && (localName.equals("user-group")) )
            {
                position = POSUG;

                String id = getAttribute(attributes, "id");
                String domainName = getAttribute(attributes, "domain");
                if (domainName == null)
                {
                    // Without a domain attribute the controller's domain name is used, so an entry
                    // such as id="G1" with no domain is assigned in the import's own domain.
                    domainName = controller.getDomainName();
                }

                ElementUserGroupUserAssignment usergroup = user.createUserGroupAssignment();
                usergroup.setUserGroupID(id);
                usergroup.setUserGroupDomainName(domainName);
                // getDomainID returns null when the domain is unknown or the lookup fails; the
                // assignment is still added with that null ID.
                usergroup.setUserGroupDomainID(getDomainID(domainName));
                user.addUserGroupAssignment(usergroup);
            }
            else if ( (position == POSAS) && (localName.equals("address")) )
            {
                position = POSA;

                // profile is set here because POSAS can only be reached from POSP, where the
                // profile was assigned.
                address = profile.createAddress();

                String name = getAttribute(attributes, "name");
                if (name != null)
                {
                    address.setAddressNameId(name);
                }
            }
            else if (localName.equals("value") && (position == POSPCA || position == POSACA))
            {
                valueUpdateMode = getAttribute(attributes, "update-mode");
                log.debug(valueUpdateMode);
                if (UpdateMode.parseMode(valueUpdateMode) == UpdateMode.NONE)
                {
                    valueUpdateMode = null;
                }
            }
        }
        else
        { // position == POSPCAS or position == POSACAS
            // Every start tag inside the section is delegated, and position stays POSPCAS or
            // POSACAS until the matching custom-attributes end tag.
            customAttributesHandler.startCustomAttribute(localName, attributes);
        }
    }

    /**
     * Receive notification of the end of an element.
     *
     * @param nameSpaceURI The nameSpaceURI of the element
     * @param localName The localName of the element
     * @param qName The qName of the element
     * @exception SAXException Thrown if the element requests SAX to stop processing
     */
    public void endElement(String nameSpaceURI, String localName, String qName) throws SAXException
    {
        super.endElement(nameSpaceURI, localName, qName);

        // Decremented before branching so the depth mirrors startElement; after the user end tag
        // it is back to 1.
        tagDepth--;

        // Checked before the custom-section branches so that the closing custom-attributes tag
        // itself is never forwarded to the handler.
        if (localName.equals("custom-attributes"))
        {
            if (position == POSPCAS)
            {
                // previousPos[POSPCAS] is POSP, which resumes the profile fields;
                // previousPos[POSACAS] is POSA, which resumes the current address.
                position = previousPos[POSPCAS];
            }
            else if (position == POSACAS)
            {
                position = previousPos[POSACAS];
            }
        }
        else if (position == POSPCAS)
        {
            // End tags inside the profile custom attributes section are forwarded with the profile
            // as target; those in the address section, below, get the current address.
            customAttributesHandler.endCustomAttribute(localName, profile);
        }
        else if (position == POSACAS)
        {
            customAttributesHandler.endCustomAttribute(localName, address);
        }
        else if (localName.equals("value") && (position == POSPCA || position == POSACA))
        {
            if (multipleAttributeValues == null)
            {
                multipleAttributeValues = new AttributeValueList();
            }
            multipleAttributeValues.add(getElementValue());
            valueUpdateMode = null;
        }
        else if (position == POSU)
        {
            // business-partner-no is read only while position is POSU, that is, outside the
            // profile and user-groups sections.
            if (localName.equals("business-partner-no"))
            {
                user.setBusinessPartnerNo(getElementValue());
            }
            else if (localName.equals("user"))
            {
                // The finished user is pushed to the drain queue before the abort check, so the
                // user just completed is delivered even when the import stops here; the progress
                // counter is keyed "user".
                position = previousPos[POSU];
                getElementDrain().push(user);
                statistics.incrementProgressCounter("user");
                // requested state 1 asks to abort the import
                if (controller.isStateRequest() && (controller.getRequestedState() == 1))
                {
                    // Throwing from inside the SAX callback ends the parse at this point.
                    throw new XMLParseAbortException();
                }
            }
        }
        else if (position == POSC)
        {
            if (localName.equals("credentials"))
            {
                // previousPos[POSC] is POSP. Only here do the credentials collected since the
                // start tag become part of the profile.
                position = previousPos[POSC];
                profile.setCredentials(credentials);
            }
            else if (localName.equals("login"))
            {
                // The property is read for every login element. Boolean.valueOf is true only for
                // "true" in any case, so by default logins are lower-cased, for example "JSmith"
                // becomes "jsmith".
                boolean mixedCaseLogin = Boolean.valueOf(PropertyMgr.getInstance()
                                .getProperty("cyrinor.user.AllowMixedCaseLogin", "false")).booleanValue();

                if (!mixedCaseLogin)
                {
                    credentials.setLogin(getElementValue().toLowerCase());
                }
                else
                {
                    credentials.setLogin(getElementValue());
                }
            }
            else if (localName.equals("reminder-email"))
            {
                credentials.setReminderEmail(getElementValue());
            }
            else if (localName.equals("ip-addresses"))
            {
                credentials.setIPRange(getElementValue());
            }
            else if (localName.equals("security-question"))
            {
                credentials.setSecurityQuestion(getElementValue());
            }
            else if (localName.equals("last-logged-in"))
            {
                // last-logged-in and password-creation-date use the date-time pattern, unlike
                // birthday-date, which uses the date-only pattern.
                credentials.setLastLoggedIn(ConversionUtils.parseImpexDateTimePattern(getElementValue()));
            }
            else if (localName.equals("password"))
            {
                // The flag was set by this same element's start tag, so it reflects that element's
                // own encrypted attribute.
                if (isPasswordCrypted)
                {
                    credentials.setCryptedPassword(getElementValue());
                }
                else
                {
                    credentials.setUncryptedPassword(getElementValue());
                }
            }
            else if (localName.equals("password-reminder"))
            {
                if (isPasswordReminderCrypted)
                {
                    credentials.setCryptedPasswordReminder(getElementValue());
                }
                else
                {
                    credentials.setUncryptedPasswordReminder(getElementValue());
                }
            }
            else if (localName.equals("enabled"))
            {
                credentials.setEnabled(getElementValue());
            }
            else if (localName.equals("password-creation-date"))
            {
                Date d = ConversionUtils.parseImpexDateTimePattern(getElementValue());
                credentials.setPasswordCreationDate(d);
            }
        }
        else if (position == POSUGS)
        {
            if (localName.equals("user-groups"))
            {
                position = previousPos[POSUGS];
            }
        }
        else if (position == POSUG)
        {
            // user-groups and user-group end tags only move the position back up; the assignment
            // was already added at the start tag.
            if (localName.equals("user-group"))
            {
                position = previousPos[POSUG];
            }
        }
        else if (position == POSP)
        {
            // Returning to POSU lets a following business-partner-no, user-groups or closing user
            // tag be handled.
            if (localName.equals("profile"))
            {
                position = previousPos[POSP];
            }
            else if (localName.equals("anniversary"))
            {
                // anniversary and birthday are stored as raw text, separately from the parsed
                // birthday-date.
                profile.setAnniversary(getElementValue());
            }
            else if (localName.equals("birthday"))
            {
                profile.setBirthday(getElementValue());
            }
            else if (localName.equals("birthday-date"))
            {
                String birthday = getElementValue();
                // Blank or whitespace-only text marks the birthday date as explicitly empty rather
                // than leaving it unset. Non-blank text that does not parse yields null, and the
                // whole parse then fails with a SAXException.
                if (birthday != null && !"".equals(birthday.trim()))
                {

                    Date birthdaydate = ConversionUtils.parseImpexDatePattern(birthday);
                    if (birthdaydate != null)
                    {
                        profile.setBirthdayDate(birthdaydate);
                    }
                    else
                    {
                        throw new SAXException();
                    }
                }
                else
                {
                    profile.setBirtdayDateEmpty(true);
                }
            }
            else if (localName.equals("creation-date"))
            {
                profile.setCreationDate(ConversionUtils.parseImpexDateTimePattern(getElementValue()));
            }
            else if (localName.equals("department"))
            {
                // The remaining profile tags each map to one setter with the raw element text;
                // unknown tags in the profile section are ignored.
                profile.setDepartment(getElementValue());
            }
            else if (localName.equals("phone-home"))
            {
                // Tags such as phone-home, email and fax also exist for addresses; the current
                // position decides whether the profile or the address receives the value.
                profile.setPhoneHome(getElementValue());
            }
            else if (localName.equals("phone-business"))
            {
                profile.setPhoneBusiness(getElementValue());
            }
            else if (localName.equals("phone-mobile"))
            {
                profile.setPhoneMobile(getElementValue());
            }
            else if (localName.equals("fax"))
            {
                profile.setFax(getElementValue());
            }
            else if (localName.equals("email"))
            {
                profile.setEmail(getElementValue());
            }
            else if (localName.equals("company-name"))
            {
                profile.setCompanyName(getElementValue());
            }
            else if (localName.equals("company-name-transcription"))
            {
                profile.setCompanyNameTranscription(getElementValue());
            }
            else if (localName.equals("first-name-transcription"))
            {
                profile.setFirstNameTranscription(getElementValue());
            }
            else if (localName.equals("gender"))
            {
                profile.setGender(getElementValue());
            }
            else if (localName.equals("hobbies"))
            {
                profile.setHobbies(getElementValue());
            }
            else if (localName.equals("honorific"))
            {
                profile.setHonorific(getElementValue());
            }
            else if (localName.equals("job-title"))
            {
                profile.setJobTitle(getElementValue());
            }
            else if (localName.equals("keywords"))
            {
                profile.setKeywords(getElementValue());
            }
            else if (localName.equals("last-name"))
            {
                profile.setLastName(getElementValue());
            }
            else if (localName.equals("last-name-transcription"))
            {
                profile.setLastNameTranscription(getElementValue());
            }
            else if (localName.equals("nick-name"))
            {
                profile.setNickName(getElementValue());
            }
            else if (localName.equals("preferred-currency"))
            {
                profile.setPreferredCurrency(getElementValue());
            }
            else if (localName.equals("preferred-language"))
            {
                profile.setPreferredLanguage(getElementValue());
            }
            else if (localName.equals("preferred-locale"))
            {
                profile.setPreferredLocale(getElementValue());
            }
            else if (localName.equals("preferred-timezone-id"))
            {
                profile.setPreferredTimeZoneID(getElementValue());
            }
            else if (localName.equals("profession"))
            {
                profile.setProfession(getElementValue());
            }
            else if (localName.equals("suffix"))
            {
                profile.setSuffix(getElementValue());
            }
            else if (localName.equals("first-name"))
            {
                profile.setFirstName(getElementValue());
            }
            else if (localName.equals("second-name"))
            {
                profile.setSecondName(getElementValue());
            }
            else if (localName.equals("second-lastname"))
            {
                profile.setSecondLastName(getElementValue());
            }
            else if (localName.equals("title"))
            {
                profile.setTitle(getElementValue());
            }
            else if (localName.equals("description"))
            {
                profile.setDescription(getElementValue());
            }
            else if (localName.equals("mail-confirmation"))
            {
                profile.setMailConfirmation(getElementValue());
            }
            else if (localName.equals("fax-confirmation"))
            {
                profile.setFaxConfirmation(getElementValue());
            }
        }
        else if (position == POSAS)
        {
            if (localName.equals("addresses"))
            {
                position = previousPos[POSAS];
            }
        }
        else if (position == POSA)
        {
            if (localName.equals("address"))
            {
                // previousPos[POSA] is POSAS, so after this end tag the next address start tag is
                // recognised again.
                position = previousPos[POSA];
                // An address is added only when complete, so a parse that stops inside an address
                // leaves it off the profile.
                profile.addAddress(address);
            }
            else
            {
                // Any other end tag in the address section, including unknown ones, goes to
                // setAddressValues.
                setAddressValues(address, localName);
            }
        }

        // The no-argument base endElement runs after every branch, and so after each
        // getElementValue read for this tag.
        super.endElement();
    }

    /**
     * Returns the domain id for the given domain name.
     *
     * @param name the domain name
     * @return String the domain id
     */
    protected String getDomainID(String name)
    {
        // The map is checked first; because it is static, a name resolved during one import is
        // reused by later ones without calling domainMgr.
        String result = domainIDs.get(name);
        if (result == null)
        {
            try
            {
                Domain domain = domainMgr.getDomainByName(name);
                // Only resolved domains are cached. A null domain or a SystemException leaves the
                // result null, and the exception is logged rather than thrown.
                if (domain != null)
                {
                    result = domain.getUUID();
                    domainIDs.put(name, result);
                }
            }
            catch (SystemException se)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, se, false);
            }
        }
        return result;
    }

    /**
     * Creates and returns an element of the required class ElementUser.
     *
     * @return Element An element of the required class ElementUser
     */
    public Element createElement()
    {
        // startElement casts each popped source element to ElementUser, the class this factory
        // creates.
        return new ElementUser();
    }

    /**
     * Releases the current user, profile and address.
     *
     */
    public boolean finish()
    {
        // The base finish runs first; if it fails, the references are kept and false is returned.
        if (!super.finish())
        {
            return false;
        }

        // Only user, profile and address are dropped; credentials, position and tagDepth keep
        // their last values.
        user = null;
        profile = null;
        address = null;
        return true;
    }

    /**
     * Clear all instance attributes storing Element Values so
     * that they are prepared for the next element to be
     * parsed.
     */
    protected void clearAttributes()
    {
        // Resets only the three attr fields; attrImportMode and the flags are left as they are.
        attrType = null;
        attrLang = null;
        attrName = null;
    }

    /**
     * Maps one address child tag name to its setter with the raw text of the element just closed.
     * Names are checked in turn, the first match wins, and a name with no mapping changes nothing.
     * It is called from endElement only while position is POSA.
     */
    protected void setAddressValues(ElementBasicAddress address, String localName)
    {
        if (localName.equals("address-name"))
        {
            address.setAddressName(getElementValue());
        }
        else if (localName.equals("address-nr"))
        {
            address.setAddressNr(getElementValue());
        }
        else if (localName.equals("city"))
        {
            address.setCity(getElementValue());
        }
        else if (localName.equals("country-code"))
        {
            address.setCountryCode(getElementValue());
        }
        else if (localName.equals("county"))
        {
            address.setCounty(getElementValue());
        }
        else if (localName.equals("postbox"))
        {
            address.setPostBox(getElementValue());
        }
        else if (localName.equals("postal-code"))
        {
            address.setPostalCode(getElementValue());
        }
        else if (localName.equals("prefecture"))
        {
            address.setPrefecture(getElementValue());
        }
        else if (localName.equals("province"))
        {
            address.setProvince(getElementValue());
        }
        else if (localName.equals("region"))
        {
            address.setRegion(getElementValue());
        }
        else if (localName.equals("state"))
        {
            address.setState(getElementValue());
        }
        else if (localName.equals("sub-division"))
        {
            address.setSubDivision(getElementValue());
        }
        else if (localName.equals("main-division"))
        {
            address.setMainDivision(getElementValue());
        }
        else if (localName.equals("street-transcription"))
        {
            address.setStreetTranscription(getElementValue());
        }
        else if (localName.equals("homepage"))
        {
            address.setHomepage(getElementValue());
        }
        else if (localName.equals("mobile"))
        {
            // mobile and phone-mobile are separate tags with separate setters; neither fills the
            // other.
            address.setMobile(getElementValue());
        }
        else if (localName.equals("phone-mobile"))
        {
            address.setPhoneMobile(getElementValue());
        }
        else if (localName.equals("phone-home"))
        {
            address.setPhoneHome(getElementValue());
        }
        else if (localName.equals("phone-business"))
        {
            address.setPhoneBusiness(getElementValue());
        }
        else if (localName.equals("phone-business-direct"))
        {
            address.setPhoneBusinessDirect(getElementValue());
        }
        else if (localName.equals("company-name"))
        {
            address.setCompanyName(getElementValue());
        }
        else if (localName.equals("company-name1"))
        {
            address.setCompanyName1(getElementValue());
        }
        else if (localName.equals("company-name2"))
        {
            address.setCompanyName2(getElementValue());
        }
        else if (localName.equals("company-name-transcription"))
        {
            address.setCompanyNameTranscription(getElementValue());
        }
        else if (localName.equals("honorific"))
        {
            address.setHonorific(getElementValue());
        }
        else if (localName.equals("aristocratic-title"))
        {
            address.setAristocraticTitle(getElementValue());
        }
        else if (localName.equals("title"))
        {
            address.setTitle(getElementValue());
        }
        else if (localName.equals("job-title"))
        {
            address.setJobTitle(getElementValue());
        }
        else if (localName.equals("suffix"))
        {
            address.setSuffix(getElementValue());
        }
        else if (localName.equals("first-name-transcription"))
        {
            address.setFirstNameTranscription(getElementValue());
        }
        else if (localName.equals("last-name"))
        {
            address.setLastName(getElementValue());
        }
        else if (localName.equals("last-name-transcription"))
        {
            address.setLastNameTranscription(getElementValue());
        }
        else if (localName.equals("first-name"))
        {
            address.setFirstName(getElementValue());
        }
        else if (localName.equals("second-name"))
        {
            address.setSecondName(getElementValue());
        }
        else if (localName.equals("second-lastname"))
        {
            address.setSecondLastName(getElementValue());
        }
        else if (localName.equals("street"))
        {
            // street, street2 and street3, like address-line1 to address-line3, each fill their
            // own field, and nothing here combines them.
            address.setStreet(getElementValue());
        }
        else if (localName.equals("street2"))
        {
            address.setStreet2(getElementValue());
        }
        else if (localName.equals("street3"))
        {
            address.setStreet3(getElementValue());
        }
        else if (localName.equals("address-line1"))
        {
            address.setAddressLine1(getElementValue());
        }
        else if (localName.equals("address-line2"))
        {
            address.setAddressLine2(getElementValue());
        }
        else if (localName.equals("address-line3"))
        {
            address.setAddressLine3(getElementValue());
        }
        else if (localName.equals("email"))
        {
            address.setEmail(getElementValue());
        }
        else if (localName.equals("fax"))
        {
            address.setFax(getElementValue());
        }
        else if (localName.equals("ship-from-address"))
        {
            // The ship-from, ship-to, invoice-to, install-to and service-to flags are passed on as
            // raw text, like every other value in this method.
            address.setShipFromAddress(getElementValue());
        }
        else if (localName.equals("ship-to-address"))
        {
            address.setShipToAddress(getElementValue());
        }
        else if (localName.equals("invoice-to-address"))
        {
            address.setInvoiceToAddress(getElementValue());
        }
        else if (localName.equals("install-to-address"))
        {
            address.setInstallToAddress(getElementValue());
        }
        else if (localName.equals("service-to-address"))
        {
            address.setServiceToAddress(getElementValue());
        }
    }




}
