package com.ss.android.socialbase.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A pair of nullable strings. Ordering uses only first, while equality uses both fields.
 */
public class StringPair implements Parcelable, Comparable {

    public static final Creator<StringPair> CREATOR = new Creator<StringPair>() {
        @Override
        public StringPair createFromParcel(Parcel in) {
            return new StringPair(in);
        }

        @Override
        public StringPair[] newArray(int size) {
            return new StringPair[size];
        }
    };

    public final String first;

    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Orders StringPairs by their {@code first} field; a null {@code first}
     * sorts before a non-null one, and any other object sorts before this one.
     *
     * @param obj the object to compare this StringPair against.
     * @return -1, 0 or 1.
     */
    @Override
    public int compareTo(Object obj) {
        // An object that is not a StringPair always compares as smaller than this one.
        if (!(obj instanceof StringPair)) return 1;
        // TextUtils.equals makes two null firsts compare equal before any compareTo call could
        // fail on null.
        if (TextUtils.equals(this.first, ((StringPair) obj).first)) return 0;
        if (this.first == null) {
            return -1;
        }
        if (((StringPair) obj).first == null) {
            return 1;
        }
        // The result is clamped to -1, 0 or 1, as the contract above states.
        int compareTo = this.first.compareTo(((StringPair) obj).first);
        if (compareTo > 0) {
            return 1;
        } else if (compareTo < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Compares this StringPair to the specified object. The result
     * is {@code true} if and only if the argument is not
     * {@code null} and is a {@code StringPair} object that has identical
     * {@code first} and {@code second} fields to this StringPair object.
     *
     * @param obj the object to compare this StringPair against.
     * @return {@code true} if equal, {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        StringPair pair = (StringPair) obj;

        return
                TextUtils.equals(this.first, pair.first) &&
                        TextUtils.equals(this.second, pair.second);

    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, which keeps the hash consistent with the null-tolerant equals.
        int result = (this.first == null ? 0 : this.first.hashCode());

        result = result * 31 + (this.second == null ? 0 : this.second.hashCode());

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of first and then second must match StringPair(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.first);
        dest.writeString(this.second);
    }

    public StringPair(Parcel in) {
        this.first = in.readString();
        this.second = in.readString();
    }

}
