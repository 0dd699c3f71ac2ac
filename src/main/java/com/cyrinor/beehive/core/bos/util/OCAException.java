package com.cyrinor.beehive.core.bos.util;

/**
 * Exception to be thrown by an OCA if an unrecoverable exception occurs.
 */
public class OCAException extends Exception
{
}
