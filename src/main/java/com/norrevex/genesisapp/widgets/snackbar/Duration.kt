package com.norrevex.genesisapp.widgets.snackbar

/**
 * How long a [Snackbar] stays up. INFINITE keeps it until [Snackbar.dismiss] is called.
 */
enum class Duration {
    INFINITE
}
