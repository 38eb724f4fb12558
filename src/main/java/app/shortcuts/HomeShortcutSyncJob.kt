/*
 * Fetches items for the request when sync is enabled; otherwise, or when there is no request,
 * syncs the repository with the activity.
 */
package app.shortcuts

import dralalio.launcher.ui.HomeActivity

suspend fun homeShortcutSync(
    syncEnabled: Boolean,
    request: ShortcutRepository.ShortcutRequest?,
    repository: ShortcutRepository,
    activity: HomeActivity
) {
    if (syncEnabled && request != null) {
        repository.getItems(request.name, request.shortcuts)
    } else {
        repository.syncWithActivity(activity, syncEnabled)
    }
}
