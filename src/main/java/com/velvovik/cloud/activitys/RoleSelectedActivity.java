/*
 * Shows the names in a plain one-line list and finishes with RESULT_OK on the first tap. The
 * result carries only a position, so it means something only against the order of role_names as
 * sent.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velvovik.cloud.R;
import com.velvovik.library.activitys.BaseActionBarActivity;

import java.util.ArrayList;

/**
 * Lists the role names it is given ("role_names") and returns the position of the one tapped as
 * "role_selected_item".
 */
public class RoleSelectedActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.choose_member_role);
        setContentView(R.layout.listview_layout_commen);
        // A missing extra becomes an empty list, so the empty view shows instead of failing.
        ArrayList<String> roleNames = getIntent().getStringArrayListExtra("role_names");
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.empty_ll));
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                roleNames != null ? roleNames : new ArrayList<String>()));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts from 0 in role_names' order; tapping the third name returns 2.
        // Leaving with back sets no result, so the caller gets the default RESULT_CANCELED.
        setResult(RESULT_OK, new Intent().putExtra("role_selected_item", position));
        finish();
    }
}
