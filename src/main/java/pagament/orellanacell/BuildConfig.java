package pagament.orellanacell;

/**
 * Build constants. Nothing in this build generates them, so they are kept here by hand and must
 * follow android:versionCode in the manifest.
 */
public final class BuildConfig {
    public static final int VERSION_CODE = 10;
}
