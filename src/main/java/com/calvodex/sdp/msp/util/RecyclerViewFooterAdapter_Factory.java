/*
 * Supplies RecyclerViewFooterAdapter instances through Dagger's Factory interface: create always
 * returns one shared factory from a lazily loaded holder class, and each get builds a new adapter.
 */
package com.calvodex.sdp.msp.util;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RecyclerViewFooterAdapter_Factory implements Factory<RecyclerViewFooterAdapter> {
  @Override
  public RecyclerViewFooterAdapter get() {
    return newInstance();
  }

  public static RecyclerViewFooterAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecyclerViewFooterAdapter newInstance() {
    return new RecyclerViewFooterAdapter();
  }

  private static final class InstanceHolder {
    private static final RecyclerViewFooterAdapter_Factory INSTANCE = new RecyclerViewFooterAdapter_Factory();
  }
}
