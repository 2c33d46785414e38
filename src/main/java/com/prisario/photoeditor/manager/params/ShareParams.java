/*
 * Carries a list of path strings and a home callback across an Android Parcel. Setters chain by
 * returning this, and CREATOR rebuilds instances through the Parcel constructor, which reads the
 * values in the order they were written.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoHomeDelegate;

import java.util.List;

public class ShareParams implements Parcelable {

  public static final String TAG = ShareParams.class.getSimpleName();
  /**
   * Raw List written with writeStringList, so every element is treated as a String; reading yields
   * an ArrayList of String, or null for a null list.
   */
  private List paths;
  private IGoHomeDelegate homeDelegate;

  public IGoHomeDelegate getHomeDelegate() {
    return homeDelegate;
  }

  public ShareParams() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeStringList(this.paths);
    dest.writeParcelable(homeDelegate, flags);
  }

  public ShareParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
    this.homeDelegate = homeDelegate;
    return this;
  }

  public ShareParams setPaths(List paths) {
    this.paths = paths;
    return this;
  }

  /**
   * The home delegate must be Parcelable; it is resolved through IGoHomeDelegate's class loader.
   */
  protected ShareParams(Parcel in) {
    this.paths = in.createStringArrayList();
    this.homeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
  }

  /**
   * Static creator that Android uses to rebuild ShareParams and to allocate typed arrays.
   */
  public static final Creator<ShareParams> CREATOR = new Creator<ShareParams>() {
    @Override
    public ShareParams createFromParcel(Parcel source) {
      return new ShareParams(source);
    }

    @Override
    public ShareParams[] newArray(int size) {
      return new ShareParams[size];
    }
  };
}
