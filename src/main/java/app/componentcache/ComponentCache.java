/*
 * Keeps one PersistedInstance per project number, built on first request from the shared context
 * and token provider and reused after that.
 */
package app.componentcache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import instance.PersistedInstance;
import com.google.firebase.inject.Provider;
import data.ProviderData;

public class ComponentCache {

    public final Context context;
    public final Provider<ProviderData> tokenProvider;

    public final Map<String, PersistedInstance> instances = new HashMap<>();

    public ComponentCache(Context context, Provider<ProviderData> tokenProvider) {
        this.context = context;
        this.tokenProvider = tokenProvider;
    }

    public PersistedInstance createInstance(String projectNumber) {
        return new PersistedInstance(context, tokenProvider, projectNumber);
    }

    /**
     * Synchronized so that concurrent callers asking for the same project number share one
     * instance rather than each creating and storing their own.
     */
    public synchronized PersistedInstance getOrCreate(String projectNumber) {
        if (!instances.containsKey(projectNumber)) {
            instances.put(projectNumber, createInstance(projectNumber));
        }
        return instances.get(projectNumber);
    }
}
