/*
 * Loads an image from the network off the main thread and shows it with rounded corners. The
 * view's tag holds the last requested address, so a late reply for an address the view no longer
 * shows is ignored, which matters for reused list rows.
 */
package com.hhixtech.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageFetcher {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Shows the placeholder, then the image at url with the given corner radius once it has loaded,
     * unless the view was given another url meanwhile. A failed load keeps the placeholder.
     */
    public static void loadImage(final String url, final ImageView imageView, int placeholderRes, final int cornerRadiusPx) {
        imageView.setImageResource(placeholderRes);
        // The tag is set even for an empty or unusable address, so an earlier load still in flight
        // no longer matches and cannot replace the placeholder.
        imageView.setTag(url);
        // HttpUrl.parse returns null for text that is not an http or https address, which would
        // otherwise make the request builder throw.
        if (TextUtils.isEmpty(url) || HttpUrl.parse(url) == null) {
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Decoded on the network thread; null comes back when the bytes are not an image.
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // E.g. a view given A and then B: when A's bitmap arrives the tag is B, so
                        // it is skipped.
                        if (url.equals(imageView.getTag())) {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
                            drawable.setCornerRadius(cornerRadiusPx);
                            imageView.setImageDrawable(drawable);
                        }
                    }
                });
            }
        });
    }
}
