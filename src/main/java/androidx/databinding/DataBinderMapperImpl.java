/*
 * Merges data binding mappers, so every lookup reaches the app module's generated mapper, which
 * the constructor registers.
 */
package androidx.databinding;

/**
 * The mapper a binding compiler generates: DataBindingUtil creates it and looks every data-bound
 * layout up through it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new de.galdevo.android.DataBinderMapperImpl());
    }
}
