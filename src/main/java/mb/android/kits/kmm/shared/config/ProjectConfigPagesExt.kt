/*
 * Lookup helpers over a ProjectConfig's pages, each page's content sections and each section's
 * contents. Pages are matched by id. Content is matched by its exact runtime class through KClass
 * equality, so a subclass of the requested type does not match. The typed getters all delegate to
 * getContentTypeByPageIdOrNull and cast its result. Every lookup returns the first match in list
 * order, or null when the page id is unknown or nothing matches.
 */
package mb.android.kits.kmm.shared.config

import kotlin.reflect.KClass

import mb.android.kits.kmm.shared.config.menu.Menu
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.Page

fun ProjectConfig.getModuleTypeByPageIdOrNull(
    pageId: String
): ContentType? {
    return getPageByIdOrNull(
        pageId = pageId
    )?.let { page ->
        getModuleTypeByPageOrNull(
            page = page
        )
    }
}

fun ProjectConfig.getModuleTypeByPageOrNull(
    page: Page
): ContentType? {
    // Only these six classes count as a page's module type, so a page holding only DiscoverEvents
    // or DiscoverSermons content gets null here even though typed getters exist for those.
    val allowedContentTypes = listOf(
        ContentType.Contact::class,
        ContentType.Giving::class,
        ContentType.People::class,
        ContentType.Sermons::class,
        ContentType.Events::class,
        ContentType.Calendar::class
    )

    // The sequence is lazy, and the return inside forEach leaves the whole function, so scanning
    // stops at the first allowed entry. Example: contents [DiscoverSermons, Sermons, Giving] yield
    // the Sermons entry.
    page.contentSections.asSequence()
        .flatMap { contentSection -> contentSection.contents }
        .forEach { contentType ->

            if (contentType::class in allowedContentTypes) {
                return contentType
            }
        }

    return null
}

fun ProjectConfig.getPageByIdOrNull(
    pageId: String
): Page? {
    // If several pages share an id, the first one in list order is returned.
    return pages.firstOrNull {
        it.id == pageId
    }
}

/**
 * Searches every page, so the result comes from whichever page lists a matching content first.
 */
fun ProjectConfig.getContentTypeOrNull(passedContentType: KClass<*>): ContentType? {
    return pages
        .flatMap { it.contentSections }
        .flatMap { it.contents }
        .firstOrNull { it::class == passedContentType }
}

fun ProjectConfig.getContentTypeByPageIdOrNull(passedContentType: KClass<*>, pageId: String): ContentType? {
    // Unlike getPageByIdOrNull, this keeps every page with the id, so a match on a later page with
    // a duplicated id is still found.
    return pages
        .filter { it.id == pageId }
        .flatMap { it.contentSections }
        .flatMap { it.contents }
        .firstOrNull { it::class == passedContentType }
}

fun ProjectConfig.hasContentTypeByPageId(passedContentTypes: List<KClass<*>>, pageId: String): Boolean {
    // True when any of the listed classes appears on the page, and false for an empty list. The
    // page's contents are collected again for each class tested.
    return passedContentTypes.any { passedContentType ->
        pages
            .filter { it.id == pageId }
            .flatMap { it.contentSections }
            .flatMap { it.contents }
            .firstOrNull { it::class == passedContentType } != null
    }
}

fun ProjectConfig.getDiscoverEventsFromPageIdOrNull(pageId: String): ContentType.DiscoverEvents? {
    // The cast cannot fail: the lookup only returns an instance whose class equals DiscoverEvents,
    // or null.
    return getContentTypeByPageIdOrNull(ContentType.DiscoverEvents::class, pageId) as ContentType.DiscoverEvents?
}

fun ProjectConfig.getDiscoverSermonsFromPageIdOrNull(pageId: String): ContentType.DiscoverSermons? {
    return getContentTypeByPageIdOrNull(ContentType.DiscoverSermons::class, pageId) as ContentType.DiscoverSermons?
}

fun ProjectConfig.getSermonsFromPageIdOrNull(pageId: String): ContentType.Sermons? {
    return getContentTypeByPageIdOrNull(ContentType.Sermons::class, pageId) as ContentType.Sermons?
}

fun ProjectConfig.getGivingFromPageIdOrNull(pageId: String): ContentType.Giving? {
    return getContentTypeByPageIdOrNull(ContentType.Giving::class, pageId) as ContentType.Giving?
}

fun ProjectConfig.getPeopleFromPageIdOrNull(pageId: String): ContentType.People? {
    return getContentTypeByPageIdOrNull(ContentType.People::class, pageId) as ContentType.People?
}

fun ProjectConfig.getEventsFromPageIdOrNull(pageId: String): ContentType.Events? {
    return getContentTypeByPageIdOrNull(ContentType.Events::class, pageId) as ContentType.Events?
}

fun ProjectConfig.getCalendarFromPageIdOrNull(pageId: String): ContentType.Calendar? {
    return getContentTypeByPageIdOrNull(ContentType.Calendar::class, pageId) as ContentType.Calendar?
}

fun ProjectConfig.getContactFromPageIdOrNull(pageId: String): ContentType.Contact? {
    return getContentTypeByPageIdOrNull(ContentType.Contact::class, pageId) as ContentType.Contact?
}

fun ProjectConfig.getMenuItemByPageIdOrNull(pageId: String): Menu.MenuItem? {
    // Matches only on the menu item's pageId; nothing here checks that a page with that id exists
    // in pages.
    return menu.menuItems.firstOrNull { it.pageId == pageId }
}
