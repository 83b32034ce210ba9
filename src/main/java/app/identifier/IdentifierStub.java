/*
 * Defines a binder contract with one call that maps a name string to an id string, and both ends
 * of it. A caller turns an IBinder into an IdentifierStub with asInterface, which returns the
 * in-process Stub itself or wraps a remote binder in a Proxy. The Proxy writes the descriptor
 * token and the name into a Parcel and transacts TRANSACTION_getId. The service's Stub.onTransact
 * checks the token, calls its own getId, and writes the no-exception header and then the result.
 * Both sides must agree on DESCRIPTOR and on that order: name in, then exception header and string
 * out.
 */
package app.identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The device identifier service's binder interface, shaped like aidl output: one call, getId.
 */
public interface IdentifierStub extends IInterface {

    /**
     * Interface token that the proxy writes and onTransact checks; it is also the key
     * attachInterface registers, which is how queryLocalInterface finds a Stub in the same
     * process.
     */
    String DESCRIPTOR = "app.identifier.IdentifierStub";

    String getId(String name) throws RemoteException;

    /**
     * The local object when the binder lives in this process, else a proxy; null for null.
     */
    static IdentifierStub asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // A Stub in this process registered itself under DESCRIPTOR in its constructor, so this
        // returns it and the call skips parceling.
        IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IdentifierStub) {
            return (IdentifierStub) local;
        }
        return new Stub.Proxy(obj);
    }

    /**
     * The service side: subclasses answer getId.
     */
    abstract class Stub extends Binder implements IdentifierStub {
        /**
         * Proxy and Stub both use this code, so it must never change on one side alone.
         */
        static final int TRANSACTION_getId = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object for DESCRIPTOR; without it, asInterface would wrap even a
            // local Stub in a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's interface query with the descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_getId) {
                // Throws SecurityException when the caller's token is not DESCRIPTOR, before the
                // name is read.
                data.enforceInterface(DESCRIPTOR);
                String result = getId(data.readString());
                // The proxy calls readException before readString, so this header must be written
                // before the result.
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The client side of a binder in another process.
         */
        static class Proxy implements IdentifierStub {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getId(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Must come before the arguments, to match enforceInterface on the service
                    // side.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    remote.transact(TRANSACTION_getId, data, reply, 0);
                    // Rethrows an exception the service wrote in place of the no-exception header.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
