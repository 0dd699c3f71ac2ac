package com.cyrinor.beehive.core.capi.util;

/**
 * Interface responsible for the 1:1 mapping (contextual relation) of objects of source to target domain class type.
 * @param <S> Source object class.
 * @param <T> Target class.
 */
public interface ObjectMapper<S, T>
{

    /**
     *
     * @param ref Reference.
     * @return new instance of object based on a given reference.
     */
    T resolve(S ref);

}
