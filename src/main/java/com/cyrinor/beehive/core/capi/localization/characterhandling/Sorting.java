package com.cyrinor.beehive.core.capi.localization.characterhandling;

import java.util.Comparator;

/**
 * Object providing localized sorting of data
 */
public interface Sorting<T> extends Comparator<T>
{

}
