/*
 * Binds a list of notice maps to rows that show each notice's title and a read or unread label.
 * getView reuses recycled rows through the viewHolder stored in the row's tag and reads
 * NoticeTitle and ReadContent from the map at that position. It alternates between two background
 * drawables by row parity.
 */
package com.seltania.oc.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltania.oc.R;

import java.util.List;
import java.util.Map;

public class MyMessageAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Context con;

	public MyMessageAdapter(Context context, List<Map<String, Object>> listData) {
		con = context;
		list = listData;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the map. Positions at or past the count
		// give null.
		return position >= getCount() ? null : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder vh;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// child views are cached in a holder kept as the tag.
		if (convertView == null) {
			vh = new viewHolder();
			convertView = LayoutInflater.from(con).inflate(
					R.layout.adaptermessage, null);
			vh.rl = (RelativeLayout) convertView.findViewById(R.id.messageItemBgs);
			vh.tvTitle = (TextView) convertView
					.findViewById(R.id.adapterMessageText);
			vh.tvType = (TextView) convertView
					.findViewById(R.id.adapterSingText);
			convertView.setTag(vh);
		} else {
			vh = (viewHolder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		vh.tvTitle.setText(map.get("NoticeTitle").toString());
		// ReadContent is parsed from its string form, so a value that is not an integer string
		// throws NumberFormatException. 0 gives the red unread label, and any other number gives
		// the gray read label.
		int readContent = Integer.parseInt(map.get("ReadContent").toString());
		if (readContent == 0) {
			vh.tvType.setText("未    阅");
			vh.tvType.setTextColor(con.getResources().getColor(
					R.color.color_red));
		} else {
			vh.tvType.setText("已    阅");
			vh.tvType.setTextColor(con.getResources().getColor(
					R.color.color_gray));
		}
		// Even positions use one background and odd positions the other, for example rows 0 and 2
		// share a look while row 1 differs.
		if (position % 2 == 0) {
			vh.rl.setBackgroundResource(R.xml.adapter_msg_bgs);
		} else {
			vh.rl.setBackgroundResource(R.xml.adapter_msgtwo_bgs);
		}

		return convertView;
	}

	public class viewHolder {
		public TextView tvTitle;
		public TextView tvType;
		public RelativeLayout rl;
	}
}
