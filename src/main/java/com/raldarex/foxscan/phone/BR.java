package com.raldarex.foxscan.phone;

// Written in the form of the data-binding generator's BR class (the build runs no annotation
// processing). The binding classes name only _all; the variable ids they use are literal numbers.
public class BR {
  public static final int _all = 0;
}
