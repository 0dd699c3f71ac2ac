package com.cyrinor.beehive.xcs.dbmigrate.preparer.product.productcompleteness;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * The implementation of the COmpletenessThreadFactory
 *
 */
public class CompletenessThreadFactoryImpl implements CompletenessThreadFactory
{

    @Override
    public Collection<MigrateCompletenessThreadBase> createThreads(int productCnt, int maxThreadCount, CompletenessThreadFactory.TableEnum table)
    {
        List<MigrateCompletenessThreadBase> productThreads = new LinkedList<>();

        // If either count is zero, the list comes back empty. No thread is created and there is no
        // division by zero.
        if (maxThreadCount != 0 && productCnt != 0)
        {
            // This is integer division, and the last thread takes the remainder. For example, 10
            // products and 3 threads give 3 per thread and the ranges 1-3, 4-6 and 7-10.
            int productsPerThread = productCnt / maxThreadCount;

            // There are fewer products than threads, for example 5 products and 8 threads. One
            // thread then covers 1..5.
            if (productsPerThread == 0)
            {
                // instantiate one thread that will process all of the products
                MigrateCompletenessThreadBase t = createThreadInstance(1, productCnt, table);
                productThreads.add(t);
            }
            else
            {
                for (int i=0; i < maxThreadCount; i++)
                {
                    // The ranges are 1-based, inclusive and contiguous, to match "nr BETWEEN ? AND
                    // ?" over ROWNUM in the thread queries.
                    productThreads.add(
                        createThreadInstance(
                            (i*productsPerThread) + 1,
                            i == (maxThreadCount-1) ? productCnt : (i+1)*productsPerThread,
                            table
                        )
                    );
                }
            }
        }

        return productThreads;
    }

    /**
     * A method to create an instance of {@link MigrateCompletenessThreadBase}.
     *
     * @param startPos the start of the range
     * @param endPos the end of the range
     * @param table the table specifying which of the products related tables contains
     *              the products that should be processed by the instantiated thread.
     * @return an instance of {@link MigrateCompletenessThreadBase}
     */
    private static MigrateCompletenessThreadBase createThreadInstance(int startPos, int endPos, CompletenessThreadFactory.TableEnum table)
    {
        // Switching on a null table throws NullPointerException before any case is reached.
        switch (table)
        {
            case PRODUCT:
                return new MigrateProductCompletenessThread(startPos, endPos);
            case DERIVEDPRODUCT:
                return new MigrateDerivedProductCompletenessThread(startPos, endPos);
            default:
                throw new IllegalArgumentException("Unsupported " + table);
        }
    }
}
