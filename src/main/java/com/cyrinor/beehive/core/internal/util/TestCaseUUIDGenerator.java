package com.cyrinor.beehive.core.internal.util;

import com.cyrinor.beehive.core.capi.util.UUIDGenerator;

/**
 * This UUIDgenerator for testcases only, it creates unique UUIDs in an 
 * reproducable or predictable way. To predict the UUIDs it is necessary,
 * to define an initial value for the internal counter.  
 * 
 */
public class TestCaseUUIDGenerator implements UUIDGenerator {

    private volatile int initialCount = 0;
    
    /**
     * Creates a new TestCaseUUIDGenerator.
     */
    public TestCaseUUIDGenerator() {
        initialCount = 0;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.util.UUIDGenerator#createUUIDString()
     */
    public String createUUIDString() {
        byte[] array = createBytes();
        return UUIDCodec.encode(array);
    }


    /**
     * Sets intial counter value.
     * @param counter intial counter value
     */
    public void setInitialCount(int counter) {
        initialCount = counter;
    }
    
    private byte[] createBytes() {
        
        int aTypeCode = 0;
        
        // Bytes 0 to 13 are the same on every call and bytes 14 to 17 hold the counter, so the
        // UUIDs differ only by the counter.
        byte[] array = new byte[18];

        byte hiCode = (byte) ((aTypeCode >> 8) & 0xff);
        byte loCode = (byte) (aTypeCode & 0xff);
        array[8] = hiCode;
        array[9] = loCode;

        array[2] = 0;
        array[3] = 0;
        array[4] = 0;
        array[5] = 0;
        array[6] = 0;
        array[7] = (byte) 0x42;

        // Fixed marker bytes
        array[0] = (byte) 'e';
        array[1] = (byte) 'e';
        array[10] = (byte) 'h';
        array[11] = (byte) 'i';
        array[12] = (byte) 'v';
        array[13] = (byte) 'e';

        // Each call uses the current counter and then increments it. setInitialCount restarts the
        // sequence, so equal start values give equal UUIDs.
        int counter = initialCount++;
        // The counter is written big-endian, e.g. 258 gives 00 00 01 02. After Integer.MAX_VALUE
        // it wraps to negative values.
        array[14] = (byte) (counter >> 24 & 0xff);
        array[15] = (byte) (counter >> 16 & 0xff);
        array[16] = (byte) (counter >> 8 & 0xff);
        array[17] = (byte) (counter & 0xff);
        
        return array;
    }
}
