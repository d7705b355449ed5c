/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvavel.a_counter;

public class OldSignalLogger {
}
