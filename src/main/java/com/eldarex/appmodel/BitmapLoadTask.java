/*
 * Decodes one image file on a background thread for BitmapLoader. The parameters are five strings
 * in order: cache key, file path, width, height and index. The background step keeps the key and
 * index in fields. The completion step then runs on the UI thread, caches the bitmap under that
 * key and passes the index to the loader's listener.
 */
package com.eldarex.appmodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;

final class BitmapLoadTask extends AsyncTask{

    final BitmapLoader loader;
    File file;
    String key;
    Integer index;

    BitmapLoadTask(BitmapLoader _loader) {
        loader = _loader;
    }

    final Bitmap doInBackgroundInternal(String[] param) {
        Bitmap bmp = null;
        key = param[0];
        file = new File(param[1]);
        index = Integer.parseInt(param[4]);
        if (file.exists())
        {
            String path = param[1];
            // Width and height are parsed but not used for decoding
            Integer.valueOf(param[2]).intValue();
            Integer.valueOf(param[3]).intValue();
            bmp = BitmapFactory.decodeFile(path);
        }

        return bmp;
    }

    final void onPostExecuteInternal(Object param){
        Bitmap bmp = (Bitmap) param;
        // A missing file or a failed decode yields null, so nothing is cached and the listener is
        // not called.
        if (bmp != null) {
            loader.cacheBitmap(key, bmp);
            loader.callback.onBitmapLoaded(index);
        }

    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return doInBackgroundInternal((String[]) objects);
    }


    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        onPostExecuteInternal(result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
