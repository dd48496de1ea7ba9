/*
 * Shows a map and a searchable list of locations read from a JSON list in preferences, and opens
 * directions for a tapped entry. initViews parses the JSON into parallel lists that share one
 * index per entry, builds numbered list items and wires the search filter. onMapReady runs once
 * the map is ready, parses a JSON list again and adds markers chosen by the stored service type. A
 * tap on a filtered row finds the entry's full-list index to store its coordinates, then launches
 * an external activity with a coordinates URL.
 */
package com.welrivel.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welrivel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppMessageUtils;
import unnamed.BranchInfo;
import unnamed.BranchItem;
import unnamed.BranchListAdapter;
import unnamed.JsonSimpleParser;
import unnamed.LocationHelper;
import unnamed.RequestParams;
import unnamed.ResultList;
import unnamed.StringBuilders;
import unnamed.StringDecryptor;

public class TBankMapsActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener, OnMapReadyCallback, View.OnClickListener {

    public GoogleMap mMap;
    /**
     * Static, so it outlives a single instance; onDestroy clears it. Its allItems hold the full
     * list in entry order, and the search watcher rebuilds its filteredList.
     */
    public static BranchListAdapter locationAdapter;
    /**
     * names, addresses, longitude and latitude are parallel lists. initViews appends to all four
     * for each entry, so index i means the same entry in each.
     */
    public ArrayList names;
    public ArrayList addresses;
    public String[] nameArray;
    /**
     * Filled in onMapReady and left null when that parse fails, which the marker loop checks.
     */
    public BranchInfo[] branchinfos;
    public String[] addrs;
    public String searchText;
    public ArrayList<String> longitude;
    public ArrayList<String> latitude;
    /**
     * Starts from a fixed value. initViews overwrites it from preferences once per entry, and
     * onMapReady overwrites it again.
     */
    public String serviceType = StringDecryptor.decrypt(-164378166922776L);

    public EditText search;
    public TextView back;
    public ListView mapListView;


    /**
     * Returns null when the key is absent. onItemClick splits the result into source latitude and
     * longitude tokens.
     */
    public static String getSavedValue(Activity activity) {

        SharedPreferences settings = activity.getSharedPreferences(StringDecryptor.decrypt(-166336672009752L), Context.MODE_PRIVATE);

        String savedText = settings.getString(StringDecryptor.decrypt(-166371031748120L), null);

        return savedText;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            // super.onCreate is inside the try as well, so any exception from layout inflation or
            // initViews is only printed.
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_tbank_maps);

