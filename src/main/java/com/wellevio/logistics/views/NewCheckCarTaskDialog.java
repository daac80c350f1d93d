/*
 * Shows a new vehicle-inspection task in a dialog: order number, time, route, and either a single
 * model with its price or a scrollable list of cars. The constructor is private, so a dialog comes
 * from Builder.build, which inflates the layout at once so every setter can write straight into
 * its views before show(). refreshDialogContent later rewrites an existing dialog from a
 * NewCheckCarTaskDialogBean, and its call to setCarList swaps the model and price views for the
 * RecyclerView and sizes the window. Each of the two buttons dismisses the dialog first and then
 * calls its listener with the dialog itself.
 */
package com.wellevio.logistics.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.logistics.R;
import com.wellevio.logistics.mvp.home.bean.LatestCheckingInfoBean;

import java.util.List;

/**
 * 新增验车
 */
public class NewCheckCarTaskDialog extends Dialog {

    /**
     * Read only when a button is tapped, so a listener set after build still takes effect; null
     * means the tap just dismisses.
     */
    private OnLaterClickLisener onLaterClickLisener;
    private OnConfirmClickLisener onConfirmClickLisener;

    public NewCheckCarTaskDialog setOnConfirmClickLisener(OnConfirmClickLisener onConfirmClickLisener) {
        this.onConfirmClickLisener = onConfirmClickLisener;
        return this;
    }

    public NewCheckCarTaskDialog setOnLaterClickLisener(OnLaterClickLisener onLaterClickLisener) {
        this.onLaterClickLisener = onLaterClickLisener;
        return this;
    }

    /**
     * Calls initDialog here rather than in onCreate, because the Builder and the setters touch the
     * views before the dialog is ever shown, and onCreate only runs on first show.
     */
    private NewCheckCarTaskDialog(@NonNull Context context) {
        super(context, R.style.hd_dialog_anim);
        initDialog();

    }

