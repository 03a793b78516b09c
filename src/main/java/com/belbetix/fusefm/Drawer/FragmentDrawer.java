/*
 * Shows a navigation drawer whose rows come from a shop configuration fetched with Volley.
 * onCreateView calls fetchData. That call resets the static top-level list, saves shop settings to
 * the "Login" preferences and runs the notification checks. It then fills the list from the
 * "menu_layout" tokens and the per-product submenu arrays, and refreshes the static adapter. A tap
 * stores the row's key, its login flag and either its serialized submenu or its URL, then calls
 * the host listener and closes the drawer. Static fields link the instance to the static
 * callbacks, so onCreateView must run first, and setUp and setDrawerListener must run before the
 * first tap.
 */
package com.belbetix.fusefm.Drawer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belbetix.fusefm.Encrypt_Decrypt;
import com.belbetix.fusefm.MainActivity;
import com.belbetix.fusefm.Modal.Food;
import com.belbetix.fusefm.R;
import com.belbetix.fusefm.Utils.URLs;
import com.belbetix.fusefm.Volley.AppController;
import com.belbetix.fusefm.custom.Utility;
import com.estimote.proximity_sdk.api.EstimoteCloudCredentials;
import com.google.gson.Gson;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDrawer extends Fragment {
    /**
     * Log tag used by the beacon log lines in the fetch callback.
     */
    private static String TAG = FragmentDrawer.class.getSimpleName();

    /**
     * Created in setUp; it syncs the toolbar's drawer icon and receives the drawer's open, close
     * and slide events.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Assigned in setUp and closed by the row click handler, so setUp must run before the first
     * tap.
     */
    public DrawerLayout mDrawerLayout;
    /**
     * The drawer panel view found in setUp; it is passed to closeDrawer after each tap so that
     * this panel slides shut.
     */
    public View containerView;

    public EstimoteCloudCredentials cloudCredentials;
    /**
     * Static so that the static fetchData callback can call notifyDataSetChanged once the network
     * response has filled the list; created in onCreateView.
     */
    public static RecyclerAdapter mAdapter;
    /**
     * fetchData replaces this with a new list before the adapter is built, and both the adapter
     * and the click handler index into it by position.
     */
    public static ArrayList<Food> foodlist = new ArrayList<>(); //this is parentlist
    /**
     * Holds the submenu entries of every product, each tagged with its product's key; a tap
     * filters this list by the tapped row's key. It is overwritten for each shop object in the
     * response, so the last shop object wins.
     */
    public static ArrayList<Food> subMenuList = new ArrayList<>(); //this is child list
    /**
     * Shared Food passed into fetchSubMenus; the menu loop in fetchData declares its own local
     * model instead.
     */
    static Food model = new Food();
    /**
     * Host callback told about each tap after the selection has been written to preferences; it is
     * set with setDrawerListener.
     */
    private FragmentDrawerListener drawerListener;
    private int selectedItme;
    private RecyclerView recyclerView;
    /**
     * The "Login" preferences, loaded in onCreateView. Static code reads this field: the fetch
     * callback, the password popup, the validation request and the adapter. All of them rely on
     * onCreateView having run.
     */
    private static SharedPreferences preferences;
    /**
     * Menu header view; static so that the fetch callback can tint it with the shop's colour.
     */
    private static TextView tv_menu;
    /**
     * Encrypted access token appended to request URLs. fetchData and the popup's OK button each
     * rebuild it from a fresh timestamp, and newPostRequest reads whatever value is current.
     */
    public static String encryptKey;
    /**
     * Application package name, saved as "app_id" for every shop object in the fetch response.
     */
    public static String PACKAGE_NAME;
    /**
     * One flag per submenu array, written while fetchSubMenus parses product1 through product10.
     */
    private static boolean
            product1 = false,
            product2 = false,
            product3 = false,
            product4 = false,
            product5 = false,
            product6 = false,
            product7 = false,
            product8 = false,
            product9 = false,
            product10 = false;

    /**
     * Fragments need a public no-argument constructor so that the framework can re-create them
     * after a configuration change or a process restart.
     */
    public FragmentDrawer() {
    }

    /**
     * Must be called before the user taps a row, because the click handler calls this listener
     * without a null check.
     */
    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the drawer view, starts the configuration fetch and installs the tap handling that
     * turns a row choice into preference entries.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Captured before fetchData so that its response can store the package name as "app_id".
        PACKAGE_NAME = getActivity().getPackageName();
        // Must be set before fetchData: the response callback reads the beacon settings through
        // this static field, and the popup and the adapter use it too.
        preferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        recyclerView = layout.findViewById(R.id.drawerList);
        tv_menu = layout.findViewById(R.id.tv_menu);
        // Called before the adapter is built because fetchData replaces foodlist with a fresh
        // list. Building the adapter afterwards hands it that same list, which the asynchronous
        // response later fills. Reversing the two lines would leave the adapter holding the old,
        // discarded list.
        fetchData(getActivity());
        mAdapter = new RecyclerAdapter(getActivity(), foodlist);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Taps are detected by a gesture-based touch listener on the whole RecyclerView rather
        // than by click handlers on each row; see RecyclerTouchListener.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(final View view, final int position) {
                // Records the tapped row so that the rebind at the end of this handler paints it
                // in the shop colour.
                mAdapter.setSelectedItem(position);
                // Read from the static list at the position the adapter displayed, which is the
                // same list object the adapter was built with.
                Food food = foodlist.get(position);
                // Collects the submenu entries whose key matches the tapped row's key. For a
                // product row keyed with product3_key, this returns every entry parsed from the
                // "product3" array. For rows such as Homepage it is usually empty.
                ArrayList<Food> arrayList = iterateFoodList(subMenuList, food);
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // When there are submenu entries, the list is stored as JSON under "subMenuList"
                // and the previous "url" value is left as it was. When there are none,
                // "subMenuList" is cleared and "url" is rewritten.
                if (arrayList != null && arrayList.size() > 0) {
                    // Gson serializes the matching Food objects field by field, so whatever reads
                    // "subMenuList" has to decode Food objects.
                    Gson gson = new Gson();
                    String jsonSubListObject = gson.toJson(arrayList);
                    editor.putString("subMenuList", jsonSubListObject);
                } else {
                    editor.putString("subMenuList", "");
                    // A row with a non-empty URL has it passed through Utility.appendUrlForPdf
                    // together with the row name and the activity; a row without one stores an
                    // empty string.
                    if (food.getUrls() != null && !food.getUrls().equalsIgnoreCase("")) {
                        String url = Utility.appendUrlForPdf(food.getUrls(), food.getName(), getActivity());
                        editor.putString("url", url);
                    } else {
                        editor.putString("url", "");
                    }
                }
                // Key and login flag are written in both branches, so the screen the host opens
                // can decide what to show and whether to ask for login.
                editor.putString("key", food.getKey());
                editor.putInt("login_required", food.getLogin_required());
                // apply updates the in-memory preferences at once and writes to disk later, so
                // code run by the listener below already reads the new values.
                editor.apply();
                // The listener is told only after the preferences are saved; the host receives
                // just the view and the position, so it has to read the selection from
                // preferences.
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);
                // Rebinds all rows so that the old selection goes back to grey and the new one
                // takes the shop colour.
                mAdapter.notifyDataSetChanged();
            }

            // Long presses are detected by the touch listener but ignored here.
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        return layout;
    }

    /**
     * Linear scan comparing keys case-insensitively. It keeps the submenu order and returns an
     * empty list, not null, when nothing matches.
     */
    private ArrayList<Food> iterateFoodList(ArrayList<Food> list, Food food) {
        ArrayList<Food> arrayList = new ArrayList<>();
        for (Food mFood : list) {
            if (mFood.getKey().equalsIgnoreCase(food.getKey())) {
                arrayList.add(mFood);
            }
        }
        return arrayList;
    }

    /**
     * Turns the "submenu" object of one shop into a flat list of Food entries. The arrays are read
     * in the order product1 to product10. Each entry gets that product's key string resource, the
     * shop's red/green/blue strings and one content field chosen by its type. An absent "submenu"
     * gives an empty list. A missing or mistyped field raises an exception that is logged; entries
     * finished before it are returned, while the failing entry and all later ones are dropped.
     */
    private static ArrayList<Food> fetchSubMenus(Context context, JSONObject result, Food food) {
        ArrayList<Food> foodlist = new ArrayList<>();
        try {
            if (!result.has("submenu")) {
                return foodlist;
            }
            JSONObject jsubmenu = result.getJSONObject("submenu");
            /*START TO FETCH DATA FROM PRODUCT 1 TILL PRODUCT TEN*/
            if (jsubmenu.has("product1")) {
                // Each element of the array becomes one Food, and all of them carry the product1
                // key.
                JSONArray jsonArray = jsubmenu.getJSONArray("product1");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Food model = new Food();
                    // add_to_news_room and login_required are read with getInt, which also accepts
                    // numeric strings. title, icon, type and member_login_require must be present,
                    // or the whole parse stops.
                    model.setAdd_to_news_room(jsonArray.getJSONObject(i).getInt("add_to_news_room"));
                    model.setSubmenu_title(jsonArray.getJSONObject(i).getString("title"));
                    // Icons arrive as paths and are prefixed with the base URL and a slash: icon
                    // "img/a.png" becomes the base URL followed by "/img/a.png".
                    model.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(i).getString("icon"));
                    // The key ties the entry to its parent row. fetchData gives the top-level
                    // product1 row the same resource string, and iterateFoodList matches on that
                    // string when the row is tapped.
                    model.setKey(context.getString(R.string.product1_key));
                    // The type also decides below which content field is filled. pdf, url and xml
                    // store "url" in the generic URL field, cms stores its "cms_data" text, and
                    // audio stores "url" as the audio URL. Any other type, or an empty value,
                    // leaves all three unset, but the entry is still added. In this array only,
                    // the product1 flag is set only when a value was stored.
                    model.setSubmenu_type(jsonArray.getJSONObject(i).getString("type"));
                    model.setLogin_required(jsonArray.getJSONObject(i).getInt("login_required"));
                    model.setMember_login_require(jsonArray.getJSONObject(i).getString("member_login_require"));
                    // A member_login_require of "1" (compared as a string) overrides
                    // login_required: an entry with login_required 0 and member_login_require "1"
                    // ends up requiring login.
                    if (model.getMember_login_require().equalsIgnoreCase("1")) {
                        model.setLogin_required(1);
                    }
                    // Colours come from the shop object, not from the entry, so all submenu
                    // entries share the shop's colour strings, which may be empty.
                    model.setR(result.getString("red"));
                    model.setG(result.getString("green"));
                    model.setB(result.getString("blue"));
                    //set the product URL...
                    if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("pdf") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("url") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("xml")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setUrls(jsonArray.getJSONObject(i).getString("url"));
                            product1 = true;
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("cms")) {
                        if (!jsonArray.getJSONObject(i).getString("cms_data").equalsIgnoreCase("")) {
                            model.setCmsdata(jsonArray.getJSONObject(i).getString("cms_data"));
                            product1 = true;
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("audio")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setAudioUrl(jsonArray.getJSONObject(i).getString("url"));
                            product1 = true;
                        }
                    }
                    // Added only after every field has been read successfully, so an exception
                    // partway through an entry drops that entry.
                    foodlist.add(model);
                }

            }

            // Same mapping as product1, except that the product2 flag is set for every entry
            // before the type is checked.
            if (jsubmenu.has("product2")) {
                JSONArray jsonArray = jsubmenu.getJSONArray("product2");

                for (int i = 0; i < jsonArray.length(); i++) {
                    Food model = new Food();
                    model.setAdd_to_news_room(jsonArray.getJSONObject(i).getInt("add_to_news_room"));
                    model.setSubmenu_title(jsonArray.getJSONObject(i).getString("title"));
                    model.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(i).getString("icon"));
                    model.setKey(context.getString(R.string.product2_key));
                    model.setSubmenu_type(jsonArray.getJSONObject(i).getString("type"));
                    model.setLogin_required(jsonArray.getJSONObject(i).getInt("login_required"));
                    model.setMember_login_require(jsonArray.getJSONObject(i).getString("member_login_require"));
                    if (model.getMember_login_require().equalsIgnoreCase("1")) {
                        model.setLogin_required(1);
                    }
                    model.setR(result.getString("red"));
                    model.setG(result.getString("green"));
                    model.setB(result.getString("blue"));
                    product2 = true;
                    //set the product URL...
                    if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("pdf") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("url") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("xml")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setUrls(jsonArray.getJSONObject(i).getString("url"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("cms")) {
                        if (!jsonArray.getJSONObject(i).getString("cms_data").equalsIgnoreCase("")) {
                            model.setCmsdata(jsonArray.getJSONObject(i).getString("cms_data"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("audio")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setAudioUrl(jsonArray.getJSONObject(i).getString("url"));
                        }
                    }
                    foodlist.add(model);
                }
            }


            // product3 up to product10 repeat the product2 mapping, each with its own array, key
            // resource and flag.
            if (jsubmenu.has("product3")) {
                JSONArray jsonArray = jsubmenu.getJSONArray("product3");

                for (int i = 0; i < jsonArray.length(); i++) {
                    Food model = new Food();
                    model.setAdd_to_news_room(jsonArray.getJSONObject(i).getInt("add_to_news_room"));
                    model.setSubmenu_title(jsonArray.getJSONObject(i).getString("title"));
                    model.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(i).getString("icon"));
                    model.setKey(context.getString(R.string.product3_key));
                    model.setSubmenu_type(jsonArray.getJSONObject(i).getString("type"));
                    model.setLogin_required(jsonArray.getJSONObject(i).getInt("login_required"));
                    model.setMember_login_require(jsonArray.getJSONObject(i).getString("member_login_require"));
                    if (model.getMember_login_require().equalsIgnoreCase("1")) {
                        model.setLogin_required(1);
                    }
                    model.setR(result.getString("red"));
                    model.setG(result.getString("green"));
                    model.setB(result.getString("blue"));
                    product3 = true;
                    //set the product URL...
                    if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("pdf") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("url") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("xml")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setUrls(jsonArray.getJSONObject(i).getString("url"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("cms")) {
                        if (!jsonArray.getJSONObject(i).getString("cms_data").equalsIgnoreCase("")) {
                            model.setCmsdata(jsonArray.getJSONObject(i).getString("cms_data"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("audio")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setAudioUrl(jsonArray.getJSONObject(i).getString("url"));
                        }
                    }
                    foodlist.add(model);
                }
            }


            if (jsubmenu.has("product4")) {
                JSONArray jsonArray = jsubmenu.getJSONArray("product4");

                for (int i = 0; i < jsonArray.length(); i++) {
                    Food model = new Food();
                    model.setAdd_to_news_room(jsonArray.getJSONObject(i).getInt("add_to_news_room"));
                    model.setSubmenu_title(jsonArray.getJSONObject(i).getString("title"));
                    model.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(i).getString("icon"));
                    model.setKey(context.getString(R.string.product4_key));
                    model.setSubmenu_type(jsonArray.getJSONObject(i).getString("type"));
                    model.setLogin_required(jsonArray.getJSONObject(i).getInt("login_required"));
                    model.setMember_login_require(jsonArray.getJSONObject(i).getString("member_login_require"));
                    if (model.getMember_login_require().equalsIgnoreCase("1")) {
                        model.setLogin_required(1);
                    }
                    model.setR(result.getString("red"));
                    model.setG(result.getString("green"));
                    model.setB(result.getString("blue"));
                    product4 = true;
                    //set the product URL...
                    if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("pdf") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("url") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("xml")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setUrls(jsonArray.getJSONObject(i).getString("url"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("cms")) {
                        if (!jsonArray.getJSONObject(i).getString("cms_data").equalsIgnoreCase("")) {
                            model.setCmsdata(jsonArray.getJSONObject(i).getString("cms_data"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("audio")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setAudioUrl(jsonArray.getJSONObject(i).getString("url"));
                        }
                    }
                    foodlist.add(model);
                }
            }

            if (jsubmenu.has("product5")) {
                JSONArray jsonArray = jsubmenu.getJSONArray("product5");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Food model = new Food();
                    model.setAdd_to_news_room(jsonArray.getJSONObject(i).getInt("add_to_news_room"));
                    model.setSubmenu_title(jsonArray.getJSONObject(i).getString("title"));
                    model.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(i).getString("icon"));
                    model.setKey(context.getString(R.string.product5_key));
                    model.setSubmenu_type(jsonArray.getJSONObject(i).getString("type"));
                    model.setLogin_required(jsonArray.getJSONObject(i).getInt("login_required"));
                    model.setMember_login_require(jsonArray.getJSONObject(i).getString("member_login_require"));
                    if (model.getMember_login_require().equalsIgnoreCase("1")) {
                        model.setLogin_required(1);
                    }
                    model.setR(result.getString("red"));
                    model.setG(result.getString("green"));
                    model.setB(result.getString("blue"));
                    product5 = true;
                    //set the product URL...
                    if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("pdf") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("url") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("xml")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setUrls(jsonArray.getJSONObject(i).getString("url"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("cms")) {
                        if (!jsonArray.getJSONObject(i).getString("cms_data").equalsIgnoreCase("")) {
                            model.setCmsdata(jsonArray.getJSONObject(i).getString("cms_data"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("audio")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setAudioUrl(jsonArray.getJSONObject(i).getString("url"));
                        }
                    }
                    foodlist.add(model);
                }
            }
            if (jsubmenu.has("product6")) {
                JSONArray jsonArray = jsubmenu.getJSONArray("product6");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Food model = new Food();
                    model.setAdd_to_news_room(jsonArray.getJSONObject(i).getInt("add_to_news_room"));
                    model.setSubmenu_title(jsonArray.getJSONObject(i).getString("title"));
                    model.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(i).getString("icon"));
                    model.setKey(context.getString(R.string.product6_key));
                    model.setSubmenu_type(jsonArray.getJSONObject(i).getString("type"));
                    model.setLogin_required(jsonArray.getJSONObject(i).getInt("login_required"));
                    model.setMember_login_require(jsonArray.getJSONObject(i).getString("member_login_require"));
                    if (model.getMember_login_require().equalsIgnoreCase("1")) {
                        model.setLogin_required(1);
                    }
                    model.setR(result.getString("red"));
                    model.setG(result.getString("green"));
                    model.setB(result.getString("blue"));
                    product6 = true;
                    //set the product URL...
                    if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("pdf") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("url") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("xml")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setUrls(jsonArray.getJSONObject(i).getString("url"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("cms")) {
                        if (!jsonArray.getJSONObject(i).getString("cms_data").equalsIgnoreCase("")) {
                            model.setCmsdata(jsonArray.getJSONObject(i).getString("cms_data"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("audio")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setAudioUrl(jsonArray.getJSONObject(i).getString("url"));
                        }
                    }
                    foodlist.add(model);
                }
            }
            if (jsubmenu.has("product7")) {
                JSONArray jsonArray = jsubmenu.getJSONArray("product7");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Food model = new Food();
                    model.setAdd_to_news_room(jsonArray.getJSONObject(i).getInt("add_to_news_room"));
                    model.setSubmenu_title(jsonArray.getJSONObject(i).getString("title"));
                    model.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(i).getString("icon"));
                    model.setKey(context.getString(R.string.product7_key));
                    model.setSubmenu_type(jsonArray.getJSONObject(i).getString("type"));
                    model.setLogin_required(jsonArray.getJSONObject(i).getInt("login_required"));
                    model.setMember_login_require(jsonArray.getJSONObject(i).getString("member_login_require"));
                    if (model.getMember_login_require().equalsIgnoreCase("1")) {
                        model.setLogin_required(1);
                    }
                    model.setR(result.getString("red"));
                    model.setG(result.getString("green"));
                    model.setB(result.getString("blue"));
                    product7 = true;
                    //set the product URL...
                    if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("pdf") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("url") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("xml")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setUrls(jsonArray.getJSONObject(i).getString("url"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("cms")) {
                        if (!jsonArray.getJSONObject(i).getString("cms_data").equalsIgnoreCase("")) {
                            model.setCmsdata(jsonArray.getJSONObject(i).getString("cms_data"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("audio")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setAudioUrl(jsonArray.getJSONObject(i).getString("url"));
                        }
                    }
                    foodlist.add(model);
                }
            }

            if (jsubmenu.has("product8")) {
                JSONArray jsonArray = jsubmenu.getJSONArray("product8");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Food model = new Food();
                    model.setAdd_to_news_room(jsonArray.getJSONObject(i).getInt("add_to_news_room"));
                    model.setSubmenu_title(jsonArray.getJSONObject(i).getString("title"));
                    model.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(i).getString("icon"));
                    model.setKey(context.getString(R.string.product8_key));
                    model.setSubmenu_type(jsonArray.getJSONObject(i).getString("type"));
                    model.setLogin_required(jsonArray.getJSONObject(i).getInt("login_required"));
                    model.setMember_login_require(jsonArray.getJSONObject(i).getString("member_login_require"));
                    if (model.getMember_login_require().equalsIgnoreCase("1")) {
                        model.setLogin_required(1);
                    }
                    model.setR(result.getString("red"));
                    model.setG(result.getString("green"));
                    model.setB(result.getString("blue"));
                    product8 = true;
                    //set the product URL...
                    if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("pdf") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("url") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("xml")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setUrls(jsonArray.getJSONObject(i).getString("url"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("cms")) {
                        if (!jsonArray.getJSONObject(i).getString("cms_data").equalsIgnoreCase("")) {
                            model.setCmsdata(jsonArray.getJSONObject(i).getString("cms_data"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("audio")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setAudioUrl(jsonArray.getJSONObject(i).getString("url"));
                        }
                    }
                    foodlist.add(model);
                }
            }

            if (jsubmenu.has("product9")) {
                JSONArray jsonArray = jsubmenu.getJSONArray("product9");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Food model = new Food();
                    model.setAdd_to_news_room(jsonArray.getJSONObject(i).getInt("add_to_news_room"));
                    model.setSubmenu_title(jsonArray.getJSONObject(i).getString("title"));
                    model.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(i).getString("icon"));
                    model.setKey(context.getString(R.string.product9_key));
                    model.setSubmenu_type(jsonArray.getJSONObject(i).getString("type"));
                    model.setLogin_required(jsonArray.getJSONObject(i).getInt("login_required"));
                    model.setMember_login_require(jsonArray.getJSONObject(i).getString("member_login_require"));
                    if (model.getMember_login_require().equalsIgnoreCase("1")) {
                        model.setLogin_required(1);
                    }
                    model.setR(result.getString("red"));
                    model.setG(result.getString("green"));
                    model.setB(result.getString("blue"));
                    product9 = true;
                    //set the product URL...
                    if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("pdf") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("url") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("xml")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setUrls(jsonArray.getJSONObject(i).getString("url"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("cms")) {
                        if (!jsonArray.getJSONObject(i).getString("cms_data").equalsIgnoreCase("")) {
                            model.setCmsdata(jsonArray.getJSONObject(i).getString("cms_data"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("audio")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setAudioUrl(jsonArray.getJSONObject(i).getString("url"));
                        }
                    }
                    foodlist.add(model);
                }
            }

            // Last array read. Because the arrays are appended in a fixed order, the list is
            // grouped by product number whatever "menu_layout" says.
            if (jsubmenu.has("product10")) {
                JSONArray jsonArray = jsubmenu.getJSONArray("product10");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Food model = new Food();
                    model.setAdd_to_news_room(jsonArray.getJSONObject(i).getInt("add_to_news_room"));
                    model.setSubmenu_title(jsonArray.getJSONObject(i).getString("title"));
                    model.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(i).getString("icon"));
                    model.setKey(context.getString(R.string.product10_key));
                    model.setSubmenu_type(jsonArray.getJSONObject(i).getString("type"));
                    model.setLogin_required(jsonArray.getJSONObject(i).getInt("login_required"));
                    model.setMember_login_require(jsonArray.getJSONObject(i).getString("member_login_require"));
                    if (model.getMember_login_require().equalsIgnoreCase("1")) {
                        model.setLogin_required(1);
                    }
                    model.setR(result.getString("red"));
                    model.setG(result.getString("green"));
                    model.setB(result.getString("blue"));
                    product10 = true;
                    //set the product URL...
                    if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("pdf") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("url") || jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("xml")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setUrls(jsonArray.getJSONObject(i).getString("url"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("cms")) {
                        if (!jsonArray.getJSONObject(i).getString("cms_data").equalsIgnoreCase("")) {
                            model.setCmsdata(jsonArray.getJSONObject(i).getString("cms_data"));
                        }
                    } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("audio")) {
                        if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                            model.setAudioUrl(jsonArray.getJSONObject(i).getString("url"));
                        }
                    }
                    foodlist.add(model);
                }
            }
            /*END TO FETCH DATA FROM PRODUCT 1 TILL PRODUCT TEN*/
            return foodlist;
        } catch (Exception e) {
            // Catching Exception means that JSON errors and any other runtime error in the loops
            // all end up here.
            Log.i("Log", "login" + e);
        }

        // Reached only after an exception; it returns the entries completed before the failure.
        return foodlist;
    }

    /**
     * Looks up the per-product login flag in the shop's "login_required" object. With
     * {"login_required":{"product2":1}}, key "product2" gives 1 and key "product3" gives 0. A
     * missing object, a missing key or a non-integer value also gives 0, since every exception is
     * swallowed.
     */
    private static Integer fetchLoginReqMenu(JSONObject result, String key) {
        int loginReq = 0;
        try {
            if (result.has("login_required")) {
                JSONObject jsonObject = result.getJSONObject("login_required");
                if (jsonObject.has(key)) {
                    loginReq = jsonObject.getInt(key);
                }
            }
        } catch (Exception e) {
        }
        return loginReq;
    }

    /**
     * Resets the top-level list, builds a timestamped encrypted access token and sends a GET for
     * the shop configuration through the app's shared Volley queue. Volley delivers the response
     * on the main thread, which the callback needs because it updates views, preferences,
     * MainActivity and the adapter. The context must be the MainActivity, since the callback casts
     * it to reach the toolbar and the beacon setup.
     */
    public static void fetchData(final Context context) {
        // A new list object rather than a clear, so the adapter sees it only if the adapter is
        // created after this call, as onCreateView does.
        foodlist = new ArrayList<>();
        // The token text is "SIGNIN_ENC|" followed by the current timestamp, encrypted with the
        // key and IV from URLs, so each call produces a fresh token.
        encryptKey = Encrypt_Decrypt.encrypt("SIGNIN_ENC|" + URLs.Timestamps(), URLs.KEY, URLs.IV);
        // Request URL: the shop endpoint, then the json_id string resource, then the token as the
        // access_token parameter.
        final String url = URLs.getShopUrl() + context.getString(R.string.json_id) + "&access_token=" + encryptKey;
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String string) {
                        try {
                            // Logs the URL without the token.
                            Log.i("Log", "Url: " + URLs.getShopUrl() + context.getString(R.string.json_id));
                            JSONObject result = new JSONObject(string);
                            boolean success = result.getBoolean("success");
                            // Everything below depends on the response holding success true and a
                            // "message" equal to "data found". Anything else leaves the drawer list
                            // empty and the adapter is not notified.
                            if (success) {
                                if (result.getString("message").equals("data found")) {
                                    // Each element of "result" is one shop object, and everything
                                    // below runs once per element. With several elements, the
                                    // preferences hold the last one's values while foodlist
                                    // collects rows from all of them.
                                    JSONArray jsonArray = result.getJSONArray("result");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        // One editor per shop object. The required fields use
                                        // getString, so a single missing key throws; that abandons
                                        // this element and all later ones, and the adapter is not
                                        // refreshed.
                                        SharedPreferences.Editor editor = context.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                                        editor.putString("app_id", PACKAGE_NAME);
                                        editor.putString("shop_id", json.getString("shop_id"));
                                        editor.putString("shop_name", json.getString("shop_name"));
                                        // push_shop_name uses optString, so a missing value stores
                                        // an empty string instead of stopping the parse.
                                        editor.putString("push_shop_name", json.optString("push_shop_name"));
                                        editor.putString("address", json.getString("address"));
                                        editor.putString("latitude", json.getString("latitude"));
                                        editor.putString("longitude", json.getString("longitude"));
                                        editor.putString("beacon_status", json.getString("beacon_status"));
                                        editor.putString("arrive_msg_title", json.getString("arrive_msg_title"));
                                        editor.putString("arrive_msg_body", json.getString("arrive_msg_body"));
                                        editor.putString("arrive_url", json.getString("arrive_url"));
                                        editor.putString("leave_msg_title", json.getString("leave_msg_title"));
                                        editor.putString("leave_msg_body", json.getString("leave_msg_body"));
                                        editor.putString("leave_url", json.getString("leave_url"));
                                        editor.putString("beacon_appid", json.getString("beacon_appid"));
                                        editor.putString("beacon_apptoken", json.getString("beacon_apptoken"));
                                        editor.putString("only_deliver_once_every", json.getString("only_deliver_once_every"));
                                        editor.putString("beacon_trigger_distance", json.getString("beacon_trigger_distance"));
                                        editor.putString("beacon_api_key", json.getString("beacon_api_key"));
                                        // Stored as an int; getInt accepts a numeric string and
                                        // throws on anything else.
                                        if (json.getInt("self_register") == 0) {

                                            editor.putInt("self_register", 0);

                                        } else {
                                            editor.putInt("self_register", json.getInt("self_register"));
                                        }
                                        // The timer and stream fields are optional; when one is
                                        // absent, the value saved by an earlier fetch stays in
                                        // preferences.
                                        if (json.has("display_timer")) {
                                            editor.putString("display_timer", json.getString("display_timer"));
                                        }
                                        if (json.has("timer_time")) {
                                            editor.putString("timer_time", json.getString("timer_time"));
                                        }
                                        if (json.has("timer_title")) {
                                            editor.putString("timer_title", json.getString("timer_title"));
                                        }
                                        if (json.has("stream_url")) {
                                            editor.putString("stream_url", json.getString("stream_url"));
                                        }
                                        // Only the first three colours are used, in the order main
                                        // background, background, text. For example,
                                        // ["#111","#222"] sets the first two keys and leaves
                                        // timer_text_color as it was. Values are stored with
                                        // String.valueOf, so numbers become their decimal text.
                                        if (json.has("timer_color") && json.getJSONArray("timer_color") != null) {
                                            JSONArray jsonArrayColor = json.getJSONArray("timer_color");
                                            for (int j = 0; j < jsonArrayColor.length(); j++) {
                                                if (j == 0 && jsonArrayColor.get(0) != null) {
                                                    editor.putString("timer_mainbck_color", String.valueOf(jsonArrayColor.get(0)));
                                                }
                                                if (j == 1 && jsonArrayColor.get(1) != null) {
                                                    editor.putString("timer_bck_color", String.valueOf(jsonArrayColor.get(1)));
                                                }
                                                if (j == 2 && jsonArrayColor.get(2) != null) {
                                                    editor.putString("timer_text_color", String.valueOf(jsonArrayColor.get(2)));
                                                }
                                            }
                                        }
                                        // Both values go into one string set under the
                                        // "ap_appSecret" key. A set keeps no order, and if the two
                                        // strings are equal only one element is stored.
                                        Set<String> airshipKeys = new HashSet<String>(Arrays.asList(json.getString("ua_appKey"), json.getString("ap_appSecret")));
                                        editor.putStringSet("ap_appSecret", airshipKeys);
                                        // Stored under "password_enable_notification", which is
                                        // the name checkNotification reads.
                                        if (json.has("password_enabled_notifications")) {
                                            editor.putString("password_enable_notification", json.getString("password_enabled_notifications"));
                                        }
                                        // Applied before checkNotification runs, so that method
                                        // sees this shop's notification setting and shop_id; apply
                                        // updates the in-memory preferences immediately.
                                        editor.apply();
                                        Log.e(TAG, "beacon_trigger_distance frg -:- " + json.getString("beacon_trigger_distance"));
                                        Log.e(TAG, "only_deliver_once_every frg -:- " + json.getString("only_deliver_once_every"));
                                        Log.e(TAG, "beacon_status frg -:- " + json.getString("beacon_status"));

                                        // Must run before the menu loop, because it can set
                                        // "showNotificationMenu", and that flag decides below
                                        // whether the "imessage" token produces a Notification
                                        // row.
                                        checkNotification(context);
                                        // Hands the raw shop object to the running MainActivity
                                        // instance, which must already exist.
                                        MainActivity.getInstance().getMessageGroup(json);
                                        // The static model is passed along, but the result comes
                                        // only from this shop's "submenu" object.
                                        subMenuList = fetchSubMenus(context, json, model);
                                        Log.i("log", "fetchsumenu: " + subMenuList.size());
                                        //Set the background color from here..
                                        int r = 32;
                                        // A channel with an empty string keeps the default of 32,
                                        // but the tint below uses the parsed values only when all
                                        // three strings are non-empty.
                                        int g = 32;
                                        int b = 32;
                                        if (!json.getString("red").equalsIgnoreCase("")) {
                                            r = Integer.parseInt(json.getString("red"));
                                        }
                                        if (!json.getString("green").equalsIgnoreCase("")) {
                                            g = Integer.parseInt(json.getString("green"));
                                        }
                                        if (!json.getString("blue").equalsIgnoreCase("")) {
                                            b = Integer.parseInt(json.getString("blue"));
                                        }

                                        // All or nothing: red "200", green "" and blue "10" give
                                        // grey rgb(32,32,32) rather than a mixed colour. Non-empty
                                        // values must be decimal integer strings for parseInt.
                                        if (!json.getString("red").equals("") && !json.getString("green").equals("") && !json.getString("blue").equals("")) {
                                            tv_menu.setBackgroundColor(Color.rgb(r, g, b));
                                            ((MainActivity) context).mToolbar.setBackgroundColor(Color.rgb(r, g, b));
                                        } else {
                                            tv_menu.setBackgroundColor(Color.rgb(32, 32, 32));
                                            ((MainActivity) context).mToolbar.setBackgroundColor(Color.rgb(32, 32, 32));
                                        }
                                        // The layout string is split on a literal '+', escaped
                                        // because split takes a regex. "splash+gallery+product2"
                                        // gives three tokens, which become rows in that order. A
                                        // token that matches no case yields a Food with no key,
                                        // and that Food is skipped.
                                        List<String> menuLayout = Arrays.asList(json.getString("menu_layout").split("\\+"));
                                        System.out.println("menuLayout  " + menuLayout.toString());
                                        for (int k = 0; k < menuLayout.size(); k++) {
                                            // Every row carries the shop's colour strings so that
                                            // the adapter can highlight it when it is selected.
                                            Food model = new Food();
                                            model.setR(json.getString("red"));
                                            model.setG(json.getString("green"));
                                            model.setB(json.getString("blue"));
                                            switch (menuLayout.get(k)) {
                                                // Homepage row. It also writes its key as the
                                                // current "key" preference, so the home screen is
                                                // the default selection before any tap.
                                                case "splash":
                                                    model.setName("Homepage");
                                                    model.setKey(context.getString(R.string.info));
                                                    SharedPreferences sharedPreferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor homeEditor = sharedPreferences.edit();
                                                    homeEditor.putString("key", context.getString(R.string.info));
                                                    homeEditor.apply();
                                                    model.setImage("info");
                                                    break;
                                                case "gallery":
                                                    // Optional rows like this one are built only when
                                                    // their label is non-empty; otherwise the key stays
                                                    // null and the row is dropped below.
                                                    if (!json.getString("gallery_label").equalsIgnoreCase("")) {
                                                        model.setName(json.getString("gallery_label"));
                                                        model.setImage(json.getString("gallery_image"));
                                                        model.setKey(context.getString(R.string.gallery));
                                                    }
                                                    break;
                                                case "imessage":
                                                    // Reads the value that checkNotification may have
                                                    // just written for this shop.
                                                    if (preferences.getBoolean("showNotificationMenu", false)) {
                                                        model.setName("Notification");
                                                        model.setImage("Notification");
                                                        model.setKey(context.getString(R.string.notification));
                                                        model.setUrls(json.getString("notifications_url"));
                                                    }
                                                    break;
                                                // Shown when at least one of the four social URLs is
                                                // non-empty; all four fields must exist or getString
                                                // throws. Its image "Facebook" maps to the net
                                                // drawable in the adapter.
                                                case "socialmedia":
                                                    String facebook = json.getString("facebook_url");
                                                    String youTube = json.getString("youtube_url");
                                                    String twitter = json.getString("twitter_url");
                                                    String instagram = json.getString("instagram_url");
                                                    if (!facebook.equalsIgnoreCase("") || !youTube.equalsIgnoreCase("") || !twitter.equalsIgnoreCase("") || !instagram.equalsIgnoreCase("")) {
                                                        model.setName("Social Media");
                                                        model.setKey(context.getString(R.string.social));
                                                        model.setImage("Facebook");
                                                    }
                                                    break;
                                                // Each product row takes the label as its name, the
                                                // image string for the adapter's icon switch, the
                                                // product key that links it to its submenu, the row
                                                // URL and the per-product login flag.
                                                case "product1":
                                                    if (!json.getString("product1_label").equalsIgnoreCase("")) {
                                                        model.setName(json.getString("product1_label"));
                                                        model.setImage(json.getString("product1_image"));
                                                        model.setKey(context.getString(R.string.product1_key));
                                                        model.setUrls(json.getString("product1_url"));
                                                        // fetchLoginReqMenu returns 0 when the shop has no
                                                        // flag for this product.
                                                        model.setLogin_required(fetchLoginReqMenu(json, "product1"));
                                                    }
                                                    break;
                                                case "product2":
                                                    if (!json.getString("product2_label").equalsIgnoreCase("")) {
                                                        model.setName(json.getString("product2_label"));
                                                        model.setImage(json.getString("product2_image"));
                                                        model.setKey(context.getString(R.string.product2_key));
                                                        model.setUrls(json.getString("product2_url"));
                                                        model.setLogin_required(fetchLoginReqMenu(json, "product2"));
                                                    }
                                                    break;
                                                case "product3":
                                                    if (!json.getString("product3_label").equalsIgnoreCase("")) {
                                                        model.setName(json.getString("product3_label"));
                                                        model.setImage(json.getString("product3_image"));
                                                        model.setKey(context.getString(R.string.product3_key));
                                                        model.setUrls(json.getString("product3_url"));
                                                        model.setLogin_required(fetchLoginReqMenu(json, "product3"));
                                                    }
                                                    break;
                                                case "product4":
                                                    if (!json.getString("product4_label").equalsIgnoreCase("")) {
                                                        model.setName(json.getString("product4_label"));
                                                        model.setImage(json.getString("product4_image"));
                                                        model.setKey(context.getString(R.string.product4_key));
                                                        model.setUrls(json.getString("product4_url"));
                                                        model.setLogin_required(fetchLoginReqMenu(json, "product4"));
                                                    }
                                                    break;
                                                case "product5":
                                                    if (!json.getString("product5_label").equalsIgnoreCase("")) {
                                                        model.setName(json.getString("product5_label"));
                                                        model.setImage(json.getString("product5_image"));
                                                        model.setKey(context.getString(R.string.product5_key));
                                                        model.setUrls(json.getString("product5_url"));
                                                        model.setLogin_required(fetchLoginReqMenu(json, "product5"));
                                                    }
                                                    break;
                                                case "product6":
                                                    if (!json.getString("product6_label").equalsIgnoreCase("")) {
                                                        model.setName(json.getString("product6_label"));
                                                        model.setImage(json.getString("product6_image"));
                                                        model.setKey(context.getString(R.string.product6_key));
                                                        model.setUrls(json.getString("product6_url"));
                                                        model.setLogin_required(fetchLoginReqMenu(json, "product6"));
                                                    }
                                                    break;
                                                case "product7":
                                                    if (!json.getString("product7_label").equalsIgnoreCase("")) {
                                                        model.setName(json.getString("product7_label"));
                                                        model.setImage(json.getString("product7_image"));
                                                        model.setKey(context.getString(R.string.product7_key));
                                                        model.setUrls(json.getString("product7_url"));
                                                        model.setLogin_required(fetchLoginReqMenu(json, "product7"));
                                                    }
                                                    break;
                                                case "product8":
                                                    if (!json.getString("product8_label").equalsIgnoreCase("")) {
                                                        model.setName(json.getString("product8_label"));
                                                        model.setImage(json.getString("product8_image"));
                                                        model.setKey(context.getString(R.string.product8_key));
                                                        model.setUrls(json.getString("product8_url"));
                                                        model.setLogin_required(fetchLoginReqMenu(json, "product8"));
                                                    }
                                                    break;
                                                case "product9":
                                                    if (!json.getString("product9_label").equalsIgnoreCase("")) {
                                                        model.setName(json.getString("product9_label"));
                                                        model.setImage(json.getString("product9_image"));
                                                        model.setKey(context.getString(R.string.product9_key));
                                                        model.setUrls(json.getString("product9_url"));
                                                        model.setLogin_required(fetchLoginReqMenu(json, "product9"));
                                                    }
                                                    break;
                                                case "product10":
                                                    if (!json.getString("product10_label").equalsIgnoreCase("")) {
                                                        model.setName(json.getString("product10_label"));
                                                        model.setImage(json.getString("product10_image"));
                                                        model.setKey(context.getString(R.string.product10_key));
                                                        model.setUrls(json.getString("product10_url"));
                                                        model.setLogin_required(fetchLoginReqMenu(json, "product10"));
                                                    }
                                                    break;
                                            }
                                            // Rows reach foodlist only when they have a key. Keys
                                            // equal to one of the six literal label strings are
                                            // added even with an empty name; all other rows need a
                                            // non-empty name. The splash row always qualifies
                                            // because its name is fixed.
                                            if (model.getKey() != null) {
                                                if (model.getKey().equalsIgnoreCase("product1_label") || model.getKey().equalsIgnoreCase("product2_label") || model.getKey().equalsIgnoreCase("product3_label") || model.getKey().equalsIgnoreCase("product4_label") || model.getKey().equalsIgnoreCase("product5_label") || model.getKey().equalsIgnoreCase("product6_label")) {
                                                    foodlist.add(model);
                                                } else {
                                                    if (model.getName() != null) {
                                                        if (!model.getName().equalsIgnoreCase("")) {
                                                            foodlist.add(model);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // When the fusefm_bundle_id string resource equals the
                                        // literal compared here, two fixed rows are appended after
                                        // each shop object's layout rows. Both use the
                                        // "livestreaming" image, which selects the livestreaming
                                        // icon in the adapter.
                                        if ("com.example.partnerapp".equalsIgnoreCase(context.getString(R.string.fusefm_bundle_id))) {
                                            Food livestreaming = new Food();
                                            Food songrequest = new Food();
                                            livestreaming.setKey("livestreaming");
                                            livestreaming.setName("Live Streaming");
                                            livestreaming.setImage("livestreaming");
                                            livestreaming.setR(json.getString("red"));
                                            livestreaming.setG(json.getString("green"));
                                            livestreaming.setB(json.getString("blue"));

                                            songrequest.setKey("songrequest");
                                            songrequest.setName("Song Request");
                                            songrequest.setImage("livestreaming");
                                            songrequest.setR(json.getString("red"));
                                            songrequest.setG(json.getString("green"));
                                            songrequest.setB(json.getString("blue"));
                                            foodlist.add(livestreaming);
                                            foodlist.add(songrequest);
                                        }
                                        Log.i("Log", "size: " + foodlist.size());
                                    }
                                    // Reads through the static preferences, which use the same
                                    // "Login" file as the editors above, so values written with
                                    // apply are already visible. Only the last shop object's
                                    // beacon settings are used.
                                    String beaconEnable = preferences.getString("beacon_status", "");
                                    String beaconAppId = preferences.getString("beacon_appid", "");
                                    String beaconAppToken = preferences.getString("beacon_apptoken", "");
                                    // Beacon setup is started only when the status is "on" in any
                                    // letter case; other values, including an empty one, skip it.
                                    if (beaconEnable.equalsIgnoreCase("on")) {
                                        ((MainActivity) context).callRequirementsWizardFactory(beaconAppId, beaconAppToken);
                                    }
                                    // The adapter is refreshed only on this path; every other
                                    // outcome leaves it untouched.
                                    mAdapter.notifyDataSetChanged();

                                }
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed; the list keeps whatever rows were
                            // added before the failure.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The logged URL leaves out the token.
                String url = URLs.getShopUrl() + context.getString(R.string.json_id);
                Log.i("Log", "Urls: " + url);
                Log.i("log", "exception " + error);
                // The toast shows Volley's error message; when that message is null, the
                // concatenation displays the text "null".
                Toast.makeText(context, "" + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Timeout of 50000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request, "FragmentDrawer");
        // Removes the cache entry keyed by a shop URL built from a fixed app id literal and the
        // current token, right after the request is queued.
        AppController.getInstance().getRequestQueue().getCache().remove(URLs.getShopUrl() + "com.example.clientapp&access_token=" + encryptKey);
    }

    /*CHECK IF NOTIFICATIONS*/
    private static void checkNotification(Context context) {
        // Sets the notification state from the stored "password_enable_notification" value and the
        // one-time popup flag. It is called for each shop object right after that object's
        // settings are applied.
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        String shopid = preferences.getString("shop_id", "");
        String password_enable_notification = preferences.getString("password_enable_notification", "");
        boolean isNotificationPopUpShow = preferences.getBoolean("isNotificationPopUpShow", false);
        // When the value is "enable" in any letter case, the notification button is shown and
        // MainActivity refreshes its info, whatever the branches below then do.
        if (password_enable_notification.equalsIgnoreCase("enable") || password_enable_notification.equalsIgnoreCase("Enable")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("showNotificationButton", true);
            editor.apply();
            MainActivity.getInstance().setInfo();
        }
        // Three outcomes. If the value is "enable" and the popup has not yet been shown, the
        // password prompt appears. If it is empty or "disable", everything is turned on without a
        // password. For anything else, such as "enable" after the popup was shown, the stored
        // NotificationEnable choice is restored, and that choice defaults to false.
        if ((isNotificationPopUpShow == false) && password_enable_notification != null && (password_enable_notification.equalsIgnoreCase("enable") || password_enable_notification.equalsIgnoreCase("Enable"))) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("showNotificationButton", true);
            editor.apply();
            // showNotificationPopUp sets isNotificationPopUpShow first, so the prompt is offered
            // once per stored preferences even if it is cancelled.
            showNotificationPopUp(context, shopid);
        } else if (password_enable_notification.equalsIgnoreCase("") || password_enable_notification.equalsIgnoreCase("disable")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("showNotificationButton", true);
            editor.putBoolean("showNotificationMenu", true);
            editor.putBoolean("buttonHide", true);
            editor.putBoolean("NotificationEnable", true);
            editor.apply();
            MainActivity.getInstance().setInfo();
            // Turns on user notifications through the UAirship push manager, whose shared instance
            // has to be set up before this runs.
            UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
        } else {
            // Reapplies the last result of the password check or of a cancel, so a user who
            // cancelled stays opted out on later fetches.
            boolean isnotificationEnable_init = preferences.getBoolean("NotificationEnable", false);
            Log.i("Log", "Notification value: " + isnotificationEnable_init);
            UAirship.shared().getPushManager().setUserNotificationsEnabled(isnotificationEnable_init);
        }
    }

    /**
     * Wires the drawer to the toolbar. It must run after the fragment is attached, since it calls
     * getActivity. It must also run before the first tap, because it sets containerView and
     * mDrawerLayout, which the click handler uses to close the drawer.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Invalidating the options menu makes the activity rebuild its menu for the open
                // or closed state.
                getActivity().invalidateOptionsMenu();
                // Hides the soft keyboard when the drawer opens, using the window token of this
                // fragment's root view.
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getView();
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar to half opacity as the drawer opens: offset 0 gives alpha 1,
                // offset 0.5 gives 0.75 and a fully open drawer (offset 1) gives 0.5.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };
        // Registering the toggle lets it receive the open, close and slide events overridden
        // above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted so that it runs after the layout has settled and any saved open
        // state has been restored, which keeps the toolbar icon in step with the drawer.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

    }

    /**
     * Shows a modal password prompt that decides whether notifications are enabled, using the
     * static preferences set in onCreateView. The popup flag is saved before the dialog appears,
     * so the prompt is offered at most once, even if the app closes while it is open.
     */
    public static void showNotificationPopUp(final Context context, final String shopid) {
        final EditText input;
        SharedPreferences.Editor privateEdit = preferences.edit();
        privateEdit.putBoolean("isNotificationPopUpShow", true);
        privateEdit.apply();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Enter Parent Password");
        // Null listeners just create the buttons; the real handlers are attached in onShow.
        // Handlers set through the builder always dismiss the dialog, which would close it even on
        // an empty password.
        builder.setPositiveButton("ok", null);
        builder.setNegativeButton("Cancel", null);
        // Not cancelable, so a back press or a tap outside cannot close it; only the two buttons
        // do.
        builder.setCancelable(false);
        input = new EditText(context);
        // Width is 200 pixels in the given LayoutParams.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        // Masks the typed characters as a password.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(input);
        final AlertDialog mAlertDialog = builder.create();
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button okButton = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input keeps the dialog open and shows a toast; any non-empty text
                        // is sent to the server for checking.
                        String code = input.getText().toString();
                        if (!code.equalsIgnoreCase("")) {
                            mAlertDialog.dismiss();
                            // The token is rebuilt from a fresh timestamp just before the request,
                            // because newPostRequest reads the static encryptKey rather than
                            // taking it as a parameter.
                            encryptKey = Encrypt_Decrypt.encrypt("SIGNIN_ENC|" + URLs.Timestamps(), URLs.KEY, URLs.IV);
                            newPostRequest(context, code, shopid);
                        } else {
                            Toast.makeText(context, "Please enter code", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                Button cancelButton = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel turns push notifications off and clears "buttonHide".
                        // NotificationEnable is not written here, so later fetches read whatever
                        // was last stored, or false if it was never set.
                        dialog.dismiss();
                        // Reuses the editor created before the dialog was shown; its earlier
                        // change was already applied.
                        privateEdit.putBoolean("buttonHide", false);
                        privateEdit.apply();
                        UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
                    }
                });
            }
        });
        mAlertDialog.show();
    }

    /**
     * The request goes to AppController's queue, shared with the rest of the app.
     */
    public static void newPostRequest(final Context context, final String code, final String shopId) {
        // Checks the entered password for the given shop id and switches notifications on or off
        // from the answer.
        Log.i("Log", "newPostRequest: " + shopId);
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // POST to the base URL plus the VALIDATE_SHOP path, with the current encryptKey as the
        // access_token query parameter; the shop id and password travel in the form body built by
        // getParams.
        String url = URLs.getBaseUrl() + URLs.VALIDATE_SHOP + "?access_token=" + encryptKey;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("Log", "Respoce: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Here success is read as an integer, unlike the boolean success of
                            // the shop fetch. A value of 1 means the password was accepted; any
                            // other value is treated as a rejection.
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                // Acceptance turns push on and sets all four notification flags to
                                // true. checkNotification's fallback branch and the adapter's
                                // Notification row then both treat notifications as enabled.
                                UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
                                SharedPreferences.Editor edit = preferences.edit();
                                edit.putBoolean("NotificationEnable", true);
                                edit.putBoolean("buttonHide", true);
                                edit.putBoolean("showNotificationButton", true);
                                edit.putBoolean("showNotificationMenu", true);
                                edit.apply();

                                // Uses MainActivity.getInstance, so the running activity instance
                                // must exist when the response arrives.
                                MainActivity.getInstance().isShowBtn = true;
                                MainActivity.getInstance().setInfo();
                                Toast toast = Toast.makeText(context, "Notification enabled successfully", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // Starts MainActivity with a plain intent after the toast is
                                // shown.
                                Intent i = new Intent(context, MainActivity.class);
                                context.startActivity(i);
                            } else {
                                // Rejection turns push off and sets the same four flags to false.
                                UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
                                SharedPreferences.Editor edit = preferences.edit();
                                edit.putBoolean("NotificationEnable", false);
                                edit.putBoolean("buttonHide", false);
                                edit.putBoolean("showNotificationButton", false);
                                edit.putBoolean("showNotificationMenu", false);
                                MainActivity.getInstance().setInfo();
                                edit.apply();
                                Toast toast = Toast.makeText(context, "Notification disabled ", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (Exception e) {
                            // Any parse failure, such as a non-JSON body or a missing success
                            // field, is only logged; no flag or push setting changes.
                            Log.i("Log", "Exception: " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged: the user gets no message and the notification
                // state stays as it was.
                Log.i("Log", "error : " + error);
                error.printStackTrace();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes these pairs as the POST body; both values come straight from
                // the caller.
                Map<String, String> params = new HashMap<>();
                params.put("shop_id", shopId);
                params.put("password", code);
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Matches the form encoding that Volley applies to the map returned by getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        queue.add(postRequest);
    }

    /**
     * Callback used by RecyclerTouchListener: onClick reports a single tap on a row and
     * onLongClick a long press, each with the view under the touch and its position.
     */
    public interface ClickListener {

        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Implemented by the host. It is called once per tap, after the tapped row's data is in
     * preferences.
     */
    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    /**
     * Draws rows from the list given at construction, tints the selected row with its own colour
     * and picks icons from fixed image names. It is an inner (non-static) class of the fragment
     * and reads the fragment's static preferences to show or hide the Notification row.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

        private SparseBooleanArray selectedItems;

        /**
         * Starts at 0, so the first row is highlighted until a tap selects another.
         */
        private int mSelectedItem;
        private Context context;
        ArrayList<Food> menuList = new ArrayList<>();

        /**
         * Caches the image, title and background views of one row, so each lookup happens once per
         * created view.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final TextView title;
            final RelativeLayout relative;

            public MyViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imageView);
                this.title = view.findViewById(R.id.title);
                this.relative = view.findViewById(R.id.relative);

            }

        }

        /**
         * Keeps the given list itself, so rows added to it later appear after
         * notifyDataSetChanged.
         */
        public RecyclerAdapter(Context mcontext, ArrayList<Food> listdata) {
            context = mcontext;
            this.menuList = listdata;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row uses the nav_drawer_row layout; the holder keeps its image, title and
            // background views.
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            int identifier;
            Food d = menuList.get(position);
            // Only the selected row gets a colour, and only when all three channel strings are
            // non-empty; R "0", G "128", B "255" paints rgb(0,128,255). Every other row is reset
            // to grey, which also clears a colour left on a recycled holder.
            if (position == getSelectedItem()) {
                if (!d.getR().equals("") && !d.getG().equals("") && !d.getB().equals("")) {
                    int r = Integer.parseInt(d.getR());
                    int g = Integer.parseInt(d.getG());
                    int b = Integer.parseInt(d.getB());
                    holder.relative.setBackgroundColor(Color.rgb(r, g, b));
                } else {
                    holder.relative.setBackgroundColor(Color.rgb(32, 32, 32));
                }
            } else {
                holder.relative.setBackgroundColor(Color.rgb(32, 32, 32));
            }


            // Only a non-empty name updates the title. The "Notification" title is hidden while
            // "showNotificationMenu" is false; any other name is always shown.
            if (d.getName() != null && !d.getName().equalsIgnoreCase("")) {
                if (preferences.getBoolean("showNotificationMenu", false)) {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(d.getName());

                } else {
                    if (d.getName().equalsIgnoreCase("Notification")) {
                        holder.title.setVisibility(View.GONE);
                    } else {
                        holder.title.setVisibility(View.VISIBLE);
                        holder.title.setText(d.getName());
                    }

                }


            }

            Log.i("Log", "Title current name: " + d.getImage());
            // Icons are picked in two steps: the image string selects a number, and then the
            // number selects a drawable. Image strings that are not listed, such as server icon
            // names or full URLs, give -1. That value matches no case and leaves the icon as it
            // was.
            if (d.getImage() != null) {

                switch (d.getImage()) {
                    case "livestreaming":
                        identifier = 0;
                        break;
                    case "handshake":
                        identifier = 1;
                        break;
                    case "contact":
                        identifier = 2;
                        break;
                    // The "Facebook" image used by the social media row maps to the net drawable
                    // in the second switch.
                    case "Facebook":
                        identifier = 3;
                        break;
                    case "ipad":
                        identifier = 4;
                        break;
                    case "fighters":
                        identifier = 5;
                        break;
                    case "football":
                        identifier = 6;
                        break;
                    case "gallery":
                        identifier = 7;
                        break;
                    case "speach":
                        identifier = 8;
                        break;
                    case "voucher":
                        identifier = 9;
                        break;
                    case "home":
                        identifier = 10;
                        break;
                    case "info":
                        identifier = 11;
                        break;
                    case "loyalty-icon":
                        identifier = 12;
                        break;
                    case "mouse":
                        identifier = 13;
                        break;
                    case "news":
                        identifier = 14;
                        break;
                    case "list":
                        identifier = 15;
                        break;
                    case "star":
                        identifier = 16;
                        break;
                    case "finder":
                        identifier = 17;
                        break;
                    case "clipboard":
                        identifier = 18;
                        break;
                    case "events":
                        identifier = 19;
                        break;
                    case "visitors":
                        identifier = 20;
                        break;
                    case "Notification":
                        identifier = 21;
                        break;
                    case "chat":
                        identifier = 22;
                        break;
                    default:
                        identifier = -1;
                        break;
                }

                switch (identifier) {

                    case 0:
                        holder.imageView.setImageResource(R.drawable.livestreaming);
                        break;
                    case 1:
                        holder.imageView.setImageResource(R.drawable.handshake);
                        break;
                    case 2:
                        holder.imageView.setImageResource(R.drawable.contact);
                        break;
                    case 3:
                        holder.imageView.setImageResource(R.drawable.net);
                        break;
                    case 4:
                        holder.imageView.setImageResource(R.drawable.ipad);
                        break;
                    case 5:
                        holder.imageView.setImageResource(R.drawable.fighters);
                        break;
                    case 6:
                        holder.imageView.setImageResource(R.drawable.football);
                        break;

                    case 7:
                        holder.imageView.setImageResource(R.drawable.gallery);
                        break;

                    case 8:
                        holder.imageView.setImageResource(R.drawable.speach);
                        break;

                    case 9:
                        holder.imageView.setImageResource(R.drawable.voucher);
                        break;
                    case 10:
                        holder.imageView.setImageResource(R.drawable.home);
                        break;
                    case 11:
                        holder.imageView.setImageResource(R.drawable.info_icon);
                        break;
                    case 12:
                        holder.imageView.setImageResource(R.drawable.loyality_icon);
                        break;
                    case 13:
                        holder.imageView.setImageResource(R.drawable.mouse);
                        break;
                    case 14:
                        holder.imageView.setImageResource(R.drawable.news);
                        break;
                    case 15:
                        holder.imageView.setImageResource(R.drawable.list);
                        break;
                    case 16:
                        holder.imageView.setImageResource(R.drawable.star);
                        break;
                    case 17:
                        holder.imageView.setImageResource(R.drawable.finder);
                        break;
                    case 18:
                        holder.imageView.setImageResource(R.drawable.clipboard);
                        break;
                    case 19:
                        holder.imageView.setImageResource(R.drawable.events);
                        break;
                    case 20:
                        holder.imageView.setImageResource(R.drawable.visitors);
                        break;
                    case 21:
                        // The Notification icon follows the same visibility rule as its title:
                        // shown when "showNotificationMenu" is true, otherwise hidden for a row
                        // named "Notification". In fetchData, rows with the "Notification" image
                        // always carry that name.
                        if (preferences.getBoolean("showNotificationMenu", false)) {
                            holder.imageView.setVisibility(View.VISIBLE);
                            holder.imageView.setImageResource(R.drawable.notification_icon);
                        } else {
                            if (d.getName().equalsIgnoreCase("Notification")) {
                                holder.imageView.setVisibility(View.GONE);
                            } else {
                                holder.imageView.setVisibility(View.VISIBLE);
                                holder.imageView.setImageResource(R.drawable.notification_icon);
                            }
                        }

                        break;
                    case 22:
                        holder.imageView.setImageResource(R.drawable.chat);
                        break;
                }
            }
        }

        public int getSelectedItem() {
            return mSelectedItem;
        }

        /**
         * Only stores the position; the caller must call notifyDataSetChanged to redraw, as the
         * click handler does.
         */
        public void setSelectedItem(int selectedItem) {
            mSelectedItem = selectedItem;
        }

        @Override
        public int getItemCount() {
            // The count follows the constructor's list, which is the fragment's foodlist when the
            // adapter is built in onCreateView.
            return menuList.size();
        }
    }

    /**
     * Turns raw touches on the RecyclerView into tap and long-press callbacks through a
     * GestureDetector, without consuming the touches.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {

            this.clickListener = clickListener;
            // onSingleTapUp returning true is what marks a tap for onInterceptTouchEvent, while
            // onLongPress reports straight to the listener.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the row under the press point; a press on empty space, or with no
                    // listener, produces no callback.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The order of the checks matters: the detector sees only events that land on a row
            // while a listener exists. When it reports a finished single tap, the row and its
            // position are passed to onClick.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never claims the gesture, so scrolling and flinging work as usual.
            return false;
        }

        /**
         * Empty because the listener never intercepts, and RecyclerView calls onTouchEvent only on
         * a listener that has intercepted a gesture.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        /**
         * Nothing to undo here, since this listener keeps no interception state.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
