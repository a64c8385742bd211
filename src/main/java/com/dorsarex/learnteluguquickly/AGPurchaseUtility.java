/*
 * Takes a Context in its constructor but stores nothing and defines no other members.
 */
package com.dorsarex.learnteluguquickly;

import android.content.Context;

public class AGPurchaseUtility {
    public AGPurchaseUtility(Context context) {
    }
}
