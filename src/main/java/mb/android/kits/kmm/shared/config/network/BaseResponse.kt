package mb.android.kits.kmm.shared.config.network

import kotlinx.serialization.Serializable

/**
 * Envelope of a response: the payload sits under the "data" key.
 */
@Serializable
data class BaseResponse<T>(
    val data: T
)
