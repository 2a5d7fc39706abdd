// Stand-in for Play services' TileCreator (com.google.android.gms.maps.model.TileCreator), only the member TileProviderProxy uses.
package com.google.android.gms.maps.model;

import android.os.Parcel;

public final class TileCreator {
    private TileCreator() {
    }

    public static Tile fromParcel(Parcel parcel) {
        int width = parcel.readInt();
        int height = parcel.readInt();
        return new Tile(width, height, parcel.createByteArray());
    }
}
