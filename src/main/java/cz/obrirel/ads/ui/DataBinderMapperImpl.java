/*
 * Data-binding mapper that resolves layout tags and BR ids through lookup tables. Both
 * getDataBinder overloads return null, so it supplies no bindings itself, and collectDependencies
 * hands lookups on to the base adapters mapper.
 */
package cz.obrirel.ads.ui;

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

  public static final SparseIntArray layoutIdLookup = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    // SparseIntArray.get yields 0 for an absent key, and the table is created empty. A tagless
    // view therefore throws only once a positive entry exists for layoutId.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] access below, so a null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Listing the base adapters mapper lets the framework also consult its bindings and BR ids.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String id = (String) BrIdLookup.keys.get(localId);
    return id;
  }

  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    Integer layoutId = (Integer) LayoutIdLookup.keys.get(tag);
    // An unknown tag yields 0, the same result as a null tag.
    return layoutId != null ? layoutId.intValue() : 0;
  }
}
