package com.cyrinor.beehive.orm.oracle.internal.series;

import com.cyrinor.beehive.core.capi.series.BasicSeriesGenerator;
import com.cyrinor.beehive.core.capi.series.BasicSeriesGeneratorFactory;

/**
 * This class is the factory for the basic series generator
 * <p>
 */
public class OracleBasicSeriesGeneratorFactory implements BasicSeriesGeneratorFactory {

    @Override
    public BasicSeriesGenerator createGenerator(String sequenceName) {
        // Each call gets a new generator with its own empty buffer. Generators on the same
        // sequence still draw separate blocks through nextval.
        return new OracleBasicSeriesGenerator(sequenceName);
    }

}
