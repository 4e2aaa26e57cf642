package com.norrevex.genesisapp.analytics

/**
 * Keys of an event's metaData object.
 */
enum class MetaDataTypes(val key: String) {
    FORM_ID("formId"),
    RESOURCE_DATE("resourceDate"),
    RESOURCE_ID("resourceId"),
    RESOURCE_NAME("resourceName")
}
