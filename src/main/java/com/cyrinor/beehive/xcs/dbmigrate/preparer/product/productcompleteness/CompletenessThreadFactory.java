package com.cyrinor.beehive.xcs.dbmigrate.preparer.product.productcompleteness;

import java.util.Collection;

/**
 * This class is able to create a set of threads, each processing a range of products,
 * based on the type of the product (normal products or derived products) and on the
 * maximum number of threads to split the work between
 */
public interface CompletenessThreadFactory
{
    /**
     * Each thread takes two parameters : the start and the end of the range
     * of products that this thread will process. Each thread uses the SQL
     * queries to retrieve the product information. These queries contain the
     * START and END as parameters.
     *
     * The thread factory method must know if the thread should create an instance
     * of the class responsible for processing normal products or derived products.
     *
     * The thread factory method must know how many products should be processed by
     * this thread and this is why it has the numberOfProductsToProcess parameter.
     *
     * Parameters:
     *  numberOfProductsToProcess - the number of products to process by all of the threads
     */
    public Collection<MigrateCompletenessThreadBase> createThreads(int numberOfProductsToProcess,
                                                                   int maxNumberOfRequiredThreads,
                                                                   TableEnum productTable);

    /**
     * A specialized type for choosing which of the product tables should
     * be processed by a thread.
     *
     */
    public enum TableEnum
    {
        /**
         * PRODUCT makes the factory create MigrateProductCompletenessThread instances. Each
         * constant needs a case in CompletenessThreadFactoryImpl.createThreadInstance, because any
         * other value makes it throw IllegalArgumentException.
         */
        PRODUCT,
        /**
         * DERIVEDPRODUCT makes the factory create MigrateDerivedProductCompletenessThread
         * instances.
         */
        DERIVEDPRODUCT
    }
}
