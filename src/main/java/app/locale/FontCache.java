/*
 * Loads typefaces from the app's assets and keeps each successfully loaded one by name for reuse.
 */
package app.locale;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

import app.format.ErrorLogger;

public class FontCache {

  private static FontCache instance = null;

  private AssetManager assets;
  /**
   * Maps asset path to Typeface; getInstance creates it together with the instance.
   */
  private HashMap cache;

  public static FontCache getInstance() {
    if (instance == null) {
      instance = new FontCache();
      instance.cache = new HashMap();
    }
    return instance;
  }

  /**
   * Returns the cached typeface, or loads it through the AssetManager given to setAssets. On an
   * exception it logs, returns null and caches nothing, so the next call tries again.
   */
  public Typeface getTypeface(String fontName) {
    Typeface typeface = null;
    if (cache.containsKey(fontName)) {
      return (Typeface)cache.get(fontName);
    }
    try {
      typeface = Typeface.createFromAsset(assets, fontName);
      cache.put(fontName, typeface);
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return typeface;
  }

  public void setAssets(AssetManager assets) {
    this.assets = assets;
  }
}
