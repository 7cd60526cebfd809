/*
 * Base for classes that save and load one value of type T with Gson, giving each subclass a
 * context, a file name and its own Gson instance.
 */
package com.telreno.control_smart.core.json;

import android.content.Context;

import com.google.gson.Gson;

public abstract class AbstractJsonManager<T> {
    protected final Context     context;
    protected final String      filename;
    protected final Gson        gson;

    public AbstractJsonManager(Context context, String filename) {
        this.context  = context;
        this.filename = filename;
        this.gson     = new Gson();
    }

    public abstract void saveData(T data);
    public abstract T loadData();
}
