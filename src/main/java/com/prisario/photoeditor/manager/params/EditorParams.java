/*
 * Carries the inputs for an editor screen across an Android Parcel: an int mode, a draft, a source
 * given as a Uri or a path, an index, file name, output path, label, and four callback objects.
 * Setters chain by returning this. setSourcePath also clears the uri, so the two source fields are
 * not independent. writeToParcel and the Parcel constructor share one fixed field order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.prisario.photoeditor.manager.params;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.prisario.photoeditor.manager.ISaveDelegate;
import com.prisario.photoeditor.model.draft.DraftEntity;

public class EditorParams implements Parcelable {

  public static final String TAG = EditorParams.class.getSimpleName();
  /**
   * A new instance built with the no-argument constructor has mode 0; the Parcel constructor
   * replaces it with whatever value was written.
   */
  private int mode = 0;
  private DraftEntity draft;
  private Uri uri;
  private String sourcePath;
  /**
   * Primitive, so an unset index travels as 0.
   */
  private int index;
  private String fileName;
  private String outputPath;
  private String label;
  private IPhotoSaveListener saveListener;
  private IGoHomeDelegate homeDelegate;
  private ISaveDelegate saveDelegate;
  /**
   * All four callback fields are written with writeParcelable, so the stored objects must be
   * Parcelable and are rebuilt by their own creators when read.
   */
  private IGoShareDelegate shareDelegate;

  public EditorParams setMode(int mode) {
    this.mode = mode;
    return this;
  }

  public EditorParams setSaveDelegate(ISaveDelegate saveDelegate) {
    this.saveDelegate = saveDelegate;
    return this;
  }

  public DraftEntity getDraft() {
    return draft;
  }

  public IGoHomeDelegate getHomeDelegate() {
    return homeDelegate;
  }

  public IGoShareDelegate getShareDelegate() {
    return shareDelegate;
  }

  public String getOutputPath() {
    return outputPath;
  }

  public String getFileName() {
    return fileName;
  }

  public int getIndex() {
    return index;
  }

  public String getLabel() {
    return label;
  }

  public String getSourcePath() {
    return sourcePath;
  }

  public IPhotoSaveListener getSaveListener() {
    return saveListener;
  }

  public EditorParams() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.mode);
    dest.writeParcelable(this.draft, flags);
    // Uri is itself Parcelable, and a null uri is written as a null marker that reads back as
    // null.
    dest.writeParcelable(this.uri, flags);
    dest.writeString(this.sourcePath);
    dest.writeInt(this.index);
    dest.writeString(this.fileName);
    dest.writeString(this.outputPath);
    dest.writeString(this.label);
    dest.writeParcelable(this.saveListener, flags);
    // saveDelegate sits between saveListener and shareDelegate; the constructor reads it at the
    // same slot.
    dest.writeParcelable(saveDelegate, flags);
    dest.writeParcelable(shareDelegate, flags);
    dest.writeParcelable(homeDelegate, flags);
  }

  public EditorParams setDraft(DraftEntity draft) {
    this.draft = draft;
    return this;
  }

  public EditorParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
    this.homeDelegate = homeDelegate;
    return this;
  }

  public EditorParams setShareDelegate(IGoShareDelegate shareDelegate) {
    this.shareDelegate = shareDelegate;
    return this;
  }

  public EditorParams setOutputPath(String outputPath) {
    this.outputPath = outputPath;
    return this;
  }

  public EditorParams setFileName(String fileName) {
    this.fileName = fileName;
    return this;
  }

  public EditorParams setIndex(int index) {
    this.index = index;
    return this;
  }

  public EditorParams setLabel(String label) {
    this.label = label;
    return this;
  }

  /**
   * Setting a path drops any uri. For example, params read from a Parcel with both uri and
   * sourcePath set, then given setSourcePath("a.jpg"), return null from getUri and write a null
   * uri on the next round trip.
   */
  public EditorParams setSourcePath(String sourcePath) {
    this.sourcePath = sourcePath;
    this.uri = null;
    return this;
  }

  public EditorParams setSaveListener(IPhotoSaveListener saveListener) {
    this.saveListener = saveListener;
    return this;
  }

  public int getMode() {
    return mode;
  }

  public ISaveDelegate getSaveDelegate() {
    return saveDelegate;
  }

  public Uri getUri() {
    return uri;
  }

  /**
   * Reads in the write order, using each declared type's class loader to resolve the Parcelable
   * classes.
   */
  protected EditorParams(Parcel in) {
    this.mode = in.readInt();
    this.draft = in.readParcelable(DraftEntity.class.getClassLoader());
    this.uri = in.readParcelable(Uri.class.getClassLoader());
    this.sourcePath = in.readString();
    this.index = in.readInt();
    this.fileName = in.readString();
    this.outputPath = in.readString();
    this.label = in.readString();
    this.saveListener = in.readParcelable(
        com.prisario.photoeditor.manager.IPhotoSaveListener.class.getClassLoader());
    saveDelegate = in.readParcelable(ISaveDelegate.class.getClassLoader());
    shareDelegate = in.readParcelable(IGoShareDelegate.class.getClassLoader());
    homeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
  }

  /**
   * Static creator that Android uses to rebuild EditorParams from a Parcel and to allocate typed
   * arrays.
   */
  public static final Creator<EditorParams> CREATOR = new Creator<EditorParams>() {
    @Override
    public EditorParams createFromParcel(Parcel source) {
      return new EditorParams(source);
    }

    @Override
    public EditorParams[] newArray(int size) {
      return new EditorParams[size];
    }
  };
}
