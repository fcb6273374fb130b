package com.valvario.mobile.xxv0.framework.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.json.XML;

public abstract class RBCJSONUtils {

	private static final String className = RBCJSONUtils.class.getName();
	
	private static final RBCLogger logger = RBCLogger.getLogger(className);

	/**
	 * Get a JSONArray from a particular path from a JSONObject.
	 * 
	 * @param JSONObject
	 *            jsonObject - Object to get value from
	 * @param String
	 *            path - path to JSONArray
	 * @return null if the JSONArray would be otherwise empty or the path was not
	 *         found.
	 */
	public static JSONArray getJSONArray(JSONObject jsonObject, String path) {
		// A null or empty object returns null without walking the path.
		if (jsonObject != null && jsonObject.length() != 0) {
			try {
				// The path is dot separated; the first segment is the key and the remainder is
				// passed to the recursive call.
				String key = RBCStringUtils.substringBefore(path,
						".");
				if (!RBCStringUtils.isEmpty(key)) {
					String remainingPath = RBCStringUtils
							.substringAfter(path, ".");
					if (jsonObject.has(key)) {
						Object object = jsonObject.get(key);
						// if the value is a JSONObject
						if (object instanceof JSONObject) {
							// progress down the remaining path
							return getJSONArray((JSONObject) object,
									remainingPath);
						} else if (RBCStringUtils.isEmpty(remainingPath)
								&& object instanceof JSONArray) {
							return (JSONArray) object;
						}
					}
				}
			} catch (JSONException e) {
				logger.logWarning();
			}
		}
		return null;
	}

	/**
	 * Get a JSONObject from a particular path from a JSONObject.
	 * 
	 * @param JSONObject
	 *            jsonObject - Object to get value from
	 * @param String
	 *            path - path to JSONObject
	 * @return null if the JSONObject is either of otherwise empty or the path was
	 *         not found.
	 */
	public static JSONObject getJSONObject(JSONObject jsonObject, String path) {
		if (jsonObject != null && jsonObject.length() != 0) {
			try {
				String key = RBCStringUtils.substringBefore(path,
						".");
				if (!RBCStringUtils.isEmpty(key)) {
					String remainingPath = RBCStringUtils
							.substringAfter(path, ".");
					if (jsonObject.has(key)) {
						Object object = jsonObject.get(key);
						if (RBCStringUtils.isEmpty(remainingPath)
								&& object instanceof JSONObject) {
							// if the leaf is a JSONObject
							return (JSONObject) object;
						} else if (object instanceof JSONObject) {
							// if there is more path left to progress down
							return getJSONObject((JSONObject) object,
									remainingPath);
						}
					}
				}
			} catch (JSONException e) {
				logger.logWarning();
			}
		}
		return null;
	}

	/**
	 * Get a String value from a particular path from a JSONObject.
	 * 
	 * @param JSONObject
	 *            jsonObject - Object to get value from
	 * @param String
	 *            path - path to String
	 * @return null if the String is either of otherwise empty or the path was not
	 *         found.
	 */
	public static String getString(JSONObject jsonObject, String path) {
		if (jsonObject != null && jsonObject.length() != 0) {
			try {

				String key = RBCStringUtils.substringBefore(path,
						".");
				if (!RBCStringUtils.isEmpty(key)) {
					String remainingPath = RBCStringUtils
							.substringAfter(path, ".");
					if (jsonObject.has(key)) {
						Object object = jsonObject.get(key);
						if (RBCStringUtils.isEmpty(remainingPath)
								&& object instanceof String) {
							// if the leaf is a String
							return (String) object;
						} else if (object instanceof JSONObject) {
							// if there is more path left to progress down
							return getString((JSONObject) object,
									remainingPath);
						}
					}
				}
			} catch (JSONException e) {
				logger.logWarning();
			}
		}
		return null;
	}

