package androidx.databinding;

/**
 * The app's root binding mapper, which the data binding runtime looks up by this name. It starts
 * from the app module's mapper, which brings in the mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ixvevel.etimes.DataBinderMapperImpl());
    }
}
