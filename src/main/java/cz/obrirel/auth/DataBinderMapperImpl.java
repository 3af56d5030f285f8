/*
 * Maps the auth module's layouts to their generated binding classes. A static block fills two
 * lookups. One maps each resource id to a local index that drives getDataBinder's switch. The
 * other maps each root tag to its resource id for getLayoutId. getDataBinder first checks that the
 * layout is known, then that the view's tag names the same layout, before it builds the binding.
 * Variable names come from ViewBindingKeys, and the base adapters mapper is the single dependency
 * listed.
 */
package cz.obrirel.auth;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.auth.databinding.DialogAccountBindingImpl;
import cz.obrirel.auth.databinding.DialogAccountRemoveBindingImpl;
import cz.obrirel.auth.databinding.DialogAccountSelectionBindingImpl;
import cz.obrirel.auth.databinding.DialogAccountUnauthorizedBindingImpl;
import cz.obrirel.auth.databinding.FragmentLoginBindingImpl;
import cz.obrirel.auth.databinding.ListAccountActionBindingImpl;
import cz.obrirel.auth.databinding.ListAccountBindingImpl;
import cz.obrirel.auth.databinding.WidgetUserAvatarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ViewBindingKeys;

/**
 * Binding mapper of the auth layouts: gives the *BindingImpl of a layout whose root carries the tag
 * "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * "not an auth layout".
   */
  private static final int LAYOUT_DIALOGACCOUNT = 1;
  private static final int LAYOUT_DIALOGACCOUNTREMOVE = 2;
  private static final int LAYOUT_DIALOGACCOUNTSELECTION = 3;
  private static final int LAYOUT_DIALOGACCOUNTUNAUTHORIZED = 4;
  private static final int LAYOUT_FRAGMENTLOGIN = 5;
  private static final int LAYOUT_LISTACCOUNT = 6;
  private static final int LAYOUT_LISTACCOUNTACTION = 7;
  private static final int LAYOUT_WIDGETUSERAVATAR = 8;

  /**
   * Sized for the eight layouts. It is written only through put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  private static final HashMap<String, Integer> LAYOUT_IDS_BY_TAG = new HashMap<String, Integer>(8);

  static {
    put(R.layout.dialog_account, "layout/dialog_account_0", LAYOUT_DIALOGACCOUNT);
    put(R.layout.dialog_account_remove, "layout/dialog_account_remove_0", LAYOUT_DIALOGACCOUNTREMOVE);
    put(R.layout.dialog_account_selection, "layout/dialog_account_selection_0", LAYOUT_DIALOGACCOUNTSELECTION);
    put(R.layout.dialog_account_unauthorized, "layout/dialog_account_unauthorized_0", LAYOUT_DIALOGACCOUNTUNAUTHORIZED);
    put(R.layout.fragment_login, "layout/fragment_login_0", LAYOUT_FRAGMENTLOGIN);
    put(R.layout.list_account, "layout/list_account_0", LAYOUT_LISTACCOUNT);
    put(R.layout.list_account_action, "layout/list_account_action_0", LAYOUT_LISTACCOUNTACTION);
    put(R.layout.widget_user_avatar, "layout/widget_user_avatar_0", LAYOUT_WIDGETUSERAVATAR);
  }

  /**
   * Both tables are written in one place, so each tag and its layout id stay in step.
   */
  private static void put(int layoutId, String tag, int localId) {
    INTERNAL_LAYOUT_ID_LOOKUP.put(layoutId, localId);
    LAYOUT_IDS_BY_TAG.put(tag, layoutId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id that was never registered reads as 0 and gives null rather than an exception.
    if (localizedLayoutId <= 0) {
      return null;
    }
    final Object tag = view.getTag();
    // The root of an inflated binding layout carries a tag. A view without one cannot be matched
    // to any layout.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // The tag must name the layout that was asked for. Example: R.layout.list_account with a root
    // tagged "layout/list_account_action_0" breaks out of its case and reaches the exception
    // below.
    switch (localizedLayoutId) {
      case LAYOUT_DIALOGACCOUNT:
        if ("layout/dialog_account_0".equals(tag)) return new DialogAccountBindingImpl(component, view);
        break;
      case LAYOUT_DIALOGACCOUNTREMOVE:
        if ("layout/dialog_account_remove_0".equals(tag)) return new DialogAccountRemoveBindingImpl(component, view);
        break;
      case LAYOUT_DIALOGACCOUNTSELECTION:
        if ("layout/dialog_account_selection_0".equals(tag)) return new DialogAccountSelectionBindingImpl(component, view);
        break;
      case LAYOUT_DIALOGACCOUNTUNAUTHORIZED:
        if ("layout/dialog_account_unauthorized_0".equals(tag)) return new DialogAccountUnauthorizedBindingImpl(component, view);
        break;
      case LAYOUT_FRAGMENTLOGIN:
        if ("layout/fragment_login_0".equals(tag)) return new FragmentLoginBindingImpl(component, view);
        break;
      case LAYOUT_LISTACCOUNT:
        if ("layout/list_account_0".equals(tag)) return new ListAccountBindingImpl(component, view);
        break;
      case LAYOUT_LISTACCOUNTACTION:
        if ("layout/list_account_action_0".equals(tag)) return new ListAccountActionBindingImpl(component, view);
        break;
      case LAYOUT_WIDGETUSERAVATAR:
        if ("layout/widget_user_avatar_0".equals(tag)) return new WidgetUserAvatarBindingImpl(component, view);
        break;
    }
    throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // none of the auth layouts has a <merge> root
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // An unknown tag also gives 0, the same value an unregistered layout id gives in
    // getDataBinder.
    Integer layoutId = LAYOUT_IDS_BY_TAG.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Looks the id up in the shared ViewBindingKeys table rather than in a table of this mapper.
    return ViewBindingKeys.keyNames.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1, for the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