    /**
     * Runs when the dialog is first shown and fixes the width to 80% of the display width,
     * truncated to whole pixels; a 1080-pixel-wide screen gives (int) 864.0 = 864.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
        getWindow().setAttributes(p);
    }

    private TextView mModelTv;
    private TextView mPriceTv;
    private TextView mFromTv;
    private TextView mToTv;
    private TextView mOrderInfoSnTv;
    private TextView mOrderInfoTimeTv;
    private TextView mShowTv;
    private TextView mCancleTv;
    private RecyclerView rcy_model_list;

    /**
     * Inflates with no parent and hands the view to setContentView only after the views are looked
     * up and the listeners wired; setCancelable(true) lets back press close the dialog without
     * calling either listener.
     */
    private void initDialog() {
        setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.view_dialog_new_check_car_task, null);
        mModelTv = view.findViewById(R.id.id_model_tv);
        mPriceTv = view.findViewById(R.id.id_price_tv);
        mFromTv = view.findViewById(R.id.id_from_tv);
        mToTv = view.findViewById(R.id.id_to_tv);
        mOrderInfoSnTv = view.findViewById(R.id.id_order_info_sn_tv);
        mOrderInfoTimeTv = view.findViewById(R.id.id_order_info_time_tv);
        mShowTv = view.findViewById(R.id.id_show_tv);
        mCancleTv = view.findViewById(R.id.id_cancle_tv);
        rcy_model_list = view.findViewById(R.id.rcy_model_list);
        // Dismiss runs before the callback, so whatever the listener shows or changes happens
        // after this dialog is already off screen.
        mCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onLaterClickLisener != null) {
                    onLaterClickLisener.onLaterClick(NewCheckCarTaskDialog.this);
                }
            }
        });
        mShowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onConfirmClickLisener != null) {

                    onConfirmClickLisener.onConfirmClick(NewCheckCarTaskDialog.this);
                }
            }
        });
        setContentView(view);
    }
    /**
     * Kept next to the displayed text so a click listener, which receives the dialog, can read the
     * order number back with getOrderSn; only setOrderSn writes it.
     */
    private String mOrderSn;
    public String getOrderSn() {
        return mOrderSn;
    }

    public void setOrderSn(String orderSn) {
        mOrderInfoSnTv.setText(orderSn);
        this.mOrderSn = orderSn;
    }

    public void setCarModel(String carModel) {
        mModelTv.setText(carModel);
    }

    /**
     * A non-empty list replaces the model and price views with a RecyclerView. A null or empty
     * list hides the RecyclerView, shows the model and price views and lets the height wrap again.
     */
    public void setCarList(List<LatestCheckingInfoBean.CarInfo> carList) {
        // The null check comes first so size() is never called on a null list.
        if (carList != null && carList.size() > 0) {
            //需要展示
            mModelTv.setVisibility(View.GONE);
            mPriceTv.setVisibility(View.GONE);
            rcy_model_list.setVisibility(View.VISIBLE);
            // A fresh layout manager and adapter are set on every call, so calling again with a
            // new list replaces the old rows rather than adding to them.
            rcy_model_list.setLayoutManager(new LinearLayoutManager(getContext()));
            CarsAdapter carsAdapter = new CarsAdapter(carList);
            rcy_model_list.setAdapter(carsAdapter);
            // Only more than three cars cap the height at 60% of the display height, e.g. 1920
            // pixels gives 1152; with one to three cars the height is left as it already is.
            if(carList.size()>3){
                Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
                p.height = (int) (d.getHeight() * 0.6); //高度设置为屏幕的0.6
                getWindow().setAttributes(p);
            }
        } else {
            rcy_model_list.setVisibility(View.GONE);
            mModelTv.setVisibility(View.VISIBLE);
            mPriceTv.setVisibility(View.VISIBLE);
            // Height goes back to WRAP_CONTENT here, undoing a 60% height set by an earlier long
            // list.
            WindowManager.LayoutParams p = getWindow().getAttributes();
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(p);
        }
    }

    public void setPrice(String price) {
        mPriceTv.setText(price);
    }

    public void setFromAddress(String fromAddress) {
        mFromTv.setText(fromAddress);
    }

    public void setToAddress(String toAddress) {
        mToTv.setText(toAddress);
    }

    public void setOrderTime(String orderTime) {
        mOrderInfoTimeTv.setText(orderTime);
    }

    public interface OnConfirmClickLisener {
        void onConfirmClick(NewCheckCarTaskDialog dialog);
    }

    public interface OnLaterClickLisener {
        void onLaterClick(NewCheckCarTaskDialog dialog);
    }

    /**
     * Plain value holder with chainable setters, filled by the caller and read field by field in
     * refreshDialogContent; the car list lives here and not in the Builder.
     */
    public static class NewCheckCarTaskDialogBean {
        private String orderSn;
        private String carModel;
        private String price;
        private String fromAddress;
        private String toAddress;
        private String orderTime;
        private List<LatestCheckingInfoBean.CarInfo> carList;

        public String getOrderSn() {
            return orderSn;
        }

        public String getCarModel() {
            return carModel;
        }

        public String getPrice() {
            return price;
        }

        public String getFromAddress() {
            return fromAddress;
        }

        public String getToAddress() {
            return toAddress;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public NewCheckCarTaskDialogBean setOrderSn(String orderSn) {
            this.orderSn = orderSn;
            return this;
        }

        public NewCheckCarTaskDialogBean setCarModel(String carModel) {
            this.carModel = carModel;
            return this;
        }

        public NewCheckCarTaskDialogBean setPrice(String price) {
            this.price = price;
            return this;
        }

        public NewCheckCarTaskDialogBean setFromAddress(String fromAddress) {
            this.fromAddress = fromAddress;
            return this;
        }

        public NewCheckCarTaskDialogBean setToAddress(String toAddress) {
            this.toAddress = toAddress;
            return this;
        }

        public NewCheckCarTaskDialogBean setOrderTime(String orderTime) {
            this.orderTime = orderTime;
            return this;
        }

        public List<LatestCheckingInfoBean.CarInfo> getCarList() {
            return carList;
        }

        public NewCheckCarTaskDialogBean setCarList(List<LatestCheckingInfoBean.CarInfo> carList) {
            this.carList = carList;
            return this;
        }
    }

    /**
     * Updates an already built dialog in place; the car list is applied first so visibility and
     * height are set before the text fields, which are written even when the list hides the model
     * and price views. A null bean throws NullPointerException on the first getter.
     */
    public void refreshDialogContent(NewCheckCarTaskDialogBean dialogBean) {
        setCarList(dialogBean.getCarList());
        setCarModel(dialogBean.getCarModel());
        setPrice(dialogBean.getPrice());
        setFromAddress(dialogBean.getFromAddress());
        setToAddress(dialogBean.getToAddress());
        setOrderSn(dialogBean.getOrderSn());
        setOrderTime(dialogBean.getOrderTime());
        setOnConfirmClickLisener(this.onConfirmClickLisener);
        setOnLaterClickLisener(this.onLaterClickLisener);
    }


    /**
     * Collects the text values and both listeners and copies them into a new dialog in build; it
     * has no car list, so a list reaches the dialog only through setCarList or
     * refreshDialogContent.
     */
    public static class Builder {
        private String orderSn;
        private String carModel;
        private String price;
        private String fromAddress;
        private String toAddress;
        private String orderTime;
        private OnLaterClickLisener onLaterClickLisener;
        private OnConfirmClickLisener onConfirmClickLisener;

        public Builder setOnConfirmClickLisener(OnConfirmClickLisener onConfirmClickLisener) {
            this.onConfirmClickLisener = onConfirmClickLisener;
            return this;
        }

        public Builder setOnLaterClickLisener(OnLaterClickLisener onLaterClickLisener) {
            this.onLaterClickLisener = onLaterClickLisener;
            return this;
        }


        public Builder setOrderSn(String orderSn) {
            this.orderSn = orderSn;
            return this;
        }

        public Builder setCarModel(String carModel) {
            this.carModel = carModel;
            return this;
        }

        public Builder setPrice(String price) {
            this.price = price;
            return this;
        }

        public Builder setFromAddress(String fromAddress) {
            this.fromAddress = fromAddress;
            return this;
        }

        public Builder setToAddress(String toAddress) {
            this.toAddress = toAddress;
            return this;
        }

        public Builder setOrderTime(String orderTime) {
            this.orderTime = orderTime;
            return this;
        }

        /**
         * Each call makes a new dialog from the values held at that moment, so one Builder can
         * produce several dialogs; nothing is shown here, and the caller must call show().
         */
        public NewCheckCarTaskDialog build(Context context) {
            NewCheckCarTaskDialog newCheckCarTaskDialog = new NewCheckCarTaskDialog(context);
            newCheckCarTaskDialog.setCarModel(this.carModel);
            newCheckCarTaskDialog.setPrice(this.price);
            newCheckCarTaskDialog.setFromAddress(this.fromAddress);
            newCheckCarTaskDialog.setToAddress(this.toAddress);
            newCheckCarTaskDialog.setOrderSn(this.orderSn);
            newCheckCarTaskDialog.setOrderTime(this.orderTime);
            newCheckCarTaskDialog.setOnConfirmClickLisener(this.onConfirmClickLisener);
            newCheckCarTaskDialog.setOnLaterClickLisener(this.onLaterClickLisener);
            return newCheckCarTaskDialog;
        }
    }

    /**
     * 展示车的列表
     */
    public static class CarsAdapter extends BaseQuickAdapter<LatestCheckingInfoBean.CarInfo, BaseViewHolder> {

        /**
         * Binds each car to the item layout; the list passed in is the one setCarList hands over.
         */
        public CarsAdapter(@Nullable List<LatestCheckingInfoBean.CarInfo> data) {
            super(R.layout.item_item_carlist_car, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LatestCheckingInfoBean.CarInfo item) {
            // Fills one row with the car's model and its count.
            helper.setText(R.id.tv_list_car, item.getModel())
                    .setText(R.id.tv_nums, item.getCount())
            ;
        }
    }

}
