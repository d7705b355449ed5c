/*
 * List adapter that shows each CustomData's bitmap in a row inflated from font_select_row. Rows
 * are reused through convertView, and only the image view is set.
 */
package com.cyvavel.a_counter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

public class CustomAdapter extends ArrayAdapter<CustomData> {

    private LayoutInflater layoutInflater_;


    public CustomAdapter(Context context, int textViewResourceId, List<CustomData> objects) {
        super(context, textViewResourceId, objects);
        layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomData item = getItem(position);

        if (null == convertView) {
            // Inflated only when there is no recycled row to reuse.
            convertView = layoutInflater_.inflate(R.layout.font_select_row, null);
        }

        ImageView imageView = (ImageView)convertView.findViewById(R.id.image);

        // The bitmap may be null if setImagaData() was never called.
        imageView.setImageBitmap(item.getImageData());

        return convertView;

    }

}
