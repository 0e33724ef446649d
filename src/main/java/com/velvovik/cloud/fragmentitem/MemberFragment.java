/*
 * Shows a library's members from MemberDataManager's store at once, then asks YKHttpEngine for the
 * server's list. On success it replaces the stored members with that list and shows them again. A
 * static reference to the visible instance lets other screens call notifyToMemberView to refresh
 * it; the reference is set when the view is made and cleared when that same instance's view is
 * destroyed. Each refresh builds a new MemberListAdapter from a name-sorted copy of the stored
 * values.
 */
package com.velvovik.cloud.fragmentitem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.MemberDetailActivity;
import com.velvovik.cloud.adapter.MemberListAdapter;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.data.GroupAndMemberListData;
import com.velvovik.library.data.MemberKeyData;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.util.UtilDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The members and invitations of one library, by name: first as stored, then as the server lists
 * them (and stored so). Tapping one opens MemberDetailActivity. Arguments: "org_id", "ent_id" and
 * "member_type" (the user's own type in the library, which decides whether invitations may be
 * cancelled).
 */
public class MemberFragment extends Fragment implements HttpEngine.DataListener, AdapterView.OnItemClickListener {

    /**
     * Points at the fragment whose view exists, or is null; only one instance can be reached this
     * way.
     */
    private static MemberFragment sInstance;

    private int mOrgId;
    private int mEntId;
    private int mMemberType;
    private ListView mListView;
    private TextView mEmptyView;

    public static MemberFragment newInstance(int orgId, int entId, int memberType) {
        MemberFragment fragment = new MemberFragment();
        Bundle args = new Bundle();
        args.putInt("org_id", orgId);
        args.putInt("ent_id", entId);
        args.putInt("member_type", memberType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the stored members again (after an invitation was sent or cancelled), if the page is
     * open.
     */
    public static void notifyToMemberView() {
        // isAdded guards against a fragment that has been detached while its reference is still
        // set.
        if (sInstance != null && sInstance.isAdded()) {
            sInstance.showStored();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mOrgId = getArguments().getInt("org_id");
        mEntId = getArguments().getInt("ent_id");
        mMemberType = getArguments().getInt("member_type");
        View view = inflater.inflate(R.layout.member_fragment_layout, container, false);
        mListView = (ListView) view.findViewById(R.id.member_fragment_list);
        mEmptyView = (TextView) view.findViewById(R.id.member_fragment_empty_tv);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(this);
        // Set before showStored and the request, so notifyToMemberView can reach this fragment
        // while the server's answer is pending.
        sInstance = this;
        showStored();
        YKHttpEngine.getInstance().getGroupAndMembersAsyn(this, getActivity().getApplicationContext(), mOrgId, 1);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A newer instance may already have replaced the reference; clearing it only when it is
        // this one keeps that newer page reachable.
        if (sInstance == this) {
            sInstance = null;
        }
    }

    private void showStored() {
        // The store's values are copied into a new list, so sorting does not touch the map.
        ArrayList<GroupAndMemberData> list = new ArrayList<GroupAndMemberData>(
                MemberDataManager.getInstance().getMemberData(mOrgId).values());
        Collections.sort(list, new Comparator<GroupAndMemberData>() {
            @Override
            public int compare(GroupAndMemberData a, GroupAndMemberData b) {
                // String.valueOf turns a null name into "null", so compare never throws. The order
                // is case-sensitive, so "Bob" comes before "alice".
                return String.valueOf(a.getName()).compareTo(String.valueOf(b.getName()));
            }
        });
        mListView.setAdapter(new MemberListAdapter(getActivity(), list, MemberListAdapter.MODE_LIB_MEMBER_LIST, mEntId));
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // The answer may arrive after the fragment has left its activity, when getActivity and the
        // views can no longer be used.
        if (!isAdded()) {
            return;
        }
        // A lost connection only changes the empty-list text; the stored list stays on screen.
        if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
            mEmptyView.setText(R.string.tip_net_is_not_available);
            return;
        }
        GroupAndMemberListData data = (GroupAndMemberListData) object;
        if (data == null) {
            UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
        } else if (data.getCode() != 200) {
            UtilDialog.showNormalToast(data.getErrorMsg());
        } else {
            MemberDataManager store = MemberDataManager.getInstance();
            HashMap<MemberKeyData, GroupAndMemberData> stored = store.getMemberData(mOrgId);
            // Every stored member is deleted before the server's members are added, so members the
            // server no longer lists disappear locally.
            for (GroupAndMemberData member : stored.values()) {
                store.deleteMember(mOrgId, member);
            }
            for (GroupAndMemberData member : data.getList()) {
                store.addMember(mOrgId, member);
            }
            showStored();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition reads from the adapter set by the latest showStored, so the item
        // matches the row that was tapped.
        GroupAndMemberData member = (GroupAndMemberData) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), MemberDetailActivity.class);
        intent.putExtra("member_data", member);
        intent.putExtra("org_id", mOrgId);
        intent.putExtra("member_type", mMemberType);
        startActivity(intent);
    }
}
