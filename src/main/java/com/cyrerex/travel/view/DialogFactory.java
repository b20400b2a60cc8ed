/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyrerex.travel.view;

public class DialogFactory {
}
