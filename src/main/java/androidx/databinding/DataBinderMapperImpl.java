package androidx.databinding;

/**
 * What the Android Gradle plugin generates for DataBindingUtil: the app's mapper (com.calvodex.sdp.msp's, which
 * brings the library adapters' mapper in as its dependency).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.calvodex.sdp.msp.DataBinderMapperImpl());
    }
}
