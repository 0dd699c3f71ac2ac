package com.cyrinor.component.service.capi.service;

import com.cyrinor.component.service.capi.chain.envelope.Envelope;

/**
 * Executes one operation of a service: reads the question of an envelope and hands the answer
 * back to it.
 *
 * @param <Q> the type of the question
 * @param <A> the type of the answer
 */
public interface ExecutorService<Q, A>
{
    /**
     * @param envelope holds the question; receives the answer
     */
    void invoke(Envelope<Q, A> envelope);
}
