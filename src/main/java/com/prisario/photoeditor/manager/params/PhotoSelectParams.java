/*
 * Carries photo-selection settings across an Android Parcel: grid rows and columns, an enabled
 * flag, a photo list, font, frame, template, a maximum count, a title and a path. Setters chain by
 * returning this. The Parcel order is set by writeToParcel, not by the order the fields are
 * declared in, and the Parcel constructor must follow it exactly. CREATOR rebuilds instances
 * through that constructor.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.List;

public class PhotoSelectParams implements Parcelable {

  public static final String TAG = PhotoSelectParams.class.getSimpleName();
  /**
   * Declaration order differs from Parcel order; columns is declared last but is written second.
   */
  private int rows;
  /**
   * Defaults to true for instances made with the no-argument constructor, and is replaced by the
   * written value when read from a Parcel.
   */
  private boolean enabled = true;
  /**
   * Raw List written with writeTypedList and read through Photo.CREATOR, so its elements must be
   * Photo.
   */
  private List photos;
  private FontEntity font;
  private FrameBean.Frame frame;
  private Template template;
  /**
   * Primitive, so an unset maxCount travels as 0, as do unset rows and columns.
   */
  private int maxCount;
  private String title;
  private int columns;
  private String path;

  public FontEntity getFont() {
    return font;
  }

  public FrameBean.Frame getFrame() {
    return frame;
  }

  public int getColumns() {
    return columns;
  }

  public String getPath() {
    return path;
  }

  public String getTitle() {
    return title;
  }

  public int getMaxCount() {
    return maxCount;
  }

  public int getRows() {
    return rows;
  }

  public List getPhotos() {
    return photos;
  }

  public Template getTemplate() {
    return template;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public PhotoSelectParams() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.rows);
    dest.writeInt(this.columns);
    // A Parcel has no boolean slot here, so the flag goes out as a byte of 1 or 0; the reader
    // treats any nonzero byte as true.
    dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    dest.writeTypedList(this.photos);
    dest.writeParcelable(this.font, flags);
    dest.writeParcelable(this.frame, flags);
    dest.writeParcelable(this.template, flags);
    dest.writeInt(this.maxCount);
    dest.writeString(this.title);
    dest.writeString(this.path);
  }

  public PhotoSelectParams setFont(FontEntity font) {
    this.font = font;
    return this;
  }

  public PhotoSelectParams setFrame(FrameBean.Frame frame) {
    this.frame = frame;
    return this;
  }

  public PhotoSelectParams setColumns(int columns) {
    this.columns = columns;
    return this;
  }

  public PhotoSelectParams setTitle(String title) {
    this.title = title;
    return this;
  }

  public PhotoSelectParams setMaxCount(int maxCount) {
    this.maxCount = maxCount;
    return this;
  }

  public PhotoSelectParams setRows(int rows) {
    this.rows = rows;
    return this;
  }

  public PhotoSelectParams setTemplate(Template template) {
    this.template = template;
    return this;
  }

  /**
   * Reads in write order; changing the position of any field on only one side would shift every
   * value after it.
   */
  protected PhotoSelectParams(Parcel in) {
    this.rows = in.readInt();
    this.columns = in.readInt();
    this.enabled = in.readByte() != 0;
    this.photos = in.createTypedArrayList(Photo.CREATOR);
    this.font = in.readParcelable(FontEntity.class.getClassLoader());
    this.frame = in.readParcelable(FrameBean.Frame.class.getClassLoader());
    this.template = in.readParcelable(Template.class.getClassLoader());
    this.maxCount = in.readInt();
    this.title = in.readString();
    this.path = in.readString();
  }

  /**
   * Static creator that Android uses to rebuild PhotoSelectParams and to allocate typed arrays.
   */
  public static final Creator<PhotoSelectParams> CREATOR = new Creator<PhotoSelectParams>() {
    @Override
    public PhotoSelectParams createFromParcel(Parcel source) {
      return new PhotoSelectParams(source);
    }

    @Override
    public PhotoSelectParams[] newArray(int size) {
      return new PhotoSelectParams[size];
    }
  };
}
