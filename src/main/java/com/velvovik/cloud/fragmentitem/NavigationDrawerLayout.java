/*
 * Side-menu view that lists cloud mounts grouped by enterprise, shows the user's avatar, name and
 * message flag, and reports mount selections to the hosting Activity. Inflation runs setupView.
 * setUp then attaches the DrawerLayout, takes the activity as NavigationDrawerCallbacks, installs
 * the toggle and opens the drawer. bindView builds the adapter, and selections do nothing until it
 * has run. Tapping a row sets isMenuClickAction, selects the mount and closes the drawer, and the
 * close handler then calls onMenuClosedForClick and clears the flag.
 */
package com.velvovik.cloud.fragmentitem;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.adapter.CloudListAdapter;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.cloud.views.LoadingAvatarView;
import com.velvovik.cloud.views.MessageFlagView;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.EntData;
import com.velvovik.library.net.CompareMananger;

import java.util.ArrayList;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class NavigationDrawerLayout extends LinearLayout implements View.OnClickListener{

    /**
     * Set in setUp. Until then onClick forwards nothing.
     */
    private Activity mActivity;

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks mCallbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    private DrawerLayout mDrawerLayout;
    /**
     * The child with id navigation_drawer, which every open, close and isDrawerOpen call targets.
     */
    private View mFragmentContainerView;

    private PinnedHeaderListView mLv_CloudList;
    private CloudListAdapter mCloudListAdapter;

    protected LoadingAvatarView mLav_Avatar;
    private MessageFlagView mMf_flagView;
    private TextView mTv_UserName;

    /**
     * Set by a row tap and cleared in onDrawerClosed, so only closes caused by picking a row call
     * onMenuClosedForClick.
     */
    private boolean isMenuClickAction;
    /**
     * Only stored and returned for callers; nothing in this class reads it otherwise.
     */
    private boolean isInited;


    public NavigationDrawerLayout(Context context) {
        super(context);
    }

    public NavigationDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation finishes, so the widget lookups happen here.
        setupView();
    }

    private void setupView(){
        mLv_CloudList = (PinnedHeaderListView)findViewById(R.id.sliding_menu_list);
        // The listener field's initializer has already run at construction, so the reference is
        // non-null here.
        mLv_CloudList.setOnItemClickListener(mSlidingMenuClickListener);

        View emptyLl = findViewById(R.id.empty_ll);

		// Shown in place of the list while the adapter has no rows.
		mLv_CloudList.setEmptyView(emptyLl);
		mLv_CloudList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
        mLav_Avatar = (LoadingAvatarView)findViewById(R.id.sliding_menu_avatar_rl);
        mMf_flagView=(MessageFlagView)findViewById(R.id.sliding_menu_message_flag);
        // The message flag and settings clicks go through onClick to MainViewActivity.
        mMf_flagView.setOnClickListener(this);
        mTv_UserName = (TextView)findViewById(R.id.sliding_menu_username_tv);
		
		findViewById(R.id.sliding_menu_setting_rl).setOnClickListener(this);

        // Fills the header from cached account data if any exists.
        setUserData();
    }

    public boolean isDrawerOpen(){
        // Returns false before setUp has supplied the DrawerLayout.
        return mDrawerLayout!=null&& mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Users of this view must call this method to set up the navigation drawer interactions.
     *
     * @param drawerLayout The DrawerLayout containing this view's UI.
     */
    public void setUp(DrawerLayout drawerLayout,final Activity activity, Toolbar toolbar) {
        mActivity=activity;
        mFragmentContainerView = findViewById(R.id.navigation_drawer);
        mDrawerLayout = drawerLayout;

        // Returning false consumes no touch, so DrawerLayout's own handling proceeds.
        mDrawerLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        try {
            mCallbacks=(NavigationDrawerCallbacks)activity;
		}
		catch(ClassCastException e){
			// Any activity that does not implement the callbacks fails here with this message.
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        mDrawerToggle = new ActionBarDrawerToggle((Activity) activity, mDrawerLayout,toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Only a close that follows a row tap notifies the callbacks. Swipes and other
                // closes do not.
                if(isMenuClickAction) {
                    mCallbacks.onMenuClosedForClick();
                }

                // Cleared so the next close notifies only if another row is tapped first.
                isMenuClickAction = false;
                ((AppCompatActivity)activity).supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Opening the drawer calls onRefreshComplete on FileFragment's shared instance.
                FileFragment.getInstance().onRefreshComplete();
                ((AppCompatActivity)activity).supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // The drawer starts open once it has been set up.
        mDrawerLayout.openDrawer(mFragmentContainerView);
        // Defer syncing the toggle state until the layout has been laid out.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // The toggle receives open and close events, which run the overrides above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    public void bindView(Context context){
        // A new adapter is built on each bind, while refreshSlidingMenu updates the existing one
        // in place.
        SparseArray<ArrayList<CompareMount>> list=CompareMananger.getMountsGroupByEntName();
        ArrayList< EntData> entDatas=CompareMananger.getAllEnts(true);
        mCloudListAdapter = new CloudListAdapter(context, list, entDatas);

        mLv_CloudList.setAdapter(mCloudListAdapter);

        setUserData();
        refreshMessageStatus();
    }

    public  boolean setInitPosition(){
         // Selects the first row of the first section and returns false when there is no adapter
         // or no mount there.
         return selectItem(0,0);
    }

    /**
     * Callbacks interface that all activities using this view must implement.
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */

        void onNavigationDrawerItemSelected(CompareMount compareMount, int position);

        void onMenuClosedForClick();
    }

    /**
     * type is the section index and position is the row within it. The callback always receives 0
     * as position, while the highlight uses the given type and position.
     */
    private boolean selectItem(int type,int position) {
		boolean selected = false;
		
		if(mCloudListAdapter!=null){
			CompareMount compareMount = (CompareMount)mCloudListAdapter.getItem(type, position);
			if(compareMount != null){
				// Before setUp the callbacks are null, but the row is still highlighted.
				if(mCallbacks != null)
					mCallbacks.onNavigationDrawerItemSelected(compareMount, 0);
				mCloudListAdapter.setItemSelected(type, position);
				selected = true;
			}
		}
        return selected;
    }

    public boolean selectItemByOrgId(int orgId) {
        if(mCloudListAdapter!=null){
            // Unlike selectItem, this changes no highlight and passes INVALID_POSITION. It returns
            // true only when a mount is found and callbacks exist.
            CompareMount compareMount = mCloudListAdapter.getMountByOrgId(orgId,0,true);
            if(compareMount!= null){
                if(mCallbacks != null) {
                    mCallbacks.onNavigationDrawerItemSelected(compareMount, AdapterView.INVALID_POSITION);
                    return true;
                }
            }
        }
        return  false;
    }

    public boolean selectItemByMountId(int mountId){
        if(mCloudListAdapter!=null){
            // The same lookup as selectItemByOrgId, with 0 as the first argument and the mount id
            // as the second.
            CompareMount compareMount = mCloudListAdapter.getMountByOrgId(0, mountId, true);
            if(compareMount!= null){
                if(mCallbacks != null){
                    mCallbacks.onNavigationDrawerItemSelected(compareMount, AdapterView.INVALID_POSITION);
                    return true;
                }
            }
        }
        return  false;
    }


    public void resetPosition() {
        selectItem(0,0);
    }

    public void closeDrawer(){
        if(mDrawerLayout!=null){
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    public void openDrawer(){
        if(mDrawerLayout!=null){
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // setUp must have run first, or mDrawerToggle is null here.
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {
        // The activity passed to setUp must be a MainViewActivity, or this cast throws.
        if(null!=mActivity){
            ((MainViewActivity) mActivity).onClick(view);
        }
    }

    public void setUserData(){
        AccountInfoData memberData= (AccountInfoData) YKHttpEngine.getInstance().getAccountInfoData();

        // The user name is set only when a non-empty photo URL exists. A NullPointerException from
        // missing widgets or fields is caught and logged.
        if(memberData!=null){
            try{
                String photoUrl = memberData.getPhotourl();
                if (!TextUtils.isEmpty(photoUrl)) {
					mLav_Avatar.bindImage(photoUrl);
					mTv_UserName.setText(memberData.getMemberName());
                }
            }catch(NullPointerException e){
                e.printStackTrace();
            }
        }
    }

    public void refreshMessageStatus(){
        if(mMf_flagView!=null) {
            mMf_flagView.refreshNum();
        }
    }

    public void refreshSlidingMenu(){

        SparseArray<ArrayList<CompareMount>> list=CompareMananger.getMountsGroupByEntName();
        ArrayList<EntData> entDatas=CompareMananger.getAllEnts(true);

        // Does nothing before bindView has created the adapter.
        if(mCloudListAdapter!=null){
            mCloudListAdapter.setList(list, entDatas);
            mCloudListAdapter.notifyDataSetChanged();
        }
    }

    public void refreshAvatar(){
        if(mLav_Avatar!=null){
            // The loading indicator is shown first, and AvatarRefreshTask gets this view to
            // update.
            mLav_Avatar.setLoading(true);
        }
        new AvatarRefreshTask(this).execute();
    }

    public void refreshLibInfo(){
        new LibInfoRefreshTask(this).execute();
    }

    public void setDrawableEnable(boolean enable){
        if(mDrawerLayout!=null){
            // Passing false locks the drawer closed, and true lets it be opened again.
            mDrawerLayout.setDrawerLockMode(enable?DrawerLayout.LOCK_MODE_UNLOCKED:DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private PinnedHeaderListView.OnItemClickListener mSlidingMenuClickListener = new PinnedHeaderListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int type, int position, long id) {
            isMenuClickAction = true;
            selectItem(type, position);
            closeDrawer();
        }

        @Override
        public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
            CloudListAdapter listAdapter = (CloudListAdapter) adapterView.getAdapter();
            // Scrolls to one past the list position the adapter gives for the tapped section.
            mLv_CloudList.smoothScrollToPosition(listAdapter.getPositionForSection(section) + 1);
        }
    };
	
	public boolean isInited(){
		return isInited;
	}

	public void setIsInited(boolean _isInited){
		if(isInited != _isInited)
			isInited = _isInited;
	}

    public boolean isMenuClickAction(){
        return isMenuClickAction;
    }

}
