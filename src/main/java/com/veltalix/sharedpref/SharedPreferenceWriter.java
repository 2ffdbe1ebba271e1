/*
 * Wraps one SharedPreferences file named "DAR_NEWS" behind a process-wide singleton. getInstance
 * must be called first, because it creates the preferences and the editor that every other method
 * relies on. Writers put a value through the one shared editor and most commit it synchronously.
 * Most readers fall back to defaults when the preferences were never set up. Lists of
 * BeanRecentNews are stored as Gson JSON strings.
 */
package com.veltalix.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltalix.BeanClasses.BeanRecentNews;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SharedPreferenceWriter {


    /**
     * This is replaced on every getInstance call, but only the context from the first call is used
     * to open the preferences.
     */
    private static Context context = null;

    private static SharedPreferenceWriter sharePref = null;
    private static SharedPreferences mPrefs = null;
    /**
     * A single editor is shared by every write method, and each put on it is followed by commit or
     * apply on this same object.
     */
    private static SharedPreferences.Editor prefEditor = null;
    private SharedPreferenceWriter() {
    }


    public static SharedPreferenceWriter getInstance(Context ctx) {
        context = ctx;
        // The file and editor are created only once, so later calls return the same instance
        // whatever ctx they pass.
        if (sharePref == null) {
            sharePref = new SharedPreferenceWriter();
            mPrefs = context.getSharedPreferences("DAR_NEWS",
                    Context.MODE_PRIVATE);
            prefEditor = mPrefs.edit();
        }
        return sharePref;
    }

    public void writeStringValue(String prefkey, String value) {
        if (prefEditor != null) {
            prefEditor.putString(prefkey, value);
            prefEditor.commit();
        }

    }

    public void writeStringArrayValue(String prefkey, ArrayList<String> value) {
        if (prefEditor != null) {

            // Copying into a HashSet drops duplicates and order, so ["a","b","a"] is stored as the
            // two entries a and b and read back in unspecified order.
            Set<String> set = new HashSet<String>();
            set.addAll(value);
            prefEditor.putStringSet(prefkey, set);
            // apply writes to disk asynchronously, unlike the commit used by the other writers,
            // though readers see the new value in memory at once.
            prefEditor.apply();
        }

    }
    public void writeObjecttypeArraylist(String key, List<BeanRecentNews> value)
    {
        Gson gson1=new Gson();
        // The whole list becomes one JSON array string, and a null list is written as the text
        // null.
        String json1 = gson1.toJson(value);
        prefEditor.putString(key, json1);
        prefEditor.commit();

    }

    public ArrayList<BeanRecentNews> retrieveObjectTypeArraylist(String key){
        ArrayList<BeanRecentNews> object = new ArrayList<BeanRecentNews>();
        Gson gson = new Gson();
        // A missing key gives "", which Gson turns into null; callers then get the empty list.
        String json = mPrefs.getString(key,"");
        Type type = new TypeToken<List<BeanRecentNews>>(){}.getType();
        object = gson.fromJson(json, type);
        return object != null ? object : new ArrayList<BeanRecentNews>();
    }
    /**
     * Returns null, not an empty list, when the key was never written and when the preferences
     * were never set up, so callers must check for null.
     */
    public ArrayList<String> retreiveStringArrayvalue(String prefleykey) {
        ArrayList<String> stringvaluelist=null;
        if(mPrefs != null){
            stringvaluelist=new ArrayList<String>();
            Set<String> pref= mPrefs.getStringSet(prefleykey, null);


            if(pref != null){
                stringvaluelist.addAll(pref);
            }else{
                stringvaluelist=null;
            }

        }

        return stringvaluelist;
    }

    public void writeIntValue(String prefkey, int value) {
        if (prefEditor != null) {
            prefEditor.putInt(prefkey, value);
            prefEditor.commit();
        }
    }
    public void writeBooleanValue(String prefkey, boolean value) {
        if (prefEditor != null) {
            prefEditor.putBoolean(prefkey, value);
            prefEditor.commit();
        }
    }
    public void writeLongValue(String prefkey, long value) {
        if (prefEditor != null) {
            prefEditor.putLong(prefkey, value);
            prefEditor.commit();
        }
    }

    /**
     * The value argument is ignored and an empty string is stored instead of removing the key, so
     * both getString overloads then return "" rather than any default.
     */
    public void clearPreferenceValue(String prefkey, String value) {
        if (prefEditor != null) {
            prefEditor.putString(prefkey, "");
            prefEditor.commit();
        }

    }
    /**
     * Returns "" when the preferences are not set up, even if v differs; otherwise v comes back
     * only for a missing key.
     */
    public String getString(String prefkey,String v) {
        String prefvalue = "";
        if (mPrefs != null) {
            prefvalue = mPrefs.getString(prefkey, v);
        }
        return prefvalue;
    }
    public String getString(String prefkey) {
        String prefvalue = "";
        if (mPrefs != null) {
            prefvalue = mPrefs.getString(prefkey, "");
        }
        return prefvalue;
    }

    public int getInt(String prefkey) {
        int prefvalue = 0;
        if (mPrefs != null) {
            prefvalue = mPrefs.getInt(prefkey, 0);
        }
        return prefvalue;
    }
    /**
     * Returns false when the preferences are not set up, regardless of n.
     */
    public boolean getBoolean(String prefkey,boolean n) {
        boolean prefvalue = false;
        if (mPrefs != null) {
            prefvalue = mPrefs.getBoolean(prefkey,n);
        }
        return prefvalue;
    }
    public long getLong(String prefkey) {
        long prefvalue = 0;
        if (mPrefs != null) {
            prefvalue = mPrefs.getLong(prefkey, 0);
        }
        return prefvalue;
    }

    /**
     * Removes every key in the DAR_NEWS file, including the login fields and the stored lists.
     */
    public void clearPreferenceValues() {
        if (prefEditor != null) {
            prefEditor.clear();
            prefEditor.commit();
        }

    }

}
