/*
 * Holds the web API base URL as a public static field that is not final, so any code can replace
 * it at runtime.
 */
package com.zalleza.propertism.prop.helpers;

public class StaticConfig {
    public static String ROOT_URL = "https://app.estates.example/api";
}
