/*
 * Declares an empty class with no fields or methods.
 */
package com.sollalio.shapespin;

public class TargetObject {

}
