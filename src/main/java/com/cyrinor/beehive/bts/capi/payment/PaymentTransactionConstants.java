/*
 * Defines the payment transaction states twice: as eleven consecutive integer codes from 0x0000 to
 * 0x000A, and as matching string names, plus one state group name.
 */
package com.cyrinor.beehive.bts.capi.payment;

public interface PaymentTransactionConstants {

	public static final int PT_CREATED = 0x0000;

	public static final int PT_AUTHORIZED = 0x0001;

	public static final int PT_PARTCAPTURED = 0x0002;

	public static final int PT_CAPTURED = 0x0003;

    /**
     * Each string name pairs with the PT_ code of the same suffix, but two values reverse the
     * words of their constant names; for example, STATUS_AUTHORIZATIONVOIDED holds
     * "VOIDEDAUTHORIZATION".
     */
    public static final String STATUS_CREATED = "CREATED";
    public static final String STATUS_AUTHORIZED = "AUTHORIZED";
    public static final String STATUS_PARTCAPTURED = "PARTCAPTURED";     
    public static final String STATUS_CAPTURED = "CAPTURED";
    public static final String STATUS_AUTHORIZATIONVOIDED = "VOIDEDAUTHORIZATION";
    public static final String STATUS_CAPTUREVOIDED = "VOIDEDCAPTURE";
    public static final String STATUS_MARKED = "MARKED";
    public static final String STATUS_SETTLED = "SETTLED";
    public static final String STATUS_REFUNDED = "REFUNDED";
    public static final String STATUS_AUTHORIZATIONVOID_FAILED = "VOIDEDAUTHORIZATION_FAILED";
    public static final String STATUS_REFUND_FAILED = "REFUND_FAILED";
    public static final String STATEGROUP_PAYMENTTRANSACTIONSTATUS = "PaymentTransactionStatus"; 	

	/**
	 * The codes continue from 0x0003 without gaps, so a new state would take 0x000B along with a
	 * matching STATUS_ string.
	 */
	public static final int PT_AUTHORIZATIONVOIDED = 0x0004;

	public static final int PT_CAPTUREVOIDED = 0x0005;

	public static final int PT_MARKED = 0x0006;

	public static final int PT_SETTLED = 0x0007;

	public static final int PT_REFUNDED = 0x0008;

	public static final int PT_AUTHORIZATIONVOID_FAILED = 0x0009;

	public static final int PT_REFUND_FAILED = 0x000A;

    
}
