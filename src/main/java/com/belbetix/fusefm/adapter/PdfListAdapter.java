/*
 * Binds Gallery_model items to rows showing a document's title, creation time, optional thumbnail
 * and a feedback marker. getView maps feedback_type to a check or cross icon, tints the row when a
 * feedback message exists, and wires the marker so tapping it opens a dialog with that message
 * rendered as HTML. Thumbnails are fetched with Glide from the image service URL, bounded by a
 * shared timeout. getCount, getItem and getView all read directly from the list given to the
 * constructor.
 */
package com.belbetix.fusefm.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belbetix.fusefm.Modal.Gallery_model;
import com.belbetix.fusefm.R;
import com.belbetix.fusefm.Utils.URLs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PdfListAdapter extends BaseAdapter {
    private Context context;
    ArrayList<Gallery_model> newslist;
    private LayoutInflater inflater;
    private ImageView imageView,feedback_arrow;
    private TextView pdfName, pdfDate;
    private String feedbackMessage;
    private RelativeLayout docmain_layout;


    public PdfListAdapter(Context context_, ArrayList<Gallery_model> newslist_) {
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
        // A new row is inflated on each call without reusing convertView, so the view fields
        // always point at the row built last.
        View v = inflater.inflate(R.layout.newspdflist_layout, null, false);
        docmain_layout = v.findViewById(R.id.docmain_layout);
        imageView = v.findViewById(R.id.submenu_image);
        pdfName = v.findViewById(R.id.submenu_title);
        pdfDate = v.findViewById(R.id.submenu_date);
        feedback_arrow = v.findViewById(R.id.feedback_arrow);

        SimpleDateFormat sdf;
        Date convertedDate = null;

        Gallery_model gallery = newslist.get(position);
        String file_title = gallery.getFile_title();
        String created_date = gallery.getCreated_date();
        String icon_gallery = gallery.getIcon_gallery();
        String feedback_type = gallery.getFeedback_type();
        // This local shadows the field of the same name, and it is the value the click listener
        // below captures, so each row's dialog shows its own message.
        String feedbackMessage = gallery.getFeedback_message();
        // The marker is made visible on every row; when feedback_type matches neither case below,
        // it keeps the layout's default drawable.
        feedback_arrow.setVisibility(View.VISIBLE);

        // Type "1" gets the check icon and type "2" the cross. In both cases the row background
        // turns custom_alert only when a non-empty message exists, so a marker without text leaves
        // the row plain.
        if (feedback_type!=null&&feedback_type.equalsIgnoreCase("1")) {
            feedback_arrow.setImageDrawable(context.getDrawable(R.drawable.ic_rightcheck_circle));
            if (feedbackMessage!=null&&!feedbackMessage.equalsIgnoreCase("")) {
                docmain_layout.setBackground(context.getDrawable(R.color.custom_alert));
            }
        }
        else if (feedback_type!=null&&feedback_type.equalsIgnoreCase("2")) {
            feedback_arrow.setImageDrawable(context.getDrawable(R.drawable.ic_wrongcheck));
            if (feedbackMessage!=null&&!feedbackMessage.equalsIgnoreCase("")) {
                docmain_layout.setBackground(context.getDrawable(R.color.custom_alert));
            }
        }
        feedback_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a marker that has no message does nothing.
                if (feedbackMessage!=null&&!feedbackMessage.equalsIgnoreCase("")) {
                    showItemDialog(context,feedbackMessage);
                }
            }
        });
        if (file_title!=null&&!file_title.equalsIgnoreCase("")) {
            pdfName.setText(file_title);
        }
        if (created_date!=null&&!created_date.equalsIgnoreCase("")) {
            // created_date is expected as yyyy-MM-dd HH:mm:ss; on a parse failure the error is
            // only logged and the date view keeps its layout text.
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                convertedDate = sdf.parse(created_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (convertedDate != null) {
                // Shown as day-month-year with a 12-hour clock and AM/PM marker, so 14:05 becomes
                // 02:05 PM; the marker text follows the default locale.
                SimpleDateFormat sdfnewformat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                String finaldate = sdfnewformat.format(convertedDate);
                pdfDate.setText(finaldate);
            }

        }
        RequestOptions options = new RequestOptions();
        options.timeout(URLs.Glide_Timeout);
        // The thumbnail is shown only when a file name is present; otherwise imageView keeps the
        // layout's visibility.
        if (icon_gallery!=null&&!icon_gallery.equalsIgnoreCase("")) {
            imageView.setVisibility(View.VISIBLE);
            // The URL adds a query asking for the image resized with the w375 preset, for example
            // the base URL plus ?type=image&preset=w375&image=a.png.
            Glide.with(context).load(URLs.getImageUrl()+"?type=image&preset=w375&image="+icon_gallery).apply(options).into(imageView);
        }
        return v;
    }

    /**
     * Opens a modal dialog sized relative to the screen, which can only be closed with its button.
     */
    private void showItemDialog(Context activity,String feedbackMessage) {
        final Dialog dialog = new Dialog(activity);
        dialog.show();
        // The size is 80% of screen width and 70% of height; on a 1080 by 1920 px screen that
        // gives 864 by 1344 px, and the int cast drops any fraction.
        int width = (int)(activity. getResources().getDisplayMetrics().widthPixels*0.8);
        int height = (int)(activity.getResources().getDisplayMetrics().heightPixels*0.7);
        dialog.getWindow().setLayout(width, height);
        // Back presses and outside taps are both blocked, so the button's dismiss is the only way
        // to close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.feedback_dialog);
        TextView messageView = dialog.findViewById(R.id.feedback_message);
        Button btn_submit_popup = dialog.findViewById(R.id.btn_submit_popup);
        // The message is parsed as HTML, so any markup in it is rendered rather than shown as
        // tags.
        if (feedbackMessage!=null&&!feedbackMessage.equalsIgnoreCase("")) {
            messageView.setText(Html.fromHtml(feedbackMessage));
        }
        btn_submit_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
