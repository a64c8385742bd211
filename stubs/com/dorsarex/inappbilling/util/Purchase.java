// Stand-in for the in-app billing helper's purchase (see IabHelper); never made.
package com.dorsarex.inappbilling.util;

public class Purchase {
}
