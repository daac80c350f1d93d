/*
 * Holds shared keys and codes used across screens: extra names, first-launch flag keys, request
 * and result codes, page numbers and service phone strings, plus one mutable static value reached
 * through a getter and a setter.
 */
package com.wellevio.paybag.common;

public class Constant {
	public final static String PAGE_PARM = "mode";
	public final static String PAGE_NAME = "page_name";

	public static final String COMMON_FIRST_IN = "common_first_in";
	public static final String SEARCH_FIRST_IN = "search_first_in";
	public static final String OTHER_FIRST_IN = "other_first_in";
	public static final String EDIT_FIRST_IN = "edit_first_in";
	public static final String COMPLETE_FIRST_IN = "complete_first_in";
	public static final String MY_SERVICE_FIRST_IN = "my_service_first_in";
	public static final int MY_SERVICE_REQUEST_CODE = 0x3;
	public static final int MY_SERVICE_RESULT_CODE = 0x4;
	public static final String DEBUG_DAFENGCHE_HAIBAO = "http://f2e.souche.com/";
	public static final String DAFENGCHE_HAIBAO = "https://assets.souche.com/";

	public static final String PAGE_FIND_CAR_FIRST_IN = "page_find_car_first_in";
	public static final String PAGE_PENNY_FIND_CAR_FIRST_IN = "page_penney_find_car_first_in";
	public static final String PAGE_PUBLISH_CAR_FIRST_IN = "page_publish_car_first_in";
	public static final String PAGE_DISCOVERY_PENNY_FIRST_IN = "page_discovery_penny_first_in";

    /**
     * Process-wide mutable value that starts at -1; whatever a caller passes to setWxPayCodeBail
     * is what every later getWxPayCodeBail returns, and it returns to -1 only when the class is
     * loaded again.
     */
    private static int WxPayCodeBail = -1;

    public static int getWxPayCodeBail() {
        return WxPayCodeBail;
    }

    public static void setWxPayCodeBail(int wxPayCodeBail) {
        WxPayCodeBail = wxPayCodeBail;
    }
    
    /**
     * SHOW_DATA and SHOW_GUIDE are 1 and 2, distinct from each other, so a switch on them cannot
     * confuse the two.
     */
    public static final int SHOW_DATA = 0x1;
    public static final int SHOW_GUIDE = 0x2;






    /**
     * 拨打客服电话事件
     */
    public static final String SERVICE_PHONE_ACTION = "tel:4000-000-000";

    /**
     * 在dialog中显示客服电话
     */
    public static final String SERVICE_PHONE_ACTION_NUMBER = "4000-000-000";



    /**
     * Has the same value, 0x4, as MY_SERVICE_RESULT_CODE, so the two can be told apart only by
     * whether they are compared against a request code or a result code.
     */
    public static final int QUICKLY_SEARCH_REQUEST_CODE = 0x4;
    

    /**
     * Page numbers run 5 to 8 in this order and do not overlap the request codes above.
     */
    public static final int PAGE_PENNY_FIND_CAR = 5;
    public static final int PAGE_FIND_CAR = 6;
    public static final int PAGE_PUBLISH_CAR = 7;
    public static final int PAGE_DISCOVERY_PENNY = 8;

}