	/**
	 * Get an Integer value from a particular path from a JSONObject.
	 * 
	 * @param JSONObject
	 *            jsonObject - Object to get value from
	 * @param String
	 *            path - path to Integer
	 * @return null if the Integer is either of otherwise empty or the path was not
	 *         found.
	 */
	public static Integer getInteger(JSONObject jsonObject, String path) {
		if (jsonObject != null && jsonObject.length() != 0) {
			try {
				String key = RBCStringUtils.substringBefore(path,
						".");
				if (!RBCStringUtils.isEmpty(key)) {
					String remainingPath = RBCStringUtils
							.substringAfter(path, ".");
					if (jsonObject.has(key)) {
						Object object = jsonObject.get(key);
						// Any non-null leaf is parsed from its string form; a non-numeric value
						// throws NumberFormatException, which is not caught here.
						if (RBCStringUtils.isEmpty(remainingPath)) {
							// if this is the last key of the path
							return object != null ? Integer.valueOf(object
									.toString()) : null;
						} else if (object instanceof JSONObject) {
							// if there is more path left to progress down
							return getInteger((JSONObject) object, remainingPath);
						}
					}
				}
			} catch (JSONException e) {
				logger.logWarning();
			}
		}
		return null;
	}

	/**
	 * Get an Long value from a particular path from a JSONObject.
	 * 
	 * @param JSONObject
	 *            jsonObject - Object to get value from
	 * @param String
	 *            path - path to Long
	 * @return null if the Long is either of otherwise empty or the path was not
	 *         found.
	 */
	public static Long getLong(JSONObject jsonObject, String path) {
		if (jsonObject != null && jsonObject.length() != 0) {
			try {
				String key = RBCStringUtils.substringBefore(path,
						".");
				if (!RBCStringUtils.isEmpty(key)) {
					String remainingPath = RBCStringUtils
							.substringAfter(path, ".");
					if (jsonObject.has(key)) {
						Object object = jsonObject.get(key);
						// Like getInteger, any non-numeric leaf throws NumberFormatException to
						// the caller.
						if (RBCStringUtils.isEmpty(remainingPath)) {
							// if this is the last key of the path
							return object != null ? Long.valueOf(object
									.toString()) : null;
						} else if (object instanceof JSONObject) {
							// if there is more path left to progress down
							return getLong((JSONObject) object, remainingPath);
						}
					}
				}
			} catch (JSONException e) {
				logger.logWarning();
			}
		}
		return null;
	}

