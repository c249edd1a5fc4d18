package com.calvodex.sdp.msp;

/**
 * Ids of the data binding variables.
 */
public class BR {
  /**
   * Each id must match its name in InnerBrLookup of DataBinderMapperImpl.
   */
  public static final int _all = 0;

  public static final int udffield = 1;

  public static final int viewmodel = 2;
}
