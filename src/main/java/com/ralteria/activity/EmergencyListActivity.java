/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.ralteria.activity;

import android.annotation.SuppressLint;

@SuppressLint("InlinedApi")
public class EmergencyListActivity
{
}
