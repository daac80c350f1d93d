/*
 * Asks the user to confirm before opening the dialer, either for a phone number passed in or for
 * the customer service line read from a stored JSON record.
 */
package com.wellevio.logistics.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.wellevio.driver.view.dialog.PromptDialog;
import com.wellevio.driver.view.dialog.model.PromptVM;
import com.wellevio.logistics.commlib.utils.SharedUtil;
import com.wellevio.logistics.mvp.login.bean.TipsTransformBean;

public class LgtMakeCallHelper {

  private Activity activity;

  public LgtMakeCallHelper(Activity activity) {
    this.activity = activity;
  }

  public void call(final String phone) {
    PromptDialog dialog = new PromptDialog(activity);
    dialog.bind(new PromptVM().setTitle("提示")
        .setContent("呼叫 " + phone)
        .setGravity(Gravity.CENTER)
        .setLeft("取消")
        .setRight("确定")
    );
    // Only callback type 2 opens the dialer; every other type does nothing here.
    dialog.setOnCallBackListener((which, type) -> {
      switch (type) {
        case 2: {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          // ACTION_VIEW with a tel: URI opens the dialer prefilled with the number rather than
          // placing the call, so no call permission is needed.
          intent.setData(Uri.parse("tel:" + phone));
          activity.startActivity(intent);
          break;
        }
      }
    });
    dialog.show(activity.getWindow().getDecorView());
  }

  public void callCustomLine() {
    // The tips record is read as a JSON string stored under the simple class name of
    // TipsTransformBean as its key.
    String tipsJson = SharedUtil.getString(activity, TipsTransformBean.class
        .getSimpleName());
    TipsTransformBean bean = JSON.parseObject(tipsJson, TipsTransformBean.class);
    call(bean.getCustomLine());
  }
}
