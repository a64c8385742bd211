// Stand-in for the anjlab billing client's purchase details (see BillingProcessor); never made.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
