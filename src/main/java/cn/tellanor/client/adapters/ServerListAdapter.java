/*
 * Adapter over a list of ServerEntity that the caller can swap with setmData. The selected mark is
 * worked out from UserInfoManager's region id on every getView, so after a region change a
 * notifyDataSetChanged is enough to move it.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import java.util.List;

/**
 * Server list rows. The row of the user's current region shows a selected mark.
 */
public class ServerListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ServerEntity> mData;

    public ServerListAdapter(Context context, List<ServerEntity> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setmData(List<ServerEntity> data) {
        this.mData = data;
        // Replaces the list reference and redraws; the caller's list is held directly, not copied.
        notifyDataSetChanged();
    }

    /**
     * Index of the row whose id is the user's region id, or -1.
     */
    public int getmSelectPostion() {
        int regionId = UserInfoManager.getInstance(mContext).getRegionId();
        // Linear scan that returns the first match, so with duplicate ids the earlier row wins.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getId() == regionId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_server_list_item, null);
        }
        ServerEntity entity = mData.get(position);
        ((TextView) convertView.findViewById(R.id.server_name_tv)).setText(entity.getName());
        boolean selected = entity.getId() == UserInfoManager.getInstance(mContext).getRegionId();
        // INVISIBLE rather than GONE keeps the mark's space in the row layout.
        convertView.findViewById(R.id.server_selected_tv).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
