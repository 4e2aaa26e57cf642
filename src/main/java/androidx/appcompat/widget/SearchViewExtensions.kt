package androidx.appcompat.widget

/**
 * Opens the search field as a tap on the search icon does. SearchView.onSearchClicked() is
 * package-private, so this extension lives in SearchView's package to reach it; inside the
 * package the member call below resolves to SearchView's own method.
 */
fun SearchView.onSearchClicked() = onSearchClicked()
