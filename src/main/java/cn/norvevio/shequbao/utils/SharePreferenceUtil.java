/*
 * Static helpers over one private SharedPreferences file named by FILE_NAME, opened from the
 * application context on every call. put picks the typed setter by the value's runtime type, and
 * get picks the typed getter by the default's type. Writes use apply.
 */
package cn.norvevio.shequbao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvevio.shequbao.base.AppApplication;

import java.util.Map;

public class SharePreferenceUtil
{
    private static final String FILE_NAME = "blk_share_data";

    /**
     * Throws so the class is used only through its static methods.
     */
    private SharePreferenceUtil()
    {
        throw new UnsupportedOperationException("SharePreferenceUtil is not allowed to be instantiated");
    }

    /**
     * Types other than String, Integer, Boolean, Float and Long are stored as toString() text; a
     * null object throws at that call.
     */
    public static void put(String key, Object object)
    {
        SharedPreferences sharedPreferences = AppApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (object instanceof String)
        {
            editor.putString(key, (String) object);
        }
        else if (object instanceof Integer)
        {
            editor.putInt(key, ((Integer) object).intValue());
        }
        else if (object instanceof Boolean)
        {
            editor.putBoolean(key, ((Boolean) object).booleanValue());
        }
        else if (object instanceof Float)
        {
            editor.putFloat(key, ((Float) object).floatValue());
        }
        else if (object instanceof Long)
        {
            editor.putLong(key, ((Long) object).longValue());
        }
        else
        {
            editor.putString(key, object.toString());
        }

        editor.apply();
    }

    /**
     * The default's type picks the getter, and the caller must cast the result. A key stored with
     * another type makes SharedPreferences throw ClassCastException, e.g. put("n", 5) then
     * get("n", ""). A null or other default returns null.
     */
    public static Object get(String key, Object defValue)
    {
        SharedPreferences sharedPreferences = AppApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if (defValue instanceof String)
        {
            return sharedPreferences.getString(key, (String) defValue);
        }
        else if (defValue instanceof Integer)
        {
            return sharedPreferences.getInt(key, ((Integer) defValue).intValue());
        }
        else if (defValue instanceof Boolean)
        {
            return sharedPreferences.getBoolean(key, ((Boolean) defValue).booleanValue());
        }
        else if (defValue instanceof Float)
        {
            return sharedPreferences.getFloat(key, ((Float) defValue).floatValue());
        }
        else if (defValue instanceof Long)
        {
            return sharedPreferences.getLong(key, ((Long) defValue).longValue());
        }
        else
        {
            return null;
        }
    }

    public static void remove(String key)
    {
        SharedPreferences sharedPreferences = AppApplication.getContext().getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key).apply();
    }

    /**
     * Removes every key in this file, including the user info that UserInfo reads.
     */
    public static void clear()
    {
        SharedPreferences sharedPreferences = AppApplication.getContext().getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().apply();
    }

    public static boolean contains(String key)
    {
        SharedPreferences sharedPreferences = AppApplication.getContext().getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);

        return sharedPreferences.contains(key);
    }


    /**
     * Returns every stored key with its typed value.
     */
    public static Map<String, ?> getAll()
    {
        SharedPreferences sharedPreferences = AppApplication.getContext().getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);

        return sharedPreferences.getAll();
    }
}
