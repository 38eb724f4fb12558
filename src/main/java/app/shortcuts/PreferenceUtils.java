package app.shortcuts;

/** {@link Prefs} under the name PermissionPromptAction uses. */
public final class PreferenceUtils extends Prefs {
}
