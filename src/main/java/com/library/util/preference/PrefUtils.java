/*
 * Wraps one private SharedPreferences file, looked up by name on every call, with typed getters
 * and setters keyed by string. Each getter returns a fixed default when the key is absent: false
 * for booleans, zero for numbers, and an empty string for strings. Objects are stored as Gson JSON
 * strings under a single key and decoded back to the requested class by getObject. Every write
 * commits with apply(), so the in-memory values change at once and the disk write happens in the
 * background. Instances come from PrefUtils_Factory, which calls the package-private constructor.
 */
package com.library.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Map;

public class PrefUtils {

  /**
   * Shared default for the int, long and float getters.
   */
  private static final int DEFAULT_NUMERIC_VALUE = 0;
  private static final String DEFAULT_PREFS = "default_shared_prefs";
  private static final String DEFAULT_STRING_VALUE = "";
  private final Context mContext;

  private final Gson mGson;

  PrefUtils(Context context, Gson gson) {
    mContext = context;
    mGson = gson;
  }

  public void clearAll() {
    SharedPreferences prefs = mContext.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    // Removes every key in this preferences file, including values written through any other
    // instance or caller.
    editor.clear();
    editor.apply();
  }

  public Map<String, ?> getAll() {
    SharedPreferences prefs = mContext.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);
    // The returned map reflects the stored entries and should be treated as read-only; changes go
    // through the setters.
    return prefs.getAll();
  }

  public boolean getBoolean(String key) {
    SharedPreferences prefs = mContext.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);
    return prefs.getBoolean(key, false);
  }

  public float getFloat(String key) {
    SharedPreferences prefs = mContext.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);
    // Multiplying by 1.0f turns the int default into 0.0f for the float getter.
    return prefs.getFloat(key, DEFAULT_NUMERIC_VALUE * 1.0f);
  }

  public int getInteger(String key) {
    SharedPreferences prefs = mContext.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);
    return prefs.getInt(key, DEFAULT_NUMERIC_VALUE);
  }

  public long getLong(String key) {
    SharedPreferences prefs = mContext.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);
    return prefs.getLong(key, DEFAULT_NUMERIC_VALUE);
  }

  public <T> T getObject(String key, Class<T> clazz) {
    SharedPreferences prefs = mContext.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);
    // Uses null rather than the empty-string default, so an absent key can be told apart from
    // stored JSON.
    String jsonString = prefs.getString(key, null);
    if (jsonString == null) {
      return null;
    }
    // Gson decodes the JSON into a new object of the given class; the stored text must match that
    // class's shape.
    return mGson.fromJson(jsonString, clazz);
  }

  public String getString(String key) {
    SharedPreferences prefs = mContext.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);
    // An absent key and a stored empty string both return "" here, so callers cannot tell them
    // apart.
    return prefs.getString(key, DEFAULT_STRING_VALUE);
  }

  public void removeKey(String key) {
    SharedPreferences prefs = mContext.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove(key);
    editor.apply();
  }

  public void setBoolean(String key, boolean value) {
    SharedPreferences prefs = mContext.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(key, value);
    editor.apply();
  }

  public void setFloat(String key, float value) {
    SharedPreferences prefs = mContext.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putFloat(key, value);
    editor.apply();
  }

  public void setInteger(String key, int value) {
    SharedPreferences prefs = mContext.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(key, value);
    editor.apply();
  }

  public void setLong(String key, long value) {
    SharedPreferences prefs = mContext.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong(key, value);
    editor.apply();
  }

  public void setObject(String key, Object value) {
    SharedPreferences prefs = mContext.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    // Gson writes a null value as the text "null", which getObject later decodes back to null.
    String jsonString = mGson.toJson(value);
    editor.putString(key, jsonString);
    editor.apply();
  }

  public void setString(String key, String value) {
    SharedPreferences prefs = mContext.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);

    // Set the value
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key, value);
    editor.apply();
  }
}
