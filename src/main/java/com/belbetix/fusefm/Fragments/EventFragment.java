/*
 * Shows a user's events in a list and, when a row is tapped, opens a dialog with that event's
 * date, title and HTML detail. onCreateView reads the stored user id from the "Login" preferences,
 * starts the GET through the shared Volley queue, and wires the row click. The response listener
 * builds Gallery_model rows and switches between the list and the no-data text. The click handler
 * copies the tapped row into the fragment's event fields, which showItemDialog reads next, so
 * those fields must be set before the dialog is built. One ProgressDialog is kept across fetches
 * and is dismissed on each response path and in onDestroy.
 */
package com.belbetix.fusefm.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belbetix.fusefm.Modal.Gallery_model;
import com.belbetix.fusefm.R;
import com.belbetix.fusefm.Utils.URLs;
import com.belbetix.fusefm.Volley.AppController;
import com.belbetix.fusefm.adapter.EventListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventFragment extends Fragment {
    private static final String TAG = "getActivity";
    /**
     * eventTitle, eventDate and eventDetail hold the last tapped row and are written only by the
     * list click handler. encryptKey is rebuilt on every fetch.
     */
    private String encryptKey, userId, eventTitle, eventDate, eventDetail;
    private SharedPreferences preferences;
    private ProgressDialog dialog;
    private ListView eventList;
    private EventListAdapter eventListAdapter;
    private ArrayList<Gallery_model> event_List;
    /**
     * event_detail is assigned only when a dialog opens, so it refers to the view in the latest
     * dialog.
     */
    private TextView text_nodata,event_detail;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The event list reuses the news layout, which supplies both the news_list and text_nodata
        // views.
        View v = inflater.inflate(R.layout.fragment_my_news, container, false);
        eventList = v.findViewById(R.id.news_list);
        text_nodata = v.findViewById(R.id.text_nodata);
        preferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // When no id is stored this is an empty string, and it goes into the request URL
        // unchanged.
        userId = preferences.getString("user_id", "");
        Log.i("log", "userId" + userId);
        // The fetch is asynchronous, so the click listener below is attached before any rows can
        // arrive.
        getEventList(getActivity());
        eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The cast requires EventListAdapter's getItem to return the Gallery_model rows it
                // was given.
                Gallery_model event = (Gallery_model) adapterView.getItemAtPosition(position);
                eventTitle = event.getFile_title();
                eventDetail = event.getEvent_message();
                eventDate = event.getEvent_date();
                showItemDialog(getActivity());
            }
        });
        return v;


    }

    private void showItemDialog(final Context context) {
        // This local Dialog shadows the ProgressDialog field, so inside this method "dialog" is
        // the event dialog.
        final Dialog dialog = new Dialog(context);
        dialog.show();
        Resources resources = context.getResources();

        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The dialog takes 80% of the screen width and 70% of its height, cut down to whole
        // pixels. For example, a 1080 by 1920 pixel screen gives 864 by 1344.
        int dialogWidth = (int) (metrics.widthPixels * 0.8);
        int dialogHeight = (int) (metrics.heightPixels * 0.7);

        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        // With both cancel paths turned off, the close button is the only way to dismiss the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The views below are looked up after the content is set; looked up earlier, findViewById
        // would not find them.
        dialog.setContentView(R.layout.eventdialoglayout);
        TextView event_date = dialog.findViewById(R.id.event_date);
        TextView event_title = dialog.findViewById(R.id.event_title);
        event_detail = dialog.findViewById(R.id.event_detail);

        // A null or empty date skips this block, and the date view keeps the layout's text.
        if (eventDate != null && !eventDate.equalsIgnoreCase("")) {
            SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date inputDate = null;
            try {
                // The date must be in yyyy-MM-dd form. If parsing fails, inputDate stays null and
                // the date view keeps the layout's own text.
                inputDate = fromFormat.parse(eventDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The output is a two-digit day, a short month name in the device's default locale,
            // and a four-digit year.
            SimpleDateFormat toFormat = new SimpleDateFormat("dd MMM yyyy");

            if (inputDate != null) {
                event_date.setText("Event Date:  " + toFormat.format(inputDate));
            }
        }
        // As with the date, an empty title leaves the layout's text in place.
        if (eventTitle != null && !eventTitle.equalsIgnoreCase("")) {
            event_title.setText("Event Title:  " + eventTitle);
        }

        if (eventDetail != null && !eventDetail.equalsIgnoreCase("")) {
            // The event message is treated as HTML markup and shown as styled text.
            event_detail.setText( Html.fromHtml(eventDetail));
        }
        ImageView btn_cancel = dialog.findViewById(R.id.close_btn);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Fetches the events for userId and fills the list. The progress dialog stays up until one of
     * the two listeners dismisses it.
     */
    private void getEventList(final Context context) {
        // The token is built by encrypting a fixed prefix, a "|" and URLs.Timestamps() with
        // URLs.KEY and URLs.IV, so each call makes a fresh one.
        encryptKey = com.belbetix.fusefm.Encrypt_Decrypt.encrypt("SIGNIN_ENC" + "|" + URLs.Timestamps(), URLs.KEY, URLs.IV);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        // The first call creates and shows the progress dialog. Later calls show the same instance
        // again.
        if (dialog == null) {
            dialog = ProgressDialog.show(context, null, "Please wait ...", true);
        } else {
            dialog.show();
        }

        // The URL is the base URL, then URLs.getEventDetail, then the raw userId, then the access
        // token.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URLs.getBaseUrl() + URLs.getEventDetail + userId + "&access_token=" + encryptKey, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("Responce", "eventlist " + response);
                try {
                    // getInt and getString throw if "success" or "message" is missing. That falls
                    // into the catch below, which only closes the progress dialog.
                    int success = response.getInt("success");
                    String message = response.getString("message");
                    event_List = new ArrayList<>();
                    if (success == 1) {
                        // The list is filled only when success is 1 and the response has a "data"
                        // key.
                        if (response.has("data")) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Gallery_model gallery_model = new Gallery_model();
                                gallery_model.setEvent_id(jsonArray.getJSONObject(i).optString("id"));
                                gallery_model.setShop_name(jsonArray.getJSONObject(i).optString("shop_name"));
                                gallery_model.setEvent_message(jsonArray.getJSONObject(i).optString("message"));
                                gallery_model.setEvent_date(jsonArray.getJSONObject(i).optString("event_date"));
                                gallery_model.setCreated_date(jsonArray.getJSONObject(i).optString("created"));
                                gallery_model.setFile_title(jsonArray.getJSONObject(i).optString("title"));
                                event_List.add(gallery_model);
                            }

                            // An empty "data" array matches neither branch. The list keeps its
                            // previous adapter and visibility, and only the progress dialog is
                            // closed.
                            if (event_List != null && event_List.size() > 0) {
                                text_nodata.setVisibility(View.GONE);
                                eventList.setVisibility(View.VISIBLE);
                                eventListAdapter = new EventListAdapter(context, event_List);
                                eventList.setAdapter(eventListAdapter);
                            }
                        } else {
                            // With no "data" key, the list gets an empty adapter and is hidden,
                            // and the no-data view shows the server's message.
                            event_List.clear();
                            eventListAdapter = new EventListAdapter(context, event_List);
                            eventList.setAdapter(eventListAdapter);
                            text_nodata.setVisibility(View.VISIBLE);
                            eventList.setVisibility(View.GONE);
                            text_nodata.setText(message);
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (Exception ex) {
                    Log.i("Exception", "Exception from Getgalleryimage List" + ex.toString());
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP failure closes the progress dialog and is only logged. The
                // list keeps whatever it showed before.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.i("Error", "Exception from GeteventList" + volleyError);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The request sends no extra headers. The token travels only in the query string.
                final Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        // Gives a 6 second timeout with one retry and no backoff growth. It is set before add(),
        // so the queue dispatches the request with it.
        request.setRetryPolicy(new DefaultRetryPolicy(
                6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

    @Override
    public void onDestroy() {
        // Closes the progress dialog before the fragment is torn down, so it does not stay on
        // screen after the fragment is gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
