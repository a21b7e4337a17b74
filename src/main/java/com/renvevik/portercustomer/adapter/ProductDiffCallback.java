/*
 * Compares two product lists for DiffUtil. Products match by id, and a matched product counts as
 * unchanged only when its name, price and package id all agree. Both lists are held by reference,
 * so they must not change while DiffUtil computes the diff.
 */
package com.renvevik.portercustomer.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.renvevik.portercustomer.model.ProductModel;

import java.util.List;

/**
 * Tells DiffUtil which products of a list stayed, moved or changed.
 */
public class ProductDiffCallback extends DiffUtil.Callback {

    private final List<ProductModel> mOldList;
    private final List<ProductModel> mNewList;

    public ProductDiffCallback(List<ProductModel> oldList, List<ProductModel> newList) {
        mOldList = oldList;
        mNewList = newList;
    }

    @Override
    public int getOldListSize() {
        return mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Comparing through String.valueOf turns any null value into the text "null", so two null
        // ids match instead of throwing.
        return String.valueOf(mOldList.get(oldItemPosition).getId())
                .equals(String.valueOf(mNewList.get(newItemPosition).getId()));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ProductModel oldProduct = mOldList.get(oldItemPosition);
        ProductModel newProduct = mNewList.get(newItemPosition);
        // Only these three fields count; a change in any other field is not reported to DiffUtil,
        // so the row is not rebound.
        return String.valueOf(oldProduct.getName()).equals(String.valueOf(newProduct.getName()))
                && String.valueOf(oldProduct.getPrice()).equals(String.valueOf(newProduct.getPrice()))
                && String.valueOf(oldProduct.getPackage_id()).equals(String.valueOf(newProduct.getPackage_id()));
    }
}
