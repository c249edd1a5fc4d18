/*
 * Maps this module's two data-binding layouts to their binding classes and back. Both
 * getDataBinder forms turn a layout resource id into a small internal code through
 * INTERNAL_LAYOUT_ID_LOOKUP, check the root view's tag, and build the matching binding.
 * getLayoutId and convertBrIdToString answer the reverse lookups from two nested holder tables.
 * collectDependencies returns the base adapters mapper so it can be consulted as well.
 */
package com.calvodex.sdp.msp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvodex.sdp.msp.databinding.ActivityEditAssetBindingImpl;
import com.calvodex.sdp.msp.databinding.UdfRecyclerViewItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataBinder mapper for android variant
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * the layout does not belong to this module.
   */
  private static final int LAYOUT_ACTIVITYEDITASSET = 1;

  private static final int LAYOUT_UDFRECYCLERVIEWITEM = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_asset, LAYOUT_ACTIVITYEDITASSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.udf_recycler_view_item, LAYOUT_UDFRECYCLERVIEWITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_edit_asset maps to 1, while any other layout id yields 0 and
    // the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEDITASSET: {
          // The tag must be exactly the layout path with the _0 suffix; a tagged view from another
          // layout raises IllegalArgumentException instead of binding the wrong class.
          if("layout/activity_edit_asset_0".equals(tag)) {
            return new ActivityEditAssetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_asset is invalid. Received: " + tag);
        }
        case  LAYOUT_UDFRECYCLERVIEWITEM: {
          if("layout/udf_recycler_view_item_0".equals(tag)) {
            return new UdfRecyclerViewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for udf_recycler_view_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and the switch below has no cases, so a known layout
    // also ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag maps to 0, the same value the null check returns.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Indexes match the constants in BR; an id outside 0 to 2 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is built on the first call to convertBrIdToString rather
   * than when the mapper loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "udffield");
      sKeys.put(2, "viewmodel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_edit_asset_0", com.calvodex.sdp.msp.R.layout.activity_edit_asset);
      sKeys.put("layout/udf_recycler_view_item_0", com.calvodex.sdp.msp.R.layout.udf_recycler_view_item);
    }
  }
}
