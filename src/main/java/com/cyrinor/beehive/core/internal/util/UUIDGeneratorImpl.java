package com.cyrinor.beehive.core.internal.util;

import com.cyrinor.beehive.core.capi.util.UUIDGenerator;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates unique UUID strings of 24 characters from 18 bytes: the current time in milliseconds
 * (8 bytes), a counter of this process (4 bytes) and random bytes (6 bytes), encoded by
 * {@link UUIDCodec}.
 */
public class UUIDGeneratorImpl implements UUIDGenerator {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final AtomicInteger COUNTER = new AtomicInteger(RANDOM.nextInt());

    /**
     * @see com.cyrinor.beehive.core.capi.util.UUIDGenerator#createUUIDString()
     */
    public String createUUIDString() {
        byte[] array = new byte[18];
        long time = System.currentTimeMillis();
        for (int i = 0; i < 8; i++) {
            array[i] = (byte) (time >> (56 - 8 * i) & 0xff);
        }
        int counter = COUNTER.getAndIncrement();
        for (int i = 0; i < 4; i++) {
            array[8 + i] = (byte) (counter >> (24 - 8 * i) & 0xff);
        }
        byte[] random = new byte[6];
        RANDOM.nextBytes(random);
        System.arraycopy(random, 0, array, 12, 6);
        return UUIDCodec.encode(array);
    }
}
