/*
 * Forwards tile requests across a Binder to a remote delegate. getTile writes the interface token
 * and the x, y and zoom values into a request parcel and sends it as the first call transaction
 * with flags 0, a blocking two-way call that fills the reply. It then rethrows any remote
 * exception recorded in the reply before reading the result.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileCreator;

final class TileProviderProxy implements TileProviderDelegate {
    private IBinder remote;

    TileProviderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final Tile getTile(int x, int y, int zoom) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
            data.writeInt(x);
            data.writeInt(y);
            data.writeInt(zoom);
            this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            // A leading zero int means the remote sent no tile, so null is returned instead of
            // parsing one.
            return reply.readInt() != 0 ? TileCreator.fromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
