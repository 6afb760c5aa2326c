/*
 * Binder interface with one call, showForeground(int id), implemented by LocationHelperService's
 * binder. A caller turns the IBinder it got from bindService into this interface through
 * Stub.asInterface. In the same process it gets the implementing object directly. Otherwise it
 * gets a Proxy that packs the id into a Parcel and sends TRANSACTION_showForeground, which
 * Stub.onTransact unpacks and dispatches to the subclass's showForeground.
 */
package cn.seldenor.ezcx.client.apublic.keepliving;

public interface ILocationHelperServiceAidl extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements cn.seldenor.ezcx.client.apublic.keepliving.ILocationHelperServiceAidl {
        /**
         * Both the Stub and the Proxy use this exact string. writeInterfaceToken on the sending
         * side and enforceInterface on the receiving side reject a transaction whose token
         * differs.
         */
        private static final java.lang.String DESCRIPTOR = "cn.seldenor.ezcx.client.apublic.keepliving.ILocationHelperServiceAIDL";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static cn.seldenor.ezcx.client.apublic.keepliving.ILocationHelperServiceAidl asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface only finds the object when the binder lives in this process, and
            // then no Parcel marshalling happens at all.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof cn.seldenor.ezcx.client.apublic.keepliving.ILocationHelperServiceAidl))) {
                return ((cn.seldenor.ezcx.client.apublic.keepliving.ILocationHelperServiceAidl) iin);
            }
            return new cn.seldenor.ezcx.client.apublic.keepliving.ILocationHelperServiceAidl.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_showForeground: {
                    // Reads happen in the order Proxy.showForeground writes: interface token
                    // first, then the int id. Changing one side without the other shifts the data.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.showForeground(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements cn.seldenor.ezcx.client.apublic.keepliving.ILocationHelperServiceAidl {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void showForeground(int id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(Stub.TRANSACTION_showForeground, _data, _reply, 0);
                    // readException rethrows an exception the remote side reported through the
                    // reply, so remote failures surface to the caller.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_showForeground = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    void showForeground(int id) throws android.os.RemoteException;
}
