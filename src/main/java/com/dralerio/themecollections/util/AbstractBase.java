/*
 * Empty abstract class with no fields or methods.
 */
package com.dralerio.themecollections.util;

public abstract class AbstractBase {
}
