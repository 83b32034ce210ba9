/*
 * Connects a bound service's lifecycle to an IdentifierClient: on connect it stores the service
 * interface and wakes a thread waiting on the client's lock; on disconnect it clears the interface
 * so callers see null.
 */
package app.identifier.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.identifier.IdentifierStub;

public class IdentifierServiceConnection implements ServiceConnection {

    public final IdentifierClient client;

    public IdentifierServiceConnection(IdentifierClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        client.service = IdentifierStub.asInterface(iBinder);
        // notify must be called while holding the lock, or it throws IllegalMonitorStateException;
        // it wakes only one waiting thread.
        synchronized (client.lock) {
            client.lock.notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        client.service = null;
    }
}
