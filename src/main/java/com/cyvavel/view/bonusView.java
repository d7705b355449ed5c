/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvavel.view;

public class bonusView {
}
