package com.renvevik.portercustomer.adapter;

import com.renvevik.portercustomer.model.ProductModel;

/** Reads the item an order-details row was bound to. */
public final class OrderRows {

    private OrderRows() {
    }

    public static ProductModel item(OrderHistoryRecAdapter adapter, int position) {
        return (ProductModel) adapter.itemsList.get(position);
    }
}
