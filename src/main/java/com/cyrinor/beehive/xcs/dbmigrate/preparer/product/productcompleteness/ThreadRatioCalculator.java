package com.cyrinor.beehive.xcs.dbmigrate.preparer.product.productcompleteness;

/**
 * Provides the numbers of threads for products and derived products considering their ratio in origin.
 * Thread for any appropriate type is at least one.
 */
public class ThreadRatioCalculator
{
    private final int totalThreads;
    private int prodThreadCnt;
    private int derivedProdThreadCnt;

    /**
      * constructor
      * @param  prodCnt cnt of products
      * @param  derivedProdCnt cnt of derived prducts
      * @param  totalThreads cnt of threads is total
      * @throws IllegalArgumentException with inappropriate input parameters
     */
    public ThreadRatioCalculator(int prodCnt, int derivedProdCnt, int totalThreads)
    {
        // Counts may be zero but not negative. At least two threads are needed so that each side
        // can get one when both have items.
        if (prodCnt < 0 || derivedProdCnt < 0)
        {
            throw new IllegalArgumentException("Products and derived products cannot be negative");
        }
        if (totalThreads < 2)
        {
            throw new IllegalArgumentException("Total threads cannot be less than 2");
        }

        // store total
        this.totalThreads = totalThreads;

        // With no derived products the division below is skipped and the derived thread count
        // stays 0.
        if (derivedProdCnt == 0)
        {
            // no derived products, all threads go to products
            this.prodThreadCnt = totalThreads;
        }
        else
        {
            // at least 1 thread for derived products
            this.derivedProdThreadCnt = (int) Math.round(totalThreads / (1 + ((double) prodCnt / (double) derivedProdCnt)));
            if (derivedProdThreadCnt == 0)
            {
                derivedProdThreadCnt = 1;
            }
            // at least 1 thread for products, if there are any
            if (derivedProdThreadCnt == totalThreads && prodCnt > 0)
            {
                derivedProdThreadCnt = totalThreads - 1;
            }

            // The two counts always add up to totalThreads. With prodCnt 0, every thread goes to
            // derived products.
            this.prodThreadCnt = totalThreads - derivedProdThreadCnt;
        }

    }

    /**
     * 
     * @return products thread cnt
     */
    public int getProductThreadCnt()
    {
        return this.prodThreadCnt;
    }
    
    /**
     * 
     * @return derived products thread cnt
     */
    public int getDerivedProductThreadCnt()
    {
        return this.derivedProdThreadCnt;
    }

    @Override
    public String toString()
    {
        return "DerivedProduct/Product/Total - " + derivedProdThreadCnt + "/" + prodThreadCnt + "/" + totalThreads;
    }
}
