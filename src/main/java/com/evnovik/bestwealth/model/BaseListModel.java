/*
 * Empty class with no fields or methods, usable only as a type.
 */
package com.evnovik.bestwealth.model;

public class BaseListModel {
}
