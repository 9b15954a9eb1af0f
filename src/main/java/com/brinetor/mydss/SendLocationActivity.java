/*
 * Lets a user link the device's current position to a chosen office and post it to a backend. A
 * MyDssMapFragment in mapfragment_container reports the location through onLocationChanged, which
 * stores it and starts a DbAsyncTask for divisions. Each result arrives in afterReturnedFromDbcall
 * keyed by an identifier (0 divisions, 1 districts, 6 offices) and fills the matching spinner,
 * with a "-1" placeholder row first. Choosing a real division or district starts the next query,
 * and choosing a real office offers a SUBMIT action that sends the office id, address and
 * coordinates in a Volley POST. The spinners, their lists and the stored location are state shared
 * across these callbacks.
 */
package com.brinetor.mydss;

import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brinetor.mydss.adapters.DistrictSelectorAdapter;
import com.brinetor.mydss.adapters.DivisionSelectorAdapter;
import com.brinetor.mydss.adapters.OfficeSelectorAdapter;
import com.brinetor.mydss.database.DatabaseCallListener;
import com.brinetor.mydss.database.DbAsyncTask;
import com.brinetor.mydss.fragments.MyDssMapFragment;
import com.brinetor.mydss.interfaces.OnFragmentInteractionListener;
import com.brinetor.mydss.interfaces.OnMapInteractionListener;
import com.brinetor.mydss.model.ContactItem;
import com.brinetor.mydss.model.District;
import com.brinetor.mydss.model.Division;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendLocationActivity extends AppCompatActivity implements DatabaseCallListener, AdapterView.OnItemSelectedListener, OnFragmentInteractionListener, OnMapInteractionListener {

    /**
     * The three spinners form a chain: a division choice loads districts, and a district choice
     * loads offices.
     */
    Spinner division_selector = null;
    Spinner district_selector = null;
    Spinner office_selector = null;

    DbAsyncTask dbAsyncTask = null;
    /**
     * Each list holds the placeholder at index 0 followed by the query results. The index
     * therefore equals the spinner position, which is how onItemSelected finds the chosen row.
     */
    ArrayList<ContactItem> contactItems = null;
    ArrayList<Division> divisions = null;
    ArrayList<District> districts = null;

    DivisionSelectorAdapter divisionSelectorAdapter = null;
    DistrictSelectorAdapter districtSelectorAdapter = null;
    OfficeSelectorAdapter officeSelectorAdapter = null;

    /**
     * Latest position from the map fragment, read when SUBMIT is tapped.
     */
    Location location = null;

    /**
     * Created on the first submit.
     */
    RequestQueue requestQueue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_location);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        division_selector = (Spinner) findViewById(R.id.division_selector);
        division_selector.setOnItemSelectedListener(this);

        district_selector = (Spinner) findViewById(R.id.district_selector);
        district_selector.setOnItemSelectedListener(this);

        office_selector = (Spinner) findViewById(R.id.office_selector);
        office_selector.setOnItemSelectedListener(this);

        // The map fragment loads at start. Its location callback drives the first query, so the
        // spinners stay empty until a location arrives.
        getSupportFragmentManager().beginTransaction().replace(R.id.mapfragment_container, MyDssMapFragment.newInstance(getResources().getString(R.string.nearest_office))).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null if nothing was submitted.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void beforeCallingDb(int identifier) {
        // Identifier 1 (districts for a newly chosen division) clears both lower spinners, so
        // districts and offices from the previous division cannot be picked while the query runs.
        // Identifier 6 clears only the offices.
        if(identifier == 1){
            district_selector.setAdapter(null);
            office_selector.setAdapter(null);
        }else if(identifier == 6){
            office_selector.setAdapter(null);
        }
    }

    @Override
    public void afterReturnedFromDbcall(int identifier, Object data) {
        // Null data leaves the spinner as it was. The result list's element type must match its
        // identifier.
        if(identifier == 0 && data != null){
            try{
                divisions = new ArrayList<Division>();
                // The placeholder has id "-1". onItemSelected skips any row with that id, so it
                // works as a prompt rather than a choice, and the snackbar repeats the prompt.
                divisions.add(new Division("-1", "বিভাগ নির্বাচন করুন", "বিভাগ নির্বাচন করুন"));
                divisions.addAll((ArrayList<Division>) data);

                divisionSelectorAdapter = new DivisionSelectorAdapter(SendLocationActivity.this, divisions);
                // If the spinner reports position 0 once it gets the adapter, the placeholder's id
                // makes onItemSelected ignore it.
                division_selector.setAdapter(divisionSelectorAdapter);

                Snackbar.make(getWindow().getDecorView(), "বিভাগ নির্বাচন করুন", Snackbar.LENGTH_SHORT).show();
            }catch (Exception e){

            }
        }else if(identifier == 1 && data != null){
            try{
                districts = new ArrayList<>();
                districts.add(new District("-1", "জেলা নির্বাচন করুন", "জেলা নির্বাচন করুন", "-1"));
                districts.addAll((ArrayList<District>) data);

                districtSelectorAdapter = new DistrictSelectorAdapter(SendLocationActivity.this, districts);
                district_selector.setAdapter(districtSelectorAdapter);

                Snackbar.make(getWindow().getDecorView(), "জেলা নির্বাচন করুন", Snackbar.LENGTH_SHORT).show();
            }catch (Exception e){

            }
        }else if(identifier == 6 && data != null){
            try{
                contactItems = new ArrayList<>();
                // Office placeholder with id "-1". Its other fields are null, since it is never
                // sent.
                contactItems.add(new ContactItem("-1", null, "আপনার পদবি ও অফিস নির্বাচন করুন", null, null, null, null, null, null));
                contactItems.addAll((ArrayList<ContactItem>) data);

                officeSelectorAdapter = new OfficeSelectorAdapter(SendLocationActivity.this, contactItems);
                office_selector.setAdapter(officeSelectorAdapter);

                Snackbar.make(getWindow().getDecorView(), "আপনার পদবি ও অফিস নির্বাচন করুন", Snackbar.LENGTH_SHORT).show();
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {
        // Picks the branch by the id of the spinner that fired.
        if(parent.getId() == R.id.division_selector){
            if(!divisions.get(position).getId().equals("-1")){
                // Identifier 1 carries the division id. beforeCallingDb and
                // afterReturnedFromDbcall switch on the same identifier.
                dbAsyncTask = new DbAsyncTask(SendLocationActivity.this, SendLocationActivity.this, 1);
                dbAsyncTask.execute(divisions.get(position).getId());
            }
        }else if(parent.getId() == R.id.district_selector) {
            if (!districts.get(position).getId().equals("-1")) {
                // Identifier 6 carries the district id and leads to the office list.
                dbAsyncTask = new DbAsyncTask(SendLocationActivity.this, SendLocationActivity.this, 6);
                dbAsyncTask.execute(districts.get(position).getId());
            }
        }else if(parent.getId() == R.id.office_selector){
            if(!contactItems.get(position).getId().equals("-1")){
                // The indefinite snackbar stays until it is acted on or replaced. position is
                // final, so the click reads the row chosen when the snackbar appeared.
                Snackbar.make(getWindow().getDecorView(), "উপরের সব কিছু সঠিক হলে পাশের SUBMIT বাটনে চাপ দিন।", Snackbar.LENGTH_INDEFINITE).setAction("SUBMIT", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The coordinates become strings through default double formatting, so
                        // 23.8103 is sent as "23.8103".
                        sendToServer(contactItems.get(position).getId(), contactItems.get(position).getAddress(), location.getLatitude()+"", location.getLongitude()+"");
                    }
                }).show();
            }else{
                // Choosing the placeholder shows the prompt again.
                Snackbar.make(getWindow().getDecorView(), "আপনার পদবি ও অফিস নির্বাচন করুন", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onFragmentInteraction(String fragmentClassName, Object data) {

    }

    @Override
    public void onNetworkDisabledTry() {
        // A new map fragment replaces the old one, so location lookup starts again.
        getSupportFragmentManager().beginTransaction().replace(R.id.mapfragment_container, MyDssMapFragment.newInstance(getResources().getString(R.string.nearest_office))).commit();
    }

    @Override
    public void onLocationServiceDisabledTry() {
        // Same restart as the network case.
        getSupportFragmentManager().beginTransaction().replace(R.id.mapfragment_container, MyDssMapFragment.newInstance(getResources().getString(R.string.nearest_office))).commit();
    }

    @Override
    public void beforeLoadingMap(Object data) {
        // Shown while the map loads.
        Snackbar.make(getWindow().getDecorView(), "Please wait ...", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every update stores the newest position and starts a new division query, which rebuilds
        // the division spinner. beforeCallingDb clears nothing for identifier 0, so the lower
        // spinners keep their adapters.
        this.location = location;
        dbAsyncTask = new DbAsyncTask(SendLocationActivity.this, SendLocationActivity.this, 0);
        dbAsyncTask.execute();
    }

    private void sendToServer(final String id, final String address, final String latitude, final String longitude){
        // Form POST target.
        String url = "https://app-backend.example/inout/officelocation.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any success response shows the thanks message, whatever the body says.
                        // Close finishes the activity.
                        Snackbar.make(getWindow().getDecorView(), "Thanks for your cooperation.", Snackbar.LENGTH_INDEFINITE).setAction("Close", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path also finishes the activity when Close is tapped.
                        Snackbar.make(getWindow().getDecorView(), error.getMessage(), Snackbar.LENGTH_INDEFINITE).setAction("Close", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
                    }
                }){

            // Form-encoded request headers
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley encodes getParams as a URL-encoded body in UTF-8, which is the format
                // this header declares.
                Map<String, String> header = new HashMap<String, String>();
                header.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                return header;
            }

            @Override
            protected Map<String, String> getParams() {
                // Four form fields whose names the server must expect.
                Map<String, String> params = new HashMap<String, String>();
                params.put("officer_id", id);
                params.put("office_name", address);
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                return params;
            }
        };

        // The first submit builds the request queue; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
        // The waiting snackbar stays until the response or error snackbar replaces it.
        Snackbar.make(getWindow().getDecorView(), "Please wait...", Snackbar.LENGTH_INDEFINITE).show();
    }
}
