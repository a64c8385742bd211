// Stand-in for the in-app billing helper's inventory (see IabHelper): holds no purchase.
package com.dorsarex.inappbilling.util;

public class Inventory {
    public Purchase getPurchase(String sku) {
        return null;
    }
}
