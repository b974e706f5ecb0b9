// Stand-in for the in-app billing sample's Purchase (com.billing.iab.util.helper): one bought product.
package com.billing.iab.util.helper;

public class Purchase {
    public String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        return "PurchaseInfo: " + sku;
    }
}
