/*
 * Binder interface with a single no-argument call, locate(). Stub.asInterface hands back the local
 * implementation in the same process or a Proxy otherwise. The Proxy sends TRANSACTION_locate
 * carrying only the interface token, and Stub.onTransact checks that token before calling the
 * subclass's locate. NotiService.ServiceBinder implements it and LocationHelperService calls it.
 */
package cn.seldenor.ezcx.client.apublic.keepliving;

public interface LocationServiceAidl extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements LocationServiceAidl {
        /**
         * Both ends must use this same string. enforceInterface is what rejects a call meant for
         * ILocationHelperServiceAidl, whose only transaction has the same numeric code.
         */
        private static final java.lang.String DESCRIPTOR = "cn.seldenor.ezcx.client.apublic.keepliving.ILocationServiceAIDL";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an cn.seldenor.ezcx.client.apublic.keepliving.ILocationServiceAIDL interface,
         * generating a proxy if needed.
         */
        public static cn.seldenor.ezcx.client.apublic.keepliving.LocationServiceAidl asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof LocationServiceAidl))) {
                return ((cn.seldenor.ezcx.client.apublic.keepliving.LocationServiceAidl) iin);
            }
            return new cn.seldenor.ezcx.client.apublic.keepliving.LocationServiceAidl.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is Binder's descriptor query; answering with DESCRIPTOR
                // lets callers check what the binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_locate: {
                    data.enforceInterface(DESCRIPTOR);
                    this.locate();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall to Binder's default handling, which returns false for
            // unknown ones.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements cn.seldenor.ezcx.client.apublic.keepliving.LocationServiceAidl {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void locate() throws android.os.RemoteException {
                // Parcels come from a pool and are recycled in finally, so they go back even when
                // transact or readException throws. readException rethrows any exception reported
                // by the remote side.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_locate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_locate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    void locate() throws android.os.RemoteException;
}
