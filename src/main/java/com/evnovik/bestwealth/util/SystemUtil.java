/*
 * Declares an empty utility class with no fields or methods.
 */
package com.evnovik.bestwealth.util;

public class SystemUtil {
}
