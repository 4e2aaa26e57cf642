package mb.android.kits.sccrm.network.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Creates a DefaultOnDataMismatchAdapter, with the given default value,
 * for the given type only. Other types are left to the next factories.
 */
internal class DefaultOnDataMismatchAdapterFactory <T> (
    private val type: Class<T>,
    private val defaultValue: T?,
) : JsonAdapter.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun create(
        requestedType: Type,
        annotations: MutableSet<out Annotation>,
        moshi: Moshi
    ): JsonAdapter<T>? {
        // Exact match only: a parameterized or other related type gets no default.
        if (this.type != requestedType) return null
        // nextAdapter starts after this factory, so the delegate never comes back here.
        val delegate: JsonAdapter<T> = moshi.nextAdapter(this, this.type, annotations)

        return DefaultOnDataMismatchAdapter(
            delegate,
            defaultValue
        )
    }
}
