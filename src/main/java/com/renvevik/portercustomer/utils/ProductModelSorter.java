/*
 * Sorts a list of ProductModel in place, by name or by price, using comparators defined on
 * ProductModel.
 */
package com.renvevik.portercustomer.utils;

import com.renvevik.portercustomer.model.ProductModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductModelSorter {


        List<ProductModel> productModels = new ArrayList<>();

        public ProductModelSorter(List<ProductModel> productModels) {
            // The caller's list is stored, not copied, so each getter reorders and returns that
            // same list; a null list makes the sort calls throw.
            this.productModels = productModels;
        }

        /**
         * Collections.sort is stable, so products with equal names keep their previous order, for
         * example from an earlier price sort.
         */
        public List<ProductModel> getSortedProductsByName() {
            Collections.sort(productModels, ProductModel.nameComparator);
            return productModels;
        }

        public List<ProductModel> getSortedProductsByPrice() {
            Collections.sort(productModels, ProductModel.priceComparator);
            return productModels;
        }


}
