/*
 * Start-up screen that sets up JPush and the image loader, then loads server data on worker
 * threads and decides where to go. getSystem and initCityData start together, and only the city
 * request drives navigation. When the city list arrives it is copied into Data. If the "suyun"
 * preferences hold a phone saved by LogInActivity, the user is looked up and marked logged in
 * before MainActivity opens; otherwise MainActivity opens at once. A failed city request shows a
 * popup and the screen stays.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import data.BaseDataService;
import data.Data;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DataParser;
import utils.DialogUtils;
import utils.NetConnectionException;

public class LunchActivity extends AppCompatActivity {

	private Handler handler = new Handler();
	/**
	 * Raw city response, set on the worker thread before the runnable that reads it through
	 * initDatas is posted.
	 */
	private JSONObject cityData;
	private SharedPreferences mPreferences;

	private String pcity;

	private String citys[];
	/**
	 * City name to city id, built alongside citys in initDatas.
	 */
	private Map<String, String> city_id;
	private ImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lunch);
		mImageView = (ImageView) this.findViewById(R.id.lunch_lv);
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志

		JPushInterface.init(this); // 初始化 JPush
		mPreferences = getSharedPreferences("suyun", MODE_PRIVATE);
		File cacheDir = StorageUtils.getOwnCacheDirectory(this,
				"imageloader/Cache");
		// Image cache holds at most 2*1024*1024 = 2,097,152 bytes in memory and names cached files
		// by the MD5 of the URI. LIFO order serves the newest request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(480, 800)
				// max width, max height，即保存的每个缓存文件的最大长宽
				.threadPoolSize(3)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				// You can pass your own memory cache
				// implementation你可以通过自己的内存缓存实现
				.memoryCache(
						new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				// 将保存的时候的URI名称用MD5
				// 加密
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				// 缓存的文件数量
				.discCache(new UnlimitedDiscCache(cacheDir))
				// 自定义缓存路径
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout
				// (5
				// s),
				// readTimeout
				// (30 s)超时时间
				.build();// 开始构建
		// Must run before any ImageLoader display call elsewhere uses the shared instance.
		ImageLoader.getInstance().init(config);

		// Runs in parallel with initCityData and does not hold back navigation; its errors are
		// only printed.
		getSystem();

		initCityData();
	}

	private void getSystem() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonData = BaseDataService.getSystem();
					DataParser.parseSystem(jsonData);
				} catch (NetConnectionException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void systemXq() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = BaseDataService.systemXq();
					Data.setType(jsonObject.getInt("type"));
					gotoMain();
				} catch (NetConnectionException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Every outcome ends in gotoMain. Success marks the user logged in first; a non-100 code, a
	 * network error or bad JSON shows a popup and continues as logged out.
	 */
	private void getUserInfo(final String phone) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Data.setUserPhone(phone);
					final JSONObject jsonData = BaseDataService.getUserInfo("1",
							Data.getUserPhone());
					int stateCode = jsonData.getInt("code");
					if (stateCode == 100) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								// The returned UserInfo is not kept here.
								DataParser.getUserInfo(jsonData);
								Data.setIsLogin(true);
								gotoMain();
							}
						});

					} else {
						DialogUtils.showPopMsgInHandleThread(
								LunchActivity.this, handler, "用户信息获取失败");
						gotoMain();
					}
				} catch (NetConnectionException e) {
					e.printStackTrace();
					DialogUtils.showPopMsgInHandleThread(
							LunchActivity.this, handler, "用户信息获取失败");
					gotoMain();
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtils.showPopMsgInHandleThread(
							LunchActivity.this, handler, "用户信息获取失败");
					gotoMain();
				}
			}
		}).start();
	}

	/**
	 * finish() removes the launch screen, so back from MainActivity does not return to it.
	 */
	private void gotoMain() {
		Intent i = new Intent(LunchActivity.this, MainActivity.class);
		startActivity(i);
		finish();
	}

	private void initCityData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonData = BaseDataService.getCity();
					int stateCode = jsonData.getInt("code");
					// Only code 100 continues; any other code or exception leaves the user on this
					// screen with a popup.
					if (stateCode == 100) {
						cityData = jsonData;
						handler.post(new Runnable() {
							@Override
							public void run() {
								// initDatas runs before the branch, so Data has the city list when
								// MainActivity starts.
								initDatas();
								// "00000" is the default meaning no phone was saved. Any other
								// saved value, written by LogInActivity after login, triggers
								// automatic sign-in.
								String phone = mPreferences.getString("phone",
										"00000");
								if (!"00000".equals(phone)) {
									getUserInfo(phone);
								} else {
									gotoMain();
								}
								
							}
						});
					} else {
						DialogUtils.showPopMsgInHandleThread(
								LunchActivity.this, handler, "失败");
					}

				} catch (NetConnectionException e) {
					e.printStackTrace();
					DialogUtils.showPopMsgInHandleThread(
							LunchActivity.this, handler, "失败");
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtils.showPopMsgInHandleThread(
							LunchActivity.this, handler, "失败");
				}
			}
		}).start();
	}

	private void initDatas() {
		try {
			// Each entry of "results" needs "name" and "cityId"; e.g.
			// [{name:A,cityId:1},{name:B,cityId:2}] gives citys = [A, B] and city_id = {A=1, B=2}.
			JSONArray jsonArray = cityData.getJSONArray("results");
			citys = new String[jsonArray.length()];
			city_id = new HashMap<String, String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonC = jsonArray.getJSONObject(i);
				String cityName = jsonC.getString("name");
				String cityId = jsonC.getString("cityId");
				citys[i] = cityName;
				// Duplicate names keep the last id in the map while still taking two array slots.
				city_id.put(cityName, cityId);
			}
			// Setters run only after the loop, so a JSONException partway through leaves Data
			// untouched.
			Data.setCity_Id(city_id);
			Data.setCitys(citys);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
}
