/*
 * Binds a list of Gallery_model items to rows of the newspdflist_layout, showing each item's title
 * and event date. getCount and getItem read straight from the list given to the constructor, so
 * the caller's list is shared and any change to it shows on the next redraw. getView inflates a
 * new row on each call, hides the image, puts an info icon on the arrow and reformats the event
 * date for display.
 */
package com.belbetix.fusefm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetix.fusefm.Modal.Gallery_model;
import com.belbetix.fusefm.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EventListAdapter extends BaseAdapter {
    private Context context;
    ArrayList<Gallery_model> newslist;
    private LayoutInflater inflater;
    private ImageView imageView,submenu_arrow;
    private TextView eventTitle, eventDate;


    public EventListAdapter(Context context_, ArrayList<Gallery_model> newslist_) {
        context = context_;
        newslist = newslist_;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return newslist.size();
    }

    @Override
    public Object getItem(int position) {
        return newslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return newslist.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so the view
        // fields below always refer to the row built most recently.
        View v = inflater.inflate(R.layout.newspdflist_layout, null, false);
        imageView = v.findViewById(R.id.submenu_image);
        submenu_arrow = v.findViewById(R.id.submenu_arrow);
        eventTitle = v.findViewById(R.id.submenu_title);
        eventDate = v.findViewById(R.id.submenu_date);
        submenu_arrow.setImageDrawable(context.getDrawable(R.drawable.ic_info));
        imageView.setVisibility(View.GONE);
        SimpleDateFormat sdf;
        Date convertedDate = null;

        Gallery_model gallery = newslist.get(position);
        String file_title = gallery.getFile_title();

        String event_date = gallery.getEvent_date();

        // A missing or empty title leaves the title view with whatever text the layout defines.
        if (file_title!=null&&!file_title.equalsIgnoreCase("")) {
            eventTitle.setText(file_title);
        }
        // The date must be in yyyy-MM-dd form; a parse failure is only logged and convertedDate
        // stays null, so the date view keeps its layout text.
        if (event_date!=null&&!event_date.equalsIgnoreCase("")) {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                convertedDate = sdf.parse(event_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (convertedDate != null) {
                // The output is day, short month name and year, and month names follow the
                // device's default locale because no Locale is given.
                SimpleDateFormat sdfnewformat = new SimpleDateFormat("dd MMM yyyy");
                String finaldate = sdfnewformat.format(convertedDate);
                eventDate.setText(finaldate);
            }

        }
        return v;
    }
}
