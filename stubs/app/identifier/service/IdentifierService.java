// Stand-in for the device identifier service: its binder answers getId(name) with an id made once
// per name (a random UUID) and kept for the life of the service.
package app.identifier.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.identifier.IdentifierStub;

public class IdentifierService extends Service {

    private final Map<String, String> ids = new HashMap<String, String>();

    private final IdentifierStub.Stub binder = new IdentifierStub.Stub() {
        @Override
        public String getId(String name) {
            synchronized (ids) {
                String id = ids.get(name);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    ids.put(name, id);
                }
                return id;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
