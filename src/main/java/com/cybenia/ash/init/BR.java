/*
 * Variable-id table for data binding; id 0 is the catch-all entry.
 */
package com.cybenia.ash.init;

public class BR {
  public static final int all = 0;
}
