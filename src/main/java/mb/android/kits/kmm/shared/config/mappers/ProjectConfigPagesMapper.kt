/*
 * Converts every page of the V3 response into a Page, keeping page and section order, and turns
 * each raw content block into a typed ContentType by dispatching on its numeric content type.
 * Settings are used only by the two custom text mappers.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.Page
import mb.android.kits.kmm.shared.config.settings.Settings

class ProjectConfigPagesMapper {
    fun mapFromV3Response(
        v3ResponsePages: ConfigV3Response,
        settings: Settings
    ): List<Page> {

        // it is shadowed three times in this nesting: the page here, then the content section,
        // then the content.
        return v3ResponsePages.pages.map {
            Page(
                id = it.id,
                name = it.name,
                contentSections = it.contentSections.map {
                    Page.ContentSection(
                        id = it.id,
                        name = it.name,
                        displayOrder = it.displayOrder,
                        contents =
                        it.contents.mapNotNull {
                            // mapNotNull drops each content for which mapContent returns null. For
                            // a section with contents typed [3, 8, 999], only the Giving entry is
                            // kept. A section can end up with an empty contents list, and it is
                            // still kept.
                            mapContent(it, settings)
                        }
                    )
                }
            )
        }
    }

    private fun mapContent(
        content: ConfigV3Response.Page.ContentSection.Content,
        settings: Settings,
    ): ContentType? {
        // A new mapper object is created for every content block. Code 8 and any unlisted code
        // give null, so the caller drops that content.
        return when (content.contentType) {
            2 -> PageSermonsMapper().mapFromV3Response(content)
            3 -> PageGivingMapper().mapFromV3Response(content)
            4 -> PageEventsMapper().mapFromV3Response(content)
            5 -> PageContactMapper().mapFromV3Response(content)
            8 -> null
            9 -> PagePeopleMapper().mapFromV3Response(content)
            10 -> PageCalendarMapper().mapFromV3Response(content)
            11 -> PageGroupsMapper().mapFromV3Response(content)
            100 -> PageDiscoverEventsMapper().mapFromV3Response(content)
            101 -> PageDiscoverSermonsMapper().mapFromV3Response(content)
            102 -> PageCustomDividerMapper().mapFromV3Response(content)
            103 -> PageCustomVideoMapper().mapFromV3Response(content)
            104 -> PageCustomTextMapper().mapFromV3Response(content, settings)
            105 -> PageCustomTextWithImageMapper().mapFromV3Response(content, settings)
            106 -> PageCustomLinkButtonMapper().mapFromV3Response(content)
            107 -> PageCustomBannerMapper().mapFromV3Response(content)
            else -> null
        }
    }
}
