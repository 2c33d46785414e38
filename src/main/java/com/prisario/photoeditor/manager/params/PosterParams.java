/*
 * Carries the inputs for a poster screen across an Android Parcel: a template, a path, and save,
 * share and home callback objects. Setters return this so calls can be chained. CREATOR rebuilds
 * instances through the protected Parcel constructor, which must read the fields in the same order
 * that writeToParcel writes them.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.IPhotoSaveListener;

public class PosterParams implements Parcelable {

  public static final String TAG = PosterParams.class.getSimpleName();
  /**
   * TemplateBean.Template is a different type from the view.collage.template.Template carried by
   * the collage and selection params.
   */
  private TemplateBean.Template template;
  private String path;
  private IPhotoSaveListener saveListener;
  private IGoShareDelegate shareDelegate;
  /**
   * Both delegates and the save listener are written with writeParcelable, so the stored objects
   * must be Parcelable.
   */
  private IGoHomeDelegate homeDelegate;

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

  public TemplateBean.Template getTemplate() {
    return template;
  }

  public PosterParams() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.template, flags);
    dest.writeString(this.path);
    dest.writeParcelable(this.saveListener, flags);
    dest.writeParcelable(shareDelegate, flags);
    dest.writeParcelable(homeDelegate, flags);
  }

  public PosterParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
    this.homeDelegate = homeDelegate;
    return this;
  }

  public PosterParams setTemplate(TemplateBean.Template template) {
    this.template = template;
    return this;
  }

  /**
   * Reads in write order, loading the template class through TemplateBean.Template's class loader.
   */
  protected PosterParams(Parcel in) {
    this.template = in.readParcelable(TemplateBean.Template.class.getClassLoader());
    this.path = in.readString();
    this.saveListener = in.readParcelable(
        com.prisario.photoeditor.manager.IPhotoSaveListener.class.getClassLoader());
    shareDelegate = in.readParcelable(IGoShareDelegate.class.getClassLoader());
    homeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
  }

  /**
   * Static creator that Android uses to rebuild PosterParams and to allocate typed arrays.
   */
  public static final Creator<PosterParams> CREATOR = new Creator<PosterParams>() {
    @Override
    public PosterParams createFromParcel(Parcel source) {
      return new PosterParams(source);
    }

    @Override
    public PosterParams[] newArray(int size) {
      return new PosterParams[size];
    }
  };
}
