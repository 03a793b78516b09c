/*
 * Drawer taps reach onDrawerItemSelected, which reads the row's key, submenu JSON, url and login
 * flag from the "Login" preferences rather than from the tapped position. It then routes to the
 * home view, a notification fragment, a submenu ListView or SubMenu_Webview_Activity. Any route
 * that needs a member passes through openWithLogin, which may show a sign-in dialog and only runs
 * the route once signIn has stored a user_id. The notification button's group list depends on
 * getMessageGroup having filled groupIds and groupNames first. callRequirementsWizardFactory runs
 * at most one zone watcher at a time, and each of its arrive and leave callbacks posts its own
 * notification.
 */
package com.belbetix.fusefm;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belbetix.fusefm.Drawer.FragmentDrawer;
import com.belbetix.fusefm.Fragments.EventFragment;
import com.belbetix.fusefm.Fragments.MyNewsFragment;
import com.belbetix.fusefm.Fragments.New_NotificationFragment;
import com.belbetix.fusefm.Modal.Food;
import com.belbetix.fusefm.Utils.URLs;
import com.belbetix.fusefm.Volley.AppController;
import com.belbetix.fusefm.custom.Utility;
import com.bumptech.glide.Glide;
import com.estimote.proximity_sdk.api.BeaconRequirements;
import com.estimote.proximity_sdk.api.EstimoteCloudCredentials;
import com.estimote.proximity_sdk.api.ProximityZoneWatcher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: toolbar, the shop's drawer and the content area, which shows the home, a product's
 * submenus or the screen of the row or item tapped.
 */
