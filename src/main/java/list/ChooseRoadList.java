/*
 * Pages through the user's saved routes for one city and lets the user pick one. getDataSource
 * fetches each page from the server and also swaps between the list and an empty placeholder, and
 * getView turns each result entry into a row. Tapping a row hands the route back to the calling
 * activity as its result and closes it, while tapping the row's icon opens the route's detail
 * screen instead.
 */
package list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.DetaliRoadInfo;

import com.example.cosin.dudukuaiyun.DetaliRoadActivity;
import com.example.cosin.dudukuaiyun.R;

import config.Define;

import data.BaseDataService;
import data.Data;

import java.util.Map;

import maxwin.BaseXListView;
import maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetConnectionException;

public class ChooseRoadList extends BaseXListView {

	private JSONObject jobj;
	private String cityId;
	private Context context;
	public ChooseRoadList(Context context,String cityId) {
		super(context, R.layout.forumpostlist);
		// Names the "results" array, the same key getDataSource reads to decide whether the first
		// page is empty. Loading starts as soon as the list is built.
		setArrayName("results");
		// Used to start activities, and cast to Activity for row taps, so the list must be created
		// with an Activity context.
		this.context=context;
		this.cityId=cityId;
		startRefresh();
	}
	
	@Override
	public JSONObject getDataSource(int page) throws NetConnectionException, JSONException {
		// The user id comes from the logged-in user, so Data.getUserInfo() must be set before any
		// page loads.
		int pageSize = Define.CountEveryPage;
		jobj= BaseDataService.getCommomRoad(Data.getUserInfo().getUserId(),cityId, String.valueOf(pageSize), String.valueOf(page));
		JSONArray list=jobj.getJSONArray("results");
		// An empty first page shows the placeholder instead of the list.
		if (page==1&&list.length()==0){
			// Visibility changes go through mHandler rather than being made here. A later page
			// that comes back empty, for example page 2 with 0 entries, takes the else branch and
			// keeps the list showing.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					((TextView) findViewById(R.id.layout_listView)).setText("暂无路线");
					findViewById(R.id.layout_listView).setVisibility(View.VISIBLE);
					XListView xListView = (XListView) layoutMain.findViewById(R.id.xListView);
					xListView.setVisibility(View.GONE);
				}
			});
		}else
		{
			mHandler.post(new Runnable(){
				@Override
				public void run(){
					findViewById(R.id.layout_listView).setVisibility(View.GONE);
					XListView xListView = (XListView) layoutMain.findViewById(R.id.xListView);
					xListView.setVisibility(View.VISIBLE);
				}
			});
		}
		return jobj;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		// Positions past the loaded items get convertView back unchanged. Otherwise each call
		// inflates a fresh row rather than reusing convertView.
		if (position < items.size()) {
			convertView = mInflater.inflate(R.layout.comm_road_lv_item, null);
			TextView common_road_name= (TextView) convertView.findViewById(R.id.common_road_name);
			TextView common_road_up= (TextView) convertView.findViewById(R.id.common_road_up);
			ImageView mImageView = (ImageView) convertView.findViewById(R.id.iv);
			Map map = (Map) items.get(position);
			// Every one of these keys must be present, because a missing key makes map.get return
			// null and toString then throws.
			final String startAddress = map.get("startAddress").toString();
			final String carTypeId = map.get("carTypeId").toString();
			final String endMobile = map.get("endMobile").toString();
			final String routeId = map.get("routeId").toString();
			final String endName = map.get("endName").toString();
			final String endContacts = map.get("endContacts").toString();
			final String startName = map.get("startName").toString();
			final String startMobile = map.get("startMobile").toString();
			final String name = map.get("name").toString();
			final String startContacts = map.get("startContacts").toString();
			final String createDate = map.get("createDate").toString();
			final String startCoordinate1 = map.get("startCoordinate1").toString();
			final String startCoordinate2 = map.get("startCoordinate2").toString();
			final String endCoordinate1 = map.get("endCoordinate1").toString();
			final String endCoordinate2 = map.get("endCoordinate2").toString();
			final String endAddress = map.get("endAddress").toString();
			common_road_name.setText(name+"");
			common_road_up.setText(startName+"");
			// One route object is built per row and captured by both click handlers, so each
			// handler sends the same data.
			final DetaliRoadInfo detaliRoadInfo = new DetaliRoadInfo();
			detaliRoadInfo.setName(name);
			detaliRoadInfo.setRouteId(routeId);
			detaliRoadInfo.setCreateDate(createDate);
			detaliRoadInfo.setEndAddress(endAddress);
			detaliRoadInfo.setEndContacts(endContacts);
			detaliRoadInfo.setEndCoordinate1(endCoordinate1);
			detaliRoadInfo.setEndCoordinate2(endCoordinate2);
			detaliRoadInfo.setEndMobile(endMobile);
			detaliRoadInfo.setEndName(endName);
			detaliRoadInfo.setCarTypeId(carTypeId);
			detaliRoadInfo.setStartMobile(startMobile);
			detaliRoadInfo.setStartName(startName);
			detaliRoadInfo.setStartAddress(startAddress);
			detaliRoadInfo.setStartContacts(startContacts);
			detaliRoadInfo.setStartCoordinate1(startCoordinate1);
			detaliRoadInfo.setStartCoordinate2(startCoordinate2);
			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(context, DetaliRoadActivity.class);
					Bundle mBundle = new Bundle();

					mBundle.putSerializable("detali", detaliRoadInfo);

					mIntent.putExtras(mBundle);

					context.startActivity(mIntent);
				}
			});
			// The row click returns the route with RESULT_OK under the "detali" key and finishes
			// the host activity. The icon instead opens a new screen and leaves this one open.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("detali",detaliRoadInfo);
					intent.putExtras(mBundle);
					((Activity)context).setResult(Activity.RESULT_OK, intent);
					((Activity)context).finish();
				}
			});
		}
		return convertView;
	}
}
