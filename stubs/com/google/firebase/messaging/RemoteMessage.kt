// Stand-in for the messaging service's message: a parcelable wrapper around its data bundle.
package com.google.firebase.messaging

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class RemoteMessage(@JvmField val bundle: Bundle) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes only the bundle, unlike Firebase, whose RemoteMessage writes it in a
        // safe-parcelable layout.
        dest.writeBundle(bundle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemoteMessage> = object : Parcelable.Creator<RemoteMessage> {
            override fun createFromParcel(source: Parcel): RemoteMessage =
                RemoteMessage(source.readBundle(RemoteMessage::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<RemoteMessage?> = arrayOfNulls(size)
        }
    }
}
