package androidx.databinding;

/**
 * The mapper the databinding runtime (DataBindingUtil) instantiates: it merges the mappers of the
 * app's binding layouts. The auth layouts' mapper is added directly while the app's own mapper
 * (cz.obrirel.seznamzpravy.DataBinderMapperImpl, which lists it too) is not in the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new cz.obrirel.auth.DataBinderMapperImpl());
  }
}
