/*
 * Caches ids fetched over the binder in a map keyed by a caller-chosen index. queryId reads the
 * service field once, asks it for the name and stores the answer, while getId serves readers from
 * the same map. Both lock on the map, so writes from a callback thread and reads elsewhere never
 * interleave.
 */
package app.identifier.service;

import android.content.Context;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import app.identifier.IdentifierStub;
import app.identifier.observer.IdentifierIdClient;

/**
 * Client of the device identifier service: keeps the ids it was given, by index.
 */
public class IdentifierClient implements IdentifierIdClient {

    /**
     * Set by IdentifierServiceConnection while the service is bound, else null.
     */
    volatile IdentifierStub service;

    /**
     * Notified by IdentifierServiceConnection once service is set.
     */
    final Object lock = new Object();

    private final Context context;
    private final Map<Integer, String> ids = new HashMap<Integer, String>();

    public IdentifierClient(Context context) {
        this.context = context;
    }

    /**
     * Asks the service for name and keeps the answer at index; without a service, or when the call
     * fails, the kept id stays as it was.
     */
    @Override
    public void queryId(int index, String name) {
        // Read into a local once, so an unbind between the null check and the call cannot clear it
        // halfway.
        IdentifierStub stub = service;
        if (stub == null) {
            return;
        }
        try {
            String id = stub.getId(name);
            synchronized (ids) {
                // A later answer for the same index replaces the earlier one, and a null answer is
                // stored as null.
                ids.put(index, id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The id kept at index, or null.
     */
    public String getId(int index) {
        synchronized (ids) {
            return ids.get(index);
        }
    }
}
