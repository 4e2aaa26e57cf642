/*
 * Builds the full ProjectConfig from a parsed V3 response by running the settings, menu and pages
 * mappers, and keeps the raw response text next to the result.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.ProjectConfig

class ProjectConfigMapper {
    fun mapFromV3Response(
        v3Response: ConfigV3Response,
        rawResponse: String
    ): ProjectConfig {
        val settings = ProjectConfigSettingsMapper().mapFromV3Response(v3Response.settings)
        val menu = ProjectConfigMenuMapper().mapFromV3Response(v3Response)
        // Settings must be mapped before this call because the pages mapper passes them on to the
        // custom text content mappers.
        val pages = ProjectConfigPagesMapper().mapFromV3Response(v3Response, settings)
        return ProjectConfig(
            settings = settings,
            menu = menu,
            pages = pages,
            raw = rawResponse
        )
    }
}
