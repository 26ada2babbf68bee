package android.databinding;

/**
 * The mapper DataBindingUtil creates, as the data binding compiler generates it: it hands every
 * lookup to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.pelriTia.DataBinderMapperImpl());
    }
}
