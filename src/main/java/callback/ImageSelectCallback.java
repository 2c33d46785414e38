package callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.view.BackgroundConfigurable;

/**
 * Receives a picture chosen as a background and sets it on the view that draws the background.
 */
public class ImageSelectCallback extends CustomTarget<Bitmap> {
    private final BackgroundConfigurable view;

    public ImageSelectCallback(BackgroundConfigurable view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        view.setImageBg(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
