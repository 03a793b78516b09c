/*
 * Shows notifications for the shop name stored at login, filtered by the saved group selection,
 * and lets a row's attachment open as a file through URLs.createDir or as a page in
 * SubMenu_Webview_Activity. onCreateView reads push_shop_name and a JSON list of group ids from
 * the "Login" preferences and joins the ids with commas. It then calls getNotificationData, which
 * sends a plain GET and expects a JSON array as the body. Each array element becomes a Food row,
 * shown by the nested NotificationAdapter. The ProgressDialog built in onCreateView is shown for
 * the request and hidden by each listener and in onDestroy.
 */
package com.belbetix.fusefm.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belbetix.fusefm.Modal.Food;
import com.belbetix.fusefm.R;
import com.belbetix.fusefm.SQLite.SessionManager;
import com.belbetix.fusefm.SubMenu_Webview_Activity;
import com.belbetix.fusefm.Utils.URLs;
import com.belbetix.fusefm.Volley.AppController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class New_NotificationFragment extends Fragment {
    private ListView list_notification;
    private SessionManager session;
    /**
     * This list is replaced with a new one on each successful response.
     */
    ArrayList<Food> notification_list;

    private ProgressDialog pDialog;
    private SharedPreferences.Editor editor;
    /**
     * groups is null when no saved selection exists. Otherwise it holds every id, each followed by
     * a comma.
     */
    StringBuffer groups;
    ArrayList<String> preselectedValue;

    Set<String> checkedSet;
    String shop_name, shop_id, push_shop_name, url, encryptKey;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_new__notification_fragment, container, false);
        list_notification=view.findViewById(R.id.list_notification);
        // The dialog is not cancelable, so it only goes away when the code dismisses it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Please wait...");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        url = sharedPreferences.getString("url", "");
        push_shop_name = sharedPreferences.getString("push_shop_name","");
        String saved_value = sharedPreferences.getString("checked_message_list", "");
        // The anonymous TypeToken subclass keeps the generic type, so Gson can build a
        // List<String> from the saved JSON.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        ArrayList<String> list = new Gson().fromJson(saved_value,type);
        // Only a non-empty list builds groups. For example, a saved ["3","7"] gives "3,7," with a
        // trailing comma, and that string is sent as it is.
        if (list!=null&&list.size()>0) {
           preselectedValue = new ArrayList<>(list);
                groups = new StringBuffer();
                for (String group_id : preselectedValue) {
                    groups.append(group_id);
                    groups.append(",");
                    Log.i("log", "join_groups:  " + groups.toString());
                }
        }
        getNotificationData(getActivity(), pDialog);

        return view;
    }

    /**
     * Sends the notification request for push_shop_name and the joined groups, then fills
     * list_notification from the array that comes back. The given pDialog must be non-null, since
     * both listeners call isShowing on it.
     */
    public void getNotificationData(final Context context, final ProgressDialog pDialog) {

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        pDialog.show();
        String urlNotification = "";
        // When no groups were built, the stored selection is removed and an empty groups parameter
        // is sent.
        if(groups!=null){
            // push_shop_name is encoded for the query; the group ids are digits and commas.
            urlNotification = URLs.BASE_URL + URLs.getNotificationData + Uri.encode(push_shop_name) + "&groups=" +groups.toString();
        }else{
            editor.remove("checked_message_list");
            // commit writes the removal synchronously, so it is on disk before the request goes
            // out.
            editor.commit();
            urlNotification = URLs.BASE_URL + URLs.getNotificationData + Uri.encode(push_shop_name) + "&groups=";
        }

        Log.i("log", "urlNotification" + urlNotification);
        // A StringRequest is used because the body is a top-level JSON array, not an object.
        StringRequest request = new StringRequest(Request.Method.GET, urlNotification, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("log", "notification_data " + response);
                notification_list = new ArrayList<>();
                try {
                    // A body that is not a JSON array throws JSONException. The handler below only
                    // closes the dialog and leaves the list as it was.
                    JSONArray result = new JSONArray(response);
                    for (int i = 0; i < result.length(); i++) {
                        Food notification = new Food();
                        JSONObject json = result.getJSONObject(i);

                        notification.setDatetime(json.optString("datetime"));
                         notification.setMessage(json.optString("message"));
                         notification.setAttachment_type(json.optString("attachment_type"));
                         notification.setAttachment(json.optString("attachment"));
                         notification_list.add(notification);
                    }
                    // An empty array keeps the previous adapter, so older rows stay on screen.
                    if (notification_list != null && notification_list.size() > 0) {
                        NotificationAdapter notificationAdapter = new NotificationAdapter(context,notification_list);
                        list_notification.setAdapter(notificationAdapter);
                    }

                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("Log", "Exception: " + e.toString());
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Log.i("Log", "Exception: " + volleyError);
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Besides closing the dialog, a failed request shows the Volley error text to the
                // user in a long toast.
                Toast.makeText(context, volleyError.toString(), Toast.LENGTH_LONG).show();
            }
        });
        // The request times out after 6 seconds and is retried once with the default multiplier,
        // applied before it is queued.
        request.setRetryPolicy(new DefaultRetryPolicy(
                6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);


    }


    /**
     * Shows the dialog only if it is hidden, so show is never called twice in a row.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses the dialog only when it is showing. onDestroy uses this so the dialog does not
     * outlive the fragment.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        hideDialog();
        super.onDestroy();
    }

    /**
     * Being static, the adapter holds no reference to the fragment. It starts activities through
     * the context it is given.
     */
    public static class NotificationAdapter extends BaseAdapter{
        Context context;
        private ArrayList<Food> mArrayList;
        LayoutInflater inflater;
        /**
         * These view fields are overwritten on every getView call. The click listeners capture the
         * final locals, not these fields.
         */
        TextView txt_date, txt_msg,txt_attachment;

        public NotificationAdapter(Context context, ArrayList<Food> notificationlist) {
            this.context = context;
            this.mArrayList = notificationlist;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mArrayList.size();
        }

        public Object getItem(int position) {

            return mArrayList.get(position);
        }

        public long getItemId(int position) {
            return mArrayList.size();
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is ignored and each call inflates a new row, so no view state carries
            // over between rows.
            convertView = inflater.inflate(R.layout.notification_listlayout, null, false);
            txt_date = convertView.findViewById(R.id.txt_date);
            txt_msg = convertView.findViewById(R.id.txt_msg);
            txt_attachment = convertView.findViewById(R.id.txt_attachment);
            final Food food = mArrayList.get(position);
            final String attachment_type = food.getAttachment_type();
            final String attachment = food.getAttachment();
            txt_date.setText(food.getDatetime());
            // The message is treated as HTML, so markup from the server shows as formatted text.
            txt_msg.setText(Html.fromHtml(food.getMessage()));

            // Any non-empty type shows the link, but only "pdf" and "link" (case ignored) do
            // anything when tapped. Any other type shows a link that does nothing.
            if (attachment_type != null && !attachment_type.equalsIgnoreCase("")) {
                txt_attachment.setVisibility(View.VISIBLE);
                txt_attachment.setText(Html.fromHtml("<u>VIEW LINK</u>"));
                txt_attachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (attachment_type.equalsIgnoreCase("pdf")) {
                            // Only the file name comes from the rewritten string. For example,
                            // "docs%2Fmy+file.pdf" becomes "docs/my%20file.pdf", whose last part
                            // is "my%20file.pdf".
                            String encodedUrl = encodeUrl(attachment);
                            String[] parts = encodedUrl.split("/");
                            String file_name = parts[parts.length - 1].replace("/", "");
                            // createDir receives the original attachment string, not the rewritten
                            // one.
                            URLs.createDir(attachment, file_name, context);
                        } else if (attachment_type.equalsIgnoreCase("link")) {
                            // A "link" attachment opens with only the "url" extra. Unlike
                            // showWebView in MyNewsFragment, no "title" extra is sent.
                            Intent intent = new Intent(context, SubMenu_Webview_Activity.class);
                            intent.putExtra("url", attachment);
                            context.startActivity(intent);

                        }
                    }

                });
            } else {
                txt_attachment.setVisibility(View.GONE);
            }
            return convertView;
        }
        /**
         * Turns "+" into "%20" and decodes "%2F" and "%3A" back to "/" and ":", so that the split
         * on "/" sees the real path parts.
         */
        private String encodeUrl(String url) {
            return url
                    .replace("+", "%20")
                    .replace("%2F", "/")
                    .replace("%3A", ":");
        }
    }

}
