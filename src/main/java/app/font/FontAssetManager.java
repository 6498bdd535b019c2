/*
 * Resolves Android Typeface objects for Lottie Font descriptions using two caches: typefaceCache
 * holds the raw face per family, loaded from the app assets at "fonts/<family><fileExtension>",
 * and styledFontCache holds the style-adjusted face per (family, style) pair. getTypeface checks
 * the styled cache first, then falls back to loadTypefaceFromAsset and applyStyle. The
 * AssetManager comes from the View that hosts the drawable callback. Call setFileExtension before
 * the first load, because faces already cached keep the extension that was in effect when they
 * were loaded.
 */
package app.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.model.MutablePair;

import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class FontAssetManager {
  /**
   * One reusable key object; getTypeface overwrites its family and style before each lookup
   * instead of allocating a new pair per call.
   */
  public final MutablePair fontKey = new MutablePair();
  public final Map<MutablePair, Typeface> styledFontCache = new HashMap<>();
  public final Map<String, Typeface> typefaceCache = new HashMap<>();

  public String fileExtension = ".ttf";

  public final AssetManager assets;

  /**
   * Assets come from the hosting View's context; when the callback is not a View, a warning is
   * logged and assets stays null.
   */
  public FontAssetManager(Drawable.Callback callback, com.airbnb.lottie.LottieDrawable lottieDrawable) {
    if (!(callback instanceof View)) {
      Logger.warning("LottieDrawable must be inside of a view for images to work.");
      assets = null;
      return;
    }
    assets = ((View) callback).getContext().getAssets();
  }

  public void setLottieDrawable(com.airbnb.lottie.LottieDrawable lottieDrawable) {
  }

  /**
   * The per-family cache wins first, then a Typeface carried by the Font itself; only faces loaded
   * from assets are cached here.
   */
  public final Typeface loadTypefaceFromAsset(Font font) {
    String fontFamily = font.getFamily();

    Typeface cached = typefaceCache.get(fontFamily);
    if (cached != null) {
      return cached;
    }

    font.getStyle();
    font.getName();

    // A typeface supplied by the font itself is returned without caching
    if (font.getTypeface() != null) {
      return font.getTypeface();
    }
    // The path uses only the family, so family "Roboto" with the default extension reads
    // "fonts/Roboto.ttf" whatever the style.
    String path = "fonts/" + fontFamily + fileExtension;
    Typeface typeface = Typeface.createFromAsset(assets, path);
    typefaceCache.put(fontFamily, typeface);
    return typeface;
  }

  /**
   * The lookup is keyed by (family, style), so two styles of one family share the raw face loaded
   * once but get separate styled results.
   */
  public Typeface getTypeface(Font font) {
    fontKey.set(font.getFamily(), font.getStyle());
    Typeface styledTypeface = styledFontCache.get(fontKey);
    if (styledTypeface != null) {
      return styledTypeface;
    }
    Typeface typeface = loadTypefaceFromAsset(font);
    typeface = applyStyle(typeface, font.getStyle());
    styledFontCache.put(fontKey, typeface);
    return typeface;
  }

  /**
   * Style matching is by case-sensitive substring: "Bold Italic" gives BOLD_ITALIC, "Italic" gives
   * ITALIC, "SemiBold" gives BOLD, and "bold" or "Regular" gives NORMAL.
   */
  public final Typeface applyStyle(Typeface typeface, String style) {
    boolean isItalic = style.contains("Italic");
    boolean isBold = style.contains("Bold");
    int styleFlags = Typeface.NORMAL;
    if (isItalic && isBold) {
      styleFlags = Typeface.BOLD_ITALIC;
    } else if (isItalic) {
      styleFlags = Typeface.ITALIC;
    } else if (isBold) {
      styleFlags = Typeface.BOLD;
    }

    // The input face is returned as is when it already carries the wanted flags, so no derived
    // Typeface is created.
    return typeface.getStyle() == styleFlags ? typeface : Typeface.create(typeface, styleFlags);
  }

  /**
   * This affects only later asset loads; families already in typefaceCache keep the face read
   * under the old extension.
   */
  public void setFileExtension(String extension) {
    this.fileExtension = extension;
  }
}
