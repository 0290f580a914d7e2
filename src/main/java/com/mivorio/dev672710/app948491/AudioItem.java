/*
 * A Parcelable with no state: writeToParcel writes nothing and CREATOR returns a fresh empty
 * instance. With the constructor private, CREATOR is the only way other code gets one.
 */
package com.mivorio.dev672710.app948491;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
  }

  public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
    @Override public AudioItem createFromParcel(Parcel in) {
      return new AudioItem();
    }

    @Override public AudioItem[] newArray(int size) {
      return new AudioItem[size];
    }
  };

  private AudioItem() {

  }

}
