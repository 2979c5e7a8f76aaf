/*
 * Pages through the user's saved routes for one city so they can be edited or deleted.
 * getDataSource loads each page and switches between the list and an empty placeholder, and
 * getView builds a row per result entry with its detail icon hidden. A tap opens the edit screen
 * and a long press asks whether to delete the route. A confirmed delete runs on a worker thread
 * and, on success, reloads the list.
 */
package list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.DetaliRoadInfo;

import com.example.cosin.dudukuaiyun.AlterRoadActivity;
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

import utils.DialogUtils;
import utils.NetConnectionException;

public class ManageRoadList extends BaseXListView {
	private JSONObject jobj;
	private String cityId;
	private Context context;
	/**
	 * Created along with the list, it carries the pop-up messages from the delete thread. The
	 * inherited mHandler carries the view changes and the reload.
	 */
	private Handler handler = new Handler();

	public ManageRoadList(Context context, String cityId) {
		super(context, R.layout.forumpostlist);
		setArrayName("results");
		this.context = context;
		this.cityId = cityId;
		// Loading starts as soon as the list is built, reading the "results" array named just
		// above.
		startRefresh();
	}

	@Override
	public JSONObject getDataSource(int page) throws NetConnectionException, JSONException {
		int pageSize = Define.CountEveryPage;
		// Needs a logged-in user, because the user id is read from Data.getUserInfo() on every
		// page load.
		jobj= BaseDataService.getCommomRoad(Data.getUserInfo().getUserId(),cityId, String.valueOf(pageSize), String.valueOf(page));
		JSONArray list=jobj.getJSONArray("results");
		// An empty first page shows the placeholder instead of the list.
		if (page==1&&list.length()==0){
			// Visibility changes are posted through mHandler. Any page other than an empty first
			// one, even an empty page 2, leaves the list showing and the placeholder hidden.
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
	public View getView(int position, View convertView, ViewGroup parent, LayoutInflater mInflater) {
		// Past the loaded items, convertView is returned unchanged; otherwise a fresh row is
		// inflated each time.
		if (position < items.size()) {
			convertView = mInflater.inflate(R.layout.comm_road_lv_item, null);
			TextView common_road_name= (TextView) convertView.findViewById(R.id.common_road_name);
			TextView common_road_up= (TextView) convertView.findViewById(R.id.common_road_up);
			ImageView detali = (ImageView) convertView.findViewById(R.id.iv);
			Map map = (Map) items.get(position);
			// Each of these sixteen keys must be present, because a missing one makes map.get
			// return null and toString then throws.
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
			// The detail icon is hidden here, so this list offers only the tap and the long press.
			detali.setVisibility(View.GONE);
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
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					initDialog(detaliRoadInfo);
					// Returning true consumes the long press, so the tap handler does not also
					// open the edit screen.
					return true;
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The edit screen receives the route under the same "detali" key that the
					// route-picking list uses.
					Intent mIntent = new Intent(context, AlterRoadActivity.class);
					Bundle mBundle = new Bundle();

					mBundle.putSerializable("detali", detaliRoadInfo);

					mIntent.putExtras(mBundle);

					context.startActivity(mIntent);
				}
			});
		}
		return convertView;
	}
	/**
	 * The builder and dialog are replaced on each long press, and only the latest dialog is kept.
	 */
	private AlertDialog.Builder mMBuilder;
	private AlertDialog mAlertDialog;
	private void initDialog(final DetaliRoadInfo detaliRoadInfo) {
		mMBuilder = new AlertDialog.Builder(context);
		mMBuilder.setTitle("是否要删除" + detaliRoadInfo.getName() + "这条路线");
		// Cancel has no listener and just closes the dialog. Confirm sends the delete for the
		// route's id on a new thread.
		mMBuilder.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						new Thread(new Runnable()
						{

							public void run()
							{
								JSONObject jobj;
								try {
									jobj= BaseDataService.delRoad(detaliRoadInfo.getRouteId());
									int code=jobj.getInt("code");
									// Only code 100 counts as deleted. The reload is posted
									// through mHandler, so the list fetches its pages again and
									// the removed route disappears. Any other code, a network
									// failure or a malformed reply shows the failure message and
									// leaves the list as it is.
									if (code==100) {
										DialogUtils.showPopMsgInHandleThread(context, handler, "路线删除成功");
										mHandler.post(new Runnable() {

											@Override
											public void run() {
												startRefresh();
											}

										});
									}else{
										DialogUtils.showPopMsgInHandleThread(context, handler, "路线删除失败");
									}
								} catch (NetConnectionException e) {
									e.printStackTrace();
									DialogUtils.showPopMsgInHandleThread(context, handler, "路线删除失败");
								} catch (JSONException e) {
									e.printStackTrace();
									DialogUtils.showPopMsgInHandleThread(context, handler, "路线删除失败");
								}
							}
						}).start();
					}
				});
		mAlertDialog = mMBuilder.create();
		mAlertDialog.show();
		mAlertDialog.getWindow().setWindowAnimations(R.style.dialog_anim);
	}
}
