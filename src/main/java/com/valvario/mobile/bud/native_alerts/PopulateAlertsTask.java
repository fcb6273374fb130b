/*
 * Background task that calls populateFields on every alert held by an AlertSearchAdapter and marks
 * the adapter as populating meanwhile. Once it finishes, it re-applies any current non-empty
 * search.
 */
package com.valvario.mobile.bud.native_alerts;

import android.os.AsyncTask;

import com.valvario.mobile.alerts.models.Alerts;

class PopulateAlertsTask extends AsyncTask {

    final AlertSearchAdapter adapter;

    PopulateAlertsTask(AlertSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        adapter.populating = true;

        // Needs adapter.alerts to be non-null before execute is called.
        for (int i = 0; i < adapter.alerts.size(); i++) {
            Alerts alert = adapter.alerts.get(i);
            alert.populateFields(adapter.context);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        adapter.populating = false;

        // Re-filtering lets the matches use the fields just populated; an empty query is skipped
        // so that no reset is sent to the listener.
        if(adapter.searchView != null && !adapter.searchView.getQuery().toString().isEmpty())
        {
        adapter.filterAlerts(adapter.searchView.getQuery().toString());
        }

    }
}
