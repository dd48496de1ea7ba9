/*
 * Shows a three-item locator menu and turns the chosen item into a POST to the server's locator
 * endpoint. The parsed results are saved in the myPrefs preferences, and then TBankMapsActivity
 * replaces the menu. Branch and ATM choices start a SearchTask at once. The near-me choice first
 * asks LocationFinder for a position; its callback stores the position in the static latitude and
 * longitude and then starts the task. Static fields carry state between the menu, its tasks and
 * the callbacks, so onCreate must set currentActivity and onItemClick must set searchType before
 * any task runs. Errors and empty results close the dialogs and post a ToastRunnable after setting
 * message.
 */
package com.welrivel.ui.locateUs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.ui.TBankMapsActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.CustomSSLSocketFactory;
import unnamed.LocationFinder;
import unnamed.MenuEntry;
import unnamed.MenuListAdapter;
import unnamed.ObfuscatedParser;
import unnamed.ResultList;
import unnamed.ToastRunnable;

public class LocatorMenu extends AppCompatActivity
  implements AdapterView.OnItemClickListener
{
  /**
   * Set in onCreate. SearchTask, fetchLocations and the location callbacks reach the live menu and
   * its current searchTask through this static field rather than through their own references.
   */
  public static LocatorMenu currentActivity;
  /**
   * Written by LocationFoundCallback or GpsLocationListener and sent as text by the near-me
   * request; it stays 0.0 until a location has been stored.
   */
  public static double latitude;
  /**
   * Counts location requests and accepted updates, so GpsLocationListener can tell its first
   * update from any later one.
   */
  public static int locationFixCount;
  public static GpsLocationListener locationListener;
  public static LocationManager locationManager;
  public static double longitude;
  /**
   * Set just before each ToastRunnable is posted, so the text matches the outcome that was just
   * reached.
   */
  public static String message = "";
  /**
   * Chooses the work in doInBackground: 0 searches branches, 1 searches ATMs, 2 searches near the
   * stored coordinates. It is static and is read only when the task runs.
   */
  public static int searchType = 0;
  /**
   * The "Finding location" dialog used by the near-me path; it is separate from SearchTask's own
   * "Connecting...." dialog.
   */
  public ProgressDialog progressDialog;
  /**
   * The most recently started task; its progressDialog is the one that fetchLocations and
   * doInBackground dismiss through currentActivity.
   */
  public SearchTask searchTask;

  /**
   * Runs on the SearchTask background thread when searchType is 0 or 1. It posts the keyword and a
   * fixed language code as a form, reads the whole reply and parses it into a ResultList. An empty
   * list or any exception dismisses the task's dialog and posts a toast. A non-empty list is saved
   * under VALUELIST, and the map screen then replaces this menu.
   */
  public final void fetchLocations(String keyword)
  {
    try
    {
      SchemeRegistry registry = new SchemeRegistry();
      registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      try
      {
        // Port 8443 is the default port for https URLs that name none when this registry is used.
        registry.register(new Scheme("https", new CustomSSLSocketFactory(), 8443));
      }
      catch (KeyManagementException | UnrecoverableKeyException | NoSuchAlgorithmException | KeyStoreException securityException)
      {
        // without the secure scheme only plain HTTP stays registered
      }
      BasicHttpParams params = new BasicHttpParams();
      // Both limits are 10000 ms: 10 seconds to connect and 10 seconds of silence while reading.
      // Going past either throws into the outer catch.
      HttpConnectionParams.setConnectionTimeout(params, 10000);
      HttpConnectionParams.setSoTimeout(params, 10000);
      ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(params, registry);
      AbstractHttpClient client = new DefaultHttpClient(connectionManager, params);
      // The trailing "?" only adds an empty query; every parameter travels in the POST body.
      HttpEntityEnclosingRequestBase request = new HttpPost(AppUtils.serverUrl + "mfmbs/mbintf/locator/getLocationsByLocation.jsp?");
      ArrayList formValues = new ArrayList(1);
      formValues.add(new BasicNameValuePair("keyword", keyword));
      formValues.add(new BasicNameValuePair("langCode", "en_US"));
      request.setEntity(new UrlEncodedFormEntity(formValues));
      InputStream content = client.execute(request).getEntity().getContent();
      // Each line that readLine returns is followed by "\n", so the parser sees the reply's line
      // breaks; a last line without one also gains one.
      BufferedReader reader = new BufferedReader(new InputStreamReader(content, "UTF-8"), 8);
      StringBuilder builder = new StringBuilder();
      while (true)
      {
        String line = reader.readLine();
        if (line == null)
          break;
        builder.append(line + "\n");
      }
      content.close();
      String response = builder.toString();
      ResultList results = (ResultList)new ObfuscatedParser().parseString(response);
      // An empty result names the keyword in the message. For example, keyword ATM gives "Dear
      // Customer,There is no ATM in this place."
      if (results.size() < 1)
      {
        // The dialog was created in onPreExecute, so it exists by the time this background code
        // runs.
        currentActivity.searchTask.progressDialog.dismiss();
        message = "Dear Customer,There is no " + keyword + " in this place.";
        runOnUiThread(new ToastRunnable(this));
        return;
      }
      // The list is kept only as a serialized string under VALUELIST in myPrefs. savePreference
      // commits it before the map screen starts.
      savePreference("VALUELIST", ResultList.serialize(results));
      currentActivity.searchTask.progressDialog.dismiss();
      startActivity(new Intent(this, TBankMapsActivity.class));
      // Finishing takes the menu off the back stack, so it is not shown again behind the map
      // screen.
      finish();
    }
    catch (Exception exception)
    {
      // Network errors, timeouts, parse errors and a failed cast to ResultList all end in the same
      // generic apology toast.
      exception.printStackTrace();
      currentActivity.searchTask.progressDialog.dismiss();
      message = "Dear Customer,Sorry for the Inconvenience";
      runOnUiThread(new ToastRunnable(this));
    }
  }

  /**
   * The entry read is always URL. A missing, null or whitespace-only value is reset to null in the
   * preferences and null is returned; for example, "  " gives null. Any other value is returned
   * untrimmed.
   */
  public final String getSavedUrl(String key)
  {
    String str = getSharedPreferences("myPrefs", 0).getString("URL", "");
    if (str == null)
      str = "";
    if (str.trim().length() < 1)
    {
      str = null;
      savePreference("URL", null);
    }
    return str;
  }

  /**
   * commit() writes synchronously, so the value is stored by the time the caller goes on, for
   * example before the map screen starts.
   */
  public final void savePreference(String key, String value)
  {
    SharedPreferences.Editor editor = getSharedPreferences("myPrefs", 0).edit();
    editor.putString(key, value);
    editor.commit();
  }

  /**
   * Empty override: the back key does nothing on this menu, so leaving it happens only through
   * finish().
   */
  @Override
  public final void onBackPressed()
  {
  }

  /**
   * Records itself as currentActivity first, then fills srListView with three MenuEntry rows.
   * Their positions 0, 1 and 2 select the branch, ATM and near-me cases in onItemClick. Any
   * exception is only printed, which leaves the screen without its list.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_locator_menu);
    try
    {
      currentActivity = this;
      getApplicationContext();
      getSavedUrl("URL");
      getResources();
      Typeface.createFromAsset(getAssets(), "MyriadPro-Bold.otf");
      String[] titles = { "  Search by  Branch", "  Search by ATM", " Search Near Me" };
      ArrayList entries = new ArrayList();
      // The bound 3 matches the length of titles, one row per title.
      for (int index = 0; index < 3; index++)
      {
        MenuEntry entry = new MenuEntry(titles[index]);
        entries.add(entry);
      }
      MenuListAdapter adapter = new MenuListAdapter(this, entries);
      ListView listView = (ListView)findViewById(R.id.srListView);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(this);
      return;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Each case sets searchType first, because the task reads it later on a background thread. If
   * the network is available, the case starts a SearchTask tied to currentActivity; otherwise it
   * shows the network error. Position 2 needs a location first, so its task starts later from the
   * location callback.
   */
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    switch (position)
    {
    default:
      return;
    case 0:
      searchType = 0;
      if (AppUtils.isNetworkAvailable(currentActivity))
      {
        SearchTask task = new SearchTask();
        // The task is stored on currentActivity before execute so that fetchLocations and
        // doInBackground can reach its dialog through the static field.
        LocatorMenu activity = currentActivity;
        activity.searchTask = task;
        task.activity = activity;
        task.execute(new String[0]);
        return;
      }
      AppMessageUtils.showNetworkError(this);
      return;
    case 1:
      searchType = 1;
      if (AppUtils.isNetworkAvailable(currentActivity))
      {
        SearchTask task = new SearchTask();
        LocatorMenu activity = currentActivity;
        activity.searchTask = task;
        task.activity = activity;
        task.execute(new String[0]);
        return;
      }
      AppMessageUtils.showNetworkError(this);
      return;
    case 2:
      searchType = 2;
      if (AppUtils.isNetworkAvailable(currentActivity))
      {
        try
        {
          locationManager = (LocationManager)getSystemService("location");
          // Only the gps provider is checked. If it is off, a toast asks the user to enable it and
          // no lookup starts.
          if (locationManager.isProviderEnabled("gps"))
          {
            locationListener = new GpsLocationListener();
            // Reset to 0 here and raised to 1 after the request. GpsLocationListener's first
            // update then sees 1, which is not above 1, and runs the search; the count becomes 2,
            // so any later update finishes the menu.
            locationFixCount = 0;
            Toast.makeText(getApplicationContext(), "capturing gps location, kindly wait  ", 1).show();
            try
            {
              // This is called on the UI thread, so runOnUiThread runs the dialog setup at once.
              // Touching outside or pressing back cannot cancel the dialog; it closes through the
              // location runnables or doInBackground.
              runOnUiThread(new Runnable()
              {
                @Override
                public final void run()
                {
                  LocatorMenu menu = LocatorMenu.this;
                  menu.progressDialog = new ProgressDialog(menu);
                  menu.progressDialog.setMessage("Finding location");
                  menu.progressDialog.setCanceledOnTouchOutside(false);
                  menu.progressDialog.setCancelable(false);
                  menu.progressDialog.show();
                }
              });
            }
            catch (Exception exception)
            {
              // the search goes on without the progress dialog
            }
            // LocationFinder answers through this callback, which either stores the coordinates
            // and starts the near-me SearchTask or, when the location is null, only closes the
            // dialog.
            LocationFoundCallback callback = new LocationFoundCallback(this);
            new LocationFinder().requestLocation(this, callback);
            locationFixCount = 1 + locationFixCount;
          }
          else
          {
            Toast.makeText(this, "gps is  currently Disabled, please enable for high accuracy to get quicker location", 0).show();
          }
        }
        catch (Exception exception)
        {
          // location lookup failures are ignored
        }
        return;
      }
      AppMessageUtils.showNetworkError(this);
      return;
    case 3:
      // No branch in doInBackground handles searchType 3, so a task started here makes no request.
      searchType = 3;
      if (AppUtils.isNetworkAvailable(currentActivity))
      {
        SearchTask task = new SearchTask();
        LocatorMenu activity = currentActivity;
        activity.searchTask = task;
        task.activity = activity;
        task.execute(new String[0]);
        return;
      }
      AppMessageUtils.showNetworkError(this);
      return;
    }
  }

  /**
   * Runs one locator request off the UI thread. onPreExecute shows the "Connecting...." dialog,
   * and doInBackground picks the request from searchType. The returned string is always empty and
   * no onPostExecute is defined here, so closing dialogs, showing toasts and moving to the map all
   * happen inside doInBackground.
   */
  public final class SearchTask extends AsyncTask<String, Void, String>
  {
    public ProgressDialog progressDialog;
    /**
     * Context for the dialog. Each caller must set it before execute, because onPreExecute uses
     * it.
     */
    public Activity activity;
    public final String progressMessage;

    public SearchTask()
    {
      progressMessage = "Connecting....";
    }

    @Override
    public final String doInBackground(String... args)
    {
      // searchType is read once here, so a later click that changes it does not alter this run.
      int type = LocatorMenu.searchType;
      if (type == 0)
        LocatorMenu.this.fetchLocations("BRANCH");
      else if (type == 1)
        LocatorMenu.this.fetchLocations("ATM");
      else if (type == 2)
      {
        // Called for its side effect: a blank URL entry is cleared.
        LocatorMenu.this.getSavedUrl("URL");
        // Closes the menu's "Finding location" dialog if it is still showing before the request
        // begins.
        if ((LocatorMenu.this.progressDialog != null) && (LocatorMenu.this.progressDialog.isShowing()))
          LocatorMenu.this.progressDialog.dismiss();
        // The coordinates are sent as decimal text; for example, 12.5 becomes "12.5". If nothing
        // was stored, both are sent as "0.0".
        String latitudeText = "" + LocatorMenu.latitude;
        String longitudeText = "" + LocatorMenu.longitude;
        try
        {
          SchemeRegistry registry = new SchemeRegistry();
          registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
          try
          {
            registry.register(new Scheme("https", new CustomSSLSocketFactory(), 8443));
          }
          catch (KeyManagementException | UnrecoverableKeyException | NoSuchAlgorithmException | KeyStoreException securityException)
          {
            // without the secure scheme only plain HTTP stays registered
          }
          BasicHttpParams params = new BasicHttpParams();
          HttpConnectionParams.setConnectionTimeout(params, 10000);
          HttpConnectionParams.setSoTimeout(params, 10000);
          ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(params, registry);
          AbstractHttpClient client = new DefaultHttpClient(connectionManager, params);
          HttpEntityEnclosingRequestBase request = new HttpPost(AppUtils.serverUrl + "mfmbs/mbintf/locator/getLocationsByLocation.jsp?");
          ArrayList formValues = new ArrayList(1);
          // Same endpoint as fetchLocations, but it sends coordinates and distcode "K" instead of
          // a keyword and language code.
          formValues.add(new BasicNameValuePair("lattitude", latitudeText));
          formValues.add(new BasicNameValuePair("longitude", longitudeText));
          formValues.add(new BasicNameValuePair("distcode", "K"));
          request.setEntity(new UrlEncodedFormEntity(formValues));
          InputStream content = client.execute(request).getEntity().getContent();
          BufferedReader reader = new BufferedReader(new InputStreamReader(content, "UTF-8"), 8);
          StringBuilder builder = new StringBuilder();
          while (true)
          {
            String line = reader.readLine();
            if (line == null)
              break;
            builder.append(line + "\n");
          }
          content.close();
          String response = builder.toString();
          ResultList results = (ResultList)new ObfuscatedParser().parseString(response);
          // An empty list shows the "no nearby" message and returns while staying on the menu.
          if (results.size() < 1)
          {
            LocatorMenu.currentActivity.searchTask.progressDialog.dismiss();
            LocatorMenu.message = "Dear Customer,There is no nearby for this place.";
            LocatorMenu.this.runOnUiThread(new ToastRunnable(LocatorMenu.this));
            return "";
          }
          LocatorMenu.this.savePreference("VALUELIST", ResultList.serialize(results));
          // Only this path saves the NearByMe entry next to VALUELIST; fetchLocations saves
          // VALUELIST alone.
          LocatorMenu.this.savePreference("NearByMe", "NearByMe");
          if ((LocatorMenu.currentActivity.searchTask.progressDialog != null) && (LocatorMenu.currentActivity.searchTask.progressDialog.isShowing()))
            LocatorMenu.currentActivity.searchTask.progressDialog.dismiss();
          LocatorMenu.this.startActivity(new Intent(LocatorMenu.this, TBankMapsActivity.class));
          LocatorMenu.this.finish();
          return "";
        }
        catch (Exception exception)
        {
          // Any failure closes the task's dialog if it is showing and posts the generic apology
          // toast; the menu stays open.
          if ((LocatorMenu.currentActivity.searchTask.progressDialog != null) && (LocatorMenu.currentActivity.searchTask.progressDialog.isShowing()))
            LocatorMenu.currentActivity.searchTask.progressDialog.dismiss();
          LocatorMenu.message = "Dear Customer,Sorry for the Inconvenience";
          LocatorMenu.this.runOnUiThread(new ToastRunnable(LocatorMenu.this));
        }
      }
      // Types 0 and 1 reach this point after fetchLocations has done all its own handling.
      return "";
    }

    /**
     * AsyncTask calls this on the UI thread before doInBackground. The posted runnable therefore
     * runs at once, and the dialog exists before the background code dismisses it.
     */
    @Override
    public final void onPreExecute()
    {
      try
      {
        LocatorMenu.this.runOnUiThread(new Runnable()
        {
          @Override
          public final void run()
          {
            SearchTask task = SearchTask.this;
            task.progressDialog = ProgressDialog.show(task.activity, "", task.progressMessage);
            // Color 0 makes the window background transparent, so the customprogress layout
            // replaces the dialog's usual look. Its title_progress text repeats progressMessage.
            task.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            task.progressDialog.setContentView(R.layout.customprogress);
            ((TextView)task.progressDialog.findViewById(R.id.title_progress)).setText(task.progressMessage);
          }
        });
        return;
      }
      catch (Exception exception)
      {
      }
    }
  }

  /**
   * Takes location updates from the provider. The first accepted update stores the coordinates,
   * starts the near-me SearchTask and removes locationListener's updates.
   */
  public final class GpsLocationListener
    implements LocationListener
  {
    public GpsLocationListener()
    {
    }

    @Override
    public final void onLocationChanged(Location location)
    {
      // A count above 1 means one update has already started a search, so a later update just
      // closes the menu.
      if (LocatorMenu.locationFixCount > 1)
      {
        LocatorMenu.this.finish();
        return;
      }
      LocatorMenu.latitude = location.getLatitude();
      LocatorMenu.longitude = location.getLongitude();
      SearchTask task = LocatorMenu.this.new SearchTask();
      LocatorMenu activity = LocatorMenu.currentActivity;
      activity.searchTask = task;
      task.activity = activity;
      task.execute(new String[0]);
      // Raising the count to 2 before removing updates makes any update that arrives late end the
      // menu instead of starting a second search.
      LocatorMenu.locationFixCount = 1 + LocatorMenu.locationFixCount;
      LocatorMenu.locationManager.removeUpdates(LocatorMenu.locationListener);
    }

    @Override
    public final void onProviderDisabled(String provider)
    {
      // Provider changes only show a toast; they neither start nor stop a search.
      Toast.makeText(LocatorMenu.this.getApplicationContext(), "GPS is currently Disabled", 0).show();
    }

    @Override
    public final void onProviderEnabled(String provider)
    {
      Toast.makeText(LocatorMenu.this.getApplicationContext(), "GPS is currently Enabled", 0).show();
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras)
    {
    }
  }
}
