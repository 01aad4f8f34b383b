/*
 * Declares an empty public class with no fields or methods.
 */
package com.seltania.oc.helper;

public class ConntionDat {

}
