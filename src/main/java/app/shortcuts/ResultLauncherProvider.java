package app.shortcuts;

/**
 * Supplies the I1jGZZS66wTLAL7wGLDn instance through getResultLauncher.
 */
public interface ResultLauncherProvider {
    androidx.activity.result.ActivityResultLauncher getResultLauncher();
}
