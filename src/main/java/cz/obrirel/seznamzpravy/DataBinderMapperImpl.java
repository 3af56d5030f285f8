/*
 * Maps this module's layouts and tags to data bindings and lists the mappers of its library
 * modules. Both getDataBinder overloads look the layout id up in layoutIds, require a tagged root
 * view when the lookup gives a positive value, and then return null. getLayoutId and
 * convertBrIdToString translate through the LayoutIdLookup and BrIdLookup tables.
 */
package cz.obrirel.seznamzpravy;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.BrIdLookup;
import unnamed.LayoutIdLookup;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a key that is absent, so only ids mapped to a positive value
   * trigger the tag check.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if(layoutIds.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read, so no index error can occur.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, which callers treat as no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = (Integer) LayoutIdLookup.keys.get(tag);
    if(tmpVal == null) {
      return 0;
    }
    return tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = (String) BrIdLookup.keys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below. Data binding also consults these
    // when this mapper does not know a layout.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cz.obrirel.ads.ui.DataBinderMapperImpl());
    result.add(new cz.obrirel.auth.DataBinderMapperImpl());
    return result;
  }
}
