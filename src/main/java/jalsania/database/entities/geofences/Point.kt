/*
 * A latitude/longitude pair that can pass through an Android Parcel by writing and reading its two
 * doubles in one fixed order.
 */
package jalsania.database.entities.geofences

import android.os.Parcel
import android.os.Parcelable

data class Point(
    val latitude: Double,
    val longitude: Double
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Point> {
        override fun createFromParcel(parcel: Parcel): Point {
            // Arguments evaluate left to right, so the first double read becomes latitude,
            // matching the write order.
            return Point(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<Point?> {
            return arrayOfNulls(size)
        }
    }
}
