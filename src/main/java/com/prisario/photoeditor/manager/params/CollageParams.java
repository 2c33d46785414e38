/*
 * Carries the inputs for a collage screen across an Android Parcel: a draft, a photo list, font,
 * frame, template, an int type, a path, a label and three callback objects. Callers fill it
 * through chained setters that each return this. The reading side rebuilds it with CREATOR, which
 * calls the protected Parcel constructor, and then reads the values back through getters. A Parcel
 * holds values only by position, so writeToParcel and the Parcel constructor must visit the fields
 * in exactly the same order.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.List;

public class CollageParams implements Parcelable {

  public static final String TAG = CollageParams.class.getSimpleName();
  private DraftEntity draft;
  /**
   * Raw List: elements go out through writeTypedList and always come back through Photo.CREATOR,
   * so every element must be a Photo for a round trip to work.
   */
  private List photos;
  private FontEntity font;
  private FrameBean.Frame frame;
  private Template template;
  private int type;
  private String path;
  private String label;
  /**
   * The three callback fields are written with writeParcelable, so the objects stored here must
   * themselves be Parcelable; after reading from a Parcel they are new instances built by their
   * own creators.
   */
  private IPhotoSaveListener saveListener;
  private IGoHomeDelegate homeDelegate;
  private IGoShareDelegate shareDelegate;

  /**
   * Like every setter here it returns this, so a caller can chain calls such as new
   * CollageParams().setTemplate(t).setType(1).
   */
  public CollageParams setTemplate(Template template) {
    this.template = template;
    return this;
  }

  public DraftEntity getDraft() {
    return draft;
  }

  public FontEntity getFont() {
    return font;
  }

  public FrameBean.Frame getFrame() {
    return frame;
  }

  public IGoHomeDelegate getHomeDelegate() {
    return homeDelegate;
  }

  public IGoShareDelegate getShareDelegate() {
    return shareDelegate;
  }

  public String getPath() {
    return path;
  }

  public int getType() {
    return type;
  }

  public String getLabel() {
    return label;
  }

  public IPhotoSaveListener getSaveListener() {
    return saveListener;
  }

  public List getPhotos() {
    return photos;
  }

  public Template getTemplate() {
    return template;
  }

  public CollageParams() {
  }

  @Override
  public int describeContents() {
    // Zero declares that the flattened contents carry no special objects such as file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.draft, flags);
    // A null list is written as a null marker and reads back as null, while an empty list reads
    // back as an empty ArrayList.
    dest.writeTypedList(this.photos);
    dest.writeParcelable(this.font, flags);
    dest.writeParcelable(this.frame, flags);
    dest.writeParcelable(this.template, flags);
    // type is a primitive, so an instance whose type was never set writes 0.
    dest.writeInt(this.type);
    dest.writeString(this.path);
    dest.writeString(this.label);
    dest.writeParcelable(this.saveListener, flags);
    // shareDelegate comes before homeDelegate here and in the constructor; swapping them on only
    // one side would mismatch the two fields.
    dest.writeParcelable(shareDelegate, flags);
    dest.writeParcelable(homeDelegate, flags);
  }

  public CollageParams setDraft(DraftEntity draft) {
    this.draft = draft;
    return this;
  }

  public CollageParams setFont(FontEntity font) {
    this.font = font;
    return this;
  }

  public CollageParams setFrame(FrameBean.Frame frame) {
    this.frame = frame;
    return this;
  }

  public CollageParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
    this.homeDelegate = homeDelegate;
    return this;
  }

  public CollageParams setShareDelegate(IGoShareDelegate shareDelegate) {
    this.shareDelegate = shareDelegate;
    return this;
  }

  public CollageParams setPath(String path) {
    this.path = path;
    return this;
  }

  public CollageParams setType(int type) {
    this.type = type;
    return this;
  }

  public CollageParams setLabel(String label) {
    this.label = label;
    return this;
  }

  public CollageParams setSaveListener(IPhotoSaveListener saveListener) {
    this.saveListener = saveListener;
    return this;
  }

  public CollageParams setPhotos(List photos) {
    this.photos = photos;
    return this;
  }

  /**
   * Reads the values in write order. Each readParcelable uses the class loader of the field's
   * declared type so the class recorded in the Parcel can be resolved.
   */
  protected CollageParams(Parcel in) {
    this.draft = in.readParcelable(DraftEntity.class.getClassLoader());
    // Always yields an ArrayList of Photo, or null for a null list, whatever List implementation
    // was written.
    this.photos = in.createTypedArrayList(Photo.CREATOR);
    this.font = in.readParcelable(FontEntity.class.getClassLoader());
    this.frame = in.readParcelable(FrameBean.Frame.class.getClassLoader());
    this.template = in.readParcelable(Template.class.getClassLoader());
    this.type = in.readInt();
    this.path = in.readString();
    this.label = in.readString();
    this.saveListener = in.readParcelable(
        com.prisario.photoeditor.manager.IPhotoSaveListener.class.getClassLoader());
    shareDelegate = in.readParcelable(IGoShareDelegate.class.getClassLoader());
    homeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
  }

  /**
   * Android finds this static CREATOR field to rebuild instances, and newArray supplies typed
   * arrays of the requested size.
   */
  public static final Creator<CollageParams> CREATOR = new Creator<CollageParams>() {
    @Override
    public CollageParams createFromParcel(Parcel source) {
      return new CollageParams(source);
    }

    @Override
    public CollageParams[] newArray(int size) {
      return new CollageParams[size];
    }
  };
}
