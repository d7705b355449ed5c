/*
 * Holds one bitmap, which CustomAdapter reads for each row.
 */
package com.cyvavel.a_counter;

import android.graphics.Bitmap;

public class CustomData {

    private Bitmap imageData_;

    public void setImagaData(Bitmap bitmap){
        imageData_ = bitmap;
    }

    public Bitmap getImageData(){
        return imageData_;
    }
}
