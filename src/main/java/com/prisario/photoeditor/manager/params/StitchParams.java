/*
 * Carries the inputs for a stitch screen across an Android Parcel: a photo list, a path, and save,
 * home and share callback objects. Setters chain by returning this. CREATOR calls the protected
 * Parcel constructor, which has to read the fields in exactly the order that writeToParcel writes
 * them.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.IPhotoSaveListener;

import java.util.List;

public class StitchParams implements Parcelable {

  public static final String TAG = StitchParams.class.getSimpleName();
  /**
   * Raw List written with writeTypedList and rebuilt through Photo.CREATOR, so each element must
   * be a Photo for a round trip to work.
   */
  private List photos;
  private String path;
  private IPhotoSaveListener saveListener;
  private IGoHomeDelegate homeDelegate;
  /**
   * Callback fields are written with writeParcelable, so the objects stored here must be
   * Parcelable.
   */
  private IGoShareDelegate shareDelegate;

  public IGoHomeDelegate getHomeDelegate() {
    return homeDelegate;
  }

  public IGoShareDelegate getShareDelegate() {
    return shareDelegate;
  }

  public String getPath() {
    return path;
  }

  public IPhotoSaveListener getSaveListener() {
    return saveListener;
  }

  public List getPhotos() {
    return photos;
  }

  public StitchParams() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(this.photos);
    dest.writeString(this.path);
    dest.writeParcelable(this.saveListener, flags);
    dest.writeParcelable(shareDelegate, flags);
    dest.writeParcelable(homeDelegate, flags);
  }

  public StitchParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
    this.homeDelegate = homeDelegate;
    return this;
  }

  public StitchParams setShareDelegate(IGoShareDelegate shareDelegate) {
    this.shareDelegate = shareDelegate;
    return this;
  }

  public StitchParams setPath(String path) {
    this.path = path;
    return this;
  }

  public StitchParams setSaveListener(IPhotoSaveListener saveListener) {
    this.saveListener = saveListener;
    return this;
  }

  public StitchParams setPhotos(List photos) {
    this.photos = photos;
    return this;
  }

  /**
   * Mirrors the write order; reading share before home matches the write side, and swapping them
   * on one side only would mix up the two delegates.
   */
  protected StitchParams(Parcel in) {
    this.photos = in.createTypedArrayList(Photo.CREATOR);
    this.path = in.readString();
    this.saveListener = in.readParcelable(
        com.prisario.photoeditor.manager.IPhotoSaveListener.class.getClassLoader());
    shareDelegate = in.readParcelable(IGoShareDelegate.class.getClassLoader());
    homeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
  }

  /**
   * Static creator that Android uses to rebuild StitchParams and to allocate typed arrays.
   */
  public static final Creator<StitchParams> CREATOR = new Creator<StitchParams>() {
    @Override
    public StitchParams createFromParcel(Parcel source) {
      return new StitchParams(source);
    }

    @Override
    public StitchParams[] newArray(int size) {
      return new StitchParams[size];
    }
  };
}
