package mb.android.kits.sccrm.providers

import com.norrevex.fmskit.network.CallState

/**
 * A request whose callback only learns whether it succeeded, after a Loading state.
 */
interface DataProvider {
    fun requestData(callback: (state: CallState<Boolean>) -> Unit)
}
