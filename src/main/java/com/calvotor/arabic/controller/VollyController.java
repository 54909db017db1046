/*
 * Holds one lazily created Volley request queue and an ImageLoader built on it, handed out through
 * getInstance; both are static, so every caller shares one queue and image cache.
 */
package com.calvotor.arabic.controller;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VollyController {
    private static ImageLoader imageLoader;
    static private VollyController vollycontroller = null;
    private static RequestQueue queue;

    private VollyController(Context c) {
        // The application context keeps the long-lived queue from holding on to whichever activity
        // first called getInstance.
        queue = Volley.newRequestQueue(c.getApplicationContext());
        imageLoader = new ImageLoader(queue, new BitmapLruCache());
    }

    static public VollyController getInstance(Context c) {
        if (vollycontroller == null)
            vollycontroller = new VollyController(c);
        return vollycontroller;
    }

    public RequestQueue getQueue() {
        return queue;
    }

    public ImageLoader getimageLoader() {
        return imageLoader;
    }
}