            initViews();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the screen in order: first the parallel lists from preferences, then the map request,
     * the numbered list items, the adapter and the search filter.
     */
    public final void initViews() {

        back = (TextView) this.findViewById(R.id.back_btn);

        TextView title = (TextView) this.findViewById(R.id.service_title);
        title.setText(this.getResources().getString(R.string.locate_us_title));

        back.setOnClickListener(this);

        // Location entries stored as JSON in preferences
        String json = getPrefString(StringDecryptor.decrypt(-164382461890072L));

        // A parse error stops the loop, leaving the lists with the entries added so far. The map,
        // list and search setup below still runs.
        try {

            names = new ArrayList();
            addresses = new ArrayList();
            longitude = new ArrayList<String>();
            latitude = new ArrayList<String>();

            JsonSimpleParser jsonSimpleParser = new JsonSimpleParser();
            // The top-level JSON must be a list. Each element is turned back into text and parsed
            // again as an object before it fills a BranchInfo.
            ResultList items = (ResultList) jsonSimpleParser.parseString(json);
            for (int ix = 0; ix < items.size(); ix++) {
                BranchInfo branchinfo;
                RequestParams params = (RequestParams) jsonSimpleParser.parseString(items.get(ix).toString());
                branchinfo = new BranchInfo();
                branchinfo.fill(params);
                // Read from preferences on every iteration, although the value does not depend on
                // the entry.
                serviceType = getPrefString(StringDecryptor.decrypt(-165245750316568L));

                // A score of -1 selects a different address layout: the city is left out and
                // addressLine2 is not trimmed. Both branches add one name, one address and both
                // coordinates, which keeps the four lists aligned.
                if (branchinfo.score != -1) {

                    names.add(branchinfo.name.trim());
                    addresses.add(branchinfo.addressLine1.trim() + StringDecryptor.decrypt(-165284405022232L) + branchinfo.city.trim() +
                            StringDecryptor.decrypt(-165318764760600L) + branchinfo.addressLine2.trim() + StringDecryptor.decrypt(-165378894302744L));
                    longitude.add(branchinfo.longitude);
                    latitude.add(branchinfo.latitude);
                } else {

                    names.add(branchinfo.name.trim());
                    addresses.add(StringDecryptor.decrypt(-165387484237336L) + branchinfo.addressLine1.trim() + StringDecryptor.decrypt(-165426138943000L) +
                            branchinfo.addressLine2 + StringDecryptor.decrypt(-165494858419736L));
                    longitude.add(branchinfo.longitude);
                    latitude.add(branchinfo.latitude);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();

            StringDecryptor.decrypt(-165503448354328L);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map loads asynchronously, and onMapReady is called later with it.
        mapFragment.getMapAsync(this);
        // ------- Search views --- //
        search = (EditText) findViewById(R.id.searchlocation);
        Button searchBtn = (Button) findViewById(R.id.searchbtn);

        // Names and addresses as arrays for the list adapter
        nameArray = buildNameArray();
        // Both arrays are read back from the parallel lists, so addrs[i] belongs to nameArray[i].
        addrs = buildAddressArray();
        buildSnippets();

        // List items from numbered names and addresses

        List<String> largeCodes = new ArrayList<>();
        StringDecryptor.decrypt(-164425411563032L);

        for (int idx = 0; idx < nameArray.length; idx++) {
            // Numbering is one-based. The entry at index 0 is shown as 1, then a fixed separator,
            // then its name.
            int position = idx + 1;

            String displayString = StringBuilders.newBuilder(String.valueOf(position))
                    .append(StringDecryptor.decrypt(-164429706530328L))
                    .append(nameArray[idx])
                    .toString();

            largeCodes.add(displayString);
        }

        List<BranchItem> items = new ArrayList<BranchItem>();
        for (int i = 0; i < largeCodes.size(); i++) {
            // Pairs each numbered label with the address at the same index. addrs and largeCodes
            // are both sized from names, so they have the same length.
            BranchItem branchItem = new BranchItem(largeCodes.get(i), addrs[i]);
            items.add(branchItem);
        }


        // ------- Search views --- //
        search = (EditText) findViewById(R.id.searchlocation);
        Button searchButton = (Button) findViewById(R.id.searchbtn);

        mapListView = (ListView) findViewById(R.id.mapListView);
        nameArray = buildNameArray();
        addrs = buildAddressArray();
        buildSnippets();

        // The adapter is built from the full item list with this activity as its context, which is
        // why onDestroy clears the static field.
        locationAdapter = new BranchListAdapter(this, items, StringDecryptor.decrypt(-164438296464920L));
        if (serviceType.equalsIgnoreCase(StringDecryptor.decrypt(-164532785745432L)) || serviceType.equalsIgnoreCase(StringDecryptor.decrypt(-164597210254872L)) ||
                serviceType.equalsIgnoreCase(StringDecryptor.decrypt(-164640159927832L)) || serviceType.equalsIgnoreCase(StringDecryptor.decrypt(-164678814633496L)) ||
                serviceType.equalsIgnoreCase(StringDecryptor.decrypt(-164730354241048L)) || serviceType.equalsIgnoreCase(StringDecryptor.decrypt(-164760419012120L)) ||
                serviceType.equalsIgnoreCase(StringDecryptor.decrypt(-164777598881304L))) {
            locationAdapter.notifyDataSetChanged();
            mapListView.setAdapter(locationAdapter);
        } else {
            locationAdapter.notifyDataSetChanged();
            mapListView.setAdapter(locationAdapter);
        }


        // Filter the list as the user types in the search field
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public final void afterTextChanged(Editable arg0) {
                // Runs after every edit. An empty field hides the list; any other text refilters
                // it and shows it.
                searchText = search.getText().toString();
                //--- Hiding the list---//
                if (searchText.length() == 0) {
                    mapListView.setVisibility(View.GONE);
                } else {
                    // Keep only the adapter items whose name contains the search text
                    List filtered = locationAdapter.filteredList;
                    try {
                        String query = searchText.toLowerCase(Locale.getDefault());
                        filtered.clear();
                        ArrayList<BranchItem> allItems = locationAdapter.allItems;
                        if (query.length() == 0) {
                            filtered.addAll(allItems);
                        } else {
                            for (BranchItem branchItem : allItems) {
                                // Matching is a case-insensitive substring test in the default
                                // locale. Example: typing "ban" keeps any item whose name contains
                                // Bank, BANK or bank anywhere.
                                if (branchItem.name.toLowerCase(Locale.getDefault()).contains(query)) {
                                    filtered.add(branchItem);
                                }
                            }
                        }
                        locationAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    mapListView.setVisibility(View.VISIBLE);
                    // The item click listener is attached here, each time filtering runs, rather
                    // than during setup.
                    mapListView.setOnItemClickListener(TBankMapsActivity.this);

                }

            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }


        });
    }

    /**
     * Copies addresses into an array in list order, calling toString on each element.
     */
    public final String[] buildAddressArray() {

        String[] addrs = new String[addresses.size()];

        for (int i = 0; i < addresses.size(); i++) {
            addrs[i] = addresses.get(i).toString();
        }
        return addrs;
    }

    /**
     * Reads a key from one fixed preferences file, with a fixed string as the default. A null
     * result is replaced by another fixed string.
     */
    public final String getPrefString(String key) {
        String orgText = getSharedPreferences(StringDecryptor.decrypt(-165550692994584L), MODE_PRIVATE).getString(key, StringDecryptor.decrypt(-165585052732952L));
        if (orgText == null) {
            return StringDecryptor.decrypt(-165589347700248L);
        } else {
            return orgText;
        }
    }

    public final void buildSnippets() {
        // The array is sized from longitude but filled while i is below names.size(). The two
        // lists grow together, so the sizes match. Each element is longitude, a fixed separator,
        // then latitude.
        String[] snipsArray = new String[longitude.size()];
        for (int i = 0; i < names.size(); i++) {
            snipsArray[i] = longitude.get(i).toString() + StringDecryptor.decrypt(-165507743321624L) +
                    latitude.get(i).toString();
        }
    }

    /**
     * Copies names into an array in list order. initViews pairs it with the address array by
     * index.
     */
    public final String[] buildNameArray() {
        String[] nameArray = new String[names.size()];

        for (int i = 0; i < names.size(); i++) {
            nameArray[i] = names.get(i).toString();
        }
        return nameArray;
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static adapter was built with this activity as its context. Clearing it stops the
        // class from keeping a reference after destroy.
        locationAdapter = null;
    }

    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.back_btn:
                    // Back goes to MainActivity rather than the previous screen, and finishes this
                    // one.
                    startActivity(new Intent(TBankMapsActivity.this,
                            MainActivity.class));
                    finish();
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // The position refers to the filtered list the user sees, so the item is taken from the
        // list view and not from the parallel lists.
        BranchItem item = (BranchItem) mapListView.getItemAtPosition(arg2);
        String textLocation = item.name;
        mapListView.setVisibility(View.GONE);
        // For a non-blank name, token 1 is kept after splitting on a fixed separator, with an
        // empty string as the fallback, and the entry's coordinates are stored. A blank name skips
        // both steps.
        if (!(textLocation == null || textLocation.trim().length() < 1)) {
            String separator = StringDecryptor.decrypt(-165593642667544L);
            try {
                textLocation = AppMessageUtils.getToken(1, textLocation, separator);
            } catch (Exception e) {
                textLocation = "";
            }

            // The list may be filtered: the place's coordinates sit at its index in the full list.
            int index = locationAdapter.allItems.indexOf(item);
            // Stored as latitude, a separator, then longitude under a fixed key. commit writes
            // synchronously, before the directions URL is built below.
            String storeLatLongs = latitude.get(index) + StringDecryptor.decrypt(-165602232602136L) + longitude.get(index);
            getSharedPreferences(StringDecryptor.decrypt(-166259362598424L), Context.MODE_PRIVATE).edit().putString(
                    StringDecryptor.decrypt(-166293722336792L), storeLatLongs).commit();
        }
        // Setting the text fires the search watcher again, which shows the list for non-empty
        // text, so the next line hides it once more.
        search.setText(String.valueOf(textLocation));
        mapListView.setVisibility(View.GONE);
        // Destination latitude and longitude are tokens 0 and 1 of the same LocationHelper value,
        // split on fixed separators. Each token falls back to an empty string if splitting throws.
        String destLat = LocationHelper.getKey(TBankMapsActivity.this);
        String substring = StringDecryptor.decrypt(-165615117504024L);
        String lat = "";
        try {
            lat = AppMessageUtils.getToken(0, destLat, substring);
        } catch (Exception e) {
        }
        String destlong = LocationHelper.getKey(TBankMapsActivity.this);
        String substring1 = StringDecryptor.decrypt(-165623707438616L);
        String longt = "";
        try {
            longt = AppMessageUtils.getToken(1, destlong, substring1);
        } catch (Exception e) {
        }
        // Source coordinates come the same way from getSavedValue: token 0 is the latitude and
        // token 1 the longitude.
        String srcLat = getSavedValue(TBankMapsActivity.this);
        String slatSubString = StringDecryptor.decrypt(-165632297373208L);
        String srcLatToken = "";
        try {
            srcLatToken = AppMessageUtils.getToken(0, srcLat, slatSubString);
        } catch (Exception e) {
        }
        String srcLong = getSavedValue(TBankMapsActivity.this);
        String sLongSubString = StringDecryptor.decrypt(-165645182275096L);
        String srcLongToken = "";
        try {
            srcLongToken = AppMessageUtils.getToken(1, srcLong, sLongSubString);
        } catch (Exception e) {
        }

        // Joins four values between fixed strings, in the order destination latitude, destination
        // longitude, source latitude, source longitude. An empty token leaves its slot empty.
        String url = StringDecryptor.decrypt(-165658067176984L) + lat + StringDecryptor.decrypt(-165808391032344L) + longt + StringDecryptor.decrypt(-165816980966936L) + srcLatToken +
                StringDecryptor.decrypt(-165851340705304L) + srcLongToken;
        // The intent names an explicit package and class. If that activity is not installed,
        // startActivity throws ActivityNotFoundException, which is printed, and nothing opens.
        Intent intent = new Intent(StringDecryptor.decrypt(-165859930639896L), Uri.parse(url));
        intent.setClassName(StringDecryptor.decrypt(-165975894756888L),
                StringDecryptor.decrypt(-166100448808472L));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // Called once the fragment's map is ready. A JSON list from preferences is parsed into
        // branchinfos in entry order.
        mMap = googleMap;
        if (mMap != null) {
            String json = getPrefString(StringDecryptor.decrypt(-164803368685080L));
            try {
                ArrayList items = new ArrayList();
                JsonSimpleParser jsonSimpleParser = new JsonSimpleParser();
                ResultList resultlist = (ResultList) jsonSimpleParser.parseString(json);
                for (int ix = 0; ix < resultlist.size(); ix++) {
                    BranchInfo info;
                    RequestParams params = (RequestParams) jsonSimpleParser.parseString(resultlist.get(ix).toString());
                    info = new BranchInfo();
                    info.fill(params);
                    items.add(info);
                }
                branchinfos = new BranchInfo[items.size()];
                for (int iix = 0; iix < items.size(); iix++) {
                    branchinfos[iix] = (BranchInfo) items.get(iix);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After any parse error no branch markers are drawn, because the loop below checks
                // for null.
                branchinfos = null;
            }

            serviceType = getPrefString(StringDecryptor.decrypt(-164846318358040L));
            // Markers are drawn only for these three service types. The current position from
            // LocationHelper is marked first and the camera is centred on it.
            if (serviceType.equalsIgnoreCase(StringDecryptor.decrypt(-164884973063704L)) || serviceType.equalsIgnoreCase(StringDecryptor.decrypt(-164923627769368L)) || serviceType.equalsIgnoreCase(StringDecryptor.decrypt(-164953692540440L))) {
                // The current position comes from LocationHelper's static fields, not from the map
                // itself.
                double dlat = LocationHelper.latitude;
                double dlong = LocationHelper.longitude;
                LatLng current = new LatLng(dlat, dlong);
                mMap.addMarker(new MarkerOptions().position(current).title(StringDecryptor.decrypt(-164970872409624L)).icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.nearby)));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(current));
                // Passing null to putString removes that key from the preferences file.
                getSharedPreferences(StringDecryptor.decrypt(-165516333256216L), Context.MODE_PRIVATE).edit().putString(
                        StringDecryptor.decrypt(-165043886853656L), null).commit();
                // Each entry's latitude and longitude strings are parsed as doubles. The marker
                // title is a fixed prefix, the city field, a separator and the short name, and
                // addressLine2 becomes the snippet.
                for (int ix = 0; branchinfos != null && ix < branchinfos.length; ix++) {
                    LatLng point = new LatLng(Double.parseDouble(branchinfos[ix].latitude), Double.parseDouble(branchinfos[ix].longitude));
                    String objText = branchinfos[ix].city;
                    String shortName = branchinfos[ix].shortName;
                    String dscrpt = branchinfos[ix].addressLine2;
                    String pointName = StringDecryptor.decrypt(-165082541559320L) + objText + StringDecryptor.decrypt(-165086836526616L) + shortName;
                    // The service type decides which entries get a marker. For the first two
                    // types, only entries whose city field equals one fixed value are marked. For
                    // the third type, two city values map to the atm and branch icons, and all
                    // other entries are skipped.
                    if (serviceType.equalsIgnoreCase(StringDecryptor.decrypt(-165104016395800L))) {
                        if (objText.equalsIgnoreCase(StringDecryptor.decrypt(-165134081166872L))) {
                            mMap.addMarker(new MarkerOptions().position(point).title(pointName).
                                    snippet(dscrpt).icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.branch)));
                        }
                    } else if (serviceType.equalsIgnoreCase(StringDecryptor.decrypt(-165164145937944L))) {
                        if (objText.equalsIgnoreCase(StringDecryptor.decrypt(-165181325807128L))) {
                            mMap.addMarker(new MarkerOptions().position(point).title(pointName)
                                    .snippet(dscrpt).icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.atm)));
                        }
                    } else {
                        if (objText.equalsIgnoreCase(StringDecryptor.decrypt(-165198505676312L))) {
                            mMap.addMarker(new MarkerOptions().position(point).title(pointName)
                                    .snippet(dscrpt).icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.atm)));
                        } else if (objText.equalsIgnoreCase(StringDecryptor.decrypt(-165215685545496L))) {
                            mMap.addMarker(new MarkerOptions().position(point).title(pointName)
                                    .snippet(dscrpt).icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.branch)));
                        }
                    }
                }
            }
        }

        try {
            // Showing the device location needs location permission. Without it the
            // SecurityException is swallowed and the map simply lacks that layer.
            mMap.setMyLocationEnabled(true);
        } catch (SecurityException se) {
        }
    }
}
