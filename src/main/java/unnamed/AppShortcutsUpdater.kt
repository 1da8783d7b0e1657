/*
 * Rebuilds the app's dynamic launcher shortcuts from a list of templates. When fetchCurrentPlace
 * returns true, up to two templates with a non-blank title become shortcuts that relaunch the app
 * carrying the template id, followed by a report shortcut opening the feedback deep link. A theme
 * shortcut with its own deep link is added in every case. The finished list replaces all existing
 * dynamic shortcuts in one step, and failures are logged instead of thrown.
 */
package unnamed

import unnamed.AppUtils as DeepLinkBuilder
import androidx.core.graphics.drawable.toBitmapOrNull
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Color
import android.graphics.drawable.Icon
import android.net.Uri
import com.pyaterochka.client.R

class AppShortcutsUpdater(
    private val context: Context,
    private val resources: LocalizedStringResolver,
    private val sessionStore: AppInfoProvider,
    private val dispatcher: CoroutineDispatchers
) {

    suspend fun updateShortcuts(templates: List<Template>) {
        // With no ShortcutManager service nothing changes, and old shortcuts are not removed
        // either.
        val shortcutManager = context.getSystemService(ShortcutManager::class.java) ?: return

        val shortcuts = mutableListOf<ShortcutInfo>()

        // Template and report shortcuts are built only when this is true; otherwise the list ends
        // up holding just the theme shortcut.
        val isAuthorized = AndroidUtils.fetchCurrentPlace(dispatcher)

        if (isAuthorized) {
            templates
                .sortedWith(TemplateOrderComparator())
                .filter { template ->
                    val name = template.name ?: ""
                    // The title falls back to the first point name when the name is null or empty.
                    // Filtering before take keeps untitled templates from using a slot: sorted
                    // templates [untitled, A, B] yield A and B.
                    val title = if (name.isEmpty()) template.getFirstPointName() ?: "" else name
                    title.isNotBlank()
                }
                .take(MAX_NUM_SHORTCUTS)
                .forEachIndexed { index, template ->
                    context.packageManager?.getLaunchIntentForPackage(context.packageName)?.let { intent ->
                        intent.apply {
                            // Clearing the task and top restarts the app from its launcher
                            // activity with the template id extra, rather than stacking onto an
                            // existing task.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                            putExtra(TEMPLATE_ID, template.id)
                        }

                        // The template id serves as the shortcut id, so a template keeps the same
                        // shortcut id across updates.
                        val shortcut = ShortcutInfo.Builder(context, template.id.toString()).apply {
                            val templateName = template.name ?: ""
                            val title = if (templateName.isEmpty()) {
                                template.getFirstPointName() ?: ""
                            } else {
                                templateName
                            }
                            setShortLabel(title)
                            setIntent(intent)
                            runCatching {
                                // A null color falls back to white. An unparsable color throws
                                // inside runCatching, which logs it; the shortcut is still added,
                                // only without an icon.
                                val color = Color.parseColor(template.markerColor ?: "#ffffff")
                                val templateTitle = template.name ?: ""
                                // Initials come from the name alone, not from the first-point
                                // fallback, so a shortcut titled from its point draws an
                                // empty-initials icon.
                                val char = if (templateTitle.isEmpty()) null else templateTitle[0]
                                val initials = char?.toString()?.uppercase() ?: ""
                                val bitmap = AvatarRenderer.createBitmap(
                                    44,
                                    color,
                                    Color.TRANSPARENT,
                                    initials,
                                    18,
                                    false,
                                    context
                                )
                                setIcon(Icon.createWithBitmap(bitmap))
                            }.onFailure { AppLog.logError(this, it) }
                            // The templates get ranks 0 and 1 in sorted order, and the ranks 10
                            // and 20 below keep report and theme after them.
                            setRank(index)
                        }.build()
                        shortcuts.add(shortcut)
                    }
                }

            val reportShortcut = ShortcutInfo.Builder(context, SHORTCUT_ID_REPORT).apply {
                // mutate() gives this drawable its own state, so the tint does not reach other
                // users of the same resource.
                val feedbackDrawable = context.getDrawable(R.drawable.ic_feedback_attention)?.mutate()
                feedbackDrawable?.setTint(context.getColor(R.color.IconLight))
                val reportIcon = feedbackDrawable?.toBitmapOrNull()
                // If the drawable or its bitmap is missing, the shortcut keeps no icon but is
                // still built.
                if (reportIcon != null) setIcon(Icon.createWithBitmap(reportIcon))
                setShortLabel(resources.getStringById(R.string.TellUsWhatIsWrong))

                val uri = Uri.parse(
                    DeepLinkBuilder.buildDeepLink(null, DEEP_LINK_REPORT, sessionStore.getLinkScheme())
                )
                setIntent(Intent(Intent.ACTION_VIEW, uri))

                setRank(10)
            }.build()
            shortcuts.add(reportShortcut)
        }

        // Built whatever fetchCurrentPlace returned, so at least this one shortcut is always
        // published.
        val themeShortcut = ShortcutInfo.Builder(context, SHORTCUT_ID_THEME).apply {
            val themeDrawable = context.getDrawable(R.drawable.ic_palette)?.mutate()
            themeDrawable?.setTint(context.getColor(R.color.IconLight))
            val themeIcon = themeDrawable?.toBitmapOrNull()
            if (themeIcon != null) setIcon(Icon.createWithBitmap(themeIcon))
            setShortLabel(resources.getStringById(R.string.ChangeIcon))

            val uri = Uri.parse(
                DeepLinkBuilder.buildDeepLink(null, DEEP_LINK_THEME, sessionStore.getLinkScheme())
            )
            setIntent(Intent(Intent.ACTION_VIEW, uri))

            setRank(20)
        }.build()
        shortcuts.add(themeShortcut)

        runCatching {
            shortcutManager.run {
                // Removing first drops shortcuts for templates that left the top two. If adding
                // then throws, the removal has already happened, so no dynamic shortcuts remain
                // until the next call.
                removeAllDynamicShortcuts()
                addDynamicShortcuts(shortcuts)
            }
        }.onFailure { AppLog.logError(this, it) }
    }

    private companion object {
        /**
         * Together with report and theme, at most four dynamic shortcuts are published.
         */
        const val MAX_NUM_SHORTCUTS = 2
        const val SHORTCUT_ID_REPORT = "ItemRemoveApp"
        const val SHORTCUT_ID_THEME = "ItemChangeTheme"
        const val TEMPLATE_ID = "template_id"

        const val DEEP_LINK_REPORT = "feedback"
        const val DEEP_LINK_THEME = "decor"
    }
}
