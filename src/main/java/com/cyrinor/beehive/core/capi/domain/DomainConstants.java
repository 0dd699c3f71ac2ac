package com.cyrinor.beehive.core.capi.domain;

/**
 * This interface provides commmon constants used
 * for creation of Domains or DomainIDs
 * @see com.cyrinor.beehive.core.capi.domain.Domain
 *
 */
public interface DomainConstants
{

    // domain type flags
    /** bit flag for the system domain type */
    int SYSTEM_DOMAIN_BIT = 4;  // 0100
    /** bit flag for the site domain type */
    int SITE_BIT = 2;           // 0010
    /** bit flag for the unit domain type */
    int UNIT_BIT = 1;           // 0001

    /** Live status of the domain
     *  <BR><BR>
     *  Domains in this status are fully operational and
     *  are used for productive work.
     */
    int STATUS_LIVE = 1;
    /** Maintenance status of the domain
    *  <BR><BR>
    *  Domains in this status are fully operatable
    *  and can be used to conduct maintenance work.
    */
    int STATUS_MAINTENANCE = 2;
    /** Disabled status of the domain
    *  <BR><BR>
    *  Domains in this status may have sales
    *  disabled but still allows order processing.
    */
    int STATUS_DISABLED = 3;
    /** ToBeDeleted status of the domain
    *  <BR><BR>
    *  Domains in this status are waiting for physically deletion.
    */
    int STATUS_TOBEDELETED = 4;

    /** name of the system domain */
    String SYSTEM_DOMAIN_NAME = "system";
    /** name of the root site */
    String ROOT_SITE_NAME     = "root";

    // DomainLEOA names
    /** name of localized eo attribute for domain display name */
    static final String DOMAIN_LEOA_DISPLAYNAME = "displayName";

    /** name of localized eo attribute for domain description */
    static final String DOMAIN_LEOA_DESCRIPTION = "description";

    // DomainEOA names
    /** attribute name holding all cartridges in a domain */
    static final String CARTRIDGES = "Cartridges";

    /**
     * Cardinality codes for relation definitions. These numbers overlap the status codes and
     * SITE_BIT and UNIT_BIT but are a separate set, so they must not be compared across.
     */
    public static final int RELATION_CARDINALITIES_ONE_TO_ONE    = 1;

    public static final int RELATION_CARDINALITIES_ONE_TO_MANY   = 2;

    public static final int RELATION_CARDINALITIES_MANY_TO_ONE   = 3;

    public static final int RELATION_CARDINALITIES_MANY_TO_MANY  = 4;

    /**
     * Role codes are passed as the int role of the DomainMgr relation methods and name which end
     * of a relation the given domain takes.
     */
    public static final int ROLE_DOMAIN1 = 1;

    public static final int ROLE_DOMAIN2 = 2;


    /** attribute name for holding time at which the
     * domain deletion status was set.
     */
    public static final String DOMAIN_DELETION_STATUS_TIME = "DeletionStatusTimeMillis";

}
