package com.dorsarex.learnteluguquickly.model.facebook;

/**
 * The "data" object inside a Facebook picture; nothing reads its fields yet.
 */
public class DataFacebook {
}
