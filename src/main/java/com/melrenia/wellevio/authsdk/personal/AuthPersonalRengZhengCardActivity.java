/*
 * Shows a user's identity-card verification record and lets them edit and resubmit it. initView
 * posts a "myCard" request and flattens the nested response into a list of string maps for
 * AuthPersonalRengZhengCardAdapter, with header, card, separator and footer rows. The same call
 * stores the current values and a snapshot of them in shared fields. Photo taps view an image or
 * pick a new one, and onActivityResult uploads the pick and updates those fields for the adapter
 * to redraw. doEdit checks them against the enable flags and sends either a face check or an edit;
 * back compares them with the snapshot before leaving.
 */
package com.melrenia.wellevio.authsdk.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.common.AjaxCallBackString;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.melrenia.wellevio.authsdk.common.AuthBaseRefreshLayout;
import com.melrenia.wellevio.authsdk.utils.AuthDialogUtils;
import com.melrenia.wellevio.authsdk.utils.AuthImageUtils;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;
import com.wellevio.paybag.permission.PermissionCheckUtil;
import com.wellevio.paybag.view.LCustomAlertDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */
public class AuthPersonalRengZhengCardActivity extends AuthBaseActivity{

	private ListView list1;
	/**
	 * Static handle to the live screen, set in onCreate and cleared in onDestroy.
	 */
	public static AuthPersonalRengZhengCardActivity mInstance;
	private List<Map<String, String>>dataList;
	private AuthPersonalRengZhengCardAdapter adapter;
	private FinalHttp client;
	private RelativeLayout mCommitLayout;
	private TextView mCommitButtom;
	/**
	 * 1 when the front (img) or back (img2) side has a large image URL, which switches photo taps
	 * from picking straight away to a view-or-upload menu.
	 */
	public int img, img2;
	/**
	 * Name and number as last reported by the server, either from the initial load or from
	 * recognising an uploaded front image; doEdit compares them with the entered values.
	 */
	public String name = "", number = "";
	/**
	 * Snapshot of the loaded name and number, used only by back() to detect unsaved edits.
	 */
	public String name1 = "", number1 = "";
	public String nameEditText = "", numberEditText = "";
	public String imgSrc = "", imgSrc2 = "";
	public String imgSrc_s = "", imgSrc2_s = "";
	/**
	 * Server paths of the uploaded front and back images, sent as img1 and img2 on submit; the
	 * pathCompare fields keep their loaded values for back().
	 */
	private String path1 = "", path2 = "";
	private String pathCompare1 = "", pathCompare2 = "";
	/**
	 * Enable flags from the cardName, cardNumber and cardPic rows; a value of "1" makes that field
	 * required in doEdit.
	 */
	private String enable1 = "", enable2 = "", enable3 = "";
	/**
	 * Count of face checks the server rejected with status 1; once it reaches 1, doEdit submits
	 * edits directly instead of checking again.
	 */
	private int cardErroNum = 0;
	private ProgressBar progressBar;
	/**
	 * Records which side was tapped last: 1 for front, 2 for back.
	 */
	public int openType = 1;
	private AuthBaseRefreshLayout swipeLayout;
	private ArrayList<String> mSelectPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_activity_card_certification);
		
		showTitle("身份认证");
		showBackButton(new OnButtonClickListener() {
			@Override
			public boolean onClick(View view) {
				back();
				return true;
			}
		});
		
		// The views must be looked up before initView, because its callbacks use progressBar,
		// swipeLayout and list1.
		initViews();

		initView();

		mInstance = this;
		client = new FinalHttp();

		// The personal-page event is sent only when the caller's origin is "3"; the contract-page
		// event below is sent whenever a listener exists.
		if (AuthUtils.getFrom().equals("3")) {
			if (null != AuthUtils.getListener()) {
				AuthUtils.getListener().MobStat("MCGJ_RENZHENG_PERSONAL_P");
			}
		}
		if (null != AuthUtils.getListener()) {
			AuthUtils.getListener().MobStat("MCGJ_RENZHENG_HETONG_P");
		}

	}

	private void initViews(){
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);

		swipeLayout = (AuthBaseRefreshLayout) findViewById(R.id.swipeLayout);
		list1 = (ListView) findViewById(R.id.list1);
		mCommitLayout = (RelativeLayout) findViewById(R.id.layout_action1);
		mCommitButtom = (TextView) findViewById(R.id.btn_summit);
		list1.setDividerHeight(0);

		// Pull-to-refresh reruns the full load, which rebuilds the list and also resets the
		// snapshot fields used by back().
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initView();
			}
		});

		mCommitButtom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doEdit();
			}
		});
	}
	
	/**
	 * Loads the card record and rebuilds the whole list from it. Any missing required key throws a
	 * JSONException, which is only printed, so the list and buttons stay as they were.
	 */
	private void initView() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("c", "my");
		params.put("m", "myCard");
		AuthUtils.post("", params, new AjaxCallBackString(AuthPersonalRengZhengCardActivity.this) {

			@Override
			public void success(String str) {

				JSONObject json;
				try {
					json = new JSONObject(str);
					JSONObject data = json.getJSONObject("l");
					JSONArray list_card = data.getJSONArray("l");
					dataList = new ArrayList<Map<String, String>>();

					// A header row is added only for non-empty header text, and it carries the
					// reject text along. getString throws if "header" is absent, so the key itself
					// is required.
					if (!TextUtils.isEmpty(data.getString("header"))) {
						Map<String, String> map_header = new HashMap<String, String>();
						map_header.put("id", "header");
						map_header.put("content", data.getString("header"));
						map_header.put("reject", data.optString("reject"));
						dataList.add(map_header);
					}
					String header = data.optString("header");
					for (int i = 0; i < list_card.length(); i++) {

						JSONArray listChild = (JSONArray) list_card.get(i);

						// Groups are divided by a separator row placed before every group except
						// the first. For example, a header and two groups of two rows produce
						// seven entries: header, row, row, sep, row, row, footer.
						if (0 != i) {
							Map<String, String> map_sep = new HashMap<String, String>();
							map_sep.put("id", "sep");
							dataList.add(map_sep);
						}
						// 卡片项
						for (int j = 0; j < listChild.length(); j++) {

							Map<String, String> map = new HashMap<String, String>();
							JSONObject row = (JSONObject) listChild.get(j);
							map.put("id", row.getString("k"));


							// Only the three known keys copy their fields into the row; any other
							// key yields a map holding just its id.
							if(row.getString("k").equals("cardName")){
								name = row.getString("v");
								name1 = row.getString("v");

								map.put("title", row.getString("t"));
								map.put("content", row.getString("v"));
								map.put("content2", row.getString("v2"));
								map.put("enable", row.getString("enable"));

								enable1 = row.getString("enable");
							}else if(row.getString("k").equals("cardNumber")){
								number = row.getString("v");
								number1 = row.getString("v");

								map.put("title", row.getString("t"));
								map.put("content", row.getString("v"));
								map.put("content2", row.getString("v2"));
								map.put("enable", row.getString("enable"));

								enable2 = row.getString("enable");
							}else if(row.getString("k").equals("cardPic")){
								map.put("v", row.getString("v"));
								map.put("v2", row.getString("v2"));
								map.put("v_big", row.getString("v_big"));
								map.put("v2_big", row.getString("v2_big"));
								map.put("enable", row.getString("enable"));
								// The picture row gets the footer text as isButton, so the adapter
								// sees the same edit state as the submit button.
								map.put("isButton", data.getString("footer"));

								path1 = row.getString("path");
								path2 = row.getString("path2");
								pathCompare1 = row.getString("path");
								pathCompare2 = row.getString("path2");
								enable3 = row.getString("enable");

								imgSrc = row.getString("v_big").toString();
								// An empty large-image URL means no photo yet, so img stays 0 and
								// a tap goes straight to picking a new one.
								if (!imgSrc.equals("")) {
									img = 1;
								} else {
									img = 0;
								}
								imgSrc_s = row.getString("v").toString();

								imgSrc2 = row.getString("v2_big").toString();
								if (!imgSrc2.equals("")) {
									img2 = 1;
								} else {
									img2 = 0;
								}
								imgSrc2_s = row.getString("v2").toString();
							}
							dataList.add(map);
						}
					}
					Map<String, String> map_footer = new HashMap<String, String>();
					map_footer.put("id", "footer");
					dataList.add(map_footer);

					adapter = new AuthPersonalRengZhengCardAdapter(AuthPersonalRengZhengCardActivity.this, dataList);
					list1.setAdapter(adapter);
					list1.setOnItemClickListener(new List1OnItemClickListener());

					// An empty footer marks a record that cannot be edited. The submit button is
					// hidden, a contact line appears only when the header says verification has
					// passed, and the background turns white. A non-empty footer becomes the
					// button label.
					if (data.getString("footer").equals("")) {
						mCommitLayout.setVisibility(View.VISIBLE);
						mCommitButtom.setVisibility(View.GONE);

						TextView phoneText = (TextView) findViewById(R.id.phoneText);
						if (header.startsWith("您已通过实名认证")) {
							phoneText.setVisibility(View.VISIBLE);
							phoneText.setText(Html.fromHtml("认证通过的信息如发生变更，请联系工作人员提交修改申请，联系电话：<font color=\"#0055FF\">4000-000-000</font>"));
							phoneText.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									PermissionCheckUtil.checkSystemCallPhoneAndStart(AuthPersonalRengZhengCardActivity.this,"4000000000");
								}
							});
						}else {
							phoneText.setVisibility(View.GONE);
						}

						if (AuthUtils.getFrom().equals("3")) {
							if (null != AuthUtils.getListener()) {
								AuthUtils.getListener().MobStat("MCGJ_PERSONAL_DETAIL_P");
							}
						}

						RelativeLayout rootRelativeLayout = (RelativeLayout) findViewById(R.id.layout_root);
						rootRelativeLayout.setBackgroundResource(R.color.white);

					} else {

						mCommitLayout.setVisibility(View.VISIBLE);
						mCommitButtom.setText(data.getString("footer"));
						mCommitButtom.setVisibility(View.VISIBLE);
						TextView phoneText = (TextView) findViewById(R.id.phoneText);
						phoneText.setVisibility(View.GONE);

						RelativeLayout rootRelativeLayout = (RelativeLayout) findViewById(R.id.layout_root);
						rootRelativeLayout.setBackgroundResource(R.color.base_bg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void hitLoading() {
				progressBar.setVisibility(View.GONE);
				swipeLayout.setRefreshing(false);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				progressBar.setVisibility(View.GONE);
				swipeLayout.setRefreshing(false);
				showToast("网络连接失败");
			}
		});
	}

	/**
	 * Validates only the fields whose enable flag is "1", showing a dialog for the first one that
	 * is missing, and then chooses between a face check and a plain edit.
	 */
	public void doEdit() {
		if (enable1.equals("1")) {
			if (nameEditText.length() == 0) {
				showDialog("请输入身份证上的名字");
				return;
			}
		}

		if (enable2.equals("1")) {
			if (numberEditText.length() == 0) {
				showDialog("请输入身份证号码");
				return;
			}
		}

		if (enable3.equals("1")) {
			if (path1.length() == 0) {
				showDialog("请上传身份证正面照片");
				return;
			}
			if (path2.length() == 0) {
				showDialog("请上传身份证反面照片");
				return;
			}
		}

		if (null != AuthUtils.getListener()) {
			AuthUtils.getListener().MobStat("MCGJ_RENZHENG_HETONG_TIJIAO_C");
		}

		// A face check runs only when both entered values still match what the server reported and
		// no check has failed yet. After a front upload, name equals nameEditText, so the check
		// runs. If the user then changes the number, or one check has already failed, the edit is
		// submitted instead. With a loaded name and nothing entered, "X" differs from "", so the
		// edit is submitted.
		if (name.equals(nameEditText) && number.equals(numberEditText) && cardErroNum < 1) {
			showLoading("校验中...");
			geMyCardFace();
		} else {
			showLoading("提交中...");
			setCardInfo();
			if (AuthUtils.getFrom().equals("3")) {
				if (null != AuthUtils.getListener()) {
					AuthUtils.getListener().MobStat("MCGJ_PERSONAL_SUBMIT_C");
				}
			}
		}
	}

	class List1OnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
		}
	}

	/**
	 * Opens the sample-photo screen using this SDK's own transition animations.
	 */
	public void toExample() {
		this.startActivity(new Intent(this, AuthPersonalRengZhengCardExampleActivity.class));
		this.overridePendingTransition(R.anim.v40_activity_in2, R.anim.v40_activity_out2);

	}

	/**
	 * With an existing front photo, offers "view" (which 0) and "upload" (which 1) through
	 * photoDo; otherwise it starts a new pick at once. Cancel only closes the menu.
	 */
	private void photoWay1(final View view) {
		if (img == 1) {
			String json = "查看图片,上传图片";
			String[] sss = json.split(",");
			AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
			alertDialog2.setItems(sss, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					photoDo(view, which);
				}
			});
			alertDialog2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog2.create().show();
		} else {
			// Code 3 is the request code onActivityResult handles for the front image, and 4 is
			// the one for the back.
			photoDo(3, 1);
		}
	}

	private void photoWay2(final View view) {
		if (img2 == 1) {
			String json = "查看图片,上传图片";
			String[] sss = json.split(",");
			AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
			alertDialog2.setItems(sss, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					photoDo2(view, which);
				}
			});
			alertDialog2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog2.create().show();
		} else {
			photoDo(4, 1);
		}
	}

	/**
	 * Choice 0 opens the large front image in the photo viewer at index 0, and any other choice
	 * starts a new pick. It checks img again, so it also behaves correctly if called directly.
	 */
	private void photoDo(View view, int i) {
		if (img == 1) {
			if (i == 0) {
				ArrayList<String> mSelectPath = new ArrayList<>();
				mSelectPath.add(imgSrc);
				AuthDialogUtils.showPhotoViewDialog(this,(ImageView)view,0,mSelectPath);
			} else {
				photoDo(3, 1);
			}
		} else {
			photoDo(3, 1);
		}
	}

	private void photoDo2(View view, int i) {
		if (img2 == 1) {
			if (i == 0) {
				ArrayList<String> mSelectPath = new ArrayList<>();
				mSelectPath.add(imgSrc2);
				AuthDialogUtils.showPhotoViewDialog(this,(ImageView)view,0,mSelectPath);
			} else {
				photoDo(4, 1);
			}
		} else {
			photoDo(4, 1);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful picks are handled. The first selected path is loaded, turned into bytes
		// and uploaded; if conversion yields null, nothing is sent and no loading indicator
		// appears.
		if (resultCode == RESULT_OK) {
			if (requestCode == 3) {
				mSelectPath = data.getStringArrayListExtra("select_result");
				byte[] b = AuthImageUtils.bitmapToByte(AuthImageUtils.loadBitmap(mSelectPath.get(0)));
				if (b != null) {
					showLoading("识别中...");
					AjaxParams uploadParams = new AjaxParams();
					uploadParams.put("c", "upload");
					uploadParams.put("m", "cardUpload");
					uploadParams.put("filedata", new ByteArrayInputStream(b), "cardimage", "image/*");

					AuthUtils.upload("", uploadParams, new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String t) {
							hideLoading();
							try {
								JSONObject json = new JSONObject(t);
								// Status 0 logs out and notifies the host; 1 shows the server
								// message; any other status carries recognition data under "l".
								if (json.getInt("s")==0) {
									logout();
									if (AuthUtils.getListener() != null) {
										AuthUtils.getListener().toLogout(json.optString("c"));
									}
								} else if (json.getInt("s")==1) {
									showDialog(json.getString("c"));
								} else {
									JSONObject data = json.getJSONObject("l");
									img = 1;
									imgSrc_s = data.getString("url");
									imgSrc = data.getString("url_big");
									path1 = data.optString("path");
									// Both the entered values and the server values are set to the
									// recognised name and number. doEdit therefore sees them as
									// unchanged and sends a face check next.
									nameEditText = data.getString("name");
									numberEditText = data.getString("number");
									name = data.getString("name");
									number = data.getString("number");
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							hideLoading();
							showToast("网络连接失败");
						}
					});
				}

			} else if (requestCode == 4) {
				mSelectPath = data.getStringArrayListExtra("select_result");
				byte[] b = AuthImageUtils.bitmapToByte(AuthImageUtils.loadBitmap(mSelectPath.get(0)));
				if (b != null) {
					showLoading("识别中...");
					AjaxParams uploadParams = new AjaxParams();
					uploadParams.put("c", "upload");
					// The back side uses method "upload" with no recognition. Unlike the front, it
					// reads url, url_big and path from the top level of the response rather than
					// from "l".
					uploadParams.put("m", "upload");
					uploadParams.put("filedata", new ByteArrayInputStream(b), "cardimage", "image/*");
					
					AuthUtils.upload("", uploadParams, new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							hideLoading();
							try {
								JSONObject json = new JSONObject(t);

								if (json.getInt("s")==0) {
									logout();
									if (AuthUtils.getListener() != null) {
										AuthUtils.getListener().toLogout(json.optString("c"));
									}
								} else if (json.getInt("s")==1) {
									showDialog(json.getString("c"));
								} else {
									img2 = 1;
									imgSrc2_s = json.getString("url");
									imgSrc2 = json.getString("url_big");
									path2 = json.getString("path");
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							hideLoading();
							showToast("网络连接失败");
						}
					});
				}
			}
		}

	}

	/**
	 * Asks the server to match the entered name and number against both uploaded images. This
	 * callback is a plain AjaxCallBack, so it hides the loading indicator itself in every branch.
	 */
	private void geMyCardFace() {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("c", "my");
		params.put("m", "MyCardFace");
		params.put("name", nameEditText);
		params.put("number", numberEditText);
		params.put("img1", path1);
		params.put("img2", path2);

		AuthUtils.post("", params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String arg0) {
				
				super.onSuccess(arg0);
				hideLoading();
				JSONObject json;
				try {
					// The response is decrypted through the parameter listener before parsing. Any
					// failure here, including a JSON error, only hides the loading indicator.
					String result = AuthUtils.getParmListener().decryptStringFromServer(arg0);
					json = new JSONObject(result);
					if (json.getInt("s")==0) {
						logout();
						if (AuthUtils.getListener() != null) {
							AuthUtils.getListener().toLogout(json.optString("c"));
						}
					} else if (json.getInt("s")==1) {
						showDialog(json.getString("c"));
						// A status-1 rejection is counted, so the next doEdit submits through
						// setCardInfo rather than repeating the face check.
						cardErroNum++;
					} else if (json.optInt("s") == 5) {
						String log = json.optString("l");
						if (null != AuthUtils.getListener()) {
							AuthUtils.getListener().updateWarnCallBack(AuthPersonalRengZhengCardActivity.this, log);
						}
					}
				 	else {
						// Any other status is treated as success: the message is shown in a dialog
						// that cannot be cancelled, and confirming returns RESULT_OK to the caller
						// and closes the screen.
						new LCustomAlertDialog(AuthPersonalRengZhengCardActivity.this)
								.builder()
								.setGone()
								.setTitle("提示")
								.setMsg(json.optString("c"))
								.setPositiveButton("确定",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												AuthPersonalRengZhengCardActivity.this.setResult(RESULT_OK);
												AuthPersonalRengZhengCardActivity.this.finish();
											}
										}).setCancelable(false).show();
					}
				} catch (Exception e) {
					hideLoading();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideLoading();
			}
		});

	}

	/**
	 * Submits the entered name and number with both image paths. Whatever message comes back is
	 * shown in a dialog whose confirm button finishes with RESULT_OK.
	 */
	private void setCardInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("c", "my");
		params.put("m", "myCardEdit");
		params.put("name", nameEditText);
		params.put("number", numberEditText);
		params.put("img1", path1);
		params.put("img2", path2);

		AuthUtils.post("", params, new AjaxCallBackString(AuthPersonalRengZhengCardActivity.this) {

			@Override
			public void success(String str) {
				JSONObject json;
				try {
					json = new JSONObject(str);
					new LCustomAlertDialog(AuthPersonalRengZhengCardActivity.this)
							.builder()
							.setGone()
							.setTitle("提示")
							.setMsg(json.optString("c"))
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									AuthPersonalRengZhengCardActivity.this.setResult(RESULT_OK);
									AuthPersonalRengZhengCardActivity.this.finish();
								}
							}).setCancelable(false).show();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
			@Override
			public void hitLoading() {
				hideLoading();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				hideLoading();
				showToast("网络连接失败");
			}
		});

	}

	/**
	 * Asks the server to read the card from an already uploaded front image, then stores that
	 * image's URLs and path with the returned name and number. It leaves the entered values
	 * untouched, so doEdit will treat them as differing unless they already match.
	 */
	private void faceCard(final String url, final String url_big, final String path) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("c", "my");
		params.put("m", "MyCardInfo");
		params.put("img1", path);

		AuthUtils.post("", params, new AjaxCallBackString(AuthPersonalRengZhengCardActivity.this) {

			@Override
			public void success(String str) {
				JSONObject json;
				try {
					json = new JSONObject(str);
					img = 1;
					imgSrc_s = url;
					imgSrc = url_big;
					path1 = path;
					name = json.getString("name");
					number = json.getString("number");
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void hitLoading() {
				hideLoading();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				showToast("网络连接失败");
			}
		});
	}

	
	/**
	 * Entry point for the front photo, keeping openType at 1 before showing the photo options.
	 */
	public void toAlert1(final View view) {
		openType = 1;
		photoWay1(view);
	}

	public void toAlert2(final View view) {
		openType = 2;
		photoWay2(view);
	}

	/**
	 * Hides the keyboard first, then leaves at once only when the name, number and both image
	 * paths still equal the values from the last load; otherwise it asks the user to confirm
	 * discarding the edits.
	 */
	private void back() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

		if (name1.equals(nameEditText) && number1.equals(numberEditText) && path1.equals(pathCompare1) && path2.equals(pathCompare2)) {
			finish();
		} else {
			new LCustomAlertDialog(AuthPersonalRengZhengCardActivity.this)
					.builder()
					.setGone()
					.setTitle("提示")
					.setMsg("退出编辑当前内容将不会保留?")
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AuthPersonalRengZhengCardActivity.this.finish();

						}
					}).setNegativeButton("取消", null).show();
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// The back key goes through the same unsaved-change check as the title button, and
		// returning true keeps the default handling from closing the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the static handle stops it from keeping this destroyed screen reachable.
		super.onDestroy();
		if (null != mInstance) {
			mInstance = null;
		}
	}
}
