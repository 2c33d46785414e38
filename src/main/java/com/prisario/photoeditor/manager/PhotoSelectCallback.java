/*
 * Sends the photos picked in PhotoSelectActivity on to the next screen, chosen by
 * params.getRows(). A value of -1 opens the editor or a collage depending on path, title and
 * maxCount; 0 opens the editor; 1 a collage; 2 freestyle; 3 stitch; 4 multi-fit; 6 returns the
 * first photo as the picker's result. Any other rows value, or an empty selection, does nothing.
 * Each screen opened gets new default save, share and home delegates, and the callback is a
 * stateless Parcelable.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.lb.library.CollectionUtils;

import java.util.List;

public class PhotoSelectCallback implements IPhotoSelectCallback {
    public PhotoSelectCallback() {

    }

    @Override
    public void onPhotosSelected(PhotoSelectActivity context, List<Photo> photos, PhotoSelectParams params) {
        // Every branch below reads photos.get(0) or the whole list, so an empty selection stops
        // here.
        if (CollectionUtils.isEmpty(photos))
            return;
        // The checks run in order: a non-null path wins over the title and maxCount case, and
        // collage is the fallback.
        if (params.getRows() == -1) {
            if (params.getPath() != null) {
                // Uses only the first photo and writes to the caller's path; for example, three
                // selected photos still edit only photos.get(0).
                ActivityNavigator.openEditor(context, 0x11,
                        new EditorParams().setSourcePath(photos.get(0).getData()).setOutputPath(params.getPath()).setSaveListener(new PhotoSaveListener()).setShareDelegate(new GoShareDelegate()).setHomeDelegate(new GoHomeDelegate()));
            } else if(params.getTitle()!=null&&params.getMaxCount()==2){
                // Only when there is no path, the title is set and maxCount is exactly 2; the
                // editor gets index 2 and uses the title as the file name.
                ActivityNavigator.openEditor(context, 0x11,
                        new EditorParams().setSourcePath(photos.get(0).getData()).setIndex(params.getMaxCount()).setFileName(params.getTitle()).setSaveListener(new PhotoSaveListener()).setShareDelegate(new GoShareDelegate()).setHomeDelegate(new GoHomeDelegate()));
            } else {
                // Passes the picker's font, frame and template through. maxCount becomes the
                // collage type and the title becomes the path; for example, maxCount 4 gives a
                // type 4 collage.
                ActivityNavigator.openCollage(context, 0x12,
                        new CollageParams().setPhotos(photos).setFont(params.getFont()).setFrame(params.getFrame()).setTemplate(params.getTemplate()).setType(params.getMaxCount()).setPath(params.getTitle()).setSaveListener(new PhotoSaveListener()).setShareDelegate(new GoShareDelegate()).setHomeDelegate(new GoHomeDelegate()));
            }
        } else if (params.getRows() == 0) {
            // Plain editor on the first photo, with the same request code as the other editor
            // branches.
            ActivityNavigator.openEditor(context, 0x11,
                    new EditorParams().setSourcePath(photos.get(0).getData()).setSaveListener(new PhotoSaveListener()).setShareDelegate(new GoShareDelegate()).setHomeDelegate(new GoHomeDelegate()));
        } else if (params.getRows() == 1) {
            // Collage with all the photos and default options, with the same request code as the
            // collage fallback above.
            ActivityNavigator.openCollage(context, 0x12,
                    new CollageParams().setPhotos(photos).setSaveListener(new PhotoSaveListener()).setShareDelegate(new GoShareDelegate()).setHomeDelegate(new GoHomeDelegate()));
        } else if (params.getRows() == 2) {
            ActivityNavigator.openFreestyle(context, 0x13,
                    new FreestyleParams().setPhotos(photos).setSaveListener(new PhotoSaveListener()).setShareDelegate(new GoShareDelegate()).setHomeDelegate(new GoHomeDelegate()));
        } else if (params.getRows() == 3) {
            ActivityNavigator.openStitch(context, 0x14,
                    new StitchParams().setPhotos(photos).setSaveListener(new PhotoSaveListener()).setShareDelegate(new GoShareDelegate()).setHomeDelegate(new GoHomeDelegate()));
        } else if (params.getRows() == 4) {
            ActivityNavigator.openMultiFit(context, 0x15,
                    new MultiFitParams().setPhotos(photos).setSaveListener(new PhotoSaveListener()).setShareDelegate(new GoShareDelegate()).setHomeDelegate(new GoHomeDelegate()));
        } else if (params.getRows() == 6) {
            // Rows 6 does not open a screen: it hands the first photo back to the caller under
            // "key_selected_photo". The cast needs Photo to be Parcelable at runtime.
            Intent intent = new Intent();
            intent.putExtra("key_selected_photo", (Parcelable) photos.get(0));
            context.setResult(Activity.RESULT_OK, intent);
            // Finishing the picker delivers the RESULT_OK intent to whichever activity opened it.
            context.finish();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Nothing to read, matching the empty writeToParcel.
     */
    protected PhotoSelectCallback(Parcel in) {

    }

    public static final Creator<PhotoSelectCallback> CREATOR = new Creator<PhotoSelectCallback>() {
        @Override
        public PhotoSelectCallback createFromParcel(Parcel source) {
            return new PhotoSelectCallback(source);
        }

        @Override
        public PhotoSelectCallback[] newArray(int size) {
            return new PhotoSelectCallback[size];
        }
    };
}
