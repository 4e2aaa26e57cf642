/*
 * Turns a server config JSON string into a ProjectConfig, and returns it only when it passes a few
 * completeness checks. getConfig decodes the text into a BaseResponse wrapper, ignoring unknown
 * keys. It passes the wrapper's data and the untouched input string to ProjectConfigMapper, then
 * runs the settings, menu and pages checks on the result. A decode exception or any failed check
 * gives null. No state is kept between calls.
 */
package mb.android.kits.kmm.shared.config

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import mb.android.kits.kmm.shared.config.mappers.ProjectConfigMapper
import mb.android.kits.kmm.shared.config.menu.Menu
import mb.android.kits.kmm.shared.config.network.BaseResponse
import mb.android.kits.kmm.shared.config.pages.Page
import mb.android.kits.kmm.shared.config.settings.Settings

class ConfigHelper {

    fun getConfig(v3ConfigResponse: String): ProjectConfig? {
        val projectConfig = decodeFromString(v3ConfigResponse)?.let { response ->
            return@let ProjectConfigMapper().mapFromV3Response(
                    v3Response = response.data,
                    rawResponse = v3ConfigResponse
            )
        }

        return if (projectConfig != null && isValidProjectConfig(projectConfig)) {
            projectConfig
        } else {
            null
        }
    }

    /**
     * Any exception thrown while parsing, such as malformed JSON or a field of the wrong type, is
     * caught and becomes null, so callers see the same null as for a config that fails validation.
     */
    private fun decodeFromString(jsonString: String): BaseResponse<ConfigV3Response>? {
        val format = Json { ignoreUnknownKeys = true }
        return try {
            format.decodeFromString<BaseResponse<ConfigV3Response>?>(jsonString)
        } catch (e: Exception) {
            null
        }
    }

    private fun isValidProjectConfig(projectConfig: ProjectConfig) : Boolean {
        return (isValidSettings(projectConfig.settings) &&
                isValidMenu(projectConfig.menu) &&
                isValidPages(projectConfig.pages))
    }

    /**
     * Only emptiness is checked here: any non-empty organization id or colour string passes,
     * whatever its format.
     */
    private fun isValidSettings(settings: Settings) : Boolean {
        return (settings.app.organizationId.isNotEmpty() &&
                settings.appearance.colorScheme.accent.isNotEmpty() &&
                settings.appearance.colorScheme.action.isNotEmpty())
    }

    private fun isValidMenu(menu: Menu) : Boolean {
        return menu.menuItems.isNotEmpty()
    }

    private fun isValidPages(pages: List<Page>) : Boolean {
        return pages.isNotEmpty()
    }
}
