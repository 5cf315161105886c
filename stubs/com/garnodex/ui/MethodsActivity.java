/*
 * Stand-in for the payment provider's payment methods screen: billing is not rebuilt here. It
 * lists the request's payment methods and answers every pick unpaid.
 */
package com.garnodex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evnoto.payjar.R;
import com.garnodex.GarnoDex;

import java.util.HashMap;
import java.util.Map;

public class MethodsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_methods);
        final String[] methods = GarnoDex.getReqInfo().get("methods").split(",");
        ListView list = (ListView) findViewById(R.id.methodsListView);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, methods));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("result", false);
                info.put("errorCode", GarnoDex.OceanErrorCode.OPErrorCodeUnknown);
                info.put("desc", methods[position] + ": not paid (no payment provider here)");
                GarnoDex.getListener().onResult(null, true, info);
                finish();
            }
        });
    }
}
