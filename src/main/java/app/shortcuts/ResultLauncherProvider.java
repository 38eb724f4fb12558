package app.shortcuts;

/**
 * Supplies the ActivityResultLauncher instance through getResultLauncher.
 */
public interface ResultLauncherProvider {
    androidx.activity.result.ActivityResultLauncher getResultLauncher();
}
