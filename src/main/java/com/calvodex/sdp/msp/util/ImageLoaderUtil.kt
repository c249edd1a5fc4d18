/*
 * Builds Coil image loaders and requests: the loader adds SVG and ImageDecoder decoding, a shared
 * OkHttp client, crossfade and a default fallback drawable, and the request binds data to an
 * ImageView. A request does nothing until it is enqueued on a loader, such as the one
 * getImageLoader returns.
 */
package com.calvodex.sdp.msp.util

import android.content.Context
import android.widget.ImageView

import androidx.annotation.DrawableRes

import coil.ImageLoader
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import coil.request.ImageRequest

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.rest.UnsafeOkHttpClient

object ImageLoaderUtil {

    fun getImageLoader(context: Context) : ImageLoader {
        return ImageLoader.Builder(context).apply {
            crossfade(true)
            okHttpClient(UnsafeOkHttpClient.getUnsafeOkHttpClient())
            components {
                add(SvgDecoder.Factory())
                add(ImageDecoderDecoder.Factory())
            }
            fallback(R.drawable.ic_no_request)
        }.build()
    }

    fun getImageRequest(
        context: Context,
        data: Any,
        targetImageView: ImageView,
        @DrawableRes fallbackResId : Int ? = null,
        mListener: ImageRequest.Listener?
    ) : ImageRequest {
        return ImageRequest.Builder(context).apply {
            data(data)
            target(targetImageView)
            // One drawable serves as both the error and the null-data image; without it the
            // loader's own defaults apply.
            fallbackResId?.let {
                error(it)
                fallback(it)
            }
            mListener?.let {
                listener(it)
            }
        }.build()
    }
}
