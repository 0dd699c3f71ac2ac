/*
 * Declares a final class with no fields or methods in this package.
 */
package com.cyrinor.beehive.core.bos.util;

/**
 * Being final, no other class can extend it.
 */
public final class BOSUtils
{
}
