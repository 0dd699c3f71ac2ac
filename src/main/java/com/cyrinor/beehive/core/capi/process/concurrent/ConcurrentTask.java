package com.cyrinor.beehive.core.capi.process.concurrent;

import java.util.concurrent.Callable;

/**
 * ConcurrentTask must implement interface {@link Callable} by returning an {@link Integer} as the value.
 */
public interface ConcurrentTask extends Callable<Integer> {}
