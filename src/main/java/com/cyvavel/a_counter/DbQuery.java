/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.cyvavel.a_counter;

public class DbQuery {
}
