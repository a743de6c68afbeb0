/*
 * Integer ids for bindable names, starting at zero for _all.
 */
package com.sellarel.jlimomapprototype;

public class BR {
  /**
   * DataBinderMapperImpl.InnerBrLookup maps these same three numbers back to their names.
   */
  public static final int _all = 0;

  public static final int geocoderApiOrder = 1;

  public static final int placeApiOrder = 2;
}
