package androidx.databinding;

/**
 * The mapper the databinding runtime (DataBindingUtil) instantiates: it hands on to the app's own
 * mapper (cz.obrirel.seznamzpravy.DataBinderMapperImpl), whose dependencies (the base adapters,
 * ads.ui and auth mappers) the merged mapper adds with it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * The runtime creates this mapper itself, so the constructor takes no arguments.
   */
  DataBinderMapperImpl() {
    // The app's mapper is the only one added here; its dependency mappers come in through it.
    addMapper(new cz.obrirel.seznamzpravy.DataBinderMapperImpl());
  }
}
