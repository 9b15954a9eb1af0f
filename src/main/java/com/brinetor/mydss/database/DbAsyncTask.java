/*
 * Runs one DataSource query on a background thread, picked by an integer identifier, and reports
 * back through a DatabaseCallListener. The listener is told before the query on the UI thread.
 * doInBackground then dispatches to the matching query with the execute arguments. The result
 * returns with the same identifier, so one listener can tell several tasks apart.
 */
package com.brinetor.mydss.database;

import android.content.Context;
import android.os.AsyncTask;

public class DbAsyncTask extends AsyncTask<String, Integer, Object> {
    DatabaseCallListener caller;
    DataSource dataSource;
    Context context;
    int identifier;

    public DbAsyncTask(Context context, DatabaseCallListener caller, int identifier) {
        super();
        this.context = context;
        this.caller = caller;
        this.identifier = identifier;
        dataSource = new DataSource(this.context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        caller.beforeCallingDb(identifier);
    }

    @Override
    protected Object doInBackground(String... params) {
        Object result = null;
        // Identifiers 1, 4, 5, 6, 8 and 10 read params[0], and 9 reads two params, so execute
        // needs that many strings; an identifier with no branch returns null.
        if (identifier == 0) {
            result = dataSource.getDivisionList();
        } else if (identifier == 1) {
            result = dataSource.getDistrictsByDivision(params[0]);
        } else if (identifier == 6) {
            result = dataSource.getDistrictOfficers(params[0]);
        } else if (identifier == 3) {
            result = dataSource.getSectionList();
        } else if (identifier == 5) {
            result = dataSource.getHqContacts(params[0]);
        } else if (identifier == 4) {
            result = dataSource.getSubSectionList(params[0]);
        } else if (identifier == 7) {
            result = dataSource.getInstitutionTypeList();
        } else if (identifier == 8) {
            result = dataSource.getInstitutionOfficers(params[0]);
        } else if (identifier == 9) {
            result = dataSource.getOfficesForMap(params[0], params[1]);
        } else if (identifier == 10) {
            result = dataSource.getSpecificOfficeContacts(params[0]);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The result arrives as Object, so the listener casts it by identifier; for example, 0
        // yields an ArrayList of Division.
        caller.afterReturnedFromDbcall(identifier, result);
    }
}
