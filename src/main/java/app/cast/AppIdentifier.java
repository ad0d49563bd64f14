package app.cast;

import android.os.Parcel;
import android.os.Parcelable;

import e5.Hashing;
import f5.ParcelWriter;
import f5.SafeParcelableBase;

public final class AppIdentifier extends SafeParcelableBase {

    final private String applicationId;

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AppIdentifier)) {
            return false;
        }
        AppIdentifier identifier = (AppIdentifier) o;
        return CastUtils.objectsEqual(applicationId, identifier.applicationId);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int beginObjectHeader = ParcelWriter.beginHeader(dest);
        ParcelWriter.writeString(dest, 2, this.applicationId, false);
        ParcelWriter.finishHeader(dest, beginObjectHeader);
    }

    AppIdentifier(String applicationId) {
        this.applicationId = applicationId;
    }

    public final String getApplicationId() {
        return this.applicationId;
    }

    public static final Parcelable.Creator<AppIdentifier> CREATOR = new PackageUtils();

    @Override
    public final int hashCode() {
        return Hashing.hashOf(this.applicationId);
    }
}
