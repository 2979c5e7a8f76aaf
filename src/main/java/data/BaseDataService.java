/*
 * Wraps each server call the app makes as a static method that posts form fields to a path under
 * Define.BASEURL and returns the parsed JSON reply. Every method follows the same steps: it builds
 * a fresh local list of NameValuePairEx entries, adds each argument under the key the server
 * reads, passes the list and the full URL to HttpClientUtils.requestByPost, and returns the
 * JSONObject unchanged. The class keeps no state between calls, so no call depends on another
 * having run first. Neither NetConnectionException nor JSONException is caught here, so callers
 * must handle both, and reading the reply's fields is also left to them.
 */
package data;

import android.util.Log;

import bean.TakeOverOrder;

import config.Define;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpClientUtils;
import utils.NameValuePairEx;
import utils.NetConnectionException;

/**
 * Holds only static request builders. Each one owns its parameter list, so calls running at the
 * same time share no mutable data here.
 */
public class BaseDataService {

	/**
	 * Requests the city list with an empty body. Nothing but the URL identifies the call.
	 */
	public static JSONObject getCity() throws NetConnectionException,
			JSONException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();

		// Each path begins with "/" and is joined to Define.BASEURL by plain concatenation, with
		// no separator check, so a base ending in "/" would produce a doubled slash.
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/citys/allcity.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Fetches the vehicle types for one city. The caller's cityId is sent as the only field.
	 */
	public static JSONObject getCarJson(String cityId)
			throws NetConnectionException, JSONException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();

		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"cityId", cityId));

		JSONObject obj = HttpClientUtils
				.requestByPost(Define.BASEURL
						+ "/shlogistics/citys/citycartype.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Pages through vehicle records for a city. The argument order is cityId, pageNum, pageSize.
	 * getCommomRoad takes pageSize before pageNum, so check the signature when switching between
	 * the two.
	 */
	public static JSONObject getCarNumJson(String cityId, String pageNum,
			String pageSize) throws NetConnectionException, JSONException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();

		// All three values are sent as strings exactly as given, with no parsing or range check. A
		// page number of "0" or "-1" therefore reaches the server unchanged.
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"cityId", cityId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"pageNum", pageNum));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"pageSize", pageSize));

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/citys/citycarstate.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Lists the saved routes of one user in one city, one page at a time. The method takes
	 * pageSize before pageNum, but the field names in the body are what the server reads, so
	 * swapping the two arguments silently swaps the paging.
	 */
	public static JSONObject getCommomRoad(String userId, String cityId,
			String pageSize, String pageNum) throws NetConnectionException,
			JSONException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"cityId", cityId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"pageSize", pageSize));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"pageNum", pageNum));

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/allroute.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Creates a saved route from fifteen strings. Several parameter names differ from the keys
	 * they are sent under: roadName becomes "name", startUser and endUser become "startContacts"
	 * and "endContacts", and startPhone and endPhone become "startMobile" and "endMobile".
	 */
	public static JSONObject addNewRoad(String userId, String cityId,
			String roadName, String startName, String startAddress,
			String startUser, String startPhone, String endName,
			String endAddress, String endUser, String endPhone,
			String startCoordinate1, String startCoordinate2,
			String endCoordinate1, String endCoordinate2)
			throws NetConnectionException, JSONException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"cityId", cityId));
		// The route's display name is sent under the plain key "name", not "roadName". AlterRoad
		// uses the same key.
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"name", roadName));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startName", startName));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startAddress", startAddress));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startContacts", startUser));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startMobile", startPhone));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endName", endName));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endAddress", endAddress));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endContacts", endUser));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endMobile", endPhone));
		// Coordinates pass through as strings in whatever format the caller produced. No numeric
		// conversion or validation happens here, so the caller decides how they are formatted.
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startCoordinate1", startCoordinate1));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startCoordinate2", startCoordinate2));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endCoordinate1", endCoordinate1));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endCoordinate2", endCoordinate2));

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/addroute.do", nameValuePairExs);
		return obj;

	}

	/**
	 * Deletes a saved route by its id. This is the same routeId that AlterRoad sends to edit a
	 * route.
	 */
	public static JSONObject delRoad(String routeId)
			throws NetConnectionException, JSONException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"routeId", routeId));

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/delroute.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Fetches insurance data with an empty body, like getCity and getSystem.
	 */
	public static JSONObject insurance() throws NetConnectionException,
			JSONException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/system/insurance.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Sends only cityId, and the reply is returned as is. Any price for a vehicle type has to be
	 * read from the returned JSON by the caller.
	 */
	public static JSONObject getCarTypeMoney(String cityId)
			throws NetConnectionException, JSONException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"cityId", cityId));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/system/standard.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Lists a user's coupons filtered by the caller's type string. The UserId parameter is sent
	 * under the lower-case key "userId".
	 */
	public static JSONObject getCouponList(String UserId, String type)
			throws NetConnectionException, JSONException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", UserId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"type", type));

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/mycoupon.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Requests a page of orders from the same endpoint as getUnFinishDetaliOrder. This variant
	 * lets the caller set the page size. The parameter named page is sent as "pageNum". For
	 * example, calling it with pageSize "10" and page "2" sends pageNum=2 and pageSize=10.
	 */
	public static JSONObject getFinishDetaliOrder(String userID, String HC,
			String type, String pageSize, String page)
			throws NetConnectionException, JSONException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userID));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"HC", HC));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"type", type));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"pageNum", page));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"pageSize", pageSize));
		// Both order-list methods always add an orderId field with an empty string value, so the
		// body has the same set of keys no matter which variant is used.
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"orderId", ""));

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/order/allorders.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Uses the same endpoint and keys as getFinishDetaliOrder, but takes no page size argument. It
	 * sends the fixed string "0" in its place, so the two variants differ only in the pageSize
	 * value they put in the body.
	 */
	public static JSONObject getUnFinishDetaliOrder(String userID, String HC,
			String type, String pageNum) throws NetConnectionException,
			JSONException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userID));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"HC", HC));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"type", type));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"pageNum", pageNum));
		// The literal "0" is sent as the page size on every call of this variant, whatever the
		// caller wants.
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"pageSize", "0"));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"orderId", ""));

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/order/allorders.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Places an order built from a TakeOverOrder. Every getter is read once, in the order the
	 * fields are added. A null takeOver throws NullPointerException at the first getter, before
	 * any request is sent.
	 */
	public static JSONObject putOrder(TakeOverOrder takeOver)
			throws JSONException, NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", takeOver.getUserId()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"carTypeId", takeOver.getCarTypeId()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"cityId", takeOver.getCityId()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"couponId", takeOver.getCouponId()));

		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"insuranceId", takeOver.getInsuranceId()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"kil", takeOver.getKil()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"exceedMoney", takeOver.getExceedMoney()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"totalMoney", takeOver.getTotalMoney()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"actualMoney", takeOver.getActualMoney()));
		// The key "sysMoney" is filled from getPtMonety, so renaming either side means finding
		// this mapping by hand.
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"sysMoney", takeOver.getPtMonety()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"isReceipt", takeOver.getIsReceipt()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"isMove", takeOver.getIsMove()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"isImsurance", takeOver.getIsImsurance()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"way", takeOver.getWay()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"remark", takeOver.getRemark()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startTime", takeOver.getStartTime()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startName", takeOver.getStartName()));
		// The key here is "startAddres", filled from getStartAddres, while the end address below
		// uses "endAddress". Each key string must stay exactly as the server reads it.
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startAddres", takeOver.getStartAddres()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startContacts", takeOver.getStartContacts()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startMobile", takeOver.getStartMobile()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startCoordinate1", takeOver.getStartCoordinate1()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startCoordinate2", takeOver.getStartCoordinate2()));

		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endTime", takeOver.getEndTime()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endName", takeOver.getEndName()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endAddress", takeOver.getEndAddress()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endContacts", takeOver.getEndContacts()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endMobile", takeOver.getEndMobile()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endCoordinate1", takeOver.getEndCoordinate1()));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endCoordinate2", takeOver.getEndCoordinate2()));

		// The body carries twenty-seven string fields. Money values such as totalMoney,
		// actualMoney and exceedMoney are sent as the caller formatted them, and no arithmetic
		// happens in this method.
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/order/downorders.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Fetches system data with an empty body.
	 */
	public static JSONObject getSystem() throws JSONException,
			NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/system/system.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Cancels an order. The parameter order is userId, HC, reason, Content, orderId, which differs
	 * from the order of entries in the body, so check positions carefully at call sites. Content
	 * keeps its capital letter as the key.
	 */
	public static JSONObject cancelOrder(String userId, String HC,
			String reason, String Content, String orderId) throws JSONException,
			NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"orderId", orderId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"HC", HC));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"reason", reason));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"Content", Content));

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/order/passorder.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Sends only the orderId to the Horders path and returns the reply untouched.
	 */
	public static JSONObject Horders(String orderId) throws JSONException,
			NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"orderId", orderId));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/order/Horders.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Sends the orderId together with the userId. Note that orderId is added first, the reverse of
	 * the argument order in cancelOrder.
	 */
	public static JSONObject xuancar(String orderId, String userId)
			throws JSONException, NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"orderId", orderId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/order/xuancar.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Sends only the userId to the Cpj path.
	 */
	public static JSONObject Cpj(String userId) throws JSONException,
			NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/order/Cpj.do", nameValuePairExs);
		return obj;

	}

	/**
	 * Edits an existing route. It uses the same keys as addNewRoad, except that it sends routeId
	 * and leaves out userId and cityId, so the route is identified only by routeId.
	 */
	public static JSONObject AlterRoad(String routeId, String roadName,
			String startName, String startAddress, String startUser,
			String startPhone, String endName, String endAddress,
			String endUser, String endPhone, String startCoordinate1,
			String startCoordinate2, String endCoordinate1,
			String endCoordinate2) throws JSONException,
			NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"name", roadName));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"routeId", routeId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startName", startName));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startAddress", startAddress));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startContacts", startUser));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startMobile", startPhone));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endName", endName));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endAddress", endAddress));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endContacts", endUser));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endMobile", endPhone));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startCoordinate1", startCoordinate1));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"startCoordinate2", startCoordinate2));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endCoordinate1", endCoordinate1));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"endCoordinate2", endCoordinate2));
		// The edit is posted to editroute.do, while creating a route posts to addroute.do.
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/editroute.do", nameValuePairExs);

		return obj;

	}

	/**
	 * Submits free-text feedback for a user. The content is sent unmodified, with no length limit
	 * applied here.
	 */
	public static JSONObject postNotice(String content, String userId)
			throws JSONException, NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"content", content));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/addFeedBack.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Pages through the items that can be exchanged. It takes pageSize first, and each value is
	 * sent under its own key.
	 */
	public static JSONObject getshop(String pageSize, String pageNum)
			throws JSONException, NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"pageSize", pageSize));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"pageNum", pageNum));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/system/allExchange.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Changes the payment password. The second argument, newpw, is sent as "payPassWord" and the
	 * third, oldpw, as "oldPayPassWord". Swapping the arguments at a call site would send them
	 * reversed.
	 */
	public static JSONObject alterpw(String userID, String newpw, String oldpw)
			throws JSONException, NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userID));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"payPassWord", newpw));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"oldPayPassWord", oldpw));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/updatePayPwd.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Looks up user data by mobile number and a type string. No userId is needed for this lookup.
	 */
	public static JSONObject getUserInfo(String type, String mobile)
			throws JSONException, NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"type", type));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"mobile", mobile));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/userData.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Updates profile fields. All six values are sent as strings, so age and sex carry whatever
	 * text the caller supplies.
	 */
	public static JSONObject alterUserInfo(String userId, String type,
			String userName, String address, String age, String sex)
			throws JSONException, NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"type", type));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userName", userName));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"address", address));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"age", age));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"sex", sex));

		// Writes every argument, separated by single spaces, to the debug log under the tag "SKX"
		// before the request is posted.
		Log.d("SKX", userId + " " + type + " " + userName + " " + address + " "
				+ age + " " + sex);
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/updateUserData.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Posts a balance change with four fields. It shares addBalance.do with the five-argument
	 * overload below.
	 */
	public static JSONObject addMoney(String userId, String money,
			String type, String operate) throws JSONException,
			NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"type", type));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"money", money));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"operate", operate));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/addBalance.do", nameValuePairExs);
		return obj;

	}

	/**
	 * Same as the four-argument addMoney, but also sends userName. Both overloads post to
	 * addBalance.do, so the server gets the same fields plus or minus userName depending on which
	 * one the caller picks.
	 */
	public static JSONObject addMoney(String userId, String money,
			String type, String operate, String userName)
			throws JSONException, NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"type", type));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"money", money));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"operate", operate));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userName", userName));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/addBalance.do", nameValuePairExs);
		return obj;

	}

	/**
	 * Sends a mobile number and a code to the message endpoint. The caller provides the code, and
	 * the reply is returned unparsed.
	 */
	public static JSONObject getCode(String mobile, String code)
			throws JSONException, NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"mobile", mobile));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"code", code));
		// Unlike the other paths in this class, this one has no ".do" suffix. The string is sent
		// exactly as written.
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/message/sendmessage", nameValuePairExs);
		return obj;
	}

	/**
	 * Sends a user id and a code string to getCoupon.do. The redemption result is only in the
	 * returned JSON.
	 */
	public static JSONObject getCoupon(String userId, String code)
			throws JSONException, NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"code", code));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/getCoupon.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Pages through a user's balance records, taking pageNum before pageSize, the same order as
	 * getCarNumJson.
	 */
	public static JSONObject getBalanceData(String userId, String pageNum,
			String pageSize) throws JSONException, NetConnectionException {

		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"pageNum", pageNum));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"pageSize", pageSize));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/balanceData.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Sends only the orderId to ordertype.do. Any new state appears only in the reply.
	 */
	public static JSONObject nextState(String orderId) throws JSONException,
			NetConnectionException {

		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"orderId", orderId));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/order/ordertype.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Submits a rating for an order. star is a string passed through without any range check, so a
	 * value like "6" or "" still reaches the server.
	 */
	public static JSONObject postPJ(String orderId, String star, String content)
			throws JSONException, NetConnectionException {

		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"orderId", orderId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"star", star));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"content", content));

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/insertEvaluation.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Submits a complaint for an order. Unlike cancelOrder, the HC field is always set to the
	 * literal "H" here, not taken from the caller.
	 */
	public static JSONObject postTS(String orderId, String content)
			throws JSONException, NetConnectionException {

		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"orderId", orderId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"content", content));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"HC", "H"));

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/insertComplaints.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Fetches receipt data for one order by its orderId.
	 */
	public static JSONObject getHuidanIndo(String orderId)
			throws JSONException, NetConnectionException {

		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"orderId", orderId));

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/receiptData.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Uploads one or more image files for a user. list is a raw List, and each element is cast to
	 * Map and must hold a "path" entry. A non-Map element throws ClassCastException, and a missing
	 * "path" makes get return null, so toString throws NullPointerException before anything is
	 * sent.
	 */
	public static JSONObject postIcon(String userId, List list)
			throws JSONException, NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));

		// Each file is added as a TYPE_FILE entry under the same key "Img0". A list of three maps
		// therefore sends three file fields all named Img0, and an empty list sends only userId.
		for (int i = 0; i < list.size(); i++) {
			// The value is converted with toString, so the map may hold any object whose string
			// form is the file path.
			String file = ((Map) list.get(i)).get("path").toString();
			nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_FILE,
					"Img0", file));
		}

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/editicon.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Exchanges an item for a user. exchangeId is the item id, matching the entries that getshop
	 * returns pages of.
	 */
	public static JSONObject getDh(String userId, String exchangeId)
			throws JSONException, NetConnectionException {

		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"exchangeId", exchangeId));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/cashing.do", nameValuePairExs);
		return obj;

	}

	/**
	 * Sends the orderId to subAdvanceMoney.do. No balance check happens on this side; the result
	 * is only in the reply.
	 */
	public static JSONObject panduanBalance(String orderId)
			throws JSONException, NetConnectionException {

		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"orderId", orderId));

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/order/subAdvanceMoney.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Sends the orderId to subOrderMoney.do. The body holds the same single field as
	 * panduanBalance but goes to a different path.
	 */
	public static JSONObject subOrderMoney(String orderId)
			throws JSONException, NetConnectionException {

		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"orderId", orderId));

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/order/subOrderMoney.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Sends the payment password so the server can check it. The result is read by the caller from
	 * the returned JSON.
	 */
	public static JSONObject checkPayPwd(String userId, String payPassWord)
			throws JSONException, NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"payPassWord", payPassWord));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/checkPayPwd.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Sends only the userId to check.do.
	 */
	public static JSONObject check(String userId) throws JSONException,
			NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/check.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Starts a recharge with a user id, an amount string and a type string. getpayNo sends the
	 * same three keys to addPay.do instead.
	 */
	public static JSONObject recharge(String userId, String money, String type)
			throws JSONException, NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"money", money));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"type", type));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/recharge.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Fetches the evaluation linked to one order by its orderId.
	 */
	public static JSONObject mycomeva(String orderId) throws JSONException,
			NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"orderId", orderId));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/mycomeva.do", nameValuePairExs);

		return obj;
	}

	/**
	 * Fetches the trail records for one order by its orderId.
	 */
	public static JSONObject listTrail(String orderId) throws JSONException,
			NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"orderId", orderId));

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/order/listTrail.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Sends the same three keys as recharge, but to addPay.do. The returned JSON is where any
	 * payment number would come from, which lookPay can then query.
	 */
	public static JSONObject getpayNo(String userId, String money, String type)
			throws JSONException, NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"userId", userId));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"money", money));
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"type", type));

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/addPay.do", nameValuePairExs);
		return obj;

	}

	/**
	 * Fetches data from systemXq.do with an empty body.
	 */
	public static JSONObject systemXq() throws JSONException,
			NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();

		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/systemXq.do", nameValuePairExs);
		return obj;
	}

	/**
	 * Queries a payment by its payNo. This is the only method that sends the "payNo" key.
	 */
	public static JSONObject lookPay(String payNo) throws JSONException,
			NetConnectionException {
		List<NameValuePairEx> nameValuePairExs = new ArrayList<NameValuePairEx>();
		nameValuePairExs.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING,
				"payNo", payNo));
		JSONObject obj = HttpClientUtils.requestByPost(Define.BASEURL
				+ "/shlogistics/member/lookPay.do", nameValuePairExs);

		return obj;
	}
}
