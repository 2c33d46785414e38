/*
 * Carries the inputs for a freestyle screen across an Android Parcel: a draft, a list of photos, a
 * title, and save, home and share callback objects. Setters chain by returning this. CREATOR
 * rebuilds an instance through the protected Parcel constructor, which must read the fields in the
 * same order that writeToParcel writes them.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.prisario.photoeditor.model.draft.DraftEntity;

import java.util.List;

public class FreestyleParams implements Parcelable {

  public static final String TAG = FreestyleParams.class.getSimpleName();
  private DraftEntity draft;
  /**
   * setPhotos takes a raw List and stores it here unchecked, so the Photo element type is not
   * enforced at compile time. Reading always uses Photo.CREATOR, so non-Photo elements would not
   * round-trip.
   */
  private List<Photo> photos;
  private String title;
  private IPhotoSaveListener saveListener;
  private IGoHomeDelegate homeDelegate;
  /**
   * The callback fields travel through writeParcelable, so their stored objects must be
   * Parcelable.
   */
  private IGoShareDelegate shareDelegate;

  public DraftEntity getDraft() {
    return draft;
  }

  public IGoHomeDelegate getHomeDelegate() {
    return homeDelegate;
  }

  public IGoShareDelegate getShareDelegate() {
    return shareDelegate;
  }

  public String getTitle() {
    return title;
  }

  public IPhotoSaveListener getSaveListener() {
    return saveListener;
  }

  public List getPhotos() {
    return photos;
  }

  public FreestyleParams() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.draft, flags);
    // A null list reads back as null, and an empty list reads back as an empty ArrayList.
    dest.writeTypedList(this.photos);
    dest.writeString(this.title);
    dest.writeParcelable(this.saveListener, flags);
    dest.writeParcelable(shareDelegate, flags);
    dest.writeParcelable(homeDelegate, flags);
  }

  public FreestyleParams setDraft(DraftEntity draft) {
    this.draft = draft;
    return this;
  }

  public FreestyleParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
    this.homeDelegate = homeDelegate;
    return this;
  }

  public FreestyleParams setShareDelegate(IGoShareDelegate shareDelegate) {
    this.shareDelegate = shareDelegate;
    return this;
  }

  public FreestyleParams setTitle(String title) {
    this.title = title;
    return this;
  }

  public FreestyleParams setSaveListener(IPhotoSaveListener saveListener) {
    this.saveListener = saveListener;
    return this;
  }

  public FreestyleParams setPhotos(List photos) {
    this.photos = photos;
    return this;
  }

  /**
   * Reads in write order, resolving each Parcelable class through its declared type's class
   * loader.
   */
  protected FreestyleParams(Parcel in) {
    this.draft = in.readParcelable(DraftEntity.class.getClassLoader());
    this.photos = in.createTypedArrayList(Photo.CREATOR);
    this.title = in.readString();
    this.saveListener = in.readParcelable(
        com.prisario.photoeditor.manager.IPhotoSaveListener.class.getClassLoader());
    shareDelegate = in.readParcelable(IGoShareDelegate.class.getClassLoader());
    homeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
  }

  /**
   * Static creator that Android uses to rebuild FreestyleParams and to allocate typed arrays.
   */
  public static final Creator<FreestyleParams> CREATOR = new Creator<FreestyleParams>() {
    @Override
    public FreestyleParams createFromParcel(Parcel source) {
      return new FreestyleParams(source);
    }

    @Override
    public FreestyleParams[] newArray(int size) {
      return new FreestyleParams[size];
    }
  };
}
