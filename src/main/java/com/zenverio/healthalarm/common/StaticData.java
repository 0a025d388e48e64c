/*
 * Declares an empty class with no fields or methods.
 */
package com.zenverio.healthalarm.common;

public class StaticData {
}
