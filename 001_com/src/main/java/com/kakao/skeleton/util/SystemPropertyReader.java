/*
 * Reads Android system properties by reflection on android.os.SystemProperties, which the lazily
 * created singleton looks up once in its private constructor. getProperty checks a HashMap cache
 * first and calls the static get(String) only on a miss, caching whatever comes back.
 */
package com.kakao.skeleton.util;

import com.kakao.skeleton.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class SystemPropertyReader {
  /**
   * volatile makes the double-checked creation in getInstance publish a fully constructed object.
   */
  private static volatile SystemPropertyReader instance;
  private Map<String, String> cache = new HashMap();
  private Class systemPropertiesClass;

  private SystemPropertyReader() {
    try {
      this.systemPropertiesClass = Class.forName("android.os.SystemProperties");
    }
    catch (ClassNotFoundException e) {
      Logger.error(e);
    }
  }

  public static SystemPropertyReader getInstance() {
    if (instance == null) {
      synchronized (SystemPropertyReader.class) {
        if (instance == null)
          instance = new SystemPropertyReader();
      }
    }
    return instance;
  }

  public final String getProperty(String key) {
    String value = this.cache.get(key);
    // If the class lookup failed, systemPropertiesClass is null and every uncached key yields
    // null. A failed invoke is logged, returns null and caches nothing, so the next call tries
    // again.
    if ((value == null) && (this.systemPropertiesClass != null))
      try {
        Class propertiesClass = this.systemPropertiesClass;
        Class[] parameterTypes = new Class[1];
        parameterTypes[0] = String.class;
        Object[] arguments = new Object[1];
        arguments[0] = key;
        value = (String)propertiesClass.getMethod("get", parameterTypes).invoke(null, arguments);
        this.cache.put(key, value);
      }
      catch (Exception e) {
        Logger.error(e);
      }
    return value;
  }
}
