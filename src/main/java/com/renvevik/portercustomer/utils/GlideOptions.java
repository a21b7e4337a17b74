package com.renvevik.portercustomer.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options that GlideRequests applies, written in the place of Glide's generated class
 * (the app has no {@code @GlideExtension}, so it adds nothing to RequestOptions).
 */
@SuppressWarnings("unused")
public final class GlideOptions extends RequestOptions implements Cloneable {
}
