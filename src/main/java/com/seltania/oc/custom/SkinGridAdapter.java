/*
 * Binds skin entries to grid cells, each with a selection mark and a thumbnail loaded from
 * storage. getView recycles cells through the viewHolder tag and marks the cell when the entry's
 * flag equals 1. It reads the bitmap from the file at skinPath followed by smallName.
 */
package com.seltania.oc.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltania.oc.manager.Logger;
import com.seltania.custom.card.UploadSDCardData;
import com.seltania.oc.R;

import java.util.List;
import java.util.Map;

public class SkinGridAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Context con;
	private Logger logger=new Logger(getClass().getSimpleName());

	public SkinGridAdapter(Context context, List<Map<String, Object>> listData) {
		con = context;
		list = listData;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= getCount() ? null : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder vh;
		if (convertView == null) {
			vh = new viewHolder();
			convertView = LayoutInflater.from(con).inflate(
					R.layout.style_skin_item, null);
			vh.ivTrue = (ImageView) convertView
					.findViewById(R.id.skinItemDefaultImage);
			vh.ivSkin = (ImageView) convertView
					.findViewById(R.id.skinItemsImage);
			convertView.setTag(vh);
		} else {
			vh = (viewHolder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		// flag is parsed from its string form. 1 shows the skintrue drawable, and any other
		// integer takes the other branch.
		if (Integer.parseInt(map.get("flag").toString()) == 1) {
			vh.ivTrue.setImageResource(R.drawable.skintrue);
		} else {
			vh.ivTrue
					.setImageResource(con.getResources().getColor(R.color.not_color));
		}
		// Path and name are trimmed and joined with no separator, so skinPath must already end
		// with one: "/sdcard/skin/" plus "a.png" gives "/sdcard/skin/a.png".
		String path = map.get("skinPath").toString().trim();
		String name = map.get("smallName").toString().trim();
		logger.i("SKIN GRID ADAPTER:"+path+"**"+name);
		Bitmap bitmap=null;
		try {
		      bitmap = UploadSDCardData
				.getReadSDCardBitmap(path + name);
		} catch (Exception e) {
			logger.w(e);
		}
		vh.ivSkin.setImageBitmap(bitmap);
		return convertView;
	}

	public class viewHolder {
		public ImageView ivSkin;
		public ImageView ivTrue;
	}
}
