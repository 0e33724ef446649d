/*
 * Shows a fixed settings screen of 13 rows with no backing data: what each position shows is
 * hard-coded in the switch in getView. Each bind first resets every child view to a default state,
 * and the switch then changes what that position needs. Toggle rows read their current value from
 * Config and write each change straight back to Config. A few positions are blank spacer rows.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.views.SwitchButton;
import com.velvovik.library.Config;
import com.velvovik.library.util.Util;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SettingAdapter extends BaseAdapter {

    /**
     * Must cover positions 0 to 12, the range the switch in getView handles.
     */
    private static final int LIST_COUNT = 13;

    private LayoutInflater mInflater;
    private Context mContext;

    public SettingAdapter(Context context) {
        super();
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    @Override
    public int getCount() {
        return LIST_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // There is no item model; rows are identified only by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the child views looked up once per inflated row.
     */
    private static class ViewHolder {

        private TextView name;
        private TextView desc;
        private TextView lockstatus;
        private LinearLayout ll;
        private View empty;
        private View divider;
        private ImageView enterimage;
        private SwitchButton switchButton;
    }

    /**
     * A recycled view may have been bound to any other position, which is why every visibility is
     * reset before the switch.
     */
    public View getView(final int i, View view, ViewGroup viewgroup) {

        final ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.lock_setting_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.setting_item_name);
            holder.lockstatus = (TextView) view.findViewById(R.id.setting_lock_status);
            holder.desc = (TextView) view.findViewById(R.id.setting_description);
            holder.ll = (LinearLayout) view.findViewById(R.id.setting_item_ll);
            holder.empty = (View) view.findViewById(R.id.item_empty_view);
            holder.divider = (View) view.findViewById(R.id.item_divider);
            holder.enterimage = (ImageView) view.findViewById(R.id.setting_enter_btn);
            holder.switchButton = (SwitchButton) view.findViewById(R.id.switch_btn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        TextView name = holder.name;
        TextView lock = holder.lockstatus;
        TextView desc = holder.desc;
        LinearLayout ll = holder.ll;
        View empty = holder.empty;
        View divider = holder.divider;
        ImageView enterimage = holder.enterimage;
        SwitchButton switchButton = holder.switchButton;

        // Default row: visible name, divider and enter arrow; the switch, spacer, description and
        // lock status hidden. Cases only change what differs from this.
        name.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);
        switchButton.setVisibility(View.GONE);
        enterimage.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        desc.setVisibility(View.GONE);
        lock.setVisibility(View.GONE);

        switch (i) {
            case 1:
            case 7:
            case 8:
            case 12:
                // Spacer rows: show the empty view, then fall through
                divider.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            // Spacer rows 1, 7, 8 and 12 fall through to this case, so anything added here applies
            // to them as well.
            case 0:
                // Row 0 is the clear-cache entry: it keeps the enter arrow and has no divider.
                switchButton.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                name.setText(R.string.setting_clear_cache);
                break;
            case 2:
                enterimage.setVisibility(View.GONE);
                name.setText(R.string.setting_access_push_message);
                switchButton.setVisibility(View.VISIBLE);
                // The old listener is removed before setChecked. On a recycled switch it may
                // belong to another setting, and it would otherwise save this row's stored value
                // into that other setting.
                switchButton.setOnCheckedChangeListener(null);
                switchButton.setChecked(Config.getSettingAccessPushMessage(mContext));
                // Each toggle is saved as it happens; there is no separate save step.
                switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        VdsAgent.onCheckedChanged(this, compoundButton, b);
                        Config.saveSettingAcesssPushMessage(mContext, b);
                    }
                });
                break;
            case 3:
                enterimage.setVisibility(View.GONE);
                name.setText(R.string.setting_ringtone);
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setOnCheckedChangeListener(null);
                // Same pattern as the push row: detach, load the stored ringtone flag, then attach
                // a listener that saves it.
                switchButton.setChecked(Config.getSettingRingtone(mContext));
                switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        VdsAgent.onCheckedChanged(this, compoundButton, b);
                        Config.saveSettingRingtone(mContext, b);
                    }
                });
                break;
            case 4:
                enterimage.setVisibility(View.GONE);
                name.setText(R.string.setting_save_flow);
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setOnCheckedChangeListener(null);
                // Same pattern for the save-flow flag.
                switchButton.setChecked(Config.getCurrentSaveFlowStatus(mContext));
                switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        VdsAgent.onCheckedChanged(this, compoundButton, checked);
                        Config.saveCurrentSaveFlowStatus(mContext, checked);

                    }
                });
                break;
            case 5:
                enterimage.setVisibility(View.GONE);
                name.setText(R.string.setting_compress_upload);
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setOnCheckedChangeListener(null);
                // Same pattern for the compress-upload flag.
                switchButton.setChecked(Config.getCompressUploadStatus(mContext));
                switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        VdsAgent.onCheckedChanged(this, compoundButton, checked);
                        Config.saveCompressUploadStatus(mContext, checked);
                    }
                });
                break;
            case 6:
                enterimage.setVisibility(View.GONE);
                name.setText(R.string.setting_lock_setting);
                lock.setVisibility(View.VISIBLE);
                // The lock row has no switch; it shows opened or closed as text, based on the
                // stored password-lock flag.
                lock.setText(Config.getSettingPassWordLock(mContext) ? R.string.opened : R.string.closed);
                divider.setVisibility(View.GONE);
                break;
            case 9:
                enterimage.setVisibility(View.GONE);
                name.setText(R.string.setting_app_version);
                desc.setVisibility(View.VISIBLE);
                // Joining with "" turns the version value into text whatever its type.
                desc.setText("" + Util.getVersion(mContext));
                break;
            case 10:
                // Contact and about keep the enter arrow from the defaults.
                name.setText(R.string.setting_contact);
                break;
            case 11:
                name.setText(R.string.setting_about);
                divider.setVisibility(View.GONE);
                break;
        }

        return view;
    }
}
