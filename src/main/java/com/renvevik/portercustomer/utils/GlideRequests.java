/*
 * Narrows Glide's RequestManager so that each request-starting call returns the app's GlideRequest
 * type and each stored option set is a GlideOptions. as() is the one place a GlideRequest is
 * created. The inherited asBitmap, asDrawable, load and download methods build their requests
 * through as(), so the object they return is that GlideRequest and the downcasts in the overrides
 * hold. Default options pass through setRequestOptions, which keeps them in GlideOptions form.
 */
package com.renvevik.portercustomer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

@SuppressWarnings("unused")
public class GlideRequests extends RequestManager {
  public GlideRequests(@androidx.annotation.NonNull Glide glide, @androidx.annotation.NonNull Lifecycle lifecycle, @androidx.annotation.NonNull RequestManagerTreeNode treeNode, @androidx.annotation.NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @androidx.annotation.NonNull
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(
      @androidx.annotation.NonNull Class<ResourceType> resourceClass) {
    // Building the request with this manager and its context ties it to the lifecycle given in the
    // constructor, so it is paused and cleared along with that lifecycle.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @androidx.annotation.NonNull
  @Override
  public synchronized GlideRequests applyDefaultRequestOptions(
      @androidx.annotation.NonNull RequestOptions requestOptions) {
    // The parent method returns this same manager, so the cast only restores the subclass type for
    // chaining. The method stays synchronized like the one it overrides.
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  @androidx.annotation.NonNull
  @Override
  public synchronized GlideRequests setDefaultRequestOptions(
      @androidx.annotation.NonNull RequestOptions requestOptions) {
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  @androidx.annotation.NonNull
  @Override
  public GlideRequests addDefaultRequestListener(
      RequestListener<Object> requestListener) {
    // The listener receives the events of every request this manager starts from now on, whatever
    // its resource type, which is why it is typed on Object.
    return (GlideRequests) super.addDefaultRequestListener(requestListener);
  }

  @androidx.annotation.NonNull
  @CheckResult
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    // Decodes to a Bitmap rather than a Drawable. The cast is valid because the parent builds the
    // request through as() above.
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @androidx.annotation.NonNull
  @CheckResult
  @Override
  public GlideRequest<GifDrawable> asGif() {
    // With asGif, a source that is not an animated GIF fails to load instead of falling back to a
    // static image.
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @androidx.annotation.NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @androidx.annotation.NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @androidx.annotation.NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @androidx.annotation.NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable String string) {
    // Each load overload is shorthand for asDrawable().load(model), so its result always targets
    // Drawable. Call asBitmap() or asFile() first to get another target type.
    return (GlideRequest<Drawable>) super.load(string);
  }

  @androidx.annotation.NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @androidx.annotation.NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @androidx.annotation.NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @CheckResult
  @Override
  @Deprecated
  public GlideRequest<Drawable> load(@Nullable URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

  @androidx.annotation.NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @androidx.annotation.NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @androidx.annotation.NonNull
  @CheckResult
  @Override
  public GlideRequest<File> downloadOnly() {
    // downloadOnly and download fetch the source into Glide's disk cache and return the cached
    // File instead of a decoded image.
    return (GlideRequest<File>) super.downloadOnly();
  }

  @androidx.annotation.NonNull
  @CheckResult
  @Override
  public GlideRequest<File> download(@Nullable Object model) {
    return (GlideRequest<File>) super.download(model);
  }

  @androidx.annotation.NonNull
  @CheckResult
  @Override
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  @Override
  protected void setRequestOptions(@androidx.annotation.NonNull RequestOptions toSet) {
    // Options that are already GlideOptions are stored as given. Any other options are applied
    // onto a fresh GlideOptions, so the stored options always have the subclass type and keep
    // every setting of the original.
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }
}
