/*
 * Lists a user's report files and opens the tapped one, either through URLs.createDir or in
 * SubMenu_Webview_Activity. onCreateView reads user_id from the "Login" preferences, calls
 * getPdfReport and wires the row click. getPdfReport sends a token-signed GET through the shared
 * Volley queue, maps each "data" entry into a Gallery_model, and switches between the list and the
 * no-data view. Which way a file opens depends only on the extension taken from the built URL. The
 * ProgressDialog field is created on the first fetch, reused after that, and dismissed on every
 * response path and in onDestroy.
 */
package com.belbetix.fusefm.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.belbetix.fusefm.SubMenu_Webview_Activity;
import com.belbetix.fusefm.Utils.URLs;
import com.belbetix.fusefm.Volley.AppController;
import com.belbetix.fusefm.adapter.PdfListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyNewsFragment extends Fragment {
    private String encryptKey, userId;
    private SharedPreferences preferences;
    private ProgressDialog dialog;
    private ListView newsList;
    private PdfListAdapter pdfListAdapter;
    private TextView text_nodata;
    private RelativeLayout header1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The news layout supplies the list and the no-data text view.
        View v = inflater.inflate(R.layout.fragment_my_news, container, false);
        newsList = v.findViewById(R.id.news_list);
        text_nodata = v.findViewById(R.id.text_nodata);
        preferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // A missing id becomes an empty string, which is appended to the request URL as it is.
        userId = preferences.getString("user_id", "");
        Log.i("log", "userId" + userId);
        getPdfReport(getActivity());
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires PdfListAdapter's getItem to return the Gallery_model rows it
                // was built with.
                Gallery_model gallery = (Gallery_model) parent.getItemAtPosition(position);
              // The stored path is joined to URLs.BASE_URL with a "/".
              String url = URLs.BASE_URL+"/"+gallery.getPdf_url();
               String file_name = gallery.getFile_name();
               // The extension is everything from the last "." onward, dot included. For example,
               // a URL ending in "/report.PDF" gives ".PDF".
               String extension = url.substring(url.lastIndexOf("."));
                 // The match ignores case. ".PDF" counts as ".pdf", but ".docx" or ".xlsx" is not
                 // in the set and opens in the web view.
                 if((extension.equalsIgnoreCase(".pdf"))||(extension.equalsIgnoreCase(".xls"))||(extension.equalsIgnoreCase(".doc"))){
                    URLs.createDir(url,file_name,getActivity());
                }else{
                    showWebView(url,file_name);
                }


            }
        });
        return v;


    }
    /**
     * The activity gets the full URL as the "url" extra and the file name as the "title" extra.
     */
    public void showWebView(String url, String file_name) {
        Intent intent = new Intent(getActivity(), SubMenu_Webview_Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title",file_name);
        startActivity(intent);
    }

    private void getPdfReport(final Context context) {

        // A new token is made on each fetch by encrypting a fixed prefix plus the current
        // URLs.Timestamps() value.
        encryptKey = com.belbetix.fusefm.Encrypt_Decrypt.encrypt("SIGNIN_ENC" + "|" + URLs.Timestamps(), URLs.KEY, URLs.IV);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        // The progress dialog is created on the first fetch and shown again on later ones.
        if (dialog == null) {
            dialog = ProgressDialog.show(context, null, "Please wait ...", true);
        } else {
            dialog.show();
        }
        String url = URLs.getBaseUrl() + URLs.getPdfReport + userId + "&access_token=" + encryptKey;
        // the access token is left out of the log
        Log.i("Responce", "url " + url.substring(0, url.indexOf("&access_token=")));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("Responce", "pdflist " + response);
                try {
                    int success = response.getInt("success");
                    // This list is local to each response, so every successful response gets a new
                    // adapter over a new list.
                    ArrayList<Gallery_model> pdf_list = new ArrayList<>();
                    if (success == 1) {
                        // The list is filled only when success is 1 and "data" is present.
                        if (response.has("data")) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Gallery_model gallery_model = new Gallery_model();
                                gallery_model.setPdfReport_id(jsonArray.getJSONObject(i).optString("id"));
                                gallery_model.setPdf_url(jsonArray.getJSONObject(i).optString("url"));
                                gallery_model.setFile_name(jsonArray.getJSONObject(i).optString("filename"));
                                gallery_model.setFile_year(jsonArray.getJSONObject(i).optString("file_year"));
                                gallery_model.setCreated_date(jsonArray.getJSONObject(i).optString("created"));
                                gallery_model.setType(jsonArray.getJSONObject(i).optString("type"));
                                gallery_model.setIcon_gallery(jsonArray.getJSONObject(i).optString("icon"));
                                gallery_model.setFile_title(jsonArray.getJSONObject(i).optString("file_title"));
                                gallery_model.setFeedback_type(jsonArray.getJSONObject(i).optString("feedback_type"));
                                gallery_model.setFeedback_message(jsonArray.getJSONObject(i).optString("feedback_message"));
                                pdf_list.add(gallery_model);
                            }

                            // An empty "data" array leaves the previous adapter and the current
                            // visibility untouched.
                            if (pdf_list != null && pdf_list.size() > 0) {
                                text_nodata.setVisibility(View.GONE);
                                newsList.setVisibility(View.VISIBLE);
                                pdfListAdapter = new PdfListAdapter(context, pdf_list);
                                newsList.setAdapter(pdfListAdapter);
                            }
                        } else {
                            // With no "data" key, the list is emptied and hidden. The no-data view
                            // is shown with the layout's text, since this branch sets no message.
                            pdf_list.clear();
                            pdfListAdapter = new PdfListAdapter(context, pdf_list);
                            newsList.setAdapter(pdfListAdapter);
                            text_nodata.setVisibility(View.VISIBLE);
                            newsList.setVisibility(View.GONE);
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
                // A failed request is only logged after the progress dialog closes, and the list
                // keeps its earlier state.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.i("Error", "Exception from GetPdfList" + volleyError);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are sent. The token rides in the query string.
                final Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        // Gives a 6 second timeout with one retry and a fixed wait. It is applied before the
        // request is queued.
        request.setRetryPolicy(new DefaultRetryPolicy(
                6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

    @Override
    public void onDestroy() {
        // Closes the progress dialog if it is still up when the fragment is destroyed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
