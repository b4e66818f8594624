/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.ralteria.Fragments;

public class TestTutorialFragment  {

}
