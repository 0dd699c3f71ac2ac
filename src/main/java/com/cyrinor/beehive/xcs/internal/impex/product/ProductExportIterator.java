package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;

import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Stack;

/**
 * This is an iterator class incorporating a second layer of iteration mechanics as
 * some products may be obtained combined with other products, i.e. bundled products
 * (product bundles) or product variations referencing product variation masters.
 * This iterator wraps a paging iterator providing access to <code>Product</code> objects.
 * For each of these products the related products (if any) are added to the iteration.
 */
public class ProductExportIterator implements Iterator {
    // internal reference to the original paging iterator
    private PageableIterator products;
    // internal reference to the statistics collector
    private XMLStatistics statistics;
    // this field is used to cache the next ElementProducts
    // in order to to be delivered by next().
    protected Stack         nextProducts;
    // a set of the exported products (this is neeed to prevent duplication in export)
    private Set             exportedProductUUIDs;

    /**
     * Creates an instance of <code>ProductExportIterator</code>.
     * @param products an already opened iterator providing <code>Product</code> objects.
     * @param statistics an internal statistics collector updated for each ElementProducts
     *  read by the iterator.
     */
    public ProductExportIterator(PageableIterator products, XMLStatistics statistics) {
        this.products = products;
        this.statistics = statistics;
        nextProducts = new Stack();
        // The set only grows during an export: it holds every bundled, mastered or child product
        // already queued. The large initial capacity avoids repeated rehashing on big catalogs.
        this.exportedProductUUIDs = new HashSet(100000);
    }

    /*
     * (non-Javadoc)
     * @see java.util.Iterator#hasNext()
     */
    public boolean hasNext() {
        // if the next product(s) to export, has already be found
        // quickly return that there are more ElementProducts.
        if (! nextProducts.empty()) {
            return true;
        }
        // otherwise the stack of next products is empty.
        // so neeed to look for the next output
        boolean foundNext = false;
        try {
            // A single call may consume several paged products, because already exported bundled
            // or mastered ones are skipped without ending the loop.
            while (! foundNext && (products.hasNext() || (! products.isLastPage()))) {
                Product product = null;
                if (products.hasNext()) {
                    product = (Product) products.next();
                } else {
                    // Once the current page is used up, the iterator moves to the next one.
                    // isLastPage stops the loop after the final page.
                    products.setPage(products.getNextPage());
                    if (products.hasNext()) {
                        product = (Product) products.next();
                    } else {
                        return false; // paging iterator exhausted; this should not happen
                    }
                }
                String uuid = product.getUUID();
                // Only bundled and mastered products are recorded. Plain products and masters are
                // not deduplicated by this set.
                if (product.isBundled() || product.isMastered()) {
                    // if a product is a bundled product or mastered product then it should only be added
                    // if not already exported
                    if (! exportedProductUUIDs.contains(uuid)) {
                        nextProducts.push(product);
                        exportedProductUUIDs.add(uuid);
                        foundNext = true;
                    } // otherwise already exported and do nothing
                } else { // normal product or product master - they should always be added
                    nextProducts.push(product);
                    foundNext = true;
                }
            }
        } catch (SystemException e) {
            // A SystemException ends the search. The error is logged and passed on to the caller.
            Logger.log(LogScope.ERROR, "xcs", this, "core.StdInfo1", e.getMessage());
            throw new RuntimeException(e);
        }
        return foundNext;
    }

    /*
     * (non-Javadoc)
     * @see java.util.Iterator#next()
     */
    public Object next() throws NoSuchElementException {
        // if the next product to export has not yet been found yet, do find it
        if (! hasNext()) {
            throw new NoSuchElementException();
        }
        // now there is a product to export.
        Product product = (Product) nextProducts.pop();
        try {
            // if the product is a product bundle, all of its related bundled products
            // have to be exported as well.
            if (product.isProductBundle()) {
                for (Iterator pIter = product.createBundledProductsIterator(); pIter.hasNext();) {
                    Product bundled = (Product) pIter.next();
                    String uuid = bundled.getUUID();
                    if (! exportedProductUUIDs.contains(uuid)) {
                        nextProducts.push(bundled);
                        exportedProductUUIDs.add(uuid);
                        // The statistics only count children added here, not products taken from
                        // the paging iterator.
                        statistics.incrementSourceCounter("product");
                    }
                }
            }
            // if the product is a product master, all of its related variation products
            // have to be exported as well.
            if (product.isProductMaster()) {
                for (Iterator pIter = product.createProductVariationsIterator(); pIter.hasNext();) {
                    ProductVariation variation = (ProductVariation) pIter.next();
                    // The mastered product's UUID is recorded so that when paging later yields it,
                    // the check in hasNext skips it.
                    Product variationProduct = variation.getMasteredProduct();
                    String uuid = variationProduct.getUUID();
                    if (! exportedProductUUIDs.contains(uuid)) {
                        nextProducts.push(variationProduct);
                        exportedProductUUIDs.add(uuid);
                        statistics.incrementSourceCounter("product");
                    }
                }
            }
        } catch (SystemException e) {
            Logger.log(LogScope.ERROR, "xcs", this, "core.StdInfo1", e.getMessage());
            // On failure the popped product is dropped. Children pushed before the error stay
            // queued for later calls.
            throw new NoSuchElementException();
        }
        return product;
    }

    /*
     * (non-Javadoc)
     * @see java.util.Iterator#remove()
     */
    public void remove() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

}
