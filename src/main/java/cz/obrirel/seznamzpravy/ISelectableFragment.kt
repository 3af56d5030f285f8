package cz.obrirel.seznamzpravy

/**
 * All callbacks default to no-ops, so implementers override only the ones they need.
 */
interface ISelectableFragment {
  /**
   * Called when the fragment is selected.
   */
  fun onSelected() {}

  /**
   * Called when the fragment stops being selected.
   */
  fun onUnselected() {}

  /**
   * Called when an already selected fragment is selected again.
   */
  fun onReselected() {}
}
