// Stand-in for the in-app billing helper's result (see IabHelper); the app reads nothing from it.
package com.dorsarex.inappbilling.util;

public class IabResult {
}