	/**
	 * Look through a JSONArray, searching for a specific name at a particular key,
	 * returning the value at the key for that name.
	 * 
	 * @param object
	 *            - Object to search through (a JSONArray or a JSONObject)
	 * @param name
	 *            - name to search for
	 * @param keyOfName
	 *            - key for the "name" in each entry
	 * @param keyOfValue
	 *            - key for the "value" in each entry
	 * @return the value corresponding to the specified name (at the value key) of
	 *         one of the entries is equal to name
	 */
	public static String findValueByName(Object object, String name,
			String keyOfName, String keyOfValue) {
		String value = null;
		if (object != null && !RBCStringUtils.isEmpty(name)
				&& !RBCStringUtils.isEmpty(keyOfName)
				&& !RBCStringUtils.isEmpty(keyOfValue)) {
			if (object instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) object;
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						Object child = jsonArray.get(i);
						String fieldName = null;
						String fieldValue = null;
						if (child instanceof JSONObject) {
							JSONObject jsonObject = (JSONObject) child;
							fieldName = getString(jsonObject, keyOfName);
							fieldValue = getString(jsonObject, keyOfValue);
							// Names match case-insensitively, and the first match wins.
							if (RBCStringUtils.equalsIgnoreCase(name, fieldName)) {
								value = fieldValue;
								break;
							}
						} else if (child instanceof JSONArray) {
							// search the nested JSONArray
							value = findValueByName(child, name, keyOfName,
									keyOfValue);
							if (value != null) {
								break;
							}
						}
					} catch (JSONException e) {
						StringBuilder sb = new StringBuilder(
								"JSONException with name,keyOfName,keyOfValue: ");
						sb.append(name).append(", ");
						sb.append(keyOfName).append(", ");
						sb.append(keyOfValue);
						logger.logWarning();
					}
				}
			} else if (object instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) object;
				String fieldName = getString(jsonObject, keyOfName);
				String fieldValue = getString(jsonObject, keyOfValue);
				if (RBCStringUtils.equalsIgnoreCase(name, fieldName)) {
					value = fieldValue;
				}
			}
		}
		return value;
	}

	/**
	 * Build a JSONArray from a String.
	 * 
	 * @param string
	 *            - to convert to a JSONArray.
	 * @return the generated JSONArray
	 */
	public static JSONArray toJSONArray(String string) {
		JSONArray jsonArray = null;
		if (!RBCStringUtils.isEmpty(string)) {
			try {
				String trimmedString = RBCStringUtils.trimToEmpty(string);
				// Only text wrapped in square brackets after trimming is parsed; anything else
				// returns null.
				if (trimmedString.startsWith("[") && trimmedString.endsWith("]")) {
					jsonArray = new JSONArray(string);
				}
			} catch (JSONException e) {
				logger.logWarning();
			}
		}
		return jsonArray;
	}

	/**
	 * Build a JSONObject from a JSON or XML String.
	 * 
	 * @param string
	 *            - to convert to a JSONObject.
	 * @return the generated JSONObject
	 */
	public static JSONObject toJSONObject(String string) {
		JSONObject jsonObject = null;
		if (!RBCStringUtils.isEmpty(string)) {
			try {
				String trimmedString = RBCStringUtils.trimToEmpty(string);
				// Braces select JSON parsing and angle brackets select XML conversion; other input
				// returns null.
				if (trimmedString.startsWith("{") && trimmedString.endsWith("}")) {
					jsonObject = new JSONObject(string);
				} else if (trimmedString.startsWith("<") && trimmedString.endsWith(">")) {
					jsonObject = XML.toJSONObject(trimmedString);
				}
			} catch (JSONException e) {
				logger.logWarning();
			}
		}
		return jsonObject;
	}

	/**
	 * Set a value on a JSONObject, removing any existing value for the key
	 * first. A null value only removes the key.
	 * 
	 * @param jsonObject
	 *            - JSONObject to update.
	 * @param key
	 *            - key of the value.
	 * @param value
	 *            - value to set.
	 */
	public static void setValue(JSONObject jsonObject, String key, Object value) {
		if (jsonObject != null && !RBCStringUtils.isEmpty(key)) {
			try {
				// Removes the key first so a null value deletes the entry rather than storing
				// null.
				if (jsonObject.has(key)) {
					jsonObject.remove(key);
				}
				if (value != null) {
					jsonObject.put(key, value);
				}
			} catch (JSONException e) {
				logger.logWarning();
			}
		}
	}

	/**
	 * Add a JSONObject to a JSONArray. Either append to the end if the JSONArray is
	 * empty or overwrite the first JSONObject in the JSONArray.
	 * 
	 * @param jsonArray
	 *            - JSONArray to which to add the given JSONObject
	 * @param jsonObject
	 *            - JSONObject to add to the given JSONArray.
	 */
	public static void putFirst(JSONArray jsonArray, JSONObject jsonObject) {
		if (jsonArray != null && jsonObject != null) {
			// An empty array gets the object appended; otherwise index 0 is overwritten and any
			// other elements are kept.
			if (jsonArray.length() == 0) {
				jsonArray.put(jsonObject);
			} else if (jsonArray.length() > 0) {
				try {
					// A JSONException thrown by put leaves the array unchanged.
					if (jsonArray.length() > 0) {
						jsonArray.put(0, jsonObject);
					} else {
						while (jsonArray.length() != 0) {
							jsonArray.put(JSONObject.NULL);
						}
						jsonArray.put(jsonObject);
					}
				} catch (JSONException e) {
					logger.logFailure();
				}
			}
		}
	}

}