public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    /**
     * Static handle to the activity; it is null until the first onCreate and holds the most
     * recently created instance after that.
     */
    private static MainActivity instance;
    public Toolbar mToolbar;
    /**
     * ORed with the stored "showNotificationButton" flag, but a change only shows on screen at the
     * next setInfo call.
     */
    public boolean isShowBtn;
    private FragmentDrawer drawerFragment;
    private SharedPreferences preferences;
    private ImageButton btn_notification;
    private View home;
    private ListView submenu_list;
    /**
     * Null until callRequirementsWizardFactory passes its checks; it is stopped before being
     * replaced and again in onDestroy.
     */
    private ProximityZoneWatcher zoneWatcher;
    /**
     * Parallel with groupNames: index i of both lists is one group. They are filled and cleared
     * together, so they always have the same length; both stay empty until getMessageGroup runs.
     */
    private final ArrayList<String> groupIds = new ArrayList<>();
    private final ArrayList<String> groupNames = new ArrayList<>();

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else in onCreate, so getInstance already returns this activity
        // while super.onCreate and the layout are set up.
        instance = this;
        super.onCreate(savedInstanceState);
        // Every preference key read or written in this class lives in this private "Login" file.
        preferences = getSharedPreferences("Login", MODE_PRIVATE);
        setContentView(R.layout.activity_main);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        home = findViewById(R.id.home);
        submenu_list = findViewById(R.id.submenu_list);
        btn_notification = findViewById(R.id.btn_notification);
        btn_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When member notifications are on, the button lets the member pick message
                // groups; otherwise FragmentDrawer's popup gets the stored shop_id, or "" if none
                // is stored.
                if (preferences.getBoolean("NotificationEnable", false)) {
                    showMessageGroups();
                } else {
                    FragmentDrawer.showNotificationPopUp(MainActivity.this, preferences.getString("shop_id", ""));
                }
            }
        });
        // The drawer fragment comes from the layout, so it exists before setUp; registering this
        // activity as listener sends row taps to onDrawerItemSelected.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);
        // Called last because it needs btn_notification and the home's text views already looked
        // up.
        setInfo();
    }

    @Override
    protected void onDestroy() {
        // Stops the watcher so its arrive and leave callbacks no longer post notifications for
        // this activity.
        if (zoneWatcher != null) {
            zoneWatcher.stop();
        }
        super.onDestroy();
    }

    /** Fills the home with the stored shop and shows the notification button when it is due. */
    public void setInfo() {
        ((TextView) findViewById(R.id.home_shop_name)).setText(preferences.getString("shop_name", ""));
        ((TextView) findViewById(R.id.home_address)).setText(preferences.getString("address", ""));
        // For example, with the stored flag false and isShowBtn true the button is VISIBLE; only
        // when both are false is it GONE.
        boolean show = preferences.getBoolean("showNotificationButton", false) || isShowBtn;
        btn_notification.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Keeps the shop's message groups for the notification button's list. */
    public void getMessageGroup(JSONObject json) {
        // Clearing first makes a second call replace the groups instead of appending to them.
        groupIds.clear();
        groupNames.clear();
        JSONArray groups = json.optJSONArray("message_groups");
        // optJSONArray returns null when "message_groups" is absent, and the null check in the
        // condition then leaves both lists empty; optString yields "" for a missing id or name.
        for (int i = 0; groups != null && i < groups.length(); i++) {
            groupIds.add(groups.optJSONObject(i).optString("id"));
            groupNames.add(groups.optJSONObject(i).optString("name"));
        }
    }

    private void showMessageGroups() {
        // Gson returns null for the empty default, which the null check below treats as "nothing
        // ticked".
        List<String> saved = new Gson().fromJson(preferences.getString("checked_message_list", ""),
                new TypeToken<List<String>>() {
                }.getType());
        // This one array is shared by the dialog's listeners; it starts from the saved ids. For
        // example, saved ["3"] with groupIds ["1","3"] gives {false, true}.
        final boolean[] ticked = new boolean[groupIds.size()];
        for (int i = 0; i < ticked.length; i++) {
            ticked[i] = saved != null && saved.contains(groupIds.get(i));
        }
        new AlertDialog.Builder(this)
                .setTitle("Message groups")
                .setMultiChoiceItems(groupNames.toArray(new String[0]), ticked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Keeps the array in step with the checkboxes; nothing is stored until OK,
                        // so Cancel leaves the saved list as it was.
                        ticked[which] = isChecked;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Collects the ids of the ticked rows and stores them as a JSON list,
                        // replacing the previous choice entirely; ticking nothing stores "[]".
                        ArrayList<String> ids = new ArrayList<>();
                        for (int i = 0; i < ticked.length; i++) {
                            if (ticked[i]) {
                                ids.add(groupIds.get(i));
                            }
                        }
                        preferences.edit().putString("checked_message_list", new Gson().toJson(ids)).apply();
                        // If the notification screen is open, a fresh instance replaces it, so it
                        // is rebuilt after the choice changes.
                        if (getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof New_NotificationFragment) {
                            showScreen(null, new New_NotificationFragment());
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** Opens the screen of the tapped row from what FragmentDrawer stored for it. */
    @Override
    public void onDrawerItemSelected(View view, int position) {
        // All three values come from preferences, and "" means absent; the position is only used
        // to look up the row's name.
        String key = preferences.getString("key", "");
        final String subMenuList = preferences.getString("subMenuList", "");
        final String url = preferences.getString("url", "");
        // Reads the shared static row list at the same position; this name becomes the web
        // screen's title.
        final String name = FragmentDrawer.foodlist.get(position).getName();
        // The keys are compared with string resources, so the stored key must match the resource
        // text exactly.
        if (key.equals(getString(R.string.info))) {
            showScreen(home, null);
        } else if (key.equals(getString(R.string.notification))) {
            showScreen(null, new New_NotificationFragment());
        } else if (!subMenuList.equals("") || !url.equals("")) {
            // With no stored value the default is 0, so the row opens without asking the member to
            // sign in.
            openWithLogin(preferences.getInt("login_required", 0), new Runnable() {
                @Override
                public void run() {
                    // When both are present, the submenu list takes precedence over the url.
                    if (!subMenuList.equals("")) {
                        showSubMenus(subMenuList);
                    } else {
                        openWeb(url, null, name);
                    }
                }
            });
        }
    }

    private void showSubMenus(String json) {
        // The parsed list is captured by both the adapter and the click listener, so rows and
        // clicks use the same items.
        final ArrayList<Food> items = new Gson().fromJson(json, new TypeToken<ArrayList<Food>>() {
        }.getType());
        submenu_list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = getLayoutInflater().inflate(R.layout.newspdflist_layout, parent, false);
                ((TextView) v.findViewById(R.id.submenu_title)).setText(items.get(position).getSubmenu_title());
                ImageView icon = v.findViewById(R.id.submenu_image);
                // The drawer prefixes the server's address to every icon, so "…/" means none.
                if (!items.get(position).getImage().endsWith("/")) {
                    // Icons are shown only here; each row is freshly inflated, so no earlier row's
                    // icon state carries over.
                    icon.setVisibility(View.VISIBLE);
                    Glide.with(MainActivity.this).load(items.get(position).getImage()).into(icon);
                }
                return v;
            }
        });
        submenu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSubMenu(items.get(position));
            }
        });
        // Hides the home, shows the list and removes any fragment from container_body.
        showScreen(submenu_list, null);
    }

    private void openSubMenu(final Food item) {
        // Each item carries its own login flag, so a product may open freely while one of its
        // items still asks for sign-in.
        openWithLogin(item.getLogin_required(), new Runnable() {
            @Override
            public void run() {
                String type = item.getSubmenu_type();
                String title = item.getSubmenu_title();
                // Type names match case-insensitively, so "Events" and "EVENTS" both open
                // EventFragment.
                if (type.equalsIgnoreCase("events")) {
                    showScreen(null, new EventFragment());
                } else if (type.equalsIgnoreCase("mynews")) {
                    showScreen(null, new MyNewsFragment());
                } else if (type.equalsIgnoreCase("cms")) {
                    openWeb(null, item.getCmsdata(), title);
                } else {
                    // "audio" items use audioUrl; every other unknown type uses urls. A null
                    // address opens nothing.
                    String address = type.equalsIgnoreCase("audio") ? item.getAudioUrl() : item.getUrls();
                    if (address != null) {
                        // A relative path becomes absolute: "files/a.pdf" turns into BASE_URL +
                        // "/files/a.pdf", while an "http…" address passes unchanged.
                        openWeb(Utility.appendUrlForPdf(address, title, MainActivity.this), null, title);
                    }
                }
            }
        });
    }

    /** Shows the home, the submenu list or a fragment in the content area. */
    private void showScreen(View screen, Fragment fragment) {
        // Views are compared by identity, so only the passed view shows; passing null hides both
        // the home and the list.
        home.setVisibility(screen == home ? View.VISIBLE : View.GONE);
        submenu_list.setVisibility(screen == submenu_list ? View.VISIBLE : View.GONE);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container_body);
        // A new fragment replaces whatever is in container_body. When no fragment is given, the
        // current one is removed so the chosen view isn't covered; with neither, nothing changes.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
        } else if (current != null) {
            getSupportFragmentManager().beginTransaction().remove(current).commit();
        }
    }

    private void openWeb(String url, String cmsData, String title) {
        startActivity(webIntent(url, cmsData, title));
    }

    /**
     * Shared with notifyBeacon. Callers pass exactly one of url or cmsData, and
     * SubMenu_Webview_Activity uses cms_data whenever it is not null.
     */
    private Intent webIntent(String url, String cmsData, String title) {
        Intent intent = new Intent(this, SubMenu_Webview_Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("cms_data", cmsData);
        intent.putExtra("title", title);
        return intent;
    }

    /** Runs open at once, or after the member has signed in when login is required. */
    private void openWithLogin(int loginRequired, final Runnable open) {
        // Only the value 1 demands sign-in, and a stored user_id skips the dialog. For example, 1
        // with user_id "" opens the dialog, while 0 or 2 run open at once.
        if (loginRequired != 1 || !preferences.getString("user_id", "").equals("")) {
            open.run();
            return;
        }
        final EditText username = new EditText(this);
        username.setHint("User name");
        final EditText password = new EditText(this);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(username);
        layout.addView(password);
        // The OK handler is attached in onShow, so an empty field keeps the dialog open.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Sign in")
                .setView(layout)
                .setPositiveButton("Sign in", null)
                .setNegativeButton("Cancel", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns the positive button only once the dialog has been shown, so
                // the handler is attached here rather than before dialog.show().
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = username.getText().toString();
                        String code = password.getText().toString();
                        // If either field is empty, a toast appears and the dialog stays open for
                        // another try.
                        if (name.equals("") || code.equals("")) {
                            Toast.makeText(MainActivity.this, "Please enter user name and password", Toast.LENGTH_LONG).show();
                        } else {
                            signIn(name, code, dialog, open);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    private void signIn(final String username, final String password, final AlertDialog dialog, final Runnable open) {
        // The token encrypts "SIGNIN_ENC|" plus the current Unix time in seconds, so it differs
        // from one second to the next; its URL-safe form is appended to the query string
        // unchanged.
        String token = Encrypt_Decrypt.encrypt("SIGNIN_ENC|" + URLs.Timestamps(), URLs.KEY, URLs.IV);
        // The token travels in the query string, while the shop id, user name and password go in
        // the POST form body built by getParams.
        StringRequest request = new StringRequest(Request.Method.POST, URLs.getBaseUrl() + URLs.SIGN_IN + "?access_token=" + token,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // getInt throws when "success" is missing, which ends in the
                            // JSONException toast. On success the stored user_id makes later
                            // openWithLogin calls skip the dialog, and open runs only after the
                            // dialog is dismissed.
                            if (json.getInt("success") == 1) {
                                preferences.edit().putString("user_id", json.getString("user_id")).apply();
                                dialog.dismiss();
                                open.run();
                            } else {
                                Toast.makeText(MainActivity.this, json.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // The "" + prefix turns a null message into the text "null" instead of
                            // passing null to the toast.
                            Toast.makeText(MainActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, "" + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("shop_id", preferences.getString("shop_id", ""));
                params.put("username", username);
                params.put("password", password);
                return params;
            }
        };
        // The "SignIn" tag lets the queue identify or cancel this request by that name.
        AppController.getInstance().addToRequestQueue(request, "SignIn");
    }

    /** Checks the device for beacons, then watches the shop's zone for arrive and leave. */
    public void callRequirementsWizardFactory(String appId, String appToken) {
        // If the device lacks anything beacons need, the method shows the missing items and
        // returns, leaving any running watcher untouched.
        List<String> missing = BeaconRequirements.missing(this);
        if (!missing.isEmpty()) {
            Toast.makeText(this, "Beacons need: " + TextUtils.join(", ", missing), Toast.LENGTH_LONG).show();
            return;
        }
        // The credentials are kept on the drawer fragment's field for its own use.
        drawerFragment.cloudCredentials = new EstimoteCloudCredentials(appId, appToken);
        // Stops the previous watcher so that only one of them reports arrive and leave.
        if (zoneWatcher != null) {
            zoneWatcher.stop();
        }
        // The trigger distance is stored as text and parsed as a double. Arriving maps to
        // notification id 1 and leaving to id 2.
        zoneWatcher = new ProximityZoneWatcher(Double.parseDouble(preferences.getString("beacon_trigger_distance", "")),
                new Runnable() {
                    @Override
                    public void run() {
                        notifyBeacon("arrive", 1);
                    }
                }, new Runnable() {
            @Override
            public void run() {
                notifyBeacon("leave", 2);
            }
        });
        zoneWatcher.start();
    }

    /**
     * The prefix selects the stored keys: "arrive" reads arrive_msg_title, arrive_url and
     * arrive_msg_body.
     */
    private void notifyBeacon(String prefix, int id) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Created on every call, but the platform does not add a second channel for the same id
        // "beacons".
        manager.createNotificationChannel(new NotificationChannel("beacons", "Beacons", NotificationManager.IMPORTANCE_DEFAULT));
        String title = preferences.getString(prefix + "_msg_title", "");
        Intent intent = webIntent(preferences.getString(prefix + "_url", ""), null, title);
        Notification notification = new Notification.Builder(this, "beacons")
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(preferences.getString(prefix + "_msg_body", ""))
                .setContentIntent(PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        // Reusing the id replaces the previous arrive (or leave) notification instead of stacking
        // a new one.
        manager.notify(id, notification);
    }
}
