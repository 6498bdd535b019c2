/*
 * Index constants for two attribute id arrays; each prefixed constant is a position in the array
 * with the same prefix.
 */
package app.resources;

public abstract class StyleableAttrs {
    public static final int LoadingImageView_circleCrop = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    /**
     * Assigned in the static block, so unlike the inline values these are not compile-time
     * constants and are not inlined elsewhere.
     */
    public static final int SignInButton_buttonSize;
    public static final int SignInButton_colorScheme;
    public static final int SignInButton_scopeUris = 2;
    // Attribute resource ids, indexed by the constants above
    public static final int[] LoadingImageView = {2130968786, 2130969165, 2130969166};
    public static final int[] SignInButton = {2130968728, 2130968833, 2130969586};

    static {
        SignInButton_buttonSize = 0;
        SignInButton_colorScheme = 1;
    }
}
